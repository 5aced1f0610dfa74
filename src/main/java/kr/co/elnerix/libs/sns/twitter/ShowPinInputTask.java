/*
 * Posted to the dialog's handler by HtmlPinReceiver once a PIN has been read from the page; on
 * that thread it reveals the hidden input row, focuses the field and opens the keyboard.
 */
package kr.co.elnerix.libs.sns.twitter;

import android.view.View;

import kr.co.elnerix.core.util.AndroidUtil;

class ShowPinInputTask implements Runnable {
	final TwitterAuthDialog.HtmlPinReceiver receiver;
	ShowPinInputTask(TwitterAuthDialog.HtmlPinReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.dialog.inputContainer.setVisibility(View.VISIBLE);
		receiver.dialog.pinInput.requestFocus();
		AndroidUtil.showKeyboard(receiver.dialog.context, receiver.dialog.pinInput);
	}
}
