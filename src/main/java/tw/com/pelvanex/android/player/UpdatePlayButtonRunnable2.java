/*
 * Sets the play button image from the player view's state. State 2 gets the stop image and states
 * 3, 5 and 0 the play image. Any other state, or a missing view, leaves the image unchanged.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.R;

class UpdatePlayButtonRunnable2 implements Runnable {
	final VodArchivePlayer player;

	UpdatePlayButtonRunnable2(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void run() {
		if (player.vodPlayerView != null) {
			int playerState = player.vodPlayerView.getState();
			if (playerState == 2) {
				player.playerControlButton.setBackgroundResource(R.drawable.selector_btn_vod_stop);
			} else if (playerState == 3 || playerState == 5
					|| playerState == 0) {
				player.playerControlButton.setBackgroundResource(R.drawable.selector_btn_vod_play);
			}
		}
	}
}
