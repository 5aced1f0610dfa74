/*
 * Links the settings web view's page events to the host's loading dialog, and shows dialog 5 when
 * a page fails to load.
 */
package tw.com.pelvanex.android.setting;

import android.graphics.Bitmap;
import android.webkit.WebView;

import tw.com.pelvanex.android.custom.BaseWebViewClient;

class WebviewClient extends BaseWebViewClient {

    WebviewClient(final SettingWebviewActivity activity) {
        this.host = activity;
    }

    final SettingWebviewActivity host;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Goes through runOnUiThread so that showDialog runs on the UI thread.
        this.host.runOnUiThread(new WebviewShowDialogRunnable(this));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown each time a page starts loading and closed again in onPageFinished.
        this.host.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Dismisses the dialog only while it is showing.
        if (this.host.loadingDialog.isShowing()) {
            this.host.loadingDialog.dismiss();
        }
    }

}
