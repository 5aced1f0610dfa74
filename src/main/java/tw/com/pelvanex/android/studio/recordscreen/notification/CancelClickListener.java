/*
 * Negative-button handler for the single-choice dialog; it does nothing, because an alert dialog
 * closes itself after a button click.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final SingleChoiceDialog owner;

	CancelClickListener(SingleChoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
