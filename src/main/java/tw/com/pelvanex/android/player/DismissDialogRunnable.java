/*
 * Dismisses the activity's loading dialog, and is run on the UI thread by the progress tick
 * listener.
 */
package tw.com.pelvanex.android.player;

class DismissDialogRunnable implements Runnable
{
	final ProgressUpdateListener parent;

	DismissDialogRunnable(ProgressUpdateListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		this.parent.activity.loadingDialog.dismiss();
	}
}
