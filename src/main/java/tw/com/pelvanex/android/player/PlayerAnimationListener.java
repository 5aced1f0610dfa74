/*
 * Locks the chat toggle and menu buttons while an animation runs and unlocks them when it ends; in
 * landscape, fullscreen is cleared as the animation starts.
 */
package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class PlayerAnimationListener implements Animation.AnimationListener {

    final PlayerActivity activity;

    PlayerAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // chatToggleButton may be null, so it is checked at both ends, while menuButton is used
        // directly.
        if (activity.chatToggleButton != null) {
            activity.chatToggleButton.setClickable(false);
        }
        activity.menuButton.setClickable(false);

        if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If blindLayout is on screen when the animation ends, the buttons stay unclickable and
        // the menu and play-time text stay as they were.
        if (!activity.blindLayout.isShown()) {
            if (activity.chatToggleButton != null) {
                activity.chatToggleButton.setClickable(true);
            }
            activity.menuButton.setClickable(true);

            if (activity.menuShown) {
                activity.showDropMenu();
            }
            activity.playtimeText.setVisibility(View.VISIBLE);
        }
    }
}
