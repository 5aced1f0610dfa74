/*
 * Closes the player's progress dialog, then shows the text in the player's reused toast; with no
 * toast, only the dismissal happens.
 */
package tw.com.pelvanex.android.player;

class ShowTextRunnable implements Runnable {
	final VodArchivePlayer player;
	private final String text;

	ShowTextRunnable(VodArchivePlayer parent, String text) {
		super();
		this.player = parent;
		this.text = text;
	}

	@Override
	public void run() {
		player.dismissProgressDialog();
		if (player.toast != null) {
			player.toast.setText(text);
			player.toast.show();
		}
	}
}
