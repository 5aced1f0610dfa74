/*
 * Wraps a showDialog call on a RootActivity in a Runnable, so it can be run later on the
 * activity's thread.
 */
package tw.com.pelvanex.android;

import android.os.Bundle;

/** Shows a dialog, passing the optional message as an argument */
class ShowDialogRunnable implements Runnable {

    final RootActivity	activity;
    private final int		dialogId;
    private final String	message;

    ShowDialogRunnable(RootActivity activity, String message, int dialogId) {
        this.activity = activity;
        this.message = message;
        this.dialogId = dialogId;
    }

    @Override
    public void run () {
        // A non-null message goes to the dialog as the "message" argument through the two-argument
        // showDialog. A null message uses the plain one-argument call.
        if (message != null) {
            Bundle args = new Bundle();
            args.putString("message", message);

            activity.showDialog(dialogId, args);
        } else {
            activity.showDialog(dialogId);
        }
    }
}
