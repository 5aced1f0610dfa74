/*
 * Main settings screen. onCreate binds the preference XML to the shared store, hides the developer
 * mode row and wires listeners to each row and to the advanced decoder checkbox. onPreferenceClick
 * dispatches by key. Rows that need an account open the sign-in dialog when no user id is stored.
 * Push settings and broadcast setup show the shared progress dialog and load on background
 * threads. applyNotificationSettings and goToStudio dismiss that dialog and open the next screen.
 * A change to the decoder checkbox is refused and replaced by a confirmation dialog, and
 * setAdvancedDecoder applies the chosen value afterwards.
 */
package tw.com.pelvanex.android.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.c.Summary;
import tw.com.pelvanex.android.utils.DateUtil;

/**
 * 환경설정을 담당하는 액티비티
 */
public class SettingActivity extends RootPreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
		SignDialog.SignDialogListener {

	private static final String TAG = "SettingActivity";

	// 결과 코드
	/**
	 * 결과코드 : 변경없음
	 */
	private static final int RESULT_NONE = 0;
	/**
	 * 결과코드 : 성공
	 */
	private static final int RESULT_OK = 1;
	/**
	 * 결과코드 : 실패
	 */
	private static final int RESULT_FAILED = 2;
	/**
	 * 결과코드 : 취소
	 */
	private static final int RESULT_CANCELLED = 3;

	/**
	 * Resource key: Developer Mode
	 */
	private final String developerModeKey = "pref_key_developer_mode";

	private PreferenceScreen userIdPreference = null;
	private CheckBoxPreference advancedDecoderPreference = null;

	ProgressDialog progressDialog = null;

	/**
	 * Built with this activity at field initialisation, before onCreate runs.
	 */
	Handler handler = new SettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because a window feature has to be set before the
		// window gets content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Binding the name and mode before addPreferencesFromResource makes the inflated rows read
		// and write the same store that PreferenceHelper uses.
		getPreferenceManager().setSharedPreferencesName(
				"elnerix_preference");
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.xml.setting);
		setContentView(R.layout.setting);

		// title 설정
		TextView title = (TextView) findViewById(R.id.setting_toolbar_title);
		title.setText(getString(R.string.menu_setting));
		// 닫기 버튼
		ImageView menuButton = (ImageView) findViewById(R.id.setting_toolbar_menubutton);
		menuButton.setOnClickListener(new SettingFinishClickListener(this));

		// 계정정보로 이동. 로그인 하지 않았을시 로그인창으로 이동
		userIdPreference = (PreferenceScreen) findPreference(getString(R.string.pref_key_user_id));
		userIdPreference.setOnPreferenceClickListener(this);

		// 푸시 설정
		PreferenceScreen pushNotificationParent = (PreferenceScreen) findPreference(getString(R.string.pref_key_push_notification_parent));
		pushNotificationParent.setOnPreferenceClickListener(this);

		// 방송 설정
		PreferenceScreen broadcastSettingScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_broadcast_setting));
		broadcastSettingScreen.setOnPreferenceClickListener(this);

		// '다시보기 관리' 을 누르면 웹뷰로 이동
		PreferenceScreen archiveAdmin = (PreferenceScreen) findPreference(getString(R.string.pref_key_archive_admin));
		archiveAdmin.setOnPreferenceClickListener(this);

		// 공지사항 이동
		// 로그인 여부와 관계없이 가능
		PreferenceScreen versionNotificationScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_notice));
		versionNotificationScreen.setOnPreferenceClickListener(this);

		// version 표시
		PreferenceScreen versionScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_version));
		// The version row only shows the app version name and has no click listener.
		versionScreen.setSummary(DeviceUtils.getAppVersionName(this));

		// 오픈소스 정보 이동
		// 로그인 여부와 관계없이 가능
		PreferenceScreen opensourceScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_opensource_info));
		opensourceScreen.setOnPreferenceClickListener(this);

		// Developer mode 항목 제거
		PreferenceScreen developerModeScreen = (PreferenceScreen) findPreference(developerModeKey);
		PreferenceCategory aboutCategoryScreen = (PreferenceCategory) findPreference("category_setting_about");
		// Removed from the about category right after inflation, so the row exists in the XML but
		// never appears on screen.
		aboutCategoryScreen.removePreference(developerModeScreen);

		// 계정 삭제
		PreferenceScreen resignScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_delete_account));
		resignScreen.setOnPreferenceClickListener(this);

		// 서비스 이용약관
		PreferenceScreen termsScreen = (PreferenceScreen) findPreference(getString(R.string.pref_key_setting_terms));
		termsScreen.setOnPreferenceClickListener(this);

		// use advanced decoder configuration
		advancedDecoderPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_use_advanced_decorder));
		advancedDecoderPreference.setOnPreferenceChangeListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.in_progress));
		// Back or an outside touch can dismiss the dialog, and SettingCancelListener then receives
		// the cancel.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new SettingCancelListener(this));
	}

	/**
	 * 창이 보여지는 경우 실행된다. 사용자의 아이디를 획득하여 표시한다.
	 */
	@Override
	protected void onResume() {
		Logger.warning(TAG, "onResume");
		super.onResume();

		String id = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
		// Re-read on every resume, so a sign-in or sign-out done elsewhere is reflected in the
		// summary.
		userIdPreference.setSummary(id);
	}

	@Override
	protected void handleException(Exception e) {
		super.handleException(e);

		String id = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
		// After the base handling, the id summary is refreshed from the store, so it matches
		// whatever account state the failure left behind.
		userIdPreference.setSummary(id);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		// Id 5 gives the sign-in dialog. Ids 13 to 15 give an alert whose text comes from the
		// "message" entry of args, so those ids need a non-null bundle. Any other id returns null.
		switch (id) {
		case 5:
			dialog = new SignInDialog(this, this);
			break;
		case 13:
		case 14:
		case 15:
			// Managed dialogs are created once per id and then reused, so the message for a given
			// id is fixed by the first showDialog call that builds it.
			dialog = new SettingAlertDialog(this, id, args.getString("message")).create();
			break;
		}
		return dialog;
	}

	// 환경설정 목록 선택시 해당되는 액티비티 이동 처리인데
	// 특정항목들은 SignIn이 되어 있지 않은 상태면 다른 화면으로 이동되지 않고
	// 로그인 대화상자를 보여주도록 처리가 되어 있다.
	@Override
	public boolean onPreferenceClick(Preference preference) {
		final String prefKey = preference.getKey();
		getString(R.string.setting_value_link);
		String id = null;
		Intent intent = null;

		// Read once per click. An empty value marks a signed-out user for every gated row below.
		id = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));

		if (prefKey.equals(getString(R.string.pref_key_user_id))) {

			if (!TextUtils.isEmpty(id)) {
				intent = new Intent(this, SettingAccountInfoActivity.class);
			} else {
				// Signed out: no intent is built, so nothing starts below and the sign-in dialog
				// appears instead.
				showDialog(5);
			}
		} else if (prefKey.equals(getString(R.string.pref_key_push_notification_parent))) {
			/*
			 * 푸시 설정
			 */
			loadNotificationSettings();
		} else if (prefKey.equals(getString(R.string.pref_key_broadcast_setting))) {
			if (!TextUtils.isEmpty(id)) {
				// Unlike the other gated rows, this one builds no intent here; goToStudio starts
				// the next screen once loading finishes.
				startBroadcastSetup();
			} else {
				showDialog(5);
			}
		} else if (prefKey.equals(getString(R.string.pref_key_archive_admin))) {
			if (!TextUtils.isEmpty(id)) {
				intent = new Intent(this, SettingWebviewActivity.class);
				// The same webview activity serves three rows; the string extra tells it which
				// page to show.
				intent.putExtra("EXTRA_SETTING_WEBVIEW_REQUEST",
						"IS_ARCHIVE_SETTING");
			} else {
				showDialog(5);
			}
		} else if (prefKey.equals(getString(R.string.pref_key_edit_profile))) {
			if (!TextUtils.isEmpty(id)) {
				intent = new Intent(this, DescriptionActivity.class);
			} else {
				showDialog(5);
			}
		} else if (prefKey.equals(getString(R.string.pref_key_notice))) {
			intent = new Intent(this, SettingWebviewActivity.class);
			intent.putExtra("EXTRA_SETTING_WEBVIEW_REQUEST",
					"IS_NOTICE");
		} else if (prefKey.equals(getString(R.string.pref_key_opensource_info))) {
			intent = new Intent(this, SettingWebviewActivity.class);
			intent.putExtra("EXTRA_SETTING_WEBVIEW_REQUEST",
					"IS_OPENSOURCE_INFO");
		} else if (prefKey.equals(getString(R.string.pref_key_delete_account))) {
			if (!TextUtils.isEmpty(id)) {
				intent = new Intent(this, SettingDeleteAccountActivity.class);
			} else {
				showDialog(5);
			}
		} else if (prefKey.equals(getString(R.string.pref_key_setting_terms))) {
			// The terms row opens without any sign-in check.
			intent = new Intent(this, SettingTermsActivity.class);
		} else if(prefKey.equals(developerModeKey)) {
			// 개발자 모드 항목은 onCreate에서 제거되므로 동작 없음
		}

		// Start activity
		if (intent != null) {
			// Reached only by branches that built an intent; a branch that showed a dialog or
			// started a thread leaves intent null.
			startActivity(intent);
		}

		return true;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
	    String prefKey = preference.getKey();
	    // Only the decoder checkbox is handled; any other key falls through to return false, which
	    // refuses the change.
	    if (prefKey.equals(getString(R.string.pref_key_use_advanced_decorder))) {
	        String message = getString(R.string.alert_advanced_decorder_info);
	        int dialogId;
            // Uses the current state, not newValue. For example, if the box is checked, the tap
            // means turning it off, so the "off" text is appended and dialog 15 is shown. If
            // unchecked, the "on" text and dialog 14 are used.
            if (advancedDecoderPreference.isChecked()) {
                message += getString(R.string.alert_advanced_decorder_off);
                dialogId = 15;
            } else {
                message += getString(R.string.alert_advanced_decorder_on);
                dialogId = 14;
            }
            Bundle args = new Bundle();
            args.putString("message", message);
	        showDialog(dialogId, args);
	    }
	    
	    // Returning false keeps the checkbox unchanged; only a later setAdvancedDecoder call
	    // changes it.
	    return false;
	}

	@Override
	public void onSignDialogCancelled() {
		String id = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
		userIdPreference.setSummary(id);
	}

	@Override
	public void onLoginSucceeded(ChannelEvent channel) {
		// A successful sign-in only refreshes the id summary, reusing the cancel path. The user
		// taps the row again to continue.
		onSignDialogCancelled();
		
	}

	@Override
	public void onSignupSucceeded(ChannelEvent channel) {
		onSignDialogCancelled();
		
	}

	/**
	 * 진행 대화상자를 띄우고 푸시 설정을 불러오는 스레드를 시작한다.
	 */
	private void loadNotificationSettings() {
		progressDialog.show(); 
		new Thread(new LoadNotificationSettingsRunnable(this)).start();
	}

	/**
	 * Copies server values into preferences. Any field equal to 1 becomes true, and any other
	 * value becomes false. The silent-mode times change from "HHmm" to "HH:mm", so "2230" becomes
	 * "22:30". The notification screen opens after the preferences are written, so it reads the
	 * new values.
	 */
	void applyNotificationSettings(Summary summary) {
		// The Summary fields are reused as carriers: count holds the featured flag, total the
		// comment flag, offset the silent-mode flag, and title and subtitle the start and end
		// times.
		int featuredNotification = summary.count;
		int commentNotification = summary.total;
		int pushSilentModeEnabled = summary.offset;
		String startTime = summary.title;
		String endTime = summary.subtitle;

		PreferenceHelper.putBoolean(this,
				getString(R.string.pref_key_featured_push_notification),
				(featuredNotification == 1) ? true : false);
		PreferenceHelper.putBoolean(this,
				getString(R.string.pref_key_comment_notification),
				(commentNotification == 1) ? true : false);
		PreferenceHelper.putBoolean(this,
				getString(R.string.pref_key_push_silent_mode),
				(pushSilentModeEnabled == 1) ? true : false);
		PreferenceHelper.putString(this,
				getString(R.string.pref_key_push_silent_start),
				DateUtil.convertFormat(startTime, "HHmm", "HH:mm"));
		PreferenceHelper.putString(this,
				getString(R.string.pref_key_push_silent_end),
				DateUtil.convertFormat(endTime, "HHmm", "HH:mm"));

		// The dialog is dismissed only on this path, shown by loadNotificationSettings before the load
		// thread started.
		progressDialog.dismiss();
		Intent intent = new Intent(this, SettingNotificationActivity.class);
		startActivity(intent);
	}

	/**
	 * 진행 대화상자를 띄우고 방송 설정 화면으로 가기 위한 스레드를 시작한다.
	 */
	private void startBroadcastSetup() {
		progressDialog.show();
		new Thread(new LoadBroadcastSettingsRunnable(this)).start();
	}

	/**
	 * Dismisses the dialog shown by startBroadcastSetup. If no broadcast title is stored yet, it
	 * saves a default before opening the studio screen.
	 */
	final void goToStudio() {
		progressDialog.dismiss();
		if (TextUtils.isEmpty(PreferenceHelper.getString(getApplicationContext(),
				getString(R.string.pref_key_broadcast_title)))) {
			String nickname = PreferenceHelper.getString(getApplicationContext(),
					getString(R.string.pref_key_nickname));
			String userid = PreferenceHelper.getString(getApplicationContext(),
					getString(R.string.pref_key_user_id));
			String title;
			// Prefers the nickname for the default title. With an empty nickname and the user id
			// "abc", hint_title is formatted with "abc".
			if (!TextUtils.isEmpty(nickname)) {
				title = getString(R.string.hint_title, nickname);
			} else {
				title = getString(R.string.hint_title, userid);
			}
			PreferenceHelper.putString(getApplicationContext(),
					getString(R.string.pref_key_broadcast_title), title);
		}
		Intent intent = new Intent(this, SettingStudioActivity.class);
		startActivity(intent);
	}
	
	/**
	 * setChecked does not call the change listener, so this applies the value without triggering
	 * onPreferenceChange and its dialog again.
	 */
	public void setAdvancedDecoder(boolean willUseAdvancedDecoder) {
	    advancedDecoderPreference.setChecked(willUseAdvancedDecoder);
	}
}
