/*
 * Dispatches the messages posted by the settings loaders to SettingActivity by code: 0 applies a
 * notification Summary, 1 calls goToStudio, and 2 or 3 show dialog 13 with the error text.
 */
package tw.com.pelvanex.android.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.c.Summary;

class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the thread that constructs
        // it, so handleMessage runs on that thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.applyNotificationSettings((Summary) msg.obj);
                break;

            case 1:
                activity.goToStudio();
                break;

            case 2:
            case 3:
                Bundle bundle = new Bundle();
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                bundle.putString("message", String.valueOf(msg.obj));
                activity.runOnUiThread(new ShowDialogRunnable(this, bundle));
                break;
            default:
                break;
        }
    }
}
