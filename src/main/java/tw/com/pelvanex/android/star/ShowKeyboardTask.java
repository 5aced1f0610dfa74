package tw.com.pelvanex.android.star;

import android.view.inputmethod.InputMethodManager;

/**
 * Asks the input method to show the keyboard for the WebView, as an implicit show.
 */
class ShowKeyboardTask implements Runnable {
	final SettingMyStarWebActivity activity;
	
	ShowKeyboardTask(SettingMyStarWebActivity activity) { this.activity = activity; }
	@Override
	public void run() { activity.inputMethodManager.showSoftInput(activity.webView, InputMethodManager.SHOW_IMPLICIT); }
}
