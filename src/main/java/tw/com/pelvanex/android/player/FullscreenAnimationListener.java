/*
 * Switches the player to fullscreen around an animation: the dropdown menu is closed as the
 * animation starts, and when it ends the window goes fullscreen in landscape and the play-time
 * text is hidden.
 */
package tw.com.pelvanex.android.player;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

class FullscreenAnimationListener implements Animation.AnimationListener {

    final PlayerActivity activity;

    FullscreenAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.dropdownMenu.isShown()) {
            activity.hideDropMenu();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.topBarLayout.setVisibility(View.GONE);
            // The navigation bar is hidden only when sdkVersion is above ICE_CREAM_SANDWICH (API
            // 14), and systemUiFlags keeps a copy of the flag applied to videoView.
            if (Build.VERSION_CODES.ICE_CREAM_SANDWICH < activity.sdkVersion) {
                activity.videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                activity.systemUiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        }
        activity.playtimeText.setVisibility(View.GONE);
    }
}
