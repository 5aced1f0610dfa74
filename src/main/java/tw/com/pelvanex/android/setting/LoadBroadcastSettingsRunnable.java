/*
 * Loads broadcast settings on a worker thread and reports back by sending coded messages to
 * activity.handler.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoadBroadcastSettingsRunnable implements Runnable {

    final SettingActivity activity;

    LoadBroadcastSettingsRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Only a result of 1 sends message 1, which SettingHandler turns into goToStudio; any
            // other result sends nothing.
            if (ApiManager.getBroadcastSettings(activity.getApplicationContext()) == 1) {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (ApiException e) {
            // On failure, message 3 carries the error text, which SettingHandler shows in dialog
            // 13.
            Message msg = activity.handler.obtainMessage(3, e.getMessage());
            activity.handler.sendMessage(msg);
        }
    }
}
