/*
 * Forwards any button click on the dialog to the owning DialogHelper's callback as onPositive,
 * ignoring which button was pressed.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class DialogCustomPositiveListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DialogCustomPositiveListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onPositive();
    }
}
