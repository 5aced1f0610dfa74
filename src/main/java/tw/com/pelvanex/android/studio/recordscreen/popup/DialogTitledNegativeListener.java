package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

/**
 * Forwards any button click on the dialog to the owning DialogHelper's callback as onNegative,
 * ignoring the dialog and button arguments.
 */
class DialogTitledNegativeListener implements DialogInterface.OnClickListener {
    final DialogHelper owner;

    DialogTitledNegativeListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onNegative();
    }
}
