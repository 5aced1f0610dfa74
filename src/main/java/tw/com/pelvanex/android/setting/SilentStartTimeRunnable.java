/*
 * Calls the silent-mode start-time API with the given text and reports to the notification handler
 * using the silent-mode message constants.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the silent-mode start time and shares codes 2 and 3 with the silent-mode flag.
 */
class SilentStartTimeRunnable implements Runnable {

    SilentStartTimeRunnable(final SettingNotificationActivity activity, final String text) {
        this.host = activity;
        this.text = text;
    }

    final SettingNotificationActivity host;
    private final String text;

    @Override
    public void run() {

        Message message = null;

        try {

            int result = ApiManager.setSilentStart(this.host.getApplicationContext(), this.text);
            // Only a result of 1 posts MSG_SILENT_MODE_SAVED, which restarts the screen. Any other
            // result leaves the message null, so nothing reaches the handler.
            if (result == 1) {
                message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_SILENT_MODE_SAVED); // 성공
            }

        } catch (ApiException e) {

            // An ApiException posts MSG_SILENT_MODE_FAILED with the exception message, which the
            // handler then toasts.
            message = this.host.handler.obtainMessage(SettingNotificationActivity.MSG_SILENT_MODE_FAILED, e.getMessage()); // 에러
        }

        if (message != null) {
            this.host.handler.sendMessage(message);
        }

    }

}
