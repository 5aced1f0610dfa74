/*
 * Negative-button handler of the password dialog: cancelling closes the whole player activity, not
 * just the dialog.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

class PasswordDialogCancelListener implements DialogInterface.OnClickListener {

    final PasswordDialogRunnable owner;

    PasswordDialogCancelListener(PasswordDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.finish();
    }

}
