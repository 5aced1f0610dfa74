package tw.com.pelvanex.android.custom;

/**
 * Closes the sign-in dialog after the additional-info dialog has replaced it on screen.
 */
class AdditionalInfoDismissRunnable implements Runnable {
  final SignInDialog signInDialog;

  AdditionalInfoDismissRunnable(SignInDialog dialog) {
    signInDialog = dialog;
  }

  /**
   * Only the sign-in dialog is dismissed here.
   */
  @Override
  public void run() {
    signInDialog.dismiss();
  }
}
