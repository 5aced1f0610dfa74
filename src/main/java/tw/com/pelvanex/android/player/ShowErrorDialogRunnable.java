/*
 * Shows a LoadVodThread failure as a PlayerAlertBuilder alert with code 100 and the exception
 * message. The error is dropped while the player's shared alertDialog is already showing.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;

class ShowErrorDialogRunnable implements Runnable {
	final LoadVodThread thread;
	private final ApiException error;

	ShowErrorDialogRunnable(LoadVodThread parent, ApiException e) {
		super();
		this.thread = parent;
		this.error = e;
	}

	@Override
	public void run() {
		if (thread.player.alertDialog == null || !thread.player.alertDialog.isShowing()) {
			thread.player.alertDialog = new PlayerAlertBuilder(thread.player, 100,
					error.getMessage()).create();
			thread.player.alertDialog.show();
		}
	}
}
