/*
 * Dismisses the activity's dialog with the stored id on any button click, by calling hideDialog
 * with that id.
 */
package tw.com.pelvanex.android;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final RootActivity	activity;
	private final int	dialogId;

	DialogClickListener(RootActivity activity, int id) {
		this.activity = activity;
		dialogId = id;
	}

	@Override
	public void onClick(DialogInterface d, int which) {

		activity.hideDialog(dialogId);
	}
}
