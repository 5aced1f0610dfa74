package tw.com.pelvanex.android.custom;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * Preference holding a time of day as "HH:mm", chosen in a TimePickerDialog. The change listener
 * gets the new "HH:mm" text before it is stored.
 */
public class TimePickerPreference extends Preference implements TimePickerDialog.OnTimeSetListener {
  private String defaultTime = "00:00";

  public TimePickerPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    String value = a.getString(index);
    // Only a non-null XML default replaces "00:00". It is also what onClick reads when nothing has
    // been persisted.
    if (value != null) defaultTime = value;
    return value;
  }

  @Override
  protected void onClick() {
    // The stored text must split into two numeric parts, or parseInt throws. For example, "07:30"
    // gives 7 and 30.
    String[] time = getPersistedString(defaultTime).split(":");
    new TimePickerDialog(getContext(), this, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // The picker is in 24-hour mode, so hours are 0–23. For example, 7 and 5 give "07:05".
    String value = String.format("%02d:%02d", hourOfDay, minute);
    if (callChangeListener(value)) {
      persistString(value);
      setSummary(value);
    }
  }
}
