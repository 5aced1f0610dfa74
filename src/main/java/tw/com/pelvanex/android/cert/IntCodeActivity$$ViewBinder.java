/*
 * Wires IntCodeActivity's list and search field to mList and mSearch. It routes item clicks to
 * onItemClick by position and text changes to onTextChanged, and unbind clears both fields.
 */
package tw.com.pelvanex.android.cert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tw.com.pelvanex.android.R;

public class IntCodeActivity$$ViewBinder implements ButterKnife.ViewBinder<IntCodeActivity> {
  @Override public void bind(ButterKnife.Finder finder, final IntCodeActivity target, Object source) {
    View view;
    // findRequiredView puts this description into the error it raises when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.code_list, "field 'mList' and method 'onItemClick'");
    target.mList = finder.castView(view, R.id.code_list, "field 'mList'");
    ((AdapterView<?>) view).setOnItemClickListener(new IntCodeItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.international_code_search, "field 'mSearch' and method 'onTextChanged'");
    target.mSearch = finder.castView(view, R.id.international_code_search, "field 'mSearch'");
    ((TextView) view).addTextChangedListener(new IntCodeSearchWatcher(this, target));
  }

  @Override public void unbind(IntCodeActivity target) {
    target.mList = null;
    target.mSearch = null;
  }
}
