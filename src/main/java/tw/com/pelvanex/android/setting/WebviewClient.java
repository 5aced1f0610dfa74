package tw.com.pelvanex.android.setting;

import android.graphics.Bitmap;
import android.webkit.WebView;

import tw.com.pelvanex.android.custom.BaseWebViewClient;

/**
 * Ties page loading to the activity's loading dialog and shows dialog 5 when a load fails.
 */
class WebviewClient extends BaseWebViewClient {

    WebviewClient(final SettingWebviewActivity activity) {
        this.host = activity;
    }

    final SettingWebviewActivity host;

    @Override
    public boolean onLoadError() {

        this.host.runOnUiThread(new WebviewShowDialogRunnable(this));
        // Returning true reports that the error has been handled here.
        return true;
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        this.host.loadingDialog.show();
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        // The check avoids dismissing a dialog that is not shown.
        if (this.host.loadingDialog.isShowing()) {
            this.host.loadingDialog.dismiss();
        }
    }

}
