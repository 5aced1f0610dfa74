package tw.com.pelvanex.android.lists;

import tw.com.pelvanex.android.R;

/**
 * Finishes a search load on the UI thread. It shows the empty-result text when the adapter has no
 * rows, redraws the list, hides the progress indicator and clears loading.
 */
class BjRankSearchRefreshRunnable implements Runnable {
    final BjRankSearchHandler handler;

    BjRankSearchRefreshRunnable(BjRankSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.activity.adapter.getCount() == 0) {
            this.handler.activity.emptyView.setText(R.string.search_result_empty);
        }
        this.handler.activity.adapter.notifyDataSetChanged();
        this.handler.activity.hideProgress();
        this.handler.activity.loading = false;
    }
}
