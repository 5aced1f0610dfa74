/*
 * Wraps a RootActivity showDialog call with a prepared argument Bundle in a Runnable. The Bundle
 * is passed exactly as given, null included.
 */
package tw.com.pelvanex.android;

import android.os.Bundle;

/** Shows a dialog with the given arguments */
class ShowDialogWithArgsRunnable implements Runnable {

    final RootActivity 	activity;
    private final int 		dialogId;
    private final Bundle 	dialogArgs;

    ShowDialogWithArgsRunnable(RootActivity activity, int dialogId, Bundle args) {
        this.activity = activity;
        this.dialogId = dialogId;
        dialogArgs = args;
    }

    @Override
    public void run() {
        activity.showDialog(dialogId, dialogArgs);

    }
}
