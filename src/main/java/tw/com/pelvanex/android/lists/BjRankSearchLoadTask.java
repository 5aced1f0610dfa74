/*
 * Searches for the text in searchBox against either the ranking list or the best caster list,
 * chosen by pageType. Non-empty results reach the adapter through a post on the activity handler,
 * and message 1 follows. An ApiException becomes message 0 carrying the error text.
 */
package tw.com.pelvanex.android.lists;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.BjListResult;

class BjRankSearchLoadTask implements Runnable {
    final BjRankSearchActivity activity;

    BjRankSearchLoadTask(BjRankSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        try {
            final BjListResult result;

            if (this.activity.pageType == 0) {
                // The ranking search passes an empty rank type. Both calls read the search box
                // text at the moment the task runs.
                result = ApiManager.getRankingList(this.activity.getApplicationContext(), "", this.activity.page, this.activity.searchBox.getText().toString());
            } else {
                result = ApiManager.getBestCasterList(this.activity.getApplicationContext(), this.activity.page, this.activity.searchBox.getText().toString());
            }

            // A null or empty result keeps the earlier totalCount and, below, the earlier adapter
            // items. Message 1 is still sent, so the refresh shows the empty-result text only when
            // the adapter holds nothing at all.
            if (result.items != null && result.items.size() > 0) {
                this.activity.totalCount = result.total;
            }
            // Items are added to the adapter on the UI thread, where the list view reads them.
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result.items != null && result.items.size() > 0) {
                        activity.adapter.setItems(result.items);
                    }
                    // Sent on every successful call, so the refresh also hides the progress
                    // indicator and clears loading when the search finds nothing.
                    activity.handler.sendEmptyMessage(1);
                }
            });

        } catch (ApiException e) {
            Message msg = this.activity.handler.obtainMessage(0, e.getMessage());
            this.activity.handler.sendMessage(msg);
        }
    }

}
