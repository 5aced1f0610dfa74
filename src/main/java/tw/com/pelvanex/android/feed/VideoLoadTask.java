package tw.com.pelvanex.android.feed;

import android.content.Context;
import android.os.Handler;

import tw.com.pelvanex.android.c.Channel;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/*package*/ class VideoLoadTask implements Runnable {

    final VideoListSource owner;

    private final Context context;
    private final String keyword;
    private final Handler handler;

    VideoLoadTask(VideoListSource owner, Context context, String keyword, Handler handler) {
        this.owner = owner;

        this.context = context;
        this.keyword = keyword;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            final Channel result = ApiManager.searchVod(this.context, this.keyword, owner.page);

            if (result != null) {
                if (result.outgoing != null) {
                    // outgoing is checked for null but its items list is not.
                    int itemSize = result.outgoing.items.size();

                    if (itemSize > 0) {
                        owner.totalCount = itemSize;

                        // Unlike the live task, success carries no size, and an empty page sends
                        // 1, the failure code, not 3. The rows are added on the UI thread, where
                        // the list view reads them.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                owner.items.addAll(result.outgoing.items);
                                handler.sendEmptyMessage(0);
                            }
                        });

                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            } else {
                handler.sendEmptyMessage(1);
            }

        } catch (ApiException e) {
            // An ApiException is reported to the handler with the failure code, 1.
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }
}
