/*
 * Runs off the UI thread to follow or unfollow the broadcaster in bjId, choosing the call from the
 * current following flag. A result of 1 clears followInProgress and messages uiHandler so the UI
 * can update. An ApiException is shown as an alert on the UI thread through
 * ShowRequestErrorRunnable.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Follows or unfollows based on the following flag and reports the result with message 34 or 36.
 */
class ArchiveFollowToggleRunnable implements Runnable {
	final VodArchivePlayer player;

	ArchiveFollowToggleRunnable(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void run() {
		// Marks the toggle as running before the network call starts.
		player.followInProgress = true;
		try {
			int result;
			if (!player.following) {
				result = ApiManager.followBroadcaster(player.getApplicationContext(), player.bjId);
				// Any other result sends no message and leaves followInProgress set.
				if (result == 1) {
					player.followInProgress = false;
					player.uiHandler.sendEmptyMessage(player.MSG_FOLLOWED);
				}
			} else {
				result = ApiManager.unfollowBroadcaster(player.getApplicationContext(), player.bjId);
				if (result == 1) {
					player.followInProgress = false;
					player.uiHandler.sendEmptyMessage(player.MSG_UNFOLLOWED);
				}
			}
		} catch (ApiException e) {
			player.runOnUiThread(new ShowRequestErrorRunnable(this, e));
		}
	}
}
