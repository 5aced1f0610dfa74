/*
 * Makes the keyboard's Send action on the PIN field press the check button, so the same checks in
 * TwitterAuthDialog.onClick run; other actions return false and get default handling.
 */
package kr.co.elnerix.libs.sns.twitter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PinEditorActionListener implements TextView.OnEditorActionListener {
	final TwitterAuthDialog dialog;
	
	PinEditorActionListener(TwitterAuthDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if ( actionId == EditorInfo.IME_ACTION_SEND ) {
			dialog.checkButton.performClick();
			handled = true;
		}
		return handled;
	}
}
