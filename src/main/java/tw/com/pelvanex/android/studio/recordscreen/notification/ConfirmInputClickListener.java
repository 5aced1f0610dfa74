/*
 * Positive-button handler installed on show, so the input dialog stays open until the input passes
 * its checks.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.text.TextUtils;
import android.view.View;

class ConfirmInputClickListener implements View.OnClickListener {

	final DialogShowListener owner;

	private final StringResultListener callback;
	private final String defaultText;
	private final boolean requireNonEmpty;

	ConfirmInputClickListener(DialogShowListener owner, StringResultListener callback, String defaultText, boolean requireNonEmpty) {
		this.owner = owner;

		this.callback = callback;
		this.defaultText = defaultText;
		this.requireNonEmpty = requireNonEmpty;
	}

	@Override
	public void onClick(View v) {
		if(callback != null) {
			String input = RestrictedInputDialog.inputField.getEditableText().toString().trim();
			// An emptied field falls back to the original text; for example, default "title" and a
			// cleared field give "title", which then triggers no callback.
			if(TextUtils.isEmpty(input)) input = defaultText;

			if(requireNonEmpty && input.length() < 1) { // if broadcast password setting and no text then don't close dialog
				RestrictedInputDialog.dialog.getTextView().setText("비밀번호는 1자리 이상 입니다.");
			}

			else if(requireNonEmpty || owner.owner.validateInput()) { // if text valid or input password then close dialog
				// Reached in password mode or after validateInput passes; in password mode the
				// banned-word check is skipped by the short-circuit.
				RestrictedInputDialog.dialog.dismiss();
				if(!TextUtils.equals(input, defaultText)) callback.onResult(input);
			}
		}
	}
}
