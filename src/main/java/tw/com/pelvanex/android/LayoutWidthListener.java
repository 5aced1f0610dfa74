package tw.com.pelvanex.android;

import android.view.ViewTreeObserver;

/**
 * Sizes the side menu once the root has been laid out, when measured widths are known.
 */
class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseActivity owner;

    LayoutWidthListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Before the first real layout the host still measures 0, which would cache a wrong width.
        if (owner.host.getMeasuredWidth() > 0) {
            owner.getMenuWidth();
            // The listener is removed after the first nonzero measure, so the width is computed
            // once rather than on every later layout.
            owner.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
