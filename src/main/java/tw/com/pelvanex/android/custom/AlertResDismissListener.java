/*
 * Button listener for the alert built by ShowAlertResTask; whichever button is clicked, it
 * dismisses the PasswordHelpDialog's shared alert.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;

class AlertResDismissListener implements DialogInterface.OnClickListener {
    final ShowAlertResTask task;

    AlertResDismissListener(ShowAlertResTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        task.dialog.alertDialog.dismiss();
    }
}
