/*
 * Dialog button listener for the search screen whose click handler takes no action.
 */
package tw.com.pelvanex.android.lists;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;
	
	DialogDismissListener(SearchActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
