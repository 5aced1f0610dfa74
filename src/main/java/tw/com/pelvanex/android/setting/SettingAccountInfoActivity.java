/*
 * Shows the signed-in account's id, email, nickname and SMS verification state, and sends each row
 * tap to its screen or action. onCreate binds the preference tree to the shared store, then fills
 * the summaries and attaches this class as the click listener. onResume runs on every return to
 * the screen. It restarts the email load thread and re-reads the nickname and SMS state, so
 * changes made on child screens show up. Sign-out disables its row before the logout thread runs,
 * and any error handled by handleException closes the activity.
 */
package tw.com.pelvanex.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.cert.SmsCertActivity;

/**
 * 계정 정보를 담당하는 Preference Activity
 */
public class SettingAccountInfoActivity extends RootPreferenceActivity
		implements Preference.OnPreferenceClickListener {
	Preference signOutPreference = null;
	Preference emailPreference = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because a window feature has to be set before any
		// content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The preferences are bound to the "elnerix_preference" file in private mode before the XML
		// is inflated, so summaries read the same store PreferenceHelper writes.
		getPreferenceManager().setSharedPreferencesName(
				"elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.xml.setting_account_info);

		// set title
		setContentView(R.layout.setting_account_info);
		TextView title = (TextView) findViewById(R.id.setting_toolbar_title);
		title.setText(getString(R.string.setting_account_info));
		ImageView menuButton = (ImageView) findViewById(R.id.setting_toolbar_menubutton);
		// The toolbar button gets its own listener object built around this activity, separate
		// from the preference click handling below.
		menuButton.setOnClickListener(new AccountFinishClickListener(this));

		// Display account info.
		Preference idPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_user_id));
		// The id summary is set only here, once per creation; onResume does not refresh it.
		idPreference.setSummary(PreferenceHelper.getString(
				SettingAccountInfoActivity.this,
				getString(R.string.pref_key_user_id)));

		// The email row opens SettingChangeEmailActivity through onPreferenceClick.
		emailPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_email));
		emailPreference.setOnPreferenceClickListener(this);

		// Set nickname
		PreferenceScreen nicknamePreferenceScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_change_nickname));
		// Set here for the first display and set again in onResume, so a nickname changed on the
		// child screen appears when the user returns.
		nicknamePreferenceScreen.setSummary(PreferenceHelper.getString(
				SettingAccountInfoActivity.this,
				getString(R.string.pref_key_nickname)));
		nicknamePreferenceScreen.setOnPreferenceClickListener(this);

		PreferenceScreen smsAuthPreferenceScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_sms_auth));
		smsAuthPreferenceScreen.setOnPreferenceClickListener(this);

		PreferenceScreen changePasswordPreferenceScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_change_password));
		changePasswordPreferenceScreen.setOnPreferenceClickListener(this);

		signOutPreference = findPreference(getString(R.string.pref_key_signout));
		signOutPreference.setOnPreferenceClickListener(this);
	}

	@Override
	protected void handleException(Exception e) {
		super.handleException(e);
		// Any exception passed here ends the screen after the base handling.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on the first start as well as on every later resume, so each return starts a new
		// email load thread.
		loadEmail();

		// Update nickname
		PreferenceScreen nicknamePreferenceScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_change_nickname));
		nicknamePreferenceScreen.setSummary(PreferenceHelper.getString(
				SettingAccountInfoActivity.this,
				getString(R.string.pref_key_nickname)));

		// sms check
		PreferenceScreen smsAuthPreferenceScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_sms_auth));
		boolean isSmsAuth = PreferenceHelper.getBoolean(
				SettingAccountInfoActivity.this,
				getString(R.string.pref_key_sms_auth));
		// Picks one of two fixed summary strings, so the row always shows an explicit verified or
		// unverified state.
		if (isSmsAuth) {
			smsAuthPreferenceScreen
					.setSummary(R.string.value_is_sms_authorized);
		} else {
			smsAuthPreferenceScreen
					.setSummary(R.string.value_is_sms_unauthorized);
		}
	}

	// 환경설정메뉴 클릭시 각각의 메뉴에 맞는 동작 실행
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Dispatches on the preference key. A key that matches no branch does nothing, but true is
		// still returned, so every click counts as handled.
		String prefKey = preference.getKey();
		if (TextUtils
				.equals(prefKey, getString(R.string.pref_key_change_nickname))) {
			Intent intent = new Intent(SettingAccountInfoActivity.this,
					SettingChangeNicknameActivity.class);
			startActivity(intent);
		} else if (TextUtils.equals(prefKey, getString(R.string.pref_key_email))) {
			Intent intent = new Intent(SettingAccountInfoActivity.this,
					SettingChangeEmailActivity.class);
			startActivity(intent);
		} else if (TextUtils.equals(prefKey,
				getString(R.string.pref_key_change_password))) {
			// For SNS sign-ins, the password screen is not opened. Dialog 13 is shown instead,
			// with its message passed in the bundle under "message".
			if (isSnsAccount()) {
				Bundle args = new Bundle();
				args.putString(
						"message",
						getString(R.string.message_sns_account_cant_modify_pwd));
				showDialog(13, args);
			} else {
				Intent intent = new Intent(SettingAccountInfoActivity.this,
						SettingChangePasswordActivity.class);
				startActivity(intent);
			}
		} else if (TextUtils.equals(prefKey, getString(R.string.pref_key_signout))) {
			signOut();
		} else if (TextUtils.equals(prefKey,
				getString(R.string.pref_key_sms_auth))) {
			Intent intent = new Intent(SettingAccountInfoActivity.this,
					SmsCertActivity.class);
			startActivity(intent);
		}

		return true;
	}

	private void loadEmail() {
		new Thread(new AccountSummaryRunnable(SettingAccountInfoActivity.this))
				.start();
	}

	private void signOut() {
		// Disabled before the thread starts so repeated taps cannot launch several logout threads;
		// nothing in this class enables it again.
		signOutPreference.setEnabled(false);
		new Thread(new LogoutRunnable(SettingAccountInfoActivity.this))
				.start();
	}

	private boolean isSnsAccount() {
		// Every status other than 2 or 3 counts as a non-SNS account. For example, a status of 1
		// returns false, and the password screen opens.
		int signInStatus = PreferenceHelper.getInt(this,
				getString(R.string.pref_key_sign_in_status));
		// 2, 3 : SNS 계정으로 로그인한 상태
		switch (signInStatus) {
		case 2:
		case 3:
			return true;
		default:
			return false;
		}
	}
}
