/*
 * Keeps a reference to its DialogHelper, but its onClick runs no code of its own when a dialog
 * button is pressed.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DismissDialogListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
