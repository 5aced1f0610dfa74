/*
 * Confirm button of dialog 61. It starts unfollowing selectedBjId on a worker thread.
 */
package tw.com.pelvanex.android.following;

import android.content.DialogInterface;

class UnfollowConfirmListener implements android.content.DialogInterface.OnClickListener {
	final FollowingActivity activity;

	UnfollowConfirmListener(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startUnfollow();
	}
}
