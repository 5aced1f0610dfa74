/*
 * Paged feed contract met by the live and video sources and by ListSwitcher, which forwards each
 * call to one of them.
 */
package tw.com.pelvanex.android.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public interface ListSource {

    public SourceType getType();

    public void load(Context context, String keyword, Handler handler);

    public ArrayList getItems();

    public String getName();

    public int getCount();

    public void clear();

    public void bind(Activity activity);

    public void incrementPage();

    public int getPage();

    public boolean hasMore();

}
