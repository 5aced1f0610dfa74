package tw.com.pelvanex.android.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.elnerix.core.util.PreferenceHelper;
import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiManager;

/** A nickname changed on the nickname screen is the server's and shows on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountInfoActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void changedNicknameShowsOnAccountScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1, ApiManager.loginWithIdPassword(app, "demohost3", "demo1234"));
		// The suffix, nanoTime modulo 100000, is 0 to 99999, e.g. Host3Nick4217, so a run rarely
		// reuses a nickname the server already stores and cannot pass on an old value.
		String nick = "Host3Nick" + System.nanoTime() % 100000;
		SettingChangeNicknameActivity change = (SettingChangeNicknameActivity) Start.launch(new Intent(app, SettingChangeNicknameActivity.class));
		((EditText) change.findViewById(R.id.nickname_edittext)).setText(nick);
		change.findViewById(R.id.change_nickname_button).performClick();
		Start.idleUntil(() -> nick.equals(StandIns.api().user("demohost3").nick)
				&& nick.equals(PreferenceHelper.getString(app, app.getString(R.string.pref_key_nickname))));

		PreferenceActivity account = (PreferenceActivity) Start.launch(new Intent(app, SettingAccountInfoActivity.class));
		assertEquals(nick, account.findPreference(app.getString(R.string.pref_key_change_nickname)).getSummary());
	}
}
