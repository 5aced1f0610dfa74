package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

/**
 * Does nothing, so tapping the button does not dismiss the dialog by default.
 */
class PasswordDialogNoOpClickListener implements DialogInterface.OnClickListener {

    final PasswordDialogRunnable owner;

    PasswordDialogNoOpClickListener(PasswordDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The show listener replaces this with its own click listener
    }

}
