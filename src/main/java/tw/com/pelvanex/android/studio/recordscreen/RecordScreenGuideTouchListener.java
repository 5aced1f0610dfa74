/*
 * Each touch event, whatever its action, advances the guide activity's currentStep by one and
 * shows that step; returning false leaves the event unconsumed.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.view.MotionEvent;
import android.view.View;

class RecordScreenGuideTouchListener implements View.OnTouchListener {
    final RecordScreenGuideActivity activity;

    RecordScreenGuideTouchListener(RecordScreenGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        activity.currentStep = activity.currentStep + 1;
        activity.showStep(activity.currentStep);

        return false;
    }
}
