/*
 * Dialog button listener that dismisses the dialog with the given id through the activity, so a
 * later showDialog can show it again.
 */
package tw.com.pelvanex.android.following;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final FollowingActivity activity;

	private final int dialogId;

	DismissDialogListener(FollowingActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.dismissDialog(dialogId);
	}
}
