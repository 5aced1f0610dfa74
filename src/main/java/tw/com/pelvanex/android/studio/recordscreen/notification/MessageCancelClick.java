/*
 * Negative button of the message-only confirmation dialog; forwards the press to the owner's
 * listener as its secondary action.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class MessageCancelClick implements DialogInterface.OnClickListener {

	final ConfirmDialog owner;

	MessageCancelClick(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listener.onSecondary();
	}
}
