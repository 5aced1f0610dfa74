/*
 * Runnable wrapper that asks the activity's player to refresh each time it runs.
 */
package tw.com.pelvanex.android.player;

class ActivityCallbackRunnable implements Runnable {

	final PlayerActivity activity;

	ActivityCallbackRunnable(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.player.refresh();
	}
	
}
