/*
 * Calls the silent-mode API with the given flag and posts one message for the outcome to the
 * notification settings handler.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the silent-mode flag; reports with code 2 on success or 3 on error.
 */
class SilentModeFlagRunnable implements Runnable {

    SilentModeFlagRunnable(final SettingNotificationActivity activity, final boolean isOn) {
        this.host = activity;
        this.flag = isOn;
    }

    final SettingNotificationActivity host;
    private final boolean flag;

    @Override
    public void run() {

        // Every branch below assigns this when the call returns or throws ApiException, so a
        // message is always posted in those cases.
        Message message = null;

        try {

            int result = ApiManager.setSilentMode(this.host.getApplicationContext(), this.flag);

            if (result == 1) {
                message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_SILENT_MODE_SAVED); // 성공
            } else {
                // A result other than 1 counts as a failure. It carries the network-unavailable
                // string as its text, so the toast has text even without an exception.
                message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_SILENT_MODE_FAILED, this.host.getString(R.string.alert_network_unavailable)); // 에러
            }

        } catch (ApiException e) {

            // A thrown ApiException passes its own message instead. The handler toasts it after
            // dismissing the progress dialog.
            message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_SILENT_MODE_FAILED, e.getMessage()); // 에러
        }

        if (message != null) {
            this.host.handler.sendMessage(message);
        }

    }

}
