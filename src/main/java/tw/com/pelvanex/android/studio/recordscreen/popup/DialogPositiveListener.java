/*
 * Forwards a positive-button click to onPositive of the callback the owning DialogHelper holds at
 * click time.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DialogPositiveListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onPositive();
    }
}
