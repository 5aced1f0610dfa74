/*
 * Video-side twin of LiveUpdateTask, run on the UI thread by bind: refreshes the adapter from the
 * shared video list, ends the refresh, and enables pull-up only when the last page had 20 rows or
 * more.
 */
package tw.com.pelvanex.android.feed;

/*package*/ class VideoUpdateTask implements Runnable {

    final VideoListSource owner;

    VideoUpdateTask(VideoListSource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.setItems(owner.items);

        owner.adapter.notifyDataSetChanged();

        owner.pullView.onRefreshComplete();

        boolean hasMore = (owner.totalCount >= 20);

        owner.pullView.setMode(
                hasMore ? com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_UP_TO_REFRESH
                        : com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
    }
}
