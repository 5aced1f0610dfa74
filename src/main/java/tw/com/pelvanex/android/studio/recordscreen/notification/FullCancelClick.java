/*
 * Negative button of the caller-labelled confirmation dialog; forwards the press to the owner's
 * listener as its secondary action.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class FullCancelClick implements DialogInterface.OnClickListener{

	final ConfirmDialog owner;

	FullCancelClick(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listener.onSecondary();
	}
}
