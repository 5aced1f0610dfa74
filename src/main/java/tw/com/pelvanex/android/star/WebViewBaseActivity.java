/*
 * Base for the star web screens. It builds a white full-screen layout holding one
 * JavaScript-enabled, uncached WebView, adds a cancelable loading dialog, and starts cookie
 * syncing. Subclasses call this setupLayout first, then set a page callback and load a URL after
 * syncCookies has written the stored login ticket. Dialog id 5 creates a sign-in dialog with this
 * activity as its listener; the listener callbacks here do nothing until a subclass overrides
 * them. On destroy, the WebView is cleared, session cookies are dropped and syncing stops.
 */
package tw.com.pelvanex.android.star;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.BaseWebViewClient;
import tw.com.pelvanex.android.custom.CustomWebView;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.setting.BaseSettingActivity;
import tw.com.pelvanex.android.utils.UserAgent;

public class WebViewBaseActivity extends BaseSettingActivity implements
		SignDialog.SignDialogListener {

	// ==============================================================
	// Member variables
	// ==============================================================

	protected ProgressDialog loadingDialog = null;
	protected CustomWebView webView = null;
	protected BaseWebViewClient webClient;

	// ==============================================================
	// Override methods
	// ==============================================================

	@Override
	protected void setupLayout() {
		// The sync manager must exist before getInstance is called here, in syncCookies and in
		// onDestroy.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();

		// container layout
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.on_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog but outside taps cannot. Cancelling stops the load
		// and finishes the activity through DialogCancelListener.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogCancelListener(this));

		// webview
		webView = new CustomWebView(this);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(frameParams);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// No cache and no app cache, so each load fetches content from the server.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		// Replaces the WebView's user agent with one built by a helper from the current settings.
		String userAgent = UserAgent.buildUserAgentWithSettings(
				WebViewBaseActivity.this, settings);
		settings.setUserAgentString(userAgent);
		// A scale of 1, combined with wide viewport and overview mode, starts the page zoomed out
		// to fit its width.
		webView.setInitialScale(1);
		layout.addView(webView);

		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebView();
		// The ticket cookie is set without an expiry, so it is a session cookie and is removed
		// here along with any others.
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle extras) {
		Dialog dialog = null;
		switch (id) {
		// Id 5 is the sign-in dialog requested by the gift page's login callback; this activity
		// receives its results.
		case 5:
			dialog = new SignInDialog(this, this);
			break;
		default:
			dialog = super.onCreateDialog(id, extras);
			break;
		}
		return dialog;
	}

	// ==============================================================
	// Protected methods
	// ==============================================================

	/**
	 * Synchronizes cookies to load web pages properly.
	 */
	protected void syncCookies() {
		CookieManager cookieManager = CookieManager.getInstance();

		// Only a logged-in user gets the ticket cookie; otherwise the cookie store is left
		// untouched.
		if (isLoggedIn()) {
			String cookie = PreferenceHelper.getString(WebViewBaseActivity.this,
					getString(R.string.pref_key_cookie));
			cookieManager.setAcceptCookie(true);
			// Below API level 14, the bare host is passed and the domain goes into the cookie
			// value. From 14 on, a leading-dot host is passed and no domain attribute is added.
			if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cookieManager.setCookie("webcast.example",
						"GaftvTicket=" + cookie + ";domain=webcast.example");
			} else {
				cookieManager.setCookie(".webcast.example",
						"GaftvTicket=" + cookie);
			}
			// Asks the sync manager to write the new cookie out now rather than on its timer.
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Clears WebView's content.
	 */
	protected void clearWebView() {
		// Clears back history, cached files on disk as well as in memory, and the currently drawn
		// page.
		webView.clearHistory();
		webView.clearCache(true);
		webView.clearView();
	}

	// ==============================================================
	// SignDialogListener
	// ==============================================================

	@Override
	public void onSignDialogCancelled() {
	}

	/**
	 * Empty defaults; subclasses override the sign-dialog results they react to.
	 */
	@Override
	public void onLoginSucceeded(ChannelEvent event) {
	}

	@Override
	public void onSignupSucceeded(ChannelEvent event) {
	}
}
