/*
 * Dialog click listener for ChoiceDialogBuilder whose onClick ignores every click and its
 * arguments.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialogBuilder host;

    NoOpClickListener(ChoiceDialogBuilder hostInstance) {
        this.host = hostInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
