/*
 * Shows a single text-input dialog for titles or a password and checks the entry before reporting
 * it. Setup closes any earlier dialog, installs the length watcher and, in password mode, the
 * letters-and-digits filter, then shows the dialog; its show listener swaps in a positive-button
 * handler that validates before dismissing. The dialog and edit field are static, so every helper
 * acts on the most recently built dialog.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelvanex.studio.utils.NdkWordSearch;

import kr.co.elnerix.core.ui.dialog.InputDialog;
import kr.co.elnerix.core.ui.view.NEditText;
import kr.co.elnerix.core.util.Logger;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.ChatTextFilter;

public class RestrictedInputDialog {

	private static final String logTag = RestrictedInputDialog.class.getSimpleName();

	private InputFilter filter;
	private ChatTextFilter validator = null;

	private Toast toast = null;

	/**
	 * Last text accepted by the length watcher, used to roll back an over-long edit; starts as the
	 * initial text.
	 */
	String originalText;

	Context context;
	static InputDialog dialog;
	static NEditText inputField;

	public RestrictedInputDialog(Context context, String title, String text, boolean shortLimit, final StringResultListener listener) {
		this.filter = new RestrictedCharFilter(this);
		this.context = context;
		setupDialog(context, title, text, shortLimit, listener);
	}

	public RestrictedInputDialog(Context context, ChatTextFilter validator, String title, String text, boolean shortLimit, final StringResultListener listener) {
		this.filter = new RestrictedCharFilter(this);
		this.context = context;
		this.validator = validator;
		setupDialog(context, title, text, shortLimit, listener);
	}

	private void setupDialog(final Context context, String title, String text, final boolean shortLimit, final StringResultListener listener) {
		// dialog is static, so this closes the dialog left by an earlier instance before the new
		// one replaces it.
		dismiss();

		originalText = text;

		dialog = new InputDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		inputField = dialog.getEditText();
		dialog.getTextView().setTextColor(context.getResources().getColor(R.color.screenrecord_setting_text_red));
		if(shortLimit) {
			inputField.setFilters(new InputFilter[] { filter });
			dialog.getTextView().setTextColor(context.getResources().getColor(R.color.screenrecord_setting_text_gray));
			dialog.getTextView().setText("비밀번호 설정 시\n방송 다시보기 영상이 저장되지 않습니다.");
		}

		dialog.setTitle(title);
		inputField.setTextColor(context.getResources().getColor(R.color.screenrecord_setting_text_default));
		inputField.setText(text);
		inputField.setSelection(inputField.getText().length());
		inputField.addTextChangedListener(new InputLengthWatcher(this, shortLimit));

		// Null listeners here; the real positive handler is attached on show so that clicks can
		// keep the dialog open.
		dialog.setPositiveButton(R.string.common_txt_ok, null);
		dialog.setNegativeButton(R.string.common_txt_cancel, null);

		dialog.setOnShowListener(new DialogShowListener(this, listener, text, shortLimit));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
				);

		if(!dialog.isShowing()) dialog.show();

		toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
	}

	public void dismiss() {
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	}

	final boolean validateInput() {
		String inputTitle = dialog.getEditText().getEditableText().toString().trim();
		return checkRestrictedWord(inputTitle);
	}

	private boolean checkRestrictedWord(String inputTitle) {
		boolean result = false;
		String path = context.getFilesDir().getPath();
		// The native search looks for the title in tbword.txt under the app's files directory.
		int searchResult = new NdkWordSearch().Search(path + "/" + "tbword.txt", inputTitle);

		Logger.warning("Test", "[checkRestrictWord] result  : " + searchResult);

		// Any result other than 0 leaves result false, so the dialog stays open; values outside
		// the three cases show no message.
		switch(searchResult) {
		// Writing the trimmed title back also runs the length watcher, which records it as the
		// accepted text.
		case 0: inputField.setText(inputTitle); result = true; break; // not include
		case 1:  // include
			toast.setText(R.string.alert_banned_word);
			toast.show();
			break;

		case -1: // error
			toast.setText(R.string.alert_cast_title_banned_word_check_failed);
			toast.show();
			break;
		}

		return result;
	}
}
