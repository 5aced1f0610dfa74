/*
 * Negative-button listener for the memo delete dialog; it does nothing, so cancelling leaves the
 * memo in place.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final MemoAdapter.ViewHolder holder;

	CancelDeleteListener(MemoAdapter.ViewHolder parent) {
		holder = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
