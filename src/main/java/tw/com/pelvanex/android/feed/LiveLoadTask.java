/*
 * Fetches one live search page off the UI thread and reports to the Handler: 0 with the page size
 * in arg1 on success, 3 when the page has no items, and 1 when the result is null or the call
 * throws ApiException.
 */
package tw.com.pelvanex.android.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.c.Channel;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/*package*/ class LiveLoadTask implements Runnable {

    final LiveListSource owner;

    private final Context context;
    private final String keyword;
    private final Handler handler;

    LiveLoadTask(LiveListSource owner, Context context, String keyword, Handler handler) {
        this.owner = owner;

        this.context = context;
        this.keyword = keyword;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            // Asks for the page currently stored in LiveListSource's static field, which setItems
            // sets to 1 and incrementPage raises.
            final Channel result = ApiManager.searchLive(this.context, this.keyword, owner.page);

            if (result != null) {
                if (result.incoming.items != null) {
                    int itemSize = result.incoming.items.size();

                    if (itemSize > 0) {
                        // Records only this page's size, not the running total: a page of 12 rows
                        // gives totalCount 12 and message 0 with arg1 12.
                        owner.totalCount = itemSize;

                        final Message msg = handler.obtainMessage(0, itemSize, 0);

                        // The rows are added on the UI thread, where the list view reads them.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                owner.items.addAll(result.incoming.items);
                                handler.sendMessage(msg);
                            }
                        });

                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            } else {
                handler.sendEmptyMessage(1);
            }

        } catch (ApiException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }

    }
}
