/*
 * Caps the input dialog's text length after every edit, reverting to the last accepted text when
 * the cap is passed.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.text.Editable;
import android.text.TextWatcher;

import tw.com.pelvanex.android.R;

class InputLengthWatcher implements TextWatcher{

	final RestrictedInputDialog owner;

	private final boolean shortLimit;

	InputLengthWatcher(RestrictedInputDialog owner, boolean shortLimit) {
		this.owner = owner;
		this.shortLimit = shortLimit;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String trimmed = s.toString().trim();
		int length = trimmed.length();
		// Password mode allows 11 trimmed characters, other input 30; for example, a 12th
		// character in password mode restores the previous 11-character text.
		int limit = shortLimit ? 11 : 30;

		RestrictedInputDialog.dialog.getTextView().setText("");
		if(length > limit) {
			// Setting the text fires this watcher again; the restored text is within the cap, so
			// that pass just records it.
			RestrictedInputDialog.inputField.setText(owner.originalText);
			RestrictedInputDialog.inputField.setSelection(RestrictedInputDialog.inputField.getText().length());
			if(shortLimit) {
				// Password mode switched the message to gray at setup, so the error color must be
				// set again here.
				RestrictedInputDialog.dialog.getTextView().setTextColor(owner.context.getResources().getColor(R.color.screenrecord_setting_text_red));
				RestrictedInputDialog.dialog.getTextView().setText(owner.context.getString(R.string.error_max_input_size));
			}
			else RestrictedInputDialog.dialog.getTextView().setText(owner.context.getString(R.string.error_max_input_size));
		}
		else {
			owner.originalText = RestrictedInputDialog.inputField.getText().toString();
		}
	}
}
