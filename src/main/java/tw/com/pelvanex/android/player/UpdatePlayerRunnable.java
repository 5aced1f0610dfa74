/*
 * Shows the player controls, so that showControls can be posted to a handler or run on the UI
 * thread.
 */
package tw.com.pelvanex.android.player;

class UpdatePlayerRunnable implements Runnable
{
	final VODPlayerActivity activity;
	
	UpdatePlayerRunnable(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.showControls();
	}
}
