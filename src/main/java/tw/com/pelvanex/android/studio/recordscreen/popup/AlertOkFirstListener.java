/*
 * Positive-button handler for AlertDialogHelper.showMessageDialog; on click it calls onConfirm on
 * the callback the helper currently holds.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class AlertOkFirstListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper owner;

    AlertOkFirstListener(AlertDialogHelper paramAlertDialogHelper) {
        this.owner = paramAlertDialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onConfirm();
    }
}
