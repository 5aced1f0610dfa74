/*
 * Calls the age-restriction API with the given flag and reports back through the host activity's
 * handler: what 0 when the call returns 1, or what 1 carrying the exception message when it throws
 * ApiException.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Sends the age-restriction flag; a result other than 1 sends no message.
 */
class AgeRestrictedFlagRunnable implements Runnable {

    AgeRestrictedFlagRunnable(final SettingStudioActivity activity, final boolean isOn) {
        this.host = activity;
        this.flag = isOn;
    }

    /**
     * Host whose application context makes the API call and whose handler receives the outcome.
     */
    final SettingStudioActivity host;
    private final boolean flag;

    @Override
    public void run() {
        try {
            final int result = ApiManager.setAgeRestricted(this.host.getApplicationContext(), this.flag);
            if (result == 1) {
                this.host.handler.sendEmptyMessage(0);
            }
        } catch (final ApiException e) {
            final Message message = this.host.handler.obtainMessage(1, e.getMessage()); // 에러
            this.host.handler.sendMessage(message);
        }
    }
}
