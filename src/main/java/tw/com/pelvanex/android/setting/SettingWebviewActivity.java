/*
 * Loads one server page into a CustomWebView. setupLayout, called from
 * BaseSettingActivity.onCreate, picks the title and page from the request extra. The WebviewClient
 * callback is given this activity. onDestroy dismisses a loading dialog that is still showing.
 */
package tw.com.pelvanex.android.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CustomWebView;

/**
 * Shows one of the settings web pages (archive management, notice, open-source info) chosen by the
 * "EXTRA_SETTING_WEBVIEW_REQUEST" extra. A failed load shows dialog 5, which closes the page.
 */
public class SettingWebviewActivity extends BaseSettingActivity {

	/**
	 * The base address can be overridden by the web.page.url system property. The page name is
	 * appended directly, so the value must end with a slash.
	 */
	private static final String PAGE_URL = System.getProperty("web.page.url", "http://mobile.streamsite.example/");

	ProgressDialog loadingDialog = null;
	CustomWebView webView = null;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.setting_webview);

		String request = getIntent().getStringExtra("EXTRA_SETTING_WEBVIEW_REQUEST");
		int title;
		String page;
		// Any other request, including a missing extra, shows the notice page.
		if ("IS_ARCHIVE_SETTING".equals(request)) {
			title = R.string.setting_archive_admin;
			page = "vod_admin.php";
		} else if ("IS_OPENSOURCE_INFO".equals(request)) {
			title = R.string.setting_opensource_info;
			page = "opensource.php";
		} else {
			title = R.string.setting_notice;
			page = "notice.php";
		}
		((TextView) findViewById(R.id.setting_toolbar_title)).setText(title);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.on_loading));

		webView = (CustomWebView) findViewById(R.id.setting_webview);
		webView.setCallback(new WebviewClient(this));
		webView.loadUrl(PAGE_URL + page);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (id == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert_title_notice);
			builder.setMessage(R.string.alret_network_error_msg);
			// Not cancelable, so the only way out is the button, which closes the page.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			return builder.create();
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
