/*
 * Sends any of the listed IME actions on the sign-in password field to requestLogin, so the
 * keyboard's action key submits the form.
 */
package tw.com.pelvanex.android.custom;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignInEditorActionListener implements TextView.OnEditorActionListener {
  final SignInDialog signInDialog;

  SignInEditorActionListener(SignInDialog dialog) {
    signInDialog = dialog;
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
        signInDialog.requestLogin();
        break;
    }
    // Returns true even for unlisted actions, so every action counts as consumed.
    return true;
  }
}
