/*
 * Replaces the web view's built-in JavaScript alert and confirm popups with native notice dialogs
 * that show the page's message. Each dialog has a single OK button whose listener answers the
 * JsResult and re-enables chat input.
 */
package tw.com.pelvanex.android.player;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tw.com.pelvanex.android.R;

class JsDialogChromeClient extends WebChromeClient
{
	final GiftStarPanel parent;

	JsDialogChromeClient(GiftStarPanel parent)
	{
		super();
		this.parent = parent;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(parent.activity);
		dialog.setTitle(R.string.alert_title_notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result));
		// A non-cancelable dialog means the JsResult can only be answered through the OK listener,
		// and the page script waits until it is.
		dialog.setCancelable(false);
		dialog.create().show();
		// Returning true tells WebView that the dialog is handled here, so it shows none of its
		// own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.parent.activity);
		dialog.setTitle(R.string.alert_title_notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result));
		dialog.setCancelable(false);
		dialog.create().show();
		return true;
	}
}
