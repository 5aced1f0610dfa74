/*
 * Wraps whatever adapter is set in RowWrapper, which after each inner getView sets the row's
 * expandable part from the current open position and attaches click listeners to its toggle and
 * action buttons. toggle closes the tapped row if it is open; otherwise it closes the open row
 * when that row is on screen and opens the tapped one. The open position is kept in the
 * ExpandableAdapter when the adapter is one, and in openPosition otherwise.
 */
package tw.com.pelvanex.android.custom.expandablelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import tw.com.pelvanex.android.R;

/**
 * ListView whose rows open and close their R.id.expandable part when R.id.expand_collapse is
 * tapped (one row open at a time), and whose action buttons report to an OnItemActionListener.
 */
public class ActionSlideExpandableListView extends ListView {
  public interface OnItemExpandListener {
    void onItemExpand(View itemView, View expandableView, int position);

    void onItemCollapse(View itemView, View expandableView, int position);
  }

  private ItemActions.OnItemActionListener actionListener;
  /**
   * Empty by default so the button loop in getView does nothing until a listener is set.
   */
  private int[] actionIds = new int[0];
  private OnItemExpandListener expandListener;
  private ExpandableAdapter expandable;
  /**
   * -1 means no row is open; only used when the adapter is not an ExpandableAdapter.
   */
  private int openPosition = -1;

  public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setItemActionListener(ItemActions.OnItemActionListener listener, int... buttonIds) {
    actionListener = listener;
    // Called with no ids, buttonIds is an empty array and no action buttons are wired.
    actionIds = buttonIds;
  }

  public void setItemExpandListener(OnItemExpandListener listener) {
    expandListener = listener;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // Any other adapter falls back to openPosition, reset here so a new adapter starts with every
    // row closed.
    expandable = adapter instanceof ExpandableAdapter ? (ExpandableAdapter) adapter : null;
    openPosition = -1;
    // A null adapter is passed through rather than wrapped.
    super.setAdapter(adapter == null ? null : new RowWrapper(adapter));
  }

  private int expandedPosition() {
    return expandable == null ? openPosition : expandable.expandedPosition;
  }

  private void toggle(View row, int position) {
    View part = row.findViewById(R.id.expandable);
    int open = expandedPosition();
    // Tapping the open row only closes it, with a collapse callback and no expand.
    if (open == position) {
      if (part != null) part.setVisibility(View.GONE);
      if (expandable != null) expandable.collapse(position);
      else openPosition = -1;
      if (expandListener != null) expandListener.onItemCollapse(row, part, position);
      return;
    }
    if (open >= 0) {
      // Children are indexed from the first visible row: open row 12 with row 10 first visible is
      // child 2. An open row scrolled off screen gives null and is skipped; the new open position
      // below replaces it, and getView hides its part when it is bound again.
      View openRow = getChildAt(open - getFirstVisiblePosition());
      if (openRow != null) {
        View openPart = openRow.findViewById(R.id.expandable);
        if (openPart != null) openPart.setVisibility(View.GONE);
        if (expandable != null) expandable.collapse(open);
        if (expandListener != null) expandListener.onItemCollapse(openRow, openPart, open);
      }
    }
    if (part != null) part.setVisibility(View.VISIBLE);
    if (expandable != null) expandable.expand(position);
    else openPosition = position;
    if (expandListener != null) expandListener.onItemExpand(row, part, position);
  }

  /** Hands the inner adapter's rows on, wiring their toggle and action buttons. */
  private class RowWrapper implements WrapperListAdapter {
    private final ListAdapter inner;

    RowWrapper(ListAdapter inner) {
      this.inner = inner;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Recycled rows keep their old visibility, so the expandable part is reset on every bind.
      final View row = inner.getView(position, convertView, parent);
      View part = row.findViewById(R.id.expandable);
      if (part != null) {
        part.setVisibility(position == expandedPosition() ? View.VISIBLE : View.GONE);
      }
      View toggle = row.findViewById(R.id.expand_collapse);
      if (toggle != null) {
        // Listeners are replaced on every bind so the captured row and position match what the
        // view now shows.
        toggle.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            toggle(row, position);
          }
        });
      }
      // Ids not found in a row are skipped.
      for (int id : actionIds) {
        View button = row.findViewById(id);
        if (button != null) {
          button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              // The listener is read at click time, so one set after binding still receives
              // clicks.
              if (actionListener != null) actionListener.onItemAction(row, v, position);
            }
          });
        }
      }
      return row;
    }

    /**
     * The remaining methods pass straight to the inner adapter, so counts, items, ids, view types
     * and observers are all its own.
     */
    @Override
    public ListAdapter getWrappedAdapter() {
      return inner;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return inner.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
      return inner.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
      inner.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
      inner.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
      return inner.getCount();
    }

    @Override
    public Object getItem(int position) {
      return inner.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return inner.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
      return inner.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
      return inner.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
      return inner.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
      return inner.isEmpty();
    }
  }
}
