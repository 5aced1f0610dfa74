/*
 * Sends the push setting for selectedBjId to the server on a worker thread. A result of 1 keeps
 * the new state and shows the notice. Any other result, or an ApiException, restores the row's
 * previous state.
 */
package tw.com.pelvanex.android.following;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class PushToggleRunnable implements Runnable {

	final FollowingActivity activity;

	PushToggleRunnable(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final int result = ApiManager.setFollowingAlarm(activity.getApplicationContext(), activity.selectedBjId, activity.pushEnabled);
			if (result == 1) {
				activity.applyPushToggle();
			} else {
				activity.revertPushToggle();
			}
		} catch (ApiException e1) {
			e1.printStackTrace();
			activity.revertPushToggle();
		}
	}
}
