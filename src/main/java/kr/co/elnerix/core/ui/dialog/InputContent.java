/*
 * Defines the input area an input dialog exposes, plus a default one that stacks a single-line
 * NEditText above a horizontally centered TextView label in a vertical LinearLayout. Callers place
 * getView() in their layout and read the typed text with getText().
 */
package kr.co.elnerix.core.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.ui.view.NEditText;

public interface InputContent {

	public void setSingleLine(boolean singleLine);

	public void setHint(CharSequence hint);
	
	public void setHintResource(int resId);
	
	public View getView();

	public NEditText getEditText();
	
	public String getText();
	
	public TextView getTextView();
	
	/**
	 * Fields are public, so callers can reach the views directly as well as through the interface
	 * methods.
	 */
	public static class DefaultInputContent implements InputContent {
		
		public Context context;
		public NEditText editText;
		public LinearLayout container;
		public TextView label;
		
		public DefaultInputContent(Context context) {
			this.context = context;
			editText = new NEditText(context);
			// Single-line by default; setSingleLine can change it later.
			editText.setSingleLine(true);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			editText.setLayoutParams(params);

			label = new TextView(context);
			// The label gets its own LayoutParams object rather than reusing the edit text's.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setLayoutParams(params);
			
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			// The order of addView puts the edit text above the label.
			container.addView(editText);
			container.addView(label);
		}
		
		public void setSingleLine(boolean singleLine) {
			editText.setSingleLine(singleLine);
		}

		public void setHint(CharSequence hint) {
			editText.setHint(hint);
		}
		
		public void setHintResource(int resId) {
			editText.setHint(resId);
		}

		public View getView() {
			return container;
		}

		public NEditText getEditText() {
			return editText;
		}

		public String getText() {
			// Reads the editable buffer, so it reflects what the user typed; an empty field gives
			// an empty string.
			return editText.getEditableText().toString();
		}
		
		public TextView getTextView() {
			return label;
		}


	}

}
