/*
 * Shows the push notification settings and sends most changes through worker threads. onCreate
 * binds the preference file, loads the XML and hooks each checkbox and time picker to
 * onPreferenceChange. For featured push, comment, silent mode and the two silent times, that
 * method shows the shared progress dialog, starts a thread with a runnable and returns false, so
 * the framework does not store the value itself; vibrate and sounds return true and are stored
 * directly. The follow and comment items need a stored user id. Without one, the item is
 * remembered in pendingMenuId, the sign-in dialog opens, and the sign-dialog callbacks finish the
 * pending action and reset the id to -1.
 */
package tw.com.pelvanex.android.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.SignDialog.SignDialogListener;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.custom.TimePickerPreference;
import tw.com.pelvanex.android.following.FollowingActivity;
import tw.com.pelvanex.android.c.ChannelEvent;

/**
 * @see RootPreferenceActivity
 */

public class SettingNotificationActivity extends RootPreferenceActivity
implements OnPreferenceChangeListener, OnPreferenceClickListener, SignDialogListener {

    // Message codes
    private static final String logTag = "SettingNotificationActivity";

    static final int MSG_FEATURED_PUSH_SAVED = 0;
    static final int MSG_FEATURED_PUSH_FAILED = 1;
    static final int MSG_SILENT_MODE_SAVED = 2;
    static final int MSG_SILENT_MODE_FAILED = 3;
    static final int MSG_COMMENT_NOTIFICATION_SAVED = 4;
    static final int MSG_COMMENT_NOTIFICATION_FAILED = 5;


    /**
     * 추천비제방송 Push 받기
     */
    private CheckBoxPreference featuredPushPref = null;

    private CheckBoxPreference commentPref = null;
    private CheckBoxPreference vibratePref = null;
    private CheckBoxPreference soundsPref = null;
    private CheckBoxPreference silentModePref = null;
    private TimePickerPreference silentStartPref = null;
    private TimePickerPreference silentEndPref = null;

    /**
     * 작업을 진행하는 동안 화면을 보여주는 변수
     */
    ProgressDialog progressDialog                        = null;
    /**
     * Pending menu ID
     */
    private int pendingMenuId = -1;                     // signin 실핻한 메뉴 식별자(아이디)
    /**
     * Holds the value a comment toggle asked for while no user id was stored; the sign-dialog
     * callbacks apply it once the dialog closes.
     */
    private boolean pendingCommentEnabled = false;
    /**
     * SettingNotificationHandler
     */
    Handler handler                                      = new NotificationHandler(this);


    /**
     *
     * @see PreferenceActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, since a window feature requested after
        // setContentView is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The file name is set before the XML is loaded, so the preferences read and write
        // "elnerix_preference".
        getPreferenceManager().setSharedPreferencesName("elnerix_preference");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.push_setting);

        // The preference list goes into the shared settings layout, whose toolbar title and close
        // button are set next.
        setContentView(R.layout.setting);
        ((TextView)findViewById(R.id.setting_toolbar_title)).setText(getString(R.string.setting_title_push_notification));
        ImageView closeButton = (ImageView) findViewById(R.id.setting_toolbar_menubutton);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // [0] Featured Broadcast
        featuredPushPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_featured_push_notification));
        // Featured push has only a change listener; its new value is handed to
        // setFeaturedPushEnabled.
        featuredPushPref.setOnPreferenceChangeListener(this);

        // [1] Broadcast update
        commentPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_comment_notification));
        // Comment notification needs both listeners: the change listener applies or remembers the
        // new value, and the click listener checks for a stored user id.
        commentPref.setOnPreferenceClickListener(this);
        commentPref.setOnPreferenceChangeListener(this);

        vibratePref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_vibrate));
        vibratePref.setOnPreferenceChangeListener(this);

        soundsPref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_sounds));
        soundsPref.setOnPreferenceChangeListener(this);

        silentModePref = (CheckBoxPreference) findPreference(getString(R.string.pref_key_push_silent_mode));
        silentModePref.setOnPreferenceChangeListener(this);

        silentStartPref = (TimePickerPreference) findPreference(getString(R.string.pref_key_push_silent_start));
        silentStartPref.setOnPreferenceChangeListener(this);
        // The summary shows the stored start time, or the default string resource when none is
        // stored; the end time below works the same way.
        silentStartPref.setSummary(PreferenceHelper.getString(getApplicationContext(),
                                   getString(R.string.pref_key_push_silent_start),
                                   getString(R.string.default_value_silent_mode_start)));

        silentEndPref = (TimePickerPreference) findPreference(getString(R.string.pref_key_push_silent_end));
        silentEndPref.setOnPreferenceChangeListener(this);
        silentEndPref.setSummary(PreferenceHelper.getString(getApplicationContext(),
                                 getString(R.string.pref_key_push_silent_end),
                                 getString(R.string.default_value_silent_mode_end)));

        // [2] Follow broadcast
        PreferenceScreen followNotification = (PreferenceScreen) findPreference(getString(R.string.pref_key_follow_notification));
        followNotification.setOnPreferenceClickListener(this);

        // One progress dialog is created up front and shared by all five setters. Each setter
        // shows it only if it is not already showing, so overlapping requests reuse it. The cancel
        // listener is empty, so back only hides the dialog and does not stop a thread that is
        // running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.in_progress));
        progressDialog.setCancelable(true); // if press back key
        progressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        // Only the sign-in dialog is built here, once, and showDialog(5) reuses it afterwards; any
        // other id returns null instead of calling the base class.
        case 5:        // 로그인 다이얼로그
            dialog = new SignInDialog(SettingNotificationActivity.this, this);
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        boolean returnValue = true;

        String strKey = pref.getKey();
        // Featured Broadcast
        if (TextUtils.equals(strKey, getString(R.string.pref_key_featured_push_notification))) {
            // The cast expects a Boolean, which is what a CheckBoxPreference passes as its new
            // value.
            setFeaturedPushEnabled((boolean) newValue);

        } else if (   TextUtils.equals(strKey, getString(R.string.pref_key_vibrate))
                      || TextUtils.equals(strKey, getString(R.string.pref_key_sounds))
                      ) {
            // Vibrate and sounds return true at once, so the framework stores their new values
            // with no worker thread.
            return returnValue;
        } else if (TextUtils.equals(strKey, getString(R.string.pref_key_push_silent_mode))) {
            setSilentModeEnabled((boolean)newValue);

        } else if (TextUtils.equals(strKey, getString(R.string.pref_key_push_silent_start))) {
            setSilentStartTime(String.valueOf(newValue));

        } else if (TextUtils.equals(strKey, getString(R.string.pref_key_push_silent_end))) {
            setSilentEndTime(String.valueOf(newValue));

        } else if (TextUtils.equals(strKey, getString(R.string.pref_key_comment_notification))) {
            // With no stored user id the value is only remembered in pendingCommentEnabled; the
            // click listener opens sign-in and a callback applies the value.
            String userId = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
            if (!TextUtils.isEmpty(userId)) {
                setCommentNotificationEnabled((boolean) newValue);
            } else {
                pendingCommentEnabled = (boolean) newValue;
            }
        }
        // Every other key, including unknown ones, ends here with false, so the framework neither
        // stores the new value nor updates the checkbox or time itself.
        returnValue = false;
        return returnValue;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {

        String strKey = preference.getKey();
        if (TextUtils.equals(strKey, getString(R.string.pref_key_follow_notification))) {
            // Check if signed in
            String userId = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
            if (!TextUtils.isEmpty(userId)) {
                openFollowingList();
            } else {
                // pendingMenuId holds a string resource id that the sign-dialog callbacks switch
                // on; -1 means nothing is pending.
                pendingMenuId = R.string.pref_key_follow_notification;
                showDialog(5);
            }

        } else if (TextUtils.equals(strKey, getString(R.string.pref_key_comment_notification))) {
            // Check if signed in
            String userId = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));

            // With a user id, the click is not consumed and nothing else happens here. Without
            // one, sign-in is requested and the click is reported as handled.
            if (!TextUtils.isEmpty(userId)) {
                return false;
            }
            pendingMenuId = R.string.pref_key_comment_notification;
            showDialog(5);
        }
        return true;
    }


    /**
     * Runs the pending task when the sign dialog closes without signing in
     */
    @Override
    public void onSignDialogCancelled() {
        // Example: comment toggled on with no user id leaves pendingMenuId at the comment key and
        // pendingCommentEnabled true, so cancelling here calls
        // setCommentNotificationEnabled(true).
        switch (pendingMenuId) {
        case R.string.pref_key_follow_notification:
            openFollowingList();
            break;
        case R.string.pref_key_comment_notification:
            setCommentNotificationEnabled(pendingCommentEnabled);
            break;
        }
        // Reset after dispatch so a later callback cannot repeat the same action.
        pendingMenuId = -1;
    }

    /**
     * The login success event
     * @param loginEvent
     */
    @Override
    public void onLoginSucceeded(ChannelEvent loginEvent) {

        // Same dispatch as on cancel; after login the follow list opens or the remembered comment
        // value is applied.
        switch (pendingMenuId) {
        case R.string.pref_key_follow_notification:
            openFollowingList();
            break;
        case R.string.pref_key_comment_notification:
            setCommentNotificationEnabled(pendingCommentEnabled);
            break;
        }
        pendingMenuId = -1;
    }

    /**
     * The sign-up success event
     * @param channelEvent
     */
    @Override
    public void onSignupSucceeded(ChannelEvent channelEvent) {

        // Sign-up completes the pending action exactly as login does.
        switch (pendingMenuId) {
        case R.string.pref_key_follow_notification:
            openFollowingList();
            break;
        case R.string.pref_key_comment_notification:
            setCommentNotificationEnabled(pendingCommentEnabled);
            break;
        }
        // TODO : 회원 가입시 openFollowingList() 타는 문제가 있는데.. 고칠 필요가 있는지??

        pendingMenuId = -1;
    }


    private void openFollowingList() {
        Intent intent = new Intent(this, FollowingActivity.class); // Following 리스트 메뉴 전환
        startActivity(intent);
    }


    /**
     * Each setter shows the shared dialog, then starts a new thread, so the runnable's work stays
     * off the main thread. The runnable receives this activity and the requested value.
     */
    private void setFeaturedPushEnabled(boolean featuredPushEnabled) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new FeaturedPushFlagRunnable(SettingNotificationActivity.this, featuredPushEnabled)).start();
    }


    private void setCommentNotificationEnabled(boolean commentEnabled) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new CommentNotificationFlagRunnable(SettingNotificationActivity.this, commentEnabled)).start();
    }


    private void setSilentModeEnabled(boolean silentModeEnabled) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new SilentModeFlagRunnable(SettingNotificationActivity.this, silentModeEnabled)).start();
    }


    /**
     * The value arrives already turned into text by String.valueOf in onPreferenceChange.
     */
    private void setSilentStartTime(String silentStartTime) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new SilentStartTimeRunnable(SettingNotificationActivity.this, silentStartTime)).start();
    }


    private void setSilentEndTime(String silentEndTime) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new SilentEndTimeRunnable(SettingNotificationActivity.this, silentEndTime)).start();
    }

}
