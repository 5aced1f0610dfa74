/*
 * Builds and immediately shows a system-alert dialog with an OK button and, when doubleCheck is
 * set, a cancel button, routing them to the listener's onPrimary and onSecondary. The three
 * constructors differ only in content: title with default labels, title with caller labels, or
 * message with default labels. cancelable governs both the back key and touches outside; dismiss
 * closes the dialog only if it is showing.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import tw.com.pelvanex.android.R;

public class ConfirmDialog {

	private static final String logTag = ConfirmDialog.class.getSimpleName();
	private Context context;
	private AlertDialog dialog;
	
	/**
	 * Read by the button handlers at click time, so it must be non-null whenever a button can be
	 * pressed.
	 */
	ActionListener listener = null;
	
	public ConfirmDialog(Context context, String message, String title, boolean doubleCheck, boolean cancelable, ActionListener listener) {
		this.context = context;
		this.listener = listener;
		
		if(dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(cancelable);
			builder.setPositiveButton(R.string.common_txt_ok, new TitleOkClick(this));
			
			// Without doubleCheck the dialog has only the positive button, and onSecondary is
			// never called from a button.
			if(doubleCheck) builder.setNegativeButton(R.string.common_txt_cancel, new TitleCancelClick(this));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(cancelable);
			// A system-alert window type, which lets the dialog appear above other apps from a
			// non-activity context.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		if(!dialog.isShowing()) dialog.show();
	}
	
	public ConfirmDialog(Context context, String message, String title, String positive, String negative, boolean doubleCheck, boolean cancelable, ActionListener listener) {
		this.context = context;
		this.listener = listener;
		
		if(dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(cancelable);
			
			builder.setPositiveButton(positive, new FullOkClick(this));
			
			// The caller's negative label is used only when doubleCheck is true.
			if(doubleCheck) builder.setNegativeButton(negative, new FullCancelClick(this));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(cancelable);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		if(!dialog.isShowing()) dialog.show();
	}
	
	public ConfirmDialog(Context context, String message, boolean doubleCheck, boolean cancelable, ActionListener listener) {
		this.context = context;
		this.listener = listener;
		
		if(dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setMessage(message);
			builder.setCancelable(cancelable);
			builder.setPositiveButton(R.string.common_txt_ok, new MessageOkClick(this));
			
			if(doubleCheck) builder.setNegativeButton(R.string.common_txt_cancel, new MessageCancelClick(this));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(cancelable);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		if(!dialog.isShowing()) dialog.show();
	}
	
	public void dismiss() {
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	}
}
