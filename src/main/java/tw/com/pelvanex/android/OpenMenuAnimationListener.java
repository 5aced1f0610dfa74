/*
 * Tracks the side menu's slide-open animation in the owner's menuState: it reads animating while
 * the slide runs and open once it ends. Repeats change nothing.
 */
package tw.com.pelvanex.android;

import android.view.animation.Animation;

/**
 * Marks the side menu open once the content has slid aside.
 */
class OpenMenuAnimationListener implements Animation.AnimationListener {

    final BaseActivity owner;

    OpenMenuAnimationListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.menuState = BaseActivity.MENU_ANIMATING;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set at the end, so menuState reads open only after the slide finishes.
        owner.menuState = BaseActivity.MENU_OPEN;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
