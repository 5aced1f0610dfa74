/*
 * Shows a newly loaded page of the live list on the main thread. The first page attaches the
 * adapter, later pages redraw it, and the pull spinner stops.
 */
package tw.com.pelvanex.android.following;

class ShowLiveRunnable implements Runnable {

	private final int loadedCount;
	final FollowingActivity activity;

	ShowLiveRunnable(FollowingActivity activity, int loadedCount) {
		this.activity = activity;
		this.loadedCount = loadedCount;
	}

	@Override
	public void run() {
		if (activity.liveListView.getAdapter() == null) {
			activity.liveListView.setAdapter(activity.liveAdapter);
		} else {
			activity.liveAdapter.notifyDataSetChanged();
		}
		activity.liveRefreshList.onRefreshComplete();
		// Fewer than 30 rows counts as the last page, so 29 rows disable pulling and 30 keep it.
		if (loadedCount < 30) {
			activity.disablePullOnShownList();
		}
	}
}
