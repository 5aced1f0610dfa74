package tw.com.pelvanex.android.custom;

import android.os.Handler;
import android.os.Message;

/**
 * Runs login steps and results for SignInDialog, by the MSG_ constants there.
 */
class SignInHandler extends Handler {
  final SignInDialog signInDialog;

  SignInHandler(SignInDialog dialog) {
    signInDialog = dialog;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // start login
      case SignInDialog.MSG_START_LOGIN:
        signInDialog.startLoginTask();
        break;

      // login succeeded
      case SignInDialog.MSG_LOGIN_SUCCEEDED:
        signInDialog.dismiss();
        if (signInDialog.listener != null) {
          // An id/password sign-in has no SNS event to hand on.
          signInDialog.listener.onLoginSucceeded(null);
        }
        break;

      // the account needs additional info
      case SignInDialog.MSG_NEED_ADDITIONAL_INFO:
        signInDialog.showAdditionalInfo();
        break;

      // account data already exists
      case SignInDialog.MSG_SHOW_EXISTING_DATA:
        signInDialog.showExistingDataNotice();
        break;
    }
  }
}
