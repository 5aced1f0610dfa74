/*
 * Asks the server whether the user follows bjId and reports the answer to uiHandler. A width of 1
 * in the returned Size means following; any other value means not following. followStateChecked is
 * set only when the call returns. On ApiException an alert is shown on the UI thread instead.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.Size;

class FetchAccessRunnable implements Runnable {
	final VodArchivePlayer player;

	FetchAccessRunnable(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void run() {
		try {
			Size size = ApiManager.checkFollowStatus(player.getApplicationContext(), player.bjId);
			player.followStateChecked = true;
			if (size.width == 1) {
				player.uiHandler.sendEmptyMessage(player.MSG_SHOW_FOLLOWING);
			} else {
				player.uiHandler.sendEmptyMessage(player.MSG_SHOW_NOT_FOLLOWING);
			}

		} catch (ApiException e) {
			player.runOnUiThread(new ShowFetchErrorRunnable(this, e));
		}
	}
}
