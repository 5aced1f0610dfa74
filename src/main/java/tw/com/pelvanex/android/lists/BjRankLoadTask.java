/*
 * Fetches one page of the ranking or best caster list with ApiManager and stores the total. It
 * then posts to the activity handler, which hands the items to the adapter and sends message 1 for
 * the refresh. An ApiException becomes message 0 carrying the error text.
 */
package tw.com.pelvanex.android.lists;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.c.BjListResult;

class BjRankLoadTask implements Runnable {
    final BjRankActivity activity;

    BjRankLoadTask(BjRankActivity activity) {
        this.activity = activity;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        try {
            final BjListResult result;

            // listType 0 asks for the ranking list filtered by rankType. Any other value asks for
            // the best caster list, which takes no rank type; both pass an empty search string.
            if (this.activity.listType == 0) {
                result = ApiManager.getRankingList(this.activity.getApplicationContext(), this.activity.rankType, this.activity.page, "");
            } else {
                result = ApiManager.getBestCasterList(this.activity.getApplicationContext(), this.activity.page, "");
            }

            // totalCount is written directly on the running thread, before the items reach the
            // adapter.
            this.activity.totalCount = result.total;
            // Items are added to the adapter on the UI thread, before message 1 triggers the redraw.
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.adapter.setItems(result.items);
                    activity.handler.sendEmptyMessage(1);
                }
            });
        } catch (ApiException e) {
            Message msg = this.activity.handler.obtainMessage(0, e.getMessage());
            this.activity.handler.sendMessage(msg);
        }
    }

}
