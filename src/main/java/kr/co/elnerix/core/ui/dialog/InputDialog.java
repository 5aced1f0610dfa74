/*
 * An alert dialog whose body is a text input: initViews, called during construction, creates a
 * DefaultInputContent and wraps its view in a padded vertical layout set as the dialog view. Every
 * InputContent method then forwards to that content object, so the hint, single-line mode, text
 * and label all come from it.
 */
package kr.co.elnerix.core.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.ui.view.NEditText;

public class InputDialog extends BaseAlertDialog implements InputContent {
	private static final String TAG = InputDialog.class.getSimpleName();
	
	/**
	 * Assigned in initViews; it has no initializer, so the value set during the superclass
	 * constructor survives.
	 */
	private InputContent content;
	
	public InputDialog(Context context) {
		super(context);
	}

	public InputDialog(Context context, int theme) {
		super(context, theme);
	}

	public InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected void initViews() {
		content = new DefaultInputContent(context);
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Only left and right take padding; top and bottom keep the layout's current values.
		contentLayout.setPadding(padding, contentLayout.getPaddingTop(), padding, contentLayout.getPaddingBottom());
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(getView());
		setView(contentLayout);
	}
	
	public View getView() {
		return content.getView();
	}
	
	public void setSingleLine(boolean singleLine) {
		content.setSingleLine(singleLine);
	}

	public void setHint(CharSequence hint) {
		content.setHint(hint);
	}

	public void setHintResource(int resId) {
		content.setHintResource(resId);
	}

	public NEditText getEditText() {
		return content.getEditText();
	}	
	
	public String getText() {
		return content.getText();
	}

	public TextView getTextView() {
		return content.getTextView();
	}
}
