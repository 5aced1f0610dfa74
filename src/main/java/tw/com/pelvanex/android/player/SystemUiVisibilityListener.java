package tw.com.pelvanex.android.player;

import android.view.View;

import kr.co.elnerix.core.util.Logger;

/**
 * Reapplies the system UI when it leaves state 2.
 */
class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PlayerActivity activity;

    SystemUiVisibilityListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        Logger.warning("PlayerActivity", "onSystemUiVisibilityChange");
        // The stored state changes only on a transition away from 2. Any other change leaves
        // systemUiFlags untouched.
        if (activity.systemUiFlags == 2 && visibility != 2) {
            activity.showTopBar();
            activity.systemUiFlags = visibility;
        }
    }
}
