/*
 * Shows the PasswordHelpDialog's alert with a message taken from a string resource, run on the UI
 * thread through showAlertResId. The alert is created and titled once; each run makes it
 * non-cancelable, sets the message and replaces the confirm button's listener with one tied to
 * this task.
 */
package tw.com.pelvanex.android.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;

import tw.com.pelvanex.android.R;

class ShowAlertResTask implements Runnable {
    final PasswordHelpDialog dialog;
    private final int messageResId;

    ShowAlertResTask(PasswordHelpDialog dialog, int messageResId) {
        this.dialog = dialog;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        if (dialog.alertDialog == null) {
            dialog.alertDialog = new AlertDialog.Builder(dialog.activity).create();
            dialog.alertDialog.setTitle(dialog.activity.getString(R.string.alert_title_notice));
        }

        dialog.alertDialog.setCancelable(false);
        dialog.alertDialog.setMessage(dialog.activity.getString(this.messageResId));
        dialog.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.activity.getString(R.string.button_confirm), new AlertResDismissListener(this));
        dialog.alertDialog.show();
    }
}
