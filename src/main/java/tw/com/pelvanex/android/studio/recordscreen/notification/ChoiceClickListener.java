/*
 * Handles a tap on a single-choice row: reports the tapped item only if it differs from the
 * initially checked one, then closes the dialog.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final SingleChoiceDialog owner;

	private final String[] items;
	private final int checkedIndex;
	private final StringResultListener callback;

	ChoiceClickListener(SingleChoiceDialog owner, int checkedIndex, StringResultListener callback, String[] items) {
		this.owner = owner;
		this.checkedIndex = checkedIndex;
		this.callback = callback;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(checkedIndex != which) callback.onResult(items[which]);

		// Single-choice row taps do not close an alert dialog on their own, so the dismiss is
		// needed here.
		dialog.dismiss();
	}
}
