/*
 * Positive button of the caller-labelled confirmation dialog; forwards the press to the owner's
 * listener as its primary action.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class FullOkClick implements DialogInterface.OnClickListener{

	final ConfirmDialog owner;

	FullOkClick(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listener.onPrimary();
	}
}
