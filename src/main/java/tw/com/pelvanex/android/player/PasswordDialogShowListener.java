/*
 * Once the dialog is shown, puts PasswordConfirmClickListener on its positive button in place of
 * the no-op listener it was built with, so confirm runs the password check.
 */
package tw.com.pelvanex.android.player;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PasswordDialogShowListener implements DialogInterface.OnShowListener {

    final PasswordDialogRunnable owner;

    PasswordDialogShowListener(PasswordDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        owner.activity.inputDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new PasswordConfirmClickListener(this));
    }

}
