/*
 * Cancel listener tied to the notification settings screen. Its onCancel runs no action, so
 * canceling only closes the dialog.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class NotificationCancelListener implements DialogInterface.OnCancelListener {

    NotificationCancelListener(final SettingNotificationActivity activity) {
        this.host = activity;
    }

    final SettingNotificationActivity host;

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
