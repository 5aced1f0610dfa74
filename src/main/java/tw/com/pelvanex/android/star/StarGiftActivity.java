/*
 * Shows a fixed purchase-guide page in the shared WebView, sending login cookies, device type,
 * user ID and app version. The page is cleared and reloaded after the sign-in dialog is cancelled
 * or a login or sign-up succeeds, so the new load goes out with the current ticket cookie.
 */
package tw.com.pelvanex.android.star;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ChannelEvent;

/**
 * Gift management activity which loads purchase guide.
 */
public class StarGiftActivity extends WebViewBaseActivity {

	// ==============================================================
	// Member variables
	// ==============================================================

	private final String guideUrl = "http://point.webcast.example/view/mobile/purchase/starpurchaseguide.aspx";

	@Override
	protected void setupLayout() {
		super.setupLayout();

		// The client requests sign-in through dialog 5 and finishes this activity on the page's
		// close requests.
		webView.setCallback(new GiftWebClient(StarGiftActivity.this));

		loadGuide();
	}

	// ==============================================================
	// Override methods
	// ==============================================================

	@Override
	public void onSignDialogCancelled() {
		// reload guide page.
		reloadGuide();
	}

	@Override
	public void onLoginSucceeded(ChannelEvent event) {
		reloadGuide();
	}

	@Override
	public void onSignupSucceeded(ChannelEvent event) {
		reloadGuide();
	}

	// ==============================================================
	// Private methods
	// ==============================================================

	/**
	 * Loads purchase guide.
	 */
	private void loadGuide() {
		// Cookies are synced before every load, so a reload after login sends the fresh ticket.
		syncCookies();

		StringBuffer params = new StringBuffer();
		params.append("?dt=").append("2");

		String userId = PreferenceHelper.getString(StarGiftActivity.this,
				getString(R.string.pref_key_user_id));
		params.append("&uid=").append(userId);

		String versionName = DeviceUtils.getAppVersionName(this);
		params.append("&lc=").append(versionName);

		webView.loadUrl(guideUrl + params.toString());
	}

	/**
	 * Reloads purchase guide.
	 */
	private void reloadGuide() {
		// History, cache and the drawn page are cleared first, so the reloaded guide starts from
		// an empty state.
		clearWebView();
		loadGuide();
	}
}
