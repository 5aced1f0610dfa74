/*
 * Shows a one-of-many choice list as an overlay dialog and reports a changed choice as a string.
 * The dialog is static, so building a new instance first dismisses the one shown by any earlier
 * instance; a row tap reports and closes, while cancel closes without reporting.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import tw.com.pelvanex.android.R;

public class SingleChoiceDialog {

	@SuppressWarnings("unused")
	private static final String logTag = SingleChoiceDialog.class.getSimpleName();

	private static AlertDialog dialog;
	private Context context;

	public SingleChoiceDialog(Context context, String title, final String[] items, int checkedIndex, StringResultListener listener) {
		this.context = context;
		showChoiceDialog(context, title, items, checkedIndex, listener);
	}

	private void showChoiceDialog(Context context, String title, final String[] items, int checkedIndex, StringResultListener listener) {
		dismiss();

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, checkedIndex, new ChoiceClickListener(this, checkedIndex, listener, items))
		.setNegativeButton(R.string.common_txt_cancel,  new CancelClickListener(this));

		dialog = builder.create();
		// Overlay window type so the list can appear above other apps from a non-activity context.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
		if(!dialog.isShowing()) dialog.show();
	}

	public void dismiss() {
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	}
}
