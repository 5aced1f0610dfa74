/*
 * Password-mode filter for the input dialog: rejects any inserted text that is not purely ASCII
 * letters and digits, and shows an error message.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

import tw.com.pelvanex.android.R;

class RestrictedCharFilter implements InputFilter {

	final RestrictedInputDialog owner;

	RestrictedCharFilter(RestrictedInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
		CharSequence result = null;

		// Returning an empty string drops the whole inserted chunk, while null keeps it; a
		// deletion has an empty source and always passes. For example, pasting "ab-1" inserts
		// nothing.
		if(source.length() > 0 && !pattern.matcher(source).matches()) {
			result = "";
			RestrictedInputDialog.dialog.getTextView().setTextColor(owner.context.getResources().getColor(R.color.screenrecord_setting_text_red));
			RestrictedInputDialog.dialog.getTextView().setText(owner.context.getString(R.string.setting_title_input_exception_char));
		}

		return result;
	}
}
