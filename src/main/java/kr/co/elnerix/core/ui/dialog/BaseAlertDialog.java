/*
 * Gives alert dialogs a shared base: each constructor passes its arguments to AlertDialog, keeps
 * the context, then calls the subclass's initViews to build the content. The button and message
 * helpers turn string resource ids into text through that context.
 */
package kr.co.elnerix.core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

public abstract class BaseAlertDialog extends AlertDialog {
	@SuppressWarnings("unused")
	private static final String TAG = BaseAlertDialog.class.getSimpleName();
	
	protected Context context;
	protected LinearLayout contentLayout;
	/**
	 * Pixel amount, since InputDialog passes it straight to setPadding for the left and right
	 * sides.
	 */
	protected final int padding = 10;
	
	protected BaseAlertDialog(Context context) {
		super(context);
		
		this.context = context;
		
		// initViews runs inside this constructor, before subclass field initializers, so a
		// subclass field with its own initializer would overwrite what initViews assigned to it.
		initViews();
	}

	protected BaseAlertDialog(Context context, int theme) {
		super(context, theme);

		this.context = context;
		
		initViews();
	}

	protected BaseAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
		this.context = context;
		
		initViews();
	}
	
	protected abstract void initViews();
	
	public void setMessageRes(int resId) {
		setMessage(context.getString(resId));
	}
	
	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(context.getString(textId), listener);
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// Each CharSequence overload routes to setButton with the matching BUTTON_* slot; the int
		// overloads resolve the resource through context first.
		setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public void setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		setNeutralButton(context.getString(textId), listener);
	}

	public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(context.getString(textId), listener);
	}

	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
	}
}
