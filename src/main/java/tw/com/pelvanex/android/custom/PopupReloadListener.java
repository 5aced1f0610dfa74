/*
 * Gives the event popup a fresh page: every outcome of the sign dialog, cancel included, clears
 * the WebView cache and then reloads the stored url.
 */
package tw.com.pelvanex.android.custom;

import tw.com.pelvanex.android.c.ChannelEvent;

// Reloads the popup page after the sign dialog closes
class PopupReloadListener implements SignDialog.SignDialogListener {
	final PopupWebViewCallback owner;

	PopupReloadListener(PopupWebViewCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSignDialogCancelled() {
		// owner.owner is the EventPopupDialog; clearing first keeps the reload from being served
		// from the cache.
		owner.owner.clearWebCache();
		owner.owner.loadUrl();
	}

	@Override
	public void onLoginSucceeded(ChannelEvent event) {
		owner.owner.clearWebCache();
		owner.owner.loadUrl();
	}

	@Override
	public void onSignupSucceeded(ChannelEvent event) {
		owner.owner.clearWebCache();
		owner.owner.loadUrl();
	}
}
