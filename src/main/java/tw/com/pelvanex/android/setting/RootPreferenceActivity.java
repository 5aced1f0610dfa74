/*
 * Preference screen lifecycle: onCreate registers a receiver so that an ACTION_FINISH_ACTIVITY
 * broadcast closes the screen, and shows the network dialog when the device is offline. Each
 * onResume may start a background account check and, for a signed-in user, checks the sign-in
 * status; an error from that check reaches handleException on the UI thread and signs the user
 * out. Dialog -1 is the network dialog, and dialog 13 shows a "message" string that is reapplied
 * each time it is shown.
 */
package tw.com.pelvanex.android.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.elnerix.core.util.NetworkUtil;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.NetworkAlertDialogBuilder;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.DeviceUtils;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * 环境设置页面的基类
 *
 * @see android.preference.PreferenceActivity
 */
public class RootPreferenceActivity extends PreferenceActivity {

    private final String TAG = "RootPreferenceActivity";
    /**
     * Created with the instance, so the same receiver object is registered in onCreate and
     * unregistered in onDestroy; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DeviceUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);

        // 接收 "ACTION_FINISH_ACTIVITY" Action 后关闭本页面
        registerReceiver(finishReceiver, new IntentFilter("ACTION_FINISH_ACTIVITY"));

        // 检查网络连接状态，如果未连接网络，显示网络设置对话框
        checkConnection();
    }

    @Override
    protected void onResume() {
        DeviceUtils.prepareActivity(this);
        super.onResume();

        final String dateFormat = "yyyyMMdd";
        // SimpleDateFormat uses the default locale and time zone, so the day changes at local
        // midnight.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // date 格式如："20110520"
        String date = sdf.format(new Date(System.currentTimeMillis()));
        String cachedUvDate = PreferenceHelper.getString(this, getString(R.string.pref_key_uv_date));

        // Example: today "20110520" against a cached "20110519" or an empty value starts the check
        // thread; a cached "20110520" skips it.
        if ("".equals(cachedUvDate) || !date.equals(cachedUvDate)) {
            // 日期与缓存的 UV 日期不同时，在后台线程执行检查
            new Thread(new AccountCheckRunnable(this)).start();
        }

        // 已登录时检查登录状态
        if (LoginSession.isSessionValid(getApplicationContext())) {
            // UpdateCallbackImpl passes errors back to handleException on the UI thread; success
            // takes no action.
            LoginSession.checkSignInStatus(getApplicationContext(), new UpdateCallbackImpl(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(finishReceiver);
    }

    /**
     * {@inheritDoc}
     * 
     * @see #checkConnection()
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Any id other than -1 or 13 returns null.
        AlertDialog dialog = null;

        switch (id) {
            case -1:
                dialog = new NetworkAlertDialogBuilder(this, id).create();
                break;

            case 13:
                // args must be non-null for id 13 because its message is read directly, so
                // showDialog(13) without a bundle would throw NullPointerException here.
                dialog = new SettingAlertDialog(this, id, args.getString("message")).create();
                break;
            default:
                break;
        }
        return dialog;
    }

    /** {@inheritDoc} */
    @Deprecated
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case 13:
                // A managed dialog is created once per id and then reused, so the message is set
                // here before every show to replace the text from an earlier showing.
                String message = args.getString("message");
                ((AlertDialog) dialog).setMessage(message);
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog, args);
    }

    /**
     * 检查网络状态，如果手机处于离线状态，显示网络设置对话框
     */
    private void checkConnection() {
        if (!NetworkUtil.isOnline(this)) {
            // Shown without args, which is fine because the -1 branch of onCreateDialog does not
            // read them.
            showDialog(-1);
        }
    }

    /**
     * Signs the user out for any exception, whatever its type; subclasses can override this
     * protected method.
     */
    protected void handleException(Exception e) {
        LoginSession.signOut(getApplicationContext());
    }
}
