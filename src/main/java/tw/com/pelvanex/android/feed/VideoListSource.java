/*
 * Video-tab counterpart of LiveListSource: load runs VideoLoadTask on a new thread to fetch,
 * through searchVod, the page held in the static page field, and bind posts VideoUpdateTask to the
 * UI thread to hand the static list to the adapter. State is static, so all instances share one
 * list, one count and one page.
 */
package tw.com.pelvanex.android.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tw.com.pelvanex.android.lists.SmallListAdapter2;

public class VideoListSource implements ListSource {

    private static final String TAG = VideoListSource.class.getSimpleName();

    /**
     * Created empty by the constructor only when absent; setItems replaces it and reset sets it to
     * null.
     */
    static ArrayList items = null;

    static int totalCount = 0;

    static int page = 0;

    SmallListAdapter2 adapter;
    PullToRefreshListView pullView;

    public VideoListSource(SmallListAdapter2 adapter, PullToRefreshListView pullView) {

        if (items == null) {
            items = new ArrayList();
        }

        this.adapter = adapter;
        this.pullView = pullView;
    }

    @Override
    public SourceType getType() {
        return SourceType.VIDEO;
    }

    @Override
    public void load(Context context, String keyword, Handler handler) {
        new Thread(new VideoLoadTask(this, context, keyword, handler)).start();
    }

    public static void setItems(ArrayList items) {
        VideoListSource.reset();

        VideoListSource.items = items;

        VideoListSource.totalCount = VideoListSource.countOf(items);

        VideoListSource.page = 1;
    }

    /**
     * Clears the current list in place before dropping the reference, then puts page back to 0;
     * totalCount is left alone.
     */
    public static void reset() {
        if (items != null) {
            items.clear();
        }

        items = null;

        page = 0;
    }

    private static int countOf(ArrayList items) {
        return ( items == null ? 0 : items.size() );
    }

    @Override
    public ArrayList getItems() {
        return items;
    }

    @Override
    public String getName() {
        return "Video";
    }

    @Override
    public int getCount() {
        return countOf(items);
    }

    @Override
    public void clear() {
        if (items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public void bind(Activity activity) {
        // Without an adapter the update is skipped and only logged.
        if (this.adapter == null) {
            Log.e(TAG, " It need ListAdapter...");
            return;
        }

        activity.runOnUiThread(new VideoUpdateTask(this));
    }

    @Override
    public void incrementPage() {
        page += 1;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public boolean hasMore() {
        return (totalCount < 20);
    }

}
