/*
 * Ties page loading in the notice web view to NoticeActivity's progress dialog, showing it when a
 * page starts and hiding it when it finishes; the dialog must already exist, which
 * createContentView ensures.
 */
package tw.com.pelvanex.android.notice;

import android.graphics.Bitmap;
import android.webkit.WebView;

import tw.com.pelvanex.android.custom.BaseWebViewClient;

/**
 * 
 * Shows the progress dialog while a notice page loads.
 *
 */
class NoticeWebCallback extends BaseWebViewClient {
	final NoticeActivity activity;

	NoticeWebCallback( final NoticeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted( final WebView view, final String url , final Bitmap favicon ) {
		activity.progressDialog.show();
	}

	@Override
	public void onPageFinished( final WebView view, final String url ) {
		activity.progressDialog.hide();
	}
}
