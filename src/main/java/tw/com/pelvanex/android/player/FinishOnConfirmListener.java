/*
 * Confirm-button listener for ShowMessageDialogRunnable's dialog. It finishes the player activity
 * only when the dialog was built with finishOnConfirm set; otherwise confirming just closes the
 * dialog.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

class FinishOnConfirmListener implements DialogInterface.OnClickListener {
	final ShowMessageDialogRunnable dialogOwner;
	private final boolean finish;

	FinishOnConfirmListener(ShowMessageDialogRunnable parent, boolean finishOnConfirm) {
		super();
		this.dialogOwner = parent;
		this.finish = finishOnConfirm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (finish) {
			dialogOwner.player.finish();
		}
	}
}
