/*
 * On the UI thread, dismisses the activity's progress dialog and then shows dialog 13 with the
 * bundle's "message" text.
 */
package tw.com.pelvanex.android.setting;

import android.os.Bundle;

class ShowDialogRunnable implements Runnable {

    final SettingHandler handler;

    private final Bundle bundle;

    ShowDialogRunnable(SettingHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        handler.activity.progressDialog.dismiss();
        handler.activity.showDialog(13, bundle);
    }
}
