/*
 * Applies a finished list load to the active tab: it picks the live or video views, lists and page
 * number from the activity, installs or removes the banner header, hands the rows to the adapter,
 * and shows or hides the show-more footer. It ends by clearing the activity's reloading and
 * loadingMore flags.
 */
package tw.com.pelvanex.android.lists;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.ContentViewPagerLayout;

class ApplyListResultTask implements Runnable {
	final BroadListActivity activity;

	private final int pageItemCount;

	ApplyListResultTask(BroadListActivity act, int pageItemCount) {
		this.activity = act;
		this.pageItemCount = pageItemCount;
	}

	@Override
	public void run() {
		ListView itemListView = null;
		ArrayList<Object> bannerItems = null, items = null;
		BaseListAdapter adapter = null;
		ContentViewPagerLayout bannerLayout = null;
		BannerPagerAdapter bannerAdapter = null;
		int emptyTextId = 0;
		SwipeRefreshLayout swipeRefresh = null;
		int currPage = 0;

		// A disabled live button means the live tab is active, so the small* fields and the live
		// empty text are used; otherwise the video fields are used. Either branch must leave
		// bannerItems, items, adapter and itemListView non-null.
		if (!activity.liveButton.isEnabled()) {
			bannerLayout = activity.smallBannerLayout;
			bannerAdapter = activity.smallBannerAdapter;
			bannerItems = activity.smallBannerItems;
			items = activity.smallItems;
			adapter = activity.smallListAdapter;
			itemListView = activity.smallList;
			swipeRefresh = activity.smallRefresh;
			emptyTextId = R.string.empty_live;
			currPage = activity.smallPage;
		} else {
			bannerLayout = activity.videoBannerLayout;
			bannerAdapter = activity.videoBannerAdapter;
			bannerItems = activity.videoBannerItems;
			items = activity.videoItems;
			adapter = activity.videoAdapter;
			itemListView = activity.videoList;
			swipeRefresh = activity.videoRefresh;
			emptyTextId = R.string.empty_video;
			currPage = activity.videoPage;
		}

		if (bannerItems.size() > 0) {
			bannerAdapter = new BannerPagerAdapter(activity, bannerItems);
			if (bannerLayout != null) {
				bannerLayout.setAdapter(bannerAdapter);
				// The pager gets the banner count and starts on the first banner.
				bannerLayout.setPageCount(bannerItems.size(), false);

				// The banner header is only added on page 1, and only once; loading page 2 with
				// banners, for example, leaves the headers as page 1 left them.
				if (currPage == 1 && itemListView.getHeaderViewsCount() < 1) {
					itemListView.addHeaderView(bannerLayout);
				}
			}
		} else {
			if (currPage == 1 && itemListView.getHeaderViewsCount() > 0) {
				itemListView.removeHeaderView(bannerLayout);
			}
		}

		// Non-empty rows go to the adapter, and page 1 scrolls back to the top. With no rows, the
		// list's empty view, which must be a TextView, gets emptyTextId instead. Both paths stop
		// the refresh spinner.
		if (items.size() > 0) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();

			if (currPage == 1) {
				itemListView.setSelection(0);
			}

			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}

			// fewer than a full page of results: no "show more" footer
			if (pageItemCount < 30) {
				if (itemListView.getFooterViewsCount() > 0) {
					itemListView.removeFooterView(activity.showMoreFooter);
				}
			} else {
				Logger.debug("BroadListActivity", "itemListView.getFooterViewsCount() : " + itemListView.getFooterViewsCount());

				activity.showMoreFooter.setVisibility(View.VISIBLE);
				if (itemListView.getFooterViewsCount() < 1) {
					Logger.debug("BroadListActivity", "addFooterView setSmallTypeList");
					itemListView.addFooterView(activity.showMoreFooter);
				}
			}
		} else {
			((TextView) (itemListView.getEmptyView())).setText(emptyTextId);

			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
		}

		activity.reloading = false;
		activity.loadingMore = false;
	}
}
