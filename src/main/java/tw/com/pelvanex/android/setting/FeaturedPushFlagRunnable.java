/*
 * Calls the featured-push API with the given flag and posts one message for the outcome to the
 * notification settings handler.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the featured-push flag and reports with code 0 on success or 1 on error.
 */
class FeaturedPushFlagRunnable implements Runnable {

    FeaturedPushFlagRunnable(final SettingNotificationActivity activity, final boolean isOn) {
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

            int result = ApiManager.setFeaturedPushEnabled(this.host.getApplicationContext(), this.flag);

            // Any result other than 1 is reported as an error.
            if (result == 1) {
                message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_FEATURED_PUSH_SAVED); // 성공
            } else {
                // This failure carries the network-unavailable string, so the toast still has text
                // when no exception was thrown.
                message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_FEATURED_PUSH_FAILED, this.host.getString(R.string.alert_network_unavailable)); // 에러
            }

        } catch (ApiException e) {

            // A thrown ApiException passes its own message instead. The handler toasts it after
            // dismissing the progress dialog.
            message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_FEATURED_PUSH_FAILED, e.getMessage()); // 에러
        }

        if (message != null) {
            this.host.handler.sendMessage(message);
        }

    }

}
