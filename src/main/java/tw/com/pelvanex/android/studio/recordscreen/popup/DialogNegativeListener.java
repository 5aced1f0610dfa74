/*
 * Forwards a negative-button click to onNegative of whatever callback the owning DialogHelper
 * holds when the click happens.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DialogNegativeListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onNegative();

    }
}
