package tw.com.pelvanex.android.following;

import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoadLiveRunnable implements Runnable {

	final FollowingActivity activity;

	LoadLiveRunnable(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Runs on a worker thread; the results are added to liveItems on the UI thread. A null
			// or empty reply sends MSG_LIVE_EMPTY and shows the empty message.
			final ItemList items = ApiManager.getFollowLiveList(activity.getApplicationContext(), activity.livePage);
			if (items != null && items.items != null && !items.items.isEmpty()) {
				Logger.warning("FollowingActivity", "loadLiveList received");
				// arg1 holds the number of items in this page, for example 30 for a full page.
				final Message msg = activity.handler.obtainMessage(FollowingActivity.MSG_LIVE_LOADED, items.items.size(), 0);
				// The rows are added on the UI thread, where the list view reads liveItems.
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						activity.liveItems.addAll(items.items);
						activity.handler.sendMessage(msg);
					}
				});
			} else {
				activity.handler.sendEmptyMessage(FollowingActivity.MSG_LIVE_EMPTY);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(FollowingActivity.MSG_LIVE_EMPTY);
		}
	}
}
