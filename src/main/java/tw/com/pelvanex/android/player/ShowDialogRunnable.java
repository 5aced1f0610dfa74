/*
 * Shows an activity dialog by id, wrapping a non-null message in a Bundle under the key "message";
 * with a null message it calls the one-argument showDialog, so no Bundle is passed.
 */
package tw.com.pelvanex.android.player;

import android.os.Bundle;

class ShowDialogRunnable implements Runnable {

    final PlayerActivity activity;

    private final int dialogId;
    private final String message;

    ShowDialogRunnable(PlayerActivity activity, String message, int dialogId) {
        this.activity = activity;
        this.message = message;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        if (message != null) {

            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            activity.showDialog(dialogId, bundle);

        } else {
            activity.showDialog(dialogId);
        }
    }

}
