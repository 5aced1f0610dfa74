/*
 * Listens to the animation that hides the player controls. At the start it closes the dropdown
 * menu if it is shown. At the end it removes the controller container and the playlist text, and
 * makes the three control areas invisible. In landscape it also sets fullscreen and asks the
 * player layout to hide the navigation bar.
 */
package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class HideControlsAnimationListener2 implements Animation.AnimationListener {
	final VodArchivePlayer player;

	HideControlsAnimationListener2(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (player.dropdownMenu.isShown()) {
			player.hideDropdownMenu();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		player.vodPlayerControllerContainer.setVisibility(View.GONE);
		if (player.playlistInfoText.getVisibility() == View.VISIBLE) {
			player.playlistInfoText.setVisibility(View.GONE);
		}
		if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			player.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The catch covers platforms that lack setSystemUiVisibility or the flag. If that step
			// fails, only navigation hiding is skipped; the control areas below are still hidden.
			try {
				View decorView = player.playerViewLayout;
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				decorView.setSystemUiVisibility(uiOptions);
			} catch (NoClassDefFoundError | NoSuchMethodError | Exception e) {
				// ignore this
			}
		}
		player.playerControlArea.setVisibility(View.INVISIBLE);
		player.archiveControlLayout.setVisibility(View.INVISIBLE);
		player.playerControlAreaReal.setVisibility(View.INVISIBLE);
	}
}
