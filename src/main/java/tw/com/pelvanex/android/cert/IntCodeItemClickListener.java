/*
 * Item-click listener that forwards only the clicked position to IntCodeActivity.onItemClick; the
 * parent view, row view and row id are not passed on.
 */
package tw.com.pelvanex.android.cert;

import android.view.View;
import android.widget.AdapterView;

class IntCodeItemClickListener implements AdapterView.OnItemClickListener {
  final IntCodeActivity$$ViewBinder binder;

  private final IntCodeActivity activity;

  IntCodeItemClickListener(IntCodeActivity$$ViewBinder binder, IntCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
    activity.onItemClick(p2);
  }
}
