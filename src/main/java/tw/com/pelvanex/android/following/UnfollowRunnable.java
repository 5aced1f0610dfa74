package tw.com.pelvanex.android.following;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class UnfollowRunnable implements Runnable {

	final FollowingActivity activity;

	UnfollowRunnable(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// On success only (result 1), MSG_RELOAD_ALL reloads the all list. Failures are just
			// logged.
			final int result = ApiManager.unfollowBroadcaster(activity.getApplicationContext(), activity.selectedBjId);
			if (result == 1) {
				activity.handler.sendEmptyMessage(FollowingActivity.MSG_RELOAD_ALL);
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
