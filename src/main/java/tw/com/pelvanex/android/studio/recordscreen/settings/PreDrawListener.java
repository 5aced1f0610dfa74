/*
 * Before each draw, copies the container view's measured size into its owner's imgViewWidth and
 * imgViewHeight fields.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RecordStartView owner;

    PreDrawListener(RecordStartView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
         /* 프리뷰 화면크기 설정 */
        owner.imgViewHeight = owner.containerView.getMeasuredHeight();
        owner.imgViewWidth = owner.containerView.getMeasuredWidth();

        // Returning true lets the draw go ahead.
        return true;
    }
}
