/*
 * Negative button of the titled confirmation dialog with default labels; forwards the press to the
 * owner's listener as its secondary action.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class TitleCancelClick implements DialogInterface.OnClickListener{

	final ConfirmDialog owner;

	TitleCancelClick(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listener.onSecondary();
	}
}
