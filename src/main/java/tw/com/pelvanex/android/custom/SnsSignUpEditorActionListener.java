/*
 * Opens the birthday picker for any listed IME action on the SNS sign-up email field, so the
 * keyboard moves the user on to the birthday.
 */
package tw.com.pelvanex.android.custom;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SnsSignUpEditorActionListener implements TextView.OnEditorActionListener {
  final SnsSignUpDialog snsSignUpDialog;

  SnsSignUpEditorActionListener(SnsSignUpDialog dialog) {
    snsSignUpDialog = dialog;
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
        snsSignUpDialog.birthDatePicker.show();
        break;
    }
    // Returns true even for unlisted actions, so every action counts as consumed.
    return true;
  }
}
