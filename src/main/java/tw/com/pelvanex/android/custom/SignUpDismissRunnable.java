/*
 * Closes the sign-in dialog when run; showSignUp posts it after opening the sign-up dialog.
 */
package tw.com.pelvanex.android.custom;

class SignUpDismissRunnable implements Runnable {
  final SignInDialog signInDialog;

  SignUpDismissRunnable(SignInDialog dialog) {
    signInDialog = dialog;
  }

  @Override
  public void run() {
    signInDialog.dismiss();
  }
}
