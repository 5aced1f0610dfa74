/*
 * Fills a row holder's country and code text views from one inflated list row, and unbind clears
 * them.
 */
package tw.com.pelvanex.android.cert;

import android.view.View;

import butterknife.ButterKnife;

import tw.com.pelvanex.android.R;

public class IntCodeActivity$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<IntCodeActivity.ViewHolder> {
  @Override
  public void bind(ButterKnife.Finder finder, IntCodeActivity.ViewHolder target, Object source) {
    View view;
    // Both views must exist in the row layout, and the description names the field in the error
    // raised otherwise.
    view = finder.findRequiredView(source, R.id.country, "field 'country'");
    target.country = finder.castView(view, R.id.country, "field 'country'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
  }

  @Override
  public void unbind(IntCodeActivity.ViewHolder target) {
    target.country = null;
    target.code = null;
  }
}
