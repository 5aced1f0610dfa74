/*
 * Keeps the layout's page highlight in step with the pager; scroll callbacks are ignored.
 */
package tw.com.pelvanex.android.custom;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ContentViewPagerLayout layout;
	
	PageChangeListener(ContentViewPagerLayout contentViewPagerLayout) {
	    layout = contentViewPagerLayout;
    }

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {
		// The modulo folds positions past the page count back onto it: position 7 with 3 pages
		// highlights index 1.
		layout.highlightIndex(position % layout.pageCount);

	}
}
