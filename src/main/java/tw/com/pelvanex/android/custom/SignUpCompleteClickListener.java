/*
 * Dismisses the sign-up dialog when the completion alert's confirm button is pressed, reaching it
 * through the runnable's handler.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;

class SignUpCompleteClickListener implements DialogInterface.OnClickListener {
  final SignUpCompleteRunnable runnable;

  SignUpCompleteClickListener(SignUpCompleteRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    runnable.handler.dialog.dismiss();
  }
}
