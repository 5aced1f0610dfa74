/*
 * Calls the broadcast-title API with the given text and reports back through the host activity's
 * handler: what 0 when the call returns 1, or what 1 carrying the exception message when it throws
 * ApiException.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the broadcast title; a result other than 1 sends no message.
 */
class BroadcastTitleRunnable implements Runnable {

    BroadcastTitleRunnable(final SettingStudioActivity activity, final String text) {
        this.host = activity;
        this.text = text;
    }

    /**
     * Host whose application context makes the API call and whose handler receives the outcome.
     */
    final SettingStudioActivity host;
    private final String text;

    @Override
    public void run() {
        try {
            final int result = ApiManager.setBroadcastTitle(this.host.getApplicationContext(), this.text);
            if (result == 1) {
                this.host.handler.sendEmptyMessage(0);
            }
        } catch (final ApiException e) {
            final Message message = this.host.handler.obtainMessage(1, e.getMessage()); // 에러
            this.host.handler.sendMessage(message);
        }
    }
}
