package tw.com.pelvanex.android.lists;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the video list keeps the spinner on and reloads the list.
 */
class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final BroadListActivity activity;

	VideoRefreshListener(BroadListActivity act) {
		this.activity = act;
	}

	@Override
	public void onRefresh() {
		activity.videoRefresh.setRefreshing(true);
		activity.reloadList();
	}
};
