/*
 * Button listener for dialog 72. Its click does nothing, so the button only closes the dialog.
 */
package tw.com.pelvanex.android.following;

import android.content.DialogInterface;

class PushOnAckListener implements android.content.DialogInterface.OnClickListener {
	final FollowingActivity activity;

	PushOnAckListener(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
