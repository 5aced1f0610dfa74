/*
 * Animation listener that clears the window's fullscreen flag when its animation starts, bringing
 * back the status bar. This happens only in landscape, the orientation in which
 * HideControlsAnimationListener2 sets the flag.
 */
package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.view.WindowManager;
import android.view.animation.Animation;

class ClearFullscreenFlagListener implements Animation.AnimationListener {
	final VodArchivePlayer player;

	ClearFullscreenFlagListener(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (player.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			player.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
