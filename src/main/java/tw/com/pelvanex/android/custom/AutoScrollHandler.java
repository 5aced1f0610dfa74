/*
 * Runs the pager's auto-scroll loop on the handler's thread: each message with arg1 0 moves the
 * pager forward one page, with animation, when scrolling is enabled.
 */
package tw.com.pelvanex.android.custom;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final AutoScrollViewPager pager;
	
	AutoScrollHandler(AutoScrollViewPager autoScrollViewPager) {
	    pager = autoScrollViewPager;
	    
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
			case 0:
				if (pager.scrollEnabled) {
				    int curIndex = pager.getCurrentItem();
				    pager.setCurrentItem(curIndex + 1, true);
				}
				if (pager.scrollHandler != null) {
				    // The message is re-posted even while scrolling is suspended, which keeps the
				    // loop alive so resumeScroll needs no new message.
				    pager.scrollHandler.sendEmptyMessageDelayed(0, pager.delayMs);
				}
				break;
		}
	}
}
