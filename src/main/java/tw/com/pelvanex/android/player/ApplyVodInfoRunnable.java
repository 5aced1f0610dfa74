/*
 * Copies the video details that LoadVodThread fetched into the player's fields on the UI thread,
 * then builds the player views. When the file list has an entry at playlistIndex, that entry
 * supplies the URL and the start and end indexes. Otherwise the start and end come from the video
 * info itself. LoadVodThread posts this after a successful fetch, or straight away when both ids
 * are empty.
 */
package tw.com.pelvanex.android.player;

import android.os.Build;
import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.ItemInfo;

class ApplyVodInfoRunnable implements Runnable {
	final LoadVodThread thread;

	ApplyVodInfoRunnable(LoadVodThread parent) {
		super();
		this.thread = parent;
	}

	@Override
	public void run() {
		// Applies only while wasDestroyed() is false, so the views are not built twice.
		if (!thread.player.wasDestroyed()) {
			if (thread.player.vodInfo != null) {
				thread.player.bjId = thread.player.vodInfo.broadcasterId;
				thread.player.vodNo = thread.player.vodInfo.videoNo;
				thread.player.title = thread.player.vodInfo.title;
				thread.player.backgroundImageUrl = thread.player.vodInfo.thumbnailUrl;
				thread.player.vodDuration = thread.player.vodInfo.totalTime;
				thread.player.resolution = thread.player.vodInfo.resolution;
				thread.player.vodShowFlag = thread.player.vodInfo.status;
				// Counts as supported unless the value is exactly 1280x1024 on a device older than
				// Honeycomb, so 1280x720 passes on any version.
				thread.player.resolutionSupported = !TextUtils.equals(thread.player.resolution, "1280x1024")
						|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
				thread.player.playlistItems = thread.player.vodInfo.files;
				// The size check keeps get() in range: with 2 files and playlistIndex 2, the else
				// branch is taken.
				if (thread.player.playlistItems != null && thread.player.playlistItems.size() > thread.player.playlistIndex) {
					ItemInfo item = (ItemInfo) thread.player.playlistItems.get(thread.player.playlistIndex);
					thread.player.vodUrl = item.label;
					thread.player.playlistStartIndex = item.startIndex;
					thread.player.playlistEndIndex = item.endIndex;
					Logger.warning(VodArchivePlayer.TAG, "mUrl = " + thread.player.vodUrl);
				} else {
					thread.player.playlistStartIndex = thread.player.vodInfo.playStart;
					thread.player.playlistEndIndex = thread.player.vodInfo.playEnd;
				}
			}
			// Runs even when vodInfo is null, so the views are built from whatever values the
			// fields already hold.
			thread.player.initPlayerViews();
		}
	}
}
