/*
 * Stacks an AutoScrollViewPager of banner height over a row of dot indicators centred along its
 * bottom edge. setPageCount picks a start item deep inside a large virtual page range and builds
 * one dot per real page. Auto-scroll and the dots are switched on only when there is more than one
 * page. Attaching to and detaching from the window start and stop auto-scroll, and highlightIndex
 * swaps the dot images.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tw.com.pelvanex.android.R;

/**
 * 자동 스크롤 ViewPager와 페이지 인덱스 표시를 담는 Layout
 */
public class ContentViewPagerLayout extends RelativeLayout {

	/**
	 * Size of the virtual page range; setPageCount starts near its middle, which leaves about 2500
	 * pages on each side.
	 */
	public static final int INFINITE_PAGE_COUNT = 5000;
	
	private AutoScrollViewPager pager;
	private Context context;
	private LinearLayout indexContainer;
	private int indexLeftMargin = 0;
	/**
	 * Each dot is tagged with this prefix plus its index, for example INDEXING_IMAGE2, and
	 * highlightIndex finds dots by these tags.
	 */
	private String indexTagPrefix = "INDEXING_IMAGE";
	/**
	 * Set to true by init and onAttachedToWindow and to false on detach; callers read it through
	 * isAttached.
	 */
	private boolean attached = false;
	
	/**
	 * Counts real pages, not virtual ones; highlightIndex loops over this many dots, and a value
	 * of exactly 1 keeps auto-scroll off when the view is attached.
	 */
	int pageCount = 0;
	
	public ContentViewPagerLayout(Context context) {
		super(context);
		init(context);
	}

	public ContentViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContentViewPagerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		attached = true;
		this.context = context;
		// Every constructor ends here, so each instance builds its own pager and dot row before
		// any adapter is set.
		pager = new AutoScrollViewPager(context);
		
		LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.content_home_banner_height));
		addView(pager, pagerParams);
		
		indexContainer = new LinearLayout(context);
		
		int pagerIndexHeight = context.getResources().getDimensionPixelSize(R.dimen.content_view_pager_index_height);
		LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, pagerIndexHeight);
		indexParams.addRule(ALIGN_PARENT_BOTTOM);
		indexParams.addRule(CENTER_HORIZONTAL);
		addView(indexContainer, indexParams);
		
		// Read last; addIndexViews applies it as the left margin of each dot.
		indexLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.content_view_pager_index_left_margin);
	}
	
	public PagerAdapter getAdapter() {
		return pager.getAdapter();
	}
	
	public void setAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
	}
	
	public void setPageCount(int pageTotal, boolean smoothScroll) {
		// Starts at the page nearest the middle that is a multiple of pageTotal, so it maps to index
		// 0. With pageTotal=3 the start is 2500 - 1 = 2499. pageTotal must be at least 1, because 0
		// throws ArithmeticException in the modulo.
		pager.setCurrentItem(INFINITE_PAGE_COUNT/2 - (INFINITE_PAGE_COUNT/2) % pageTotal, smoothScroll);
		pageCount = pageTotal;
		
		// The dots are rebuilt on each call, with the first dot highlighted to match the chosen
		// start page.
		addIndexViews(context, pageTotal, 0);
		
		// A single page neither scrolls nor shows its lone dot.
		if(pageTotal > 1) {
			pager.resumeScroll();
			indexContainer.setVisibility(VISIBLE);
		} else {
			pager.disableScroll();
			indexContainer.setVisibility(GONE);
		}
		
		// Each call sets a new listener in place of any earlier one.
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	private void addIndexViews(Context context, int size, int defaultIndex) {
		 // Clearing first lets setPageCount run again without leaving duplicate dots.
		 indexContainer.removeAllViews();
		 for(int i=0; i<size; i++) {
			 ImageView iv = new ImageView(context);
			 iv.setTag(new String(indexTagPrefix + i));
			 indexContainer.removeView(iv);
			 LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
		                     ViewGroup.LayoutParams.WRAP_CONTENT,
		                     ViewGroup.LayoutParams.WRAP_CONTENT);
			 params.setMargins(indexLeftMargin, 0, 0, 0);
			 iv.setLayoutParams(params);
			 iv.setImageResource(R.drawable.btn_numberdot);
			 indexContainer.addView(iv);
		 }
		 
		 highlightIndex(defaultIndex);
	}
	
	/**
	 * Only the dot at targetIndex gets the active image; an index outside 0 to pageCount-1 leaves
	 * every dot inactive. setPageCount sets pageCount before it builds the dots, so every tag
	 * lookup finds a view.
	 */
	public void highlightIndex(int targetIndex) {
		for(int i=0; i<pageCount; i++) {
			ImageView iv = (ImageView) indexContainer.findViewWithTag(new String(indexTagPrefix + i));
			if(i == targetIndex) {
				iv.setImageResource(R.drawable.btn_numberdot_active);
			} else {
				iv.setImageResource(R.drawable.btn_numberdot);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		pager.stopAutoScroll();
		attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		// Auto-scroll stays off only when there is exactly one page; a count of 0, before
		// setPageCount runs, still starts it.
		if(pageCount != 1) {
			pager.startAutoScroll();
		}
		attached = true;
		super.onAttachedToWindow();
	}
	
	public void resumeAutoScroll() {
		// Resumes only when there is more than one page, the same check setPageCount uses.
		if(pageCount > 1) {
			pager.resumeScroll();
		}
	}
	
	public void pauseAutoScroll() {
		pager.suspendScroll();
	}
	
	public boolean isAttached() {
		return attached;
	}
	
	public void stopAutoScroll() {
		pager.stopAutoScroll();
	}
}
