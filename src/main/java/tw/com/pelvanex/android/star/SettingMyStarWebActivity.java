/*
 * Loads a settings page in the shared WebView. The base URL and any extra query text come from the
 * launching intent. After login cookies are synced, the device type, stored user ID and app
 * version are appended. The page callback shows or hides the soft keyboard through posted tasks,
 * which read the input method manager set up here.
 */
package tw.com.pelvanex.android.star;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;

public class SettingMyStarWebActivity extends WebViewBaseActivity {

	// ==============================================================
	// Member variables
	// ==============================================================

	InputMethodManager inputMethodManager = null;

	@Override
	protected void setupLayout() {
		super.setupLayout();

		Intent intent = getIntent();
		String url = intent.getStringExtra("EXTRA_WEBVIEW_URL");
		String additionalParams = intent
				.getStringExtra("EXTRA_GET_PARAMS");

		syncCookies();

		// compose url
		StringBuffer params = new StringBuffer();
		params.append("?dt=").append("2");

		String userId = PreferenceHelper.getString(SettingMyStarWebActivity.this,
				getString(R.string.pref_key_user_id));
		params.append("&uid=").append(userId);

		String versionName = DeviceUtils.getAppVersionName(this);
		params.append("&lc=").append(versionName);

		// Extra text is appended after '&' exactly as given. For example, "tab=1" yields
		// "?dt=2&uid=…&lc=…&tab=1". An empty or missing extra adds nothing.
		if (!TextUtils.isEmpty(additionalParams)) {
			params.append("&").append(additionalParams);
		}

		// Set before the load starts, so the keyboard tasks posted from page callbacks find it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The WebView is focusable in touch mode so that it can take input focus when the keyboard
		// is shown.
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setCallback(new SettingWebClient(this));
		
		// start web loading
		webView.loadUrl(url + params.toString());
	}

	final void showKeyboard() {
		webView.post(new ShowKeyboardTask(this));
	}

	final void hideKeyboard() {
		webView.post(new HideKeyboardTask(this));
	}
}
