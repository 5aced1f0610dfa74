/*
 * Copies the timer layout's measured height and width into TimerView before each draw; returning
 * true lets the draw go ahead.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.ViewTreeObserver;

class TimerPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener {
    final TimerView owner;

    TimerPreDrawListener(TimerView timerview) {
        owner = timerview;
    }

    @Override
    public boolean onPreDraw() {
        owner.height = owner.containerView.getMeasuredHeight();
        owner.width = owner.containerView.getMeasuredWidth();
        return true;
    }
}
