/*
 * Performs one id/password login and turns its outcome into a sign-in handler message or an alert.
 * It hides the keyboard, shows progress and calls loginWithIdPassword with whitespace removed from
 * both fields. It then hides progress on both the result path and the exception path.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class LoginRunnable implements Runnable {
  final SignInDialog signInDialog;

  LoginRunnable(SignInDialog dialog) {
    signInDialog = dialog;
  }

  @Override
  public void run() {
    // This runs on the thread that startLoginTask starts, not on the UI thread.
    InputMethodManager imm = (InputMethodManager) signInDialog.ownerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(signInDialog.passwordField.getWindowToken(), 0);
    }
    signInDialog.showProgress(signInDialog.ownerActivity.getString(R.string.in_progress));

    try {
      int retval = ApiManager.loginWithIdPassword(
          signInDialog.ownerActivity,
          signInDialog.emailField.getText().toString().replaceAll("\\s", ""),
          signInDialog.passwordField.getText().toString().replaceAll("\\s", "")
      );

      signInDialog.hideProgress();
      // message codes are those handled by SignInHandler
      if (retval == 1) {
        signInDialog.messageHandler.sendEmptyMessage(SignInDialog.MSG_LOGIN_SUCCEEDED);
      } else if (retval == -50 || retval == -51) {
        signInDialog.messageHandler.sendEmptyMessage(SignInDialog.MSG_NEED_ADDITIONAL_INFO);
      } else if (retval == -53) {
        signInDialog.messageHandler.sendEmptyMessage(SignInDialog.MSG_SHOW_EXISTING_DATA);
      }
    } catch (ApiException e) {
      signInDialog.hideProgress();
      // Sub-code -52 shows the base message instead of getMessage. Sub-codes -1001 and -1002 open
      // an error dialog with the exception's extras. Every other sub-code shows getMessage.
      if (e.getSubCode() == -52) {
        signInDialog.showAlert(e.getSubCode(), e.getBaseMessage());
      } else if (e.getSubCode() == -1001) {
        signInDialog.showErrorDialog(-1001, e.getExtras());
      } else if (e.getSubCode() == -1002) {
        signInDialog.showErrorDialog(-1002, e.getExtras());
      } else {
        signInDialog.showAlert(e.getSubCode(), e.getMessage());
      }
    }
  }
}
