/*
 * Fetches the first page of the combined search on a worker thread and seeds both sources from it:
 * incoming items go to the live list and outgoing items to the video list.
 */
package tw.com.pelvanex.android.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.c.Channel;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/*package*/ class LoadAllTask implements Runnable {

    final ListPagerManager owner;

    private final Context context;
    private final String keyword;
    private final Handler handler;

    LoadAllTask(ListPagerManager manager, Context context,
                       String keyword, Handler handler) {
        this.owner = manager;

        this.context = context;
        this.keyword = keyword;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            final String all = "all";

            // The page argument is fixed at 1, matching the page that setItems stores.
            final Channel result = ApiManager.searchAll(context, all, keyword, 1);

            if (result != null) {
                // Built before posting but sent from inside the posted runnable, so when the
                // handler sees message 2, with selected in arg1 and lastSelected in arg2, both
                // lists are already replaced.
                final Message msg = handler.obtainMessage(2,
                        result.selected, result.lastSelected);

                // setItems resets each source to page 1 and makes the returned list its own; it
                // clears the list the adapters show, so it runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveListSource.setItems(result.incoming.items);
                        VideoListSource.setItems(result.outgoing.items);
                        handler.sendMessage(msg);
                    }
                });
            } else {
                // A null result and an ApiException both report 1.
                handler.sendEmptyMessage(1);
            }

        } catch (ApiException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }
}
