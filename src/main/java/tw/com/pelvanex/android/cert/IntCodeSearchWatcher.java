/*
 * Text watcher that forwards the search field's full text to IntCodeActivity.onTextChanged on each
 * change. The before and after hooks do nothing, and the index arguments are dropped.
 */
package tw.com.pelvanex.android.cert;

import android.text.Editable;
import android.text.TextWatcher;

class IntCodeSearchWatcher implements TextWatcher {
  final IntCodeActivity$$ViewBinder binder;

  private final IntCodeActivity activity;

  IntCodeSearchWatcher(IntCodeActivity$$ViewBinder binder, IntCodeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    activity.onTextChanged(p0);
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
  }

  @Override
  public void afterTextChanged(Editable p0) {
  }
}
