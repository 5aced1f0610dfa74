/*
 * Shows a follow or unfollow failure from ArchiveFollowToggleRunnable as a PlayerAlertBuilder
 * alert with code 100 and the exception message. It is skipped while the shared alertDialog is
 * showing.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.net.ApiException;

class ShowRequestErrorRunnable implements Runnable {
	final ArchiveFollowToggleRunnable parent;
	private final ApiException error;

	ShowRequestErrorRunnable(ArchiveFollowToggleRunnable parent, ApiException e) {
		super();
		this.parent = parent;
		this.error = e;
	}

	@Override
	public void run() {
		if (parent.player.alertDialog == null || !parent.player.alertDialog.isShowing()) {
			parent.player.alertDialog =
					new PlayerAlertBuilder(parent.player, 100, error.getMessage()).create();
			parent.player.alertDialog.show();
		}
	}
}
