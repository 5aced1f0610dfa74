/*
 * Hides the soft keyboard for the settings WebView's window; it is posted through the view so that
 * it runs on the UI thread.
 */
package tw.com.pelvanex.android.star;

class HideKeyboardTask implements Runnable {

	final SettingMyStarWebActivity activity;
	
	HideKeyboardTask(SettingMyStarWebActivity activity) { this.activity = activity; }
	@Override
	public void run() {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.webView.getWindowToken(), 0);
	}
}
