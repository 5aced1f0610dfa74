/*
 * Replaces the positive button's click handler once the dialog is shown, because the button exists
 * only then; the replacement keeps the dialog open on invalid input instead of the default
 * auto-dismiss. It carries the callback, original text and password-mode flag through to that
 * handler.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {

	final RestrictedInputDialog owner;

	private final StringResultListener callback;
	private final String defaultText;
	private final boolean requireNonEmpty;

	DialogShowListener(RestrictedInputDialog owner, StringResultListener callback, String defaultText, boolean requireNonEmpty) {
		this.owner = owner;

		this.callback = callback;
		this.defaultText = defaultText;
		this.requireNonEmpty = requireNonEmpty;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Button positive = RestrictedInputDialog.dialog.getButton(Dialog.BUTTON_POSITIVE);
		positive.setOnClickListener(new ConfirmInputClickListener(this, callback, defaultText, requireNonEmpty));
	}
}
