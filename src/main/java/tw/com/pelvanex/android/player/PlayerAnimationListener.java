package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * Blocks taps while the controls animate. Taps are restored at the end only if the info panel is
 * not showing.
 */
class PlayerAnimationListener implements Animation.AnimationListener {

    final PlayerActivity activity;

    PlayerAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.topBar != null) {
            activity.topBar.setClickable(false);
        }
        activity.tapArea.setClickable(false);

        if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, fullscreen is turned off so the status bar can show during the
            // animation.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!activity.infoPanel.isShown()) {
            if (activity.topBar != null) {
                activity.topBar.setClickable(true);
            }
            activity.tapArea.setClickable(true);

            // A layout refresh that was deferred until the animation finishes is applied here.
            if (activity.needsRefresh) {
                activity.refreshLayout();
            }
            activity.overlay.setVisibility(View.VISIBLE);
        }
    }
}
