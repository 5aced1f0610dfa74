/*
 * Background thread that fetches the video info for vodNo and bjId into player.vodInfo, then posts
 * ApplyVodInfoRunnable to uiHandler. The fetch runs when at least one id is non-empty; with both
 * empty it goes straight to the post. An ApiException ends the thread without posting. Sub-codes
 * -4, -1001 and -1002 go to postLoadResult with the exception extras, -4 as -1000. Any other
 * sub-code shows an alert.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoadVodThread extends Thread {
	final VodArchivePlayer player;

	LoadVodThread(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(player.bjId) || !TextUtils.isEmpty(player.vodNo)) {
			try {

				player.vodInfo = ApiManager.getVideoInfo(player, player.vodNo, player.bjId);

			} catch (ApiException e) {
				// these API error codes are answered with a dedicated dialog
				if (e.getSubCode() == -4) {
					VodArchivePlayer.postLoadResult(player, -1000, e.getExtras());
					return;
				} else if (e.getSubCode() == -1001) {
					VodArchivePlayer.postLoadResult(player, -1001, e.getExtras());
					return;
				} else if (e.getSubCode() == -1002) {
					VodArchivePlayer.postLoadResult(player, -1002, e.getExtras());
					return;
				}
				player.runOnUiThread(new ShowErrorDialogRunnable(this, e));
				return;
			}
		}
		player.uiHandler.post(new ApplyVodInfoRunnable(this));
	}
}
