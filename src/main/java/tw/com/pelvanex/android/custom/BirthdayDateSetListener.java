/*
 * Copies a date chosen in the birthday picker into the sign-up dialog's month, day and year text
 * views.
 */
package tw.com.pelvanex.android.custom;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
  final BaseSignUpDialog dialog;

  BirthdayDateSetListener(BaseSignUpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // DatePicker months run 0 to 11, so March arrives as 2 and is shown as 3.
    dialog.birthMonthView.setText(String.valueOf(monthOfYear + 1));
    dialog.birthDayView.setText(String.valueOf(dayOfMonth));
    dialog.birthYearView.setText(String.valueOf(year));
  }

}
