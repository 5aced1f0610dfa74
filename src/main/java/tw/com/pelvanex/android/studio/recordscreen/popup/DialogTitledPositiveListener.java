/*
 * Positive-button listener for titled dialogs; calls onPositive on the owner's current callback,
 * which is read at the moment of the click.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class DialogTitledPositiveListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DialogTitledPositiveListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onPositive();
    }
}
