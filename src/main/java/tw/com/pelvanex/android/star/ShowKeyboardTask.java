package tw.com.pelvanex.android.star;

/**
 * Asks the input method to show the keyboard for the WebView. The value 1 is the implicit-show
 * flag.
 */
class ShowKeyboardTask implements Runnable {
	final SettingMyStarWebActivity activity;
	
	ShowKeyboardTask(SettingMyStarWebActivity activity) { this.activity = activity; }
	@Override
	public void run() { activity.inputMethodManager.showSoftInput(activity.webView, 1); }
}
