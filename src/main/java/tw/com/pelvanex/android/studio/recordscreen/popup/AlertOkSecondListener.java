/*
 * Positive-button handler for AlertDialogHelper.showTitledDialog; on click it calls onConfirm on
 * the callback the helper currently holds.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class AlertOkSecondListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper owner;

    AlertOkSecondListener(AlertDialogHelper paramAlertDialogHelper) {
        this.owner = paramAlertDialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onConfirm();
    }
}
