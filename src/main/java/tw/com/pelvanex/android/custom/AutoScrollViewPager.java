/*
 * A ViewPager that moves itself forward on a timer through AutoScrollHandler, which reads the
 * package-private scrollEnabled, delayMs and scrollHandler fields. startAutoScroll sets the delay,
 * enables scrolling and posts the first message. suspendScroll only pauses page changes while
 * messages keep cycling. stopAutoScroll also drops pending messages and resets the delay.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {
	private Context context;
    private final int initialDelayMs = 0;
    /**
     * Milliseconds between automatic page changes; startAutoScroll copies it into delayMs.
     */
    private final int intervalMs = 5000;

    Handler scrollHandler = new AutoScrollHandler(this);
    boolean scrollEnabled = false;
    private boolean touchEnabled = false;
    /**
     * Delay for every posted message: 0 at first, set to intervalMs by startAutoScroll and back to
     * 0 by stopAutoScroll.
     */
    int delayMs = 0;
    
    public AutoScrollViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void scheduleNextScroll() {
        scrollHandler.sendEmptyMessageDelayed(0, delayMs);
    }
    
    public void startAutoScroll() {
        // delayMs must be set before scheduleNextScroll reads it; with 5000 the first page change
        // comes about five seconds after this call.
        delayMs = intervalMs;
        resumeScroll();
        scheduleNextScroll();    	
    }
    
    
    protected void resumeScroll() {
    	scrollEnabled  = true;
    	// touchEnabled being true lets touches reach the pager and reset the countdown.
    	touchEnabled = true;
    }
    
    protected void suspendScroll() {
    	scrollEnabled  = false;
    }

    protected void stopAutoScroll() {
    	suspendScroll();
        delayMs = 0;
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
        }
    }
    
    protected void disableScroll() {
    	scrollEnabled  = false;
    	// With touchEnabled false, onInterceptTouchEvent returns false and the pager never
    	// intercepts touches.
    	touchEnabled = false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEnabled == true) {
            // restart the auto-scroll countdown on touch
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, delayMs);
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
