/*
 * Holds the rows in one list that grows a page at a time, and the one open position that
 * ActionSlideExpandableListView reads and changes through expand and collapse; clear empties both.
 */
package tw.com.pelvanex.android.custom.expandablelist;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an ActionSlideExpandableListView, loaded page by page; at most one row
 * (expandedPosition) is open.
 */
public abstract class ExpandableAdapter extends BaseAdapter {
  protected int expandedPosition = -1;
  private final ArrayList<Object> items = new ArrayList<Object>();

  /** Appends a loaded page. */
  public void setItems(List<?> page) {
    // A null page adds nothing.
    if (page != null) {
      items.addAll(page);
    }
  }

  public void clear() {
    items.clear();
    expandedPosition = -1;
  }

  public void expand(int position) {
    expandedPosition = position;
  }

  public void collapse(int position) {
    // Collapsing a position that is not the open one changes nothing.
    if (expandedPosition == position) {
      expandedPosition = -1;
    }
  }

  public int getLoadedCount() {
    return items.size();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so ids change when rows move.
    return position;
  }
}
