/*
 * Passes every URL the WebView is about to load to a new SchemeParser; a true result from
 * handleUrl keeps the WebView from loading it.
 */
package tw.com.pelvanex.android.custom;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
	private static final String TAG = "AWebViewClient";
	
	public CustomWebViewClient() {

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		return new SchemeParser(view.getContext()).handleUrl(url);
	}

}
