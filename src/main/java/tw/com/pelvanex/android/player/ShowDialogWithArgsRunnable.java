/*
 * Shows an activity dialog by id with a caller-built Bundle, passing it on exactly as given,
 * including null.
 */
package tw.com.pelvanex.android.player;

import android.os.Bundle;

class ShowDialogWithArgsRunnable implements Runnable {

    final PlayerActivity activity;

    private final Bundle args;
    private final int dialogId;

    ShowDialogWithArgsRunnable(PlayerActivity activity, int dialogId, Bundle args) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.args = args;
    }

    @Override
    public void run() {
        activity.showDialog(dialogId, args);
    }

}
