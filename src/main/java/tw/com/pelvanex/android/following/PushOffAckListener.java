/*
 * Button listener for dialog 71. Its click does nothing, so the button only closes the dialog.
 */
package tw.com.pelvanex.android.following;

import android.content.DialogInterface;

class PushOffAckListener implements android.content.DialogInterface.OnClickListener {
	final FollowingActivity activity;

	PushOffAckListener(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
