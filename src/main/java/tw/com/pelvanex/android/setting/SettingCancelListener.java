/*
 * Cancel listener bound to a SettingActivity; its onCancel takes no action when the dialog is
 * cancelled.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnCancelListener {

    final SettingActivity activity;

    SettingCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
