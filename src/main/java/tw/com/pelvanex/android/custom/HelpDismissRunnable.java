/*
 * Closes the sign-in dialog when run; showPasswordHelp posts it after opening the help dialog.
 */
package tw.com.pelvanex.android.custom;

class HelpDismissRunnable implements Runnable {
  final SignInDialog signInDialog;

  HelpDismissRunnable(SignInDialog dialog) {
    signInDialog = dialog;
  }

  @Override
  public void run() {
    signInDialog.dismiss();
  }
}
