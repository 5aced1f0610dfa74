/*
 * Shows a dialog by id on whatever thread runs it. The extras overload is used only when a Bundle
 * was supplied; null extras fall back to the id-only call.
 */
package tw.com.pelvanex.android.studio;

import android.os.Bundle;

class ShowDialogRunnable  implements Runnable {
    final BroadcastBaseActivity activity;
    private final int dialogId;
    private final Bundle extras;
    ShowDialogRunnable(BroadcastBaseActivity activity, Bundle extras, int dialogId) {
        this.activity = activity;
        this.extras = extras;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        if(extras != null) {
            activity.showDialog(dialogId, extras);
        } else {
            activity.showDialog(dialogId);
        }
    }
}
