/*
 * Resets the target view's X and Y translation to zero when its animation ends, so the view comes
 * to rest at its laid-out position however far it was offset during the animation.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MenuAnimatorListener extends AnimatorListenerAdapter {
    final ScreenRecordIconPopUpController controller;

    private final View targetView;

    MenuAnimatorListener(ScreenRecordIconPopUpController controller, View targetView) {
        super();
        this.controller = controller;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        targetView.setTranslationX(0);
        targetView.setTranslationY(0);
    }
}
