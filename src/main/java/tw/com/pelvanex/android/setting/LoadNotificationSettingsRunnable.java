/*
 * Loads notification settings on a worker thread and passes either the Summary or the error text
 * to activity.handler as a coded message.
 */
package tw.com.pelvanex.android.setting;

import android.os.Message;

import tw.com.pelvanex.android.c.Summary;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoadNotificationSettingsRunnable implements Runnable {

    final SettingActivity activity;

    LoadNotificationSettingsRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Message 0 carries the Summary as its obj, and SettingHandler casts it back before
            // calling applyNotificationSettings.
            Summary settings = ApiManager.getNotificationSettings(activity.getApplicationContext());

            // 将结果发送到 UI 线程处理
            Message msg = activity.handler.obtainMessage(0, settings);
            activity.handler.sendMessage(msg);

        } catch (ApiException e) {
            // Failures use code 2, which SettingHandler treats the same as code 3 from the
            // broadcast loader: the text is shown in dialog 13.
            Message msg = activity.handler.obtainMessage(2, e.getMessage());
            activity.handler.sendMessage(msg);
        }
    }
}
