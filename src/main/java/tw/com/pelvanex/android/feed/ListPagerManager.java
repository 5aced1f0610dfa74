/*
 * Drives a two-tab search list, live and video, each a pull-to-refresh view with its own adapter
 * and one shared image loader. setup wires both views, showSource picks the visible one and points
 * the ListSwitcher at the matching source, and most other calls forward to that switcher. loadAll
 * fills both feeds on a worker thread, loadPage and nextPage page through the visible one, and
 * results arrive as Handler messages.
 */
package tw.com.pelvanex.android.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import tw.com.pelvanex.android.lists.SearchActivity;
import tw.com.pelvanex.android.lists.SmallListAdapter;
import tw.com.pelvanex.android.lists.SmallListAdapter2;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

public class ListPagerManager {

    private ListView liveListView = null;
    private PullToRefreshListView livePullView = null;
    private SmallListAdapter liveAdapter = null;

    private ListView videoListView = null;
    private PullToRefreshListView videoPullView = null;
    private SmallListAdapter2 videoAdapter = null;

    private AsyncImageLoader imageLoader = null;

    /**
     * Starts with no source, so showSource must run before getItem, getCount, clearItems,
     * getItemList, bindActivity and nextPage.
     */
    private ListSwitcher switcher = new ListSwitcher();

    /**
     * Must run before showSource, which uses both pull views set here; both lists get the same
     * click and scroll listeners.
     */
    public void setup(final Context context,
                      PullToRefreshListView live, PullToRefreshListView video,
                      AdapterView.OnItemClickListener onClick,
                      SearchActivity.SearchScrollListener onScroll) {

        imageLoader = new AsyncImageLoader(context);

        /* Live: refreshableView */
        this.livePullView = live;

        this.liveListView = this.livePullView.getRefreshableView();
        this.liveListView = this.configureListView(this.liveListView, onClick, onScroll);

        this.liveAdapter = new SmallListAdapter(context, null, imageLoader);

        this.liveListView.setAdapter(this.liveAdapter);

        /* Video: refreshableView */
        this.videoPullView = video;

        this.videoListView = this.videoPullView.getRefreshableView();
        this.videoListView = this.configureListView(this.videoListView, onClick, onScroll);

        this.videoAdapter = new SmallListAdapter2(context, null, imageLoader);

        this.videoListView.setAdapter(this.videoAdapter);
    }

    private ListView configureListView(ListView view, AdapterView.OnItemClickListener onClick,
                                       SearchActivity.SearchScrollListener onScroll) {
        view.setDividerHeight(0);
        view.setOnItemClickListener(onClick);
        view.setVerticalScrollBarEnabled(false);

        view.setSmoothScrollbarEnabled(true);
        view.setOnScrollListener(onScroll);

        return view;
    }

    public void loadAll(final Context context, final String keyword, Handler handler,
                        final int limit) {

        Thread thread = new Thread(new LoadAllTask(this, context, keyword, handler));

        thread.start();
    }

    /**
     * Any type other than LIVE selects video. Each call builds a fresh source, but its items and
     * page are static, so a tab switched back to keeps what it held.
     */
    public void showSource(SourceType type) {
        if ( type == SourceType.LIVE ) {
            this.videoPullView.setVisibility(View.GONE);
            this.livePullView.setVisibility(View.VISIBLE);

            this.switcher.useLiveSource(this.liveAdapter, this.livePullView);
        } else {
            this.livePullView.setVisibility(View.GONE);
            this.videoPullView.setVisibility(View.VISIBLE);

            this.switcher.useVideoSource(this.videoAdapter, this.videoPullView);
        }
    }

    public StreamInfo2 getItem(int position) {
        // Out-of-range positions, including -1, give null rather than throwing.
        return ( position >= 0 && position < switcher.getItems().size() ?
                (StreamInfo2) switcher.getItems().get(position) : null );
    }

    public void loadPage(Context context, String keyword, Handler handler) {
        switcher.load(context, keyword, handler);
    }

    public int getCount() {
        return switcher.getCount();
    }

    public void clearItems() {
        switcher.clear();
    }

    public void resetCaches() {
        LiveListSource.reset();
        VideoListSource.reset();
    }

    public ArrayList getItemList() {
        return switcher.getItems();
    }

    public void release() {
        // After this, imageLoader is null, so setup must run again before the adapters load more
        // images.
        this.imageLoader.clearCache();
        this.imageLoader = null;

        resetCaches();
    }

    /**
     * bind only posts the update to the UI thread, so this checks the count held before that
     * update runs; an empty list sends 3, as LiveLoadTask does for an empty page.
     */
    public void bindActivity(Activity activity, Handler handler) {
        switcher.bind(activity);

        if (switcher.getCount() == 0) {
            handler.sendEmptyMessage(3);
        }
    }

    public int getPage() {
        return switcher.getPage();
    }

    /**
     * Only moves the counter: after loadAll leaves a source on page 1, one call here makes the
     * next loadPage ask for page 2.
     */
    public void nextPage() {
        switcher.incrementPage();
    }

    // Flattens the featured groups (each under a header row) and the regular items
    // into one list; regular items whose index is already in the map are skipped.
    public static ArrayList buildItems(ItemList channelResult, HashMap addedIndexes,
                                       String label) {
        if (null == channelResult) {
            return null;
        }

        ArrayList outItems = new ArrayList();

        // Set whenever groups is non-null, even if it is empty, and only then do regular items get
        // a header row.
        boolean featured = false;

        if( channelResult.groups != null ) {
            featured = true;

            for (ItemList gItemList : (ArrayList<ItemList>) channelResult.groups) {
                // Each group gets a muted header row with index -1; group items are neither
                // checked against nor recorded in addedIndexes.
                StreamInfo2 gItemRow = new StreamInfo2();

                gItemRow.title = "Featured";
                gItemRow.index = -1;
                gItemRow.muted = true;

                outItems.add(gItemRow);

                outItems.addAll(gItemList.items);
            }
        }

        if( channelResult.items != null && channelResult.items.size() > 0 ) {
            if( featured ) {
                StreamInfo2 lItemRow = new StreamInfo2();

                // The regular section's header takes the caller's label and is not muted.
                lItemRow.title = label;
                lItemRow.index = -1;
                lItemRow.muted = false;

                outItems.add(lItemRow);
            }

            for (Object itemObject : channelResult.items) {
                StreamInfo2 item = (StreamInfo2) itemObject;

                final int itemIndex = item.index;

                // The map belongs to the caller, so reusing it drops items seen before: indexes 5,
                // 7, 5 yield 5 and 7, and a later call with 7 and 9 adds only 9.
                if (!addedIndexes.containsKey(itemIndex)) {
                    outItems.add(item);

                    addedIndexes.put(itemIndex, itemIndex);
                }
            }
        }

        return outItems;
    }

    public boolean hasMore() {
        return switcher.hasMore();
    }

}
