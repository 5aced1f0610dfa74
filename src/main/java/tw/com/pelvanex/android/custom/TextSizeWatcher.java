/*
 * Sets the username field's text size before each edit: 16sp when the edit inserts text, 14sp when
 * it inserts none.
 */
package tw.com.pelvanex.android.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

class TextSizeWatcher implements TextWatcher {
  final BaseSignUpDialog dialog;

  TextSizeWatcher(BaseSignUpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // The after value is the length of the new text in this edit, not the field's total length.
    // Deleting one of three characters gives after 0 and sets 14sp.
    if (after > 0) {
      dialog.usernameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    } else {
      dialog.usernameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
