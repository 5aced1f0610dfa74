/*
 * Negative-button handler for AlertDialogHelper.showTitledDialog; on click it calls onCancel on
 * whatever callback the helper holds at that moment.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.DialogInterface;

class AlertCancelThirdListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper owner;

    AlertCancelThirdListener(AlertDialogHelper paramAlertDialogHelper) {
        this.owner = paramAlertDialogHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.callback.onCancel();
    }
}
