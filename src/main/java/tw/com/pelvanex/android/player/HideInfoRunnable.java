/*
 * Hides the volume control with the platform fade-out animation. It does nothing when the control
 * is null or not visible. GONE is set right after the animation starts, so the view leaves the
 * layout once it fades.
 */
package tw.com.pelvanex.android.player;

import android.view.View;
import android.view.animation.AnimationUtils;

class HideInfoRunnable implements Runnable {
	final VodArchivePlayer player;

	HideInfoRunnable(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void run() {

		if (player.volumeControlLayout != null && player.volumeControlLayout.getVisibility() == View.VISIBLE) {
			player.volumeControlLayout.startAnimation(AnimationUtils.loadAnimation(player, android.R.anim.fade_out));
			player.volumeControlLayout.setVisibility(View.GONE);
		}
	}
}
