/*
 * Reflects ratioMode on the resize button. Mode 0 gets the active background and image, mode 1 the
 * inactive ones, and any other value leaves the button as it is.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

class UpdateScreenButtonRunnable implements Runnable {
	final VodArchivePlayer player;

	UpdateScreenButtonRunnable(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void run() {
		switch (player.ratioMode) {
		case 0:
			player.resizeButton.setBackgroundResource(R.drawable.bg_active);
			player.resizeButton.setImageResource(R.drawable.bt_screen_active);
			break;
		case 1:
			player.resizeButton.setBackgroundResource(R.drawable.bg_inactive);
			player.resizeButton.setImageResource(R.drawable.bt_screen);
			break;
		}
	}
}
