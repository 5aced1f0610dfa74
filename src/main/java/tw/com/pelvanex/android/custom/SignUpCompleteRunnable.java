/*
 * Builds and shows the sign-up-completed alert on the owner activity. SignUpHandler posts it with
 * runOnUiThread after sign-up finishes.
 */
package tw.com.pelvanex.android.custom;

import android.app.AlertDialog;

import tw.com.pelvanex.android.R;

class SignUpCompleteRunnable implements Runnable {
  final SignUpHandler handler;

  SignUpCompleteRunnable(SignUpHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(handler.dialog.ownerActivity);
    builder.setMessage(handler.dialog.ownerActivity.getString(R.string.toast_signup_completed));
    // Confirming dismisses the sign-up dialog through SignUpCompleteClickListener.
    builder.setPositiveButton(R.string.button_confirm, new SignUpCompleteClickListener(this));

    builder.show();
  }
}
