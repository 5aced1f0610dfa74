/*
 * Dialog button listener that closes its owner's alertDialog, doing nothing when the owner holds
 * none.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final RecordStartView owner;

    DismissClickListener(RecordStartView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Skipped when the owner's field is null.
        if (owner.alertDialog != null) {
            owner.alertDialog.dismiss();
        }
    }
}
