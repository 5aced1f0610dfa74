/*
 * Builds a cancelable dialog with the given title that lists the radio_image_array items plus a
 * cancel button; item clicks go to ChoiceClickListener and the cancel button to NoOpClickListener,
 * each given this builder.
 */
package tw.com.pelvanex.android.custom;

import android.app.AlertDialog;
import android.content.Context;

import tw.com.pelvanex.android.R;

public class ChoiceDialogBuilder extends AlertDialog.Builder {
	private String title;
	ChoiceListener listener;
	
	public ChoiceDialogBuilder(Context context, ChoiceListener listener, String title) {
		super(context);
		this.listener = listener;
		this.title = title;
	}
	
	
	public AlertDialog create() {
		setCancelable(true);
		setTitle(title);
		setItems(R.array.radio_image_array, new ChoiceClickListener(this));
		setPositiveButton(R.string.button_cancel, new NoOpClickListener(this));
		
		return super.create();
	}
	
	
	public interface ChoiceListener {
		public void onConfirm();
		public void onCancel();
	}
	
}
