/*
 * Like ShowAlertResTask but with a ready-made message string, posted by showAlertMessage; both
 * share the dialog's single alertDialog, so whichever task runs last sets the message and the
 * confirm listener.
 */
package tw.com.pelvanex.android.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;

import tw.com.pelvanex.android.R;

class ShowAlertTask implements Runnable {
    final PasswordHelpDialog dialog;
    private final String message;

    ShowAlertTask(PasswordHelpDialog dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        if (dialog.alertDialog == null) {
            dialog.alertDialog = new AlertDialog.Builder(dialog.activity).create();
            dialog.alertDialog.setTitle(dialog.activity.getString(R.string.alert_title_notice));
        }

        // With cancel turned off, the back key does not close the alert; the confirm button, which
        // dismisses it, does.
        dialog.alertDialog.setCancelable(false);
        dialog.alertDialog.setMessage(this.message);
        dialog.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.activity.getString(R.string.button_confirm), new AlertDismissListener(this));
        dialog.alertDialog.show();
    }
}
