/*
 * Live-tab feed: load fetches a page on a new thread through LiveLoadTask, which appends to the
 * list, and bind then hands that list to the adapter on the UI thread through LiveUpdateTask.
 * List, count and page are static, so every instance, and the manager's setItems and reset calls,
 * act on one shared state.
 */
package tw.com.pelvanex.android.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tw.com.pelvanex.android.lists.SmallListAdapter;

public class LiveListSource implements ListSource {

    private static final String TAG = LiveListSource.class.getSimpleName();

    /**
     * Shared by all instances and appended to by LiveLoadTask; null after reset until the
     * constructor or setItems makes a new one.
     */
    static ArrayList items = null;

    /**
     * Size of the last non-empty page loaded, or of the list given to setItems; reset leaves it
     * unchanged.
     */
    static int totalCount = 0;

    static int page = 0;

    SmallListAdapter adapter;
    PullToRefreshListView pullView;

    public LiveListSource(SmallListAdapter adapter, PullToRefreshListView pullView) {

        if (items == null) {
            items = new ArrayList();
        }

        this.adapter = adapter;
        this.pullView = pullView;
    }

    @Override
    public SourceType getType() {
        return SourceType.LIVE;
    }

    @Override
    public void load(Context context, String keyword, Handler handler) {
        new Thread(new LiveLoadTask(this, context, keyword, handler)).start();
    }

    /**
     * Adopts the caller's list after clearing the old one and sets page to 1, so the next load
     * asks for page 1 again unless incrementPage runs first.
     */
    public static void setItems(ArrayList items) {
        LiveListSource.reset();

        LiveListSource.items = items;

        LiveListSource.totalCount = LiveListSource.countOf(items);

        LiveListSource.page = 1;
    }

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
        return "Live";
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
        if (this.adapter == null) {
            Log.e(TAG, " It need ListAdapter...");
            return;
        }

        activity.runOnUiThread(new LiveUpdateTask(this));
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
