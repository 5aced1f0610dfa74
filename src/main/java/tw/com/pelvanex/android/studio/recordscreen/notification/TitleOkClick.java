/*
 * Positive button of the titled confirmation dialog with default labels; forwards the press to the
 * owner's listener as its primary action.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class TitleOkClick implements DialogInterface.OnClickListener{

	final ConfirmDialog owner;

	TitleOkClick(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listener.onPrimary();
	}
}
