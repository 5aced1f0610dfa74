/*
 * Handles page callbacks for the settings activity. Close requests finish it, and page start and
 * finish show and hide its loading dialog. Each finished page then shows or hides the keyboard
 * depending on its URL.
 */
package tw.com.pelvanex.android.star;

import android.graphics.Bitmap;
import android.webkit.WebView;

import tw.com.pelvanex.android.custom.BaseWebViewClient;

class SettingWebClient extends BaseWebViewClient {
	
	final SettingMyStarWebActivity activity;
	
	SettingWebClient(SettingMyStarWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onBuyBalloonClose() {
		activity.finish();
		return true;
	}

	@Override
	public boolean onClose() {
		activity.finish();
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		
		// Only a URL containing the password-check page name gets the keyboard; every other
		// finished page hides it.
		if (url.contains("MobileChkPassword.aspx")) {
			activity.showKeyboard();
		} else {
			activity.hideKeyboard();
		}
	}
	
}
