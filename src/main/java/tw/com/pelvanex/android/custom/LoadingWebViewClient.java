/*
 * Ties the sign-up dialog's progress indicator to page loads: a loading message shows when a page
 * starts and is hidden when it finishes, when the dialog's webView is also made visible.
 */
package tw.com.pelvanex.android.custom;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import tw.com.pelvanex.android.R;

class LoadingWebViewClient extends BaseWebViewClient {
	final BaseSignUpDialog owner;
	
    LoadingWebViewClient(BaseSignUpDialog dialog) {
	    owner = dialog;
    }

	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    // show progress
	    owner.showProgress(owner.context.getString(R.string.on_loading));
    }

	@Override
    public void onPageFinished(WebView view, String url) {
	    // hide progress
	    owner.hideProgress();
	    
	    // show content
	    owner.webView.setVisibility(View.VISIBLE);
    }
}
