/*
 * Button listener for the alert built by ShowAlertTask; any button click dismisses the shared
 * alert held by that task's PasswordHelpDialog.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final ShowAlertTask task;

    AlertDismissListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        task.dialog.alertDialog.dismiss();
    }
}
