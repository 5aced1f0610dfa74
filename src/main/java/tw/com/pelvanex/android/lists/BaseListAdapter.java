/*
 * Holds a raw list of stream items and shared helpers that subclasses use to draw rows: an image
 * loader, a Handler, a default drawable, a category-name map and a reusable text builder. Count
 * and item lookup go through the raw list, and each element is cast to StreamInfo2. getView here
 * returns null, so subclasses supply the row views.
 */
package tw.com.pelvanex.android.lists;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

public class BaseListAdapter  extends BaseAdapter {
    private static final String TAG = "BaseListAdapter";

    protected Context context = null;
    protected ArrayList items = null;

    protected AsyncImageLoader imageLoader = null;
    protected Handler handler = null;
    protected Drawable defaultDrawable = null;
    protected HashMap categoryNameMap = null;

    protected SpannableStringBuilder spannableBuilder = null;

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public BaseListAdapter(Context context, ArrayList items, AsyncImageLoader asyncImageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = asyncImageLoader;
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // anything posted to it runs on that thread.
        this.handler = new Handler();
        // This lookup may give null; SmallListAdapter2 retries it while binding rows.
        this.categoryNameMap = CategoryManager.getInstance().getCategoryMap(this.context);
        this.spannableBuilder = new SpannableStringBuilder(); // 해당 Builder 는 item 하나를 위해서만 사용합니다.
    }

    /**
     * Swaps the list reference without redrawing; callers must call notifyDataSetChanged
     * afterwards, as the refresh runnables do.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    public StreamInfo2 getItemAt(int position) {
        // A null list gives null, but a position outside the list still throws from get. An
        // element that is not a StreamInfo2 throws ClassCastException.
        return (this.items != null) ? (StreamInfo2) this.items.get(position) : null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
