package tw.com.pelvanex.android.custom.expandablelist;

import android.view.View;

/**
 * Clicks on the action buttons inside the rows of an ActionSlideExpandableListView.
 */
public class ItemActions {
  /**
   * Only buttons whose ids were passed to setItemActionListener report here.
   */
  public interface OnItemActionListener {
    /** itemView: the row; clickedView: the button; position: the row's position. */
    void onItemAction(View itemView, View clickedView, int position);
  }
}
