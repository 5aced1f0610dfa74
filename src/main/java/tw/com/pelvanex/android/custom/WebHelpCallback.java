/*
 * Web view callback for the help popup: a close request from the page dismisses the dialog and is
 * reported as handled.
 */
package tw.com.pelvanex.android.custom;

class WebHelpCallback extends BaseWebViewClient {
  final WebHelpDialog dialog;

  WebHelpCallback(WebHelpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onClose() {
    dialog.dismiss();
    return true;
  }
}
