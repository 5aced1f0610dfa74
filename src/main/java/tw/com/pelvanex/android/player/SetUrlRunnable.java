/*
 * Passes the activity's current videoElement to the player view, if there is one, then toggles
 * playback; togglePlayback runs even with no player.
 */
package tw.com.pelvanex.android.player;

class SetUrlRunnable implements Runnable
{
	final VODPlayerActivity activity;

	SetUrlRunnable(VODPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if(this.activity.playerView != null)
		{
			this.activity.playerView.setUrl(this.activity.videoElement);
		}
		
		this.activity.togglePlayback();
	}
}
