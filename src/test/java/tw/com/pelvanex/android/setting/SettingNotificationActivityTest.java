/*
 * Signs in, opens the notification settings screen and picks the silent start and end times
 * through its time rows. Each OK makes the app start the screen anew, which pick launches and
 * returns so the next pick works on the fresh screen. The times are then read back from the server
 * and from the last screen's summaries.
 */
package tw.com.pelvanex.android.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Summary;
import tw.com.pelvanex.android.net.ApiManager;

/** Silent hours picked on the notification screen reach the server and show when the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class SettingNotificationActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	/** Taps the time row, sets the picker and presses OK; returns the screen the app reopens afterwards. */
	static PreferenceActivity pick(PreferenceActivity screen, int key, int hour, int minute) {
		Preference pref = screen.findPreference(screen.getString(key));
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are compared by identity to the preference, and the matching position is
			// clicked with its index as id.
			if (list.getItemAtPosition(i) == pref) {
				list.performItemClick(null, i, i);
			}
		}
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return (PreferenceActivity) Start.launch(Start.next());
	}

	@Test
	public void silentTimesAreSavedOnTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1, ApiManager.loginWithIdPassword(app, "demohost1", "demo1234"));
		PreferenceActivity screen = (PreferenceActivity) Start.launch(new Intent(app, SettingNotificationActivity.class));
		screen = pick(screen, R.string.pref_key_push_silent_start, 22, 15);
		screen = pick(screen, R.string.pref_key_push_silent_end, 6, 45);
		Summary saved = ApiManager.getNotificationSettings(app);
		// The server keeps each time as four digits, hours then minutes, zero-padded: 22:15 gives
		// "2215" in title, and 6:45 gives "0645" in subtitle.
		assertEquals("2215", saved.title);
		assertEquals("0645", saved.subtitle);
		// The reopened screen shows the same times as HH:mm.
		assertEquals("22:15", screen.findPreference(screen.getString(R.string.pref_key_push_silent_start)).getSummary());
		assertEquals("06:45", screen.findPreference(screen.getString(R.string.pref_key_push_silent_end)).getSummary());
	}
}
