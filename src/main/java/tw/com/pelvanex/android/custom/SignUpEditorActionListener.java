/*
 * Opens the birthday picker for any listed IME action on the sign-up confirmation field, so the
 * keyboard moves the user on to the birthday.
 */
package tw.com.pelvanex.android.custom;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignUpEditorActionListener implements TextView.OnEditorActionListener {
  final SignUpDialog signUpDialog;

  SignUpEditorActionListener(SignUpDialog dialog) {
    signUpDialog = dialog;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_UNSPECIFIED:
      case EditorInfo.IME_ACTION_NONE:
      case EditorInfo.IME_ACTION_GO:
      case EditorInfo.IME_ACTION_SEARCH:
      case EditorInfo.IME_ACTION_SEND:
      case EditorInfo.IME_ACTION_NEXT:
      case EditorInfo.IME_ACTION_DONE:
        signUpDialog.birthDatePicker.show();
        break;
    }
    // Returns true even for unlisted actions, so every action counts as consumed.
    return true;
  }
}
