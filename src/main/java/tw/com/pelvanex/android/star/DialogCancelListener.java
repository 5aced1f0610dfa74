/*
 * Stops the activity's WebView load and closes the activity when the loading dialog that this
 * listener is attached to is cancelled.
 */
package tw.com.pelvanex.android.star;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final WebViewBaseActivity activity;
	
	DialogCancelListener(WebViewBaseActivity activity) { this.activity = activity; }
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.webView.stopLoading();
		activity.finish();
	}

}
