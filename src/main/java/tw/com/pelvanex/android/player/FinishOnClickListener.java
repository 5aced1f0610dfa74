/*
 * Dialog button listener that finishes the activity only when it was built with finishOnConfirm
 * set; otherwise the click does nothing beyond the dialog's own handling.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final ShowAlertRunnable parent;
	private final boolean finishOnConfirm;

	FinishOnClickListener(ShowAlertRunnable parent, boolean finishOnConfirm)
	{
		this.parent = parent;
		this.finishOnConfirm = finishOnConfirm;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(this.finishOnConfirm) this.parent.activity.finish();
	}
}
