/*
 * Shows a newly loaded page of the all list on the main thread. The first page attaches the
 * adapter and later pages redraw it. Either way the pull spinner stops.
 */
package tw.com.pelvanex.android.following;

class ShowAllRunnable implements Runnable {

	private final int loadedCount;
	final FollowingActivity activity;

	ShowAllRunnable(FollowingActivity activity, int loadedCount) {
		this.activity = activity;
		this.loadedCount = loadedCount;
	}

	@Override
	public void run() {
		if (activity.allListView.getAdapter() == null) {
			activity.allListView.setAdapter(activity.allAdapter);
		} else {
			activity.allAdapter.notifyDataSetChanged();
		}
		activity.allRefreshList.onRefreshComplete();
		// Fewer than 30 rows counts as the last page, so 29 rows disable pulling and 30 keep it.
		if (loadedCount < 30) {
			activity.disablePullOnShownList();
		}
	}
}
