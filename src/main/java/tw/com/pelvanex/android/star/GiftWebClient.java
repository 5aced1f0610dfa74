/*
 * Handles web page callbacks for the gift activity. Close requests finish the activity, and a
 * login request posts the sign-in dialog onto the UI thread. Page start and page finish show and
 * hide the activity's loading dialog.
 */
package tw.com.pelvanex.android.star;

import android.graphics.Bitmap;
import android.webkit.WebView;

import tw.com.pelvanex.android.custom.BaseWebViewClient;

class GiftWebClient extends BaseWebViewClient {
	
	final StarGiftActivity activity;
	
	GiftWebClient(StarGiftActivity activity) { this.activity = activity; }

	@Override
	public boolean onBuyBalloonClose() {
		activity.finish();
		return true;
	}

	@Override
	public boolean onRequireLogin() {
		activity.runOnUiThread(new ShowSignInDialogTask(this));
		return true;
	}

	@Override
	public boolean onClose() {
		activity.finish();
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The isShowing checks keep repeated page-start or page-finish callbacks from showing or
		// dismissing the dialog twice.
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
	
}
