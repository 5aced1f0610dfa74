/*
 * Cancel listener tied to the studio settings screen. Its onCancel runs no action, so canceling
 * only closes the dialog.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class StudioCancelListener implements DialogInterface.OnCancelListener {

    StudioCancelListener(final SettingStudioActivity activity) {
        this.host = activity;
    }

    final SettingStudioActivity host;

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
