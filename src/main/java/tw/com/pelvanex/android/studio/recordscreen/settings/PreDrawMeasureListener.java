/*
 * Copies the caster layout's measured size into CasterContainer before every draw and returns true
 * so the draw proceeds; both values read 0 before the first measure pass.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.ViewTreeObserver;

class PreDrawMeasureListener
    implements android.view.ViewTreeObserver.OnPreDrawListener {
    final CasterContainer container;

    PreDrawMeasureListener(CasterContainer casterContainer) {
        container = casterContainer;
    }

    @Override
    public boolean onPreDraw() {
        container.imgViewHeight = container.containerView.getMeasuredHeight();
        container.imgViewWidth = container.containerView.getMeasuredWidth();
        return true;
    }
}
