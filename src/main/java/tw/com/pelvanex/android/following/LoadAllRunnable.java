package tw.com.pelvanex.android.following;

import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoadAllRunnable implements Runnable {

	final FollowingActivity activity;

	LoadAllRunnable(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Same as the live loader but for allItems and allPage. An empty reply sends MSG_ALL_EMPTY.
			final ItemList items = ApiManager.getFollowAllList(activity.getApplicationContext(), activity.allPage);
			if (items != null && items.items != null && !items.items.isEmpty()) {
				Logger.warning("FollowingActivity", "loadAllList received");
				// arg1 holds the number of items in this page.
				final Message msg = activity.handler.obtainMessage(FollowingActivity.MSG_ALL_LOADED, items.items.size(), 0);
				// The rows are added on the UI thread, where the list view reads allItems.
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						activity.allItems.addAll(items.items);
						activity.handler.sendMessage(msg);
					}
				});
			} else {
				activity.handler.sendEmptyMessage(FollowingActivity.MSG_ALL_EMPTY);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(FollowingActivity.MSG_ALL_EMPTY);
		}
	}
}
