package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

/**
 * Forwards the negative button to DialogHelper's callback; dialog and which are ignored.
 */
class DialogCustomNegativeListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DialogCustomNegativeListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button uses the same path as cancel.
        owner.callback.onNegative();
    }
}
