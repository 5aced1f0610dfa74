/*
 * Forwards every ListSource call to whichever source the last useLiveSource or useVideoSource call
 * created, so ListPagerManager can treat both tabs alike.
 */
package tw.com.pelvanex.android.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tw.com.pelvanex.android.lists.SmallListAdapter;
import tw.com.pelvanex.android.lists.SmallListAdapter2;

public class ListSwitcher implements ListSource {

    private static final String TAG = ListSwitcher.class.getSimpleName();

    /**
     * Null until the first use call; load, getPage and hasMore check for that and give nothing, 0
     * or false, while the other forwarding methods dereference it directly.
     */
    private ListSource source;

    public void useLiveSource(SmallListAdapter adapter, PullToRefreshListView pullView) {
        reset();

        // A new source object per switch, but LiveListSource and VideoListSource keep items and
        // page in static fields, so the list held before is picked up again.
        source = new LiveListSource(adapter, pullView);
    }

    public void useVideoSource(SmallListAdapter2 adapter, PullToRefreshListView pullView) {
        reset();

        source = new VideoListSource(adapter, pullView);
    }

    private void reset() {
    }

    @Override
    public void load(Context context, String keyword, Handler handler) {
        if (source != null) {
            source.load(context, keyword, handler);
        }
    }

    @Override
    public SourceType getType() {
        return this.source.getType();
    }

    @Override
    public ArrayList getItems() {
        return this.source.getItems();
    }

    @Override
    public String getName() {
        return this.source.getName();
    }

    @Override
    public int getCount() {
        return this.source.getCount();
    }

    @Override
    public void clear() {
        this.source.clear();
    }

    @Override
    public void bind(Activity activity) {
        this.source.bind(activity);
    }

    @Override
    public void incrementPage() {
        this.source.incrementPage();
    }

    @Override
    public int getPage() {
        return source == null ? 0 : source.getPage();
    }

    @Override
    public boolean hasMore() {
        return ( source == null ? false : source.hasMore() );
    }

}
