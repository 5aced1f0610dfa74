/*
 * Positive-button listener for the memo delete dialog. It reads the row position that getView
 * stored as the delete button's id and has the owning adapter delete the memo at that position.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final MemoAdapter.ViewHolder holder;
	private final View v;

	ConfirmDeleteListener(MemoAdapter.ViewHolder parent, View v) {
		holder = parent;
		this.v = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int position = v.getId();
		holder.adapter.deleteMemo(holder.adapter.getMemo(position));
	}
}
