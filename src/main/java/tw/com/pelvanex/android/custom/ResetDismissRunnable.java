package tw.com.pelvanex.android.custom;

/**
 * Closes the sign-in dialog after the password re-entry dialog has replaced it on screen.
 */
class ResetDismissRunnable implements Runnable {
  final SignInDialog signInDialog;

  ResetDismissRunnable(SignInDialog dialog) {
    signInDialog = dialog;
  }

  @Override
  public void run() {
    signInDialog.dismiss();
  }
}
