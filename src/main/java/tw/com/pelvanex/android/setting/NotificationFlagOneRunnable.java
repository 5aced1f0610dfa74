package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the first notification flag and reports with code 0 on success or 1 on error.
 */
class NotificationFlagOneRunnable implements Runnable {

    NotificationFlagOneRunnable(final SettingNotificationActivity activity, final boolean isOn) {
        this.host = activity;
        this.flag = isOn;
    }

    final SettingNotificationActivity host;
    private final boolean flag;

    @Override
    public void run() {

        Message message = null;

        try {

            int result = ApiManager.setFeaturedPushEnabled(this.host.getApplicationContext(), this.flag);

            // Any result other than 1 sends no message, so the progress dialog stays up.
            if (result == 1) {
                message = this.host.handler.obtainMessage(0); // 성공
            }

        } catch (ApiException e) {

            message = this.host.handler.obtainMessage(1, e.getMessage()); // 에러
        }

        if (message != null) {
            this.host.handler.sendMessage(message);
        }

    }

}
