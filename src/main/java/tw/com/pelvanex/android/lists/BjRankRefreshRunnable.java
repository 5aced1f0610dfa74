package tw.com.pelvanex.android.lists;

/**
 * Runs on the UI thread after a rank load. For listType 0 it passes the current rankType to the
 * adapter, which must then be a RankListAdapter. It then redraws the list and clears loading.
 */
class BjRankRefreshRunnable implements Runnable {
    final BjRankHandler handler;

    BjRankRefreshRunnable(BjRankHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.activity.listType == 0) {
            ((RankListAdapter) this.handler.activity.adapter).setRankType(this.handler.activity.rankType);
        }
        this.handler.activity.adapter.notifyDataSetChanged();
        this.handler.activity.loading = false;
    }

}
