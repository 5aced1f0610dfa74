/*
 * When the system bars become visible again (visibility 0), asks uiHandler to show the player
 * controls. Nothing is sent if the controller container is already visible.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

import kr.co.elnerix.core.util.Logger;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
	final VodArchivePlayer player;

	SystemUiListener(VodArchivePlayer parent) {
		super();
		this.player = parent;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		Logger.warning("jdoe", "onSystemUiVisibilityChange~~::" + visibility);
		if (visibility == 0) {

			if (player.vodPlayerControllerContainer.getVisibility() != View.VISIBLE) {

				player.uiHandler.sendEmptyMessage(player.MSG_SHOW_CONTROLS);
			}
		}
	}
}
