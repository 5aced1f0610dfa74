package tw.com.pelvanex.android;

import android.view.animation.Animation;

/**
 * Hides the side menu once the content has slid back over it.
 */
class CloseMenuAnimationListener implements Animation.AnimationListener {

    final BaseActivity owner;

    CloseMenuAnimationListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.menuState = BaseActivity.MENU_ANIMATING;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The menu is hidden only once the slide back has ended, so it stays visible under the
        // moving content.
        owner.hideMenu();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
