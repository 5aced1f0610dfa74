/*
 * Hides the star alert on the activity reached through the timer task's owner.
 */
package tw.com.pelvanex.android.player;

class PlayerUpdateTask implements Runnable
{
	final PlayerTimerTask parent;
	
	PlayerUpdateTask(PlayerTimerTask parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		this.parent.owner.activity.hideStarAlert();
	}
}
