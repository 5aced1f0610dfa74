/*
 * When a dialog is cancelled, marks the activity as closed by the user and finishes it, so the
 * player error handler skips its toast.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final VODPlayerActivity activity;
	
	FinishOnCancelListener(VODPlayerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.activity.closedByUser = true;
		this.activity.finish();
	}
}
