/*
 * Debounced click listener that passes the clicked view to SmsCertActivity.onClick, which
 * dispatches on the view's id.
 */
package tw.com.pelvanex.android.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IntCodeClickListener extends DebouncingOnClickListener {
  final SmsCertActivity$$ViewBinder binder;

  private final SmsCertActivity activity;

  IntCodeClickListener(SmsCertActivity$$ViewBinder binder, SmsCertActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View p0) {
    activity.onClick(p0);
  }
}
