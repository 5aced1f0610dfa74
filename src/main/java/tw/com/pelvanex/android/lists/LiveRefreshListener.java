package tw.com.pelvanex.android.lists;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the live list keeps the spinner on and reloads the list.
 */
class LiveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final BroadListActivity activity;

	LiveRefreshListener(BroadListActivity act) {
		this.activity = act;
	}

	@Override
	public void onRefresh() {
		activity.smallRefresh.setRefreshing(true);
		activity.reloadList();
	}
}
