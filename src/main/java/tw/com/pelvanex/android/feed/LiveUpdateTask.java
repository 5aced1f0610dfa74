/*
 * Run on the UI thread by bind: hands the shared live list to the adapter, ends the refresh, and
 * sets pull-up mode from the last page size, with 20 enabling it and 19 disabling it.
 */
package tw.com.pelvanex.android.feed;

/*package*/ class LiveUpdateTask implements Runnable {

    final LiveListSource owner;

    LiveUpdateTask(LiveListSource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.setItems(owner.items);

        owner.adapter.notifyDataSetChanged();

        owner.pullView.onRefreshComplete();

        // A short page means there is nothing more to pull up.
        boolean hasMore = (owner.totalCount >= 20);

        owner.pullView.setMode(
                hasMore ? com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_UP_TO_REFRESH
                        : com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
    }
}
