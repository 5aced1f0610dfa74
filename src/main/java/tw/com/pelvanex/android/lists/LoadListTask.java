package tw.com.pelvanex.android.lists;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Fetches one page off the UI thread and appends it to the live or video lists; a disabled live
 * button means the live tab is active.
 */
class LoadListTask implements Runnable {
	final BroadListActivity activity;

	private final String categoryNo;
	private final int sortType;

	LoadListTask(BroadListActivity act, String categoryNo, int sortType) {
		this.activity = act;
		this.categoryNo = categoryNo;
		this.sortType = sortType;
	}

	@Override
	public void run() {
		try {
			ArrayList<Object> bannerItems = null, items = null;
			HashMap<Integer, Integer> indexMap = null;

			ItemList result = null;
			if (!activity.liveButton.isEnabled()) {
				result = ApiManager.getBroadcastList(activity.getApplicationContext(), categoryNo, sortType, activity.smallPage);
				bannerItems = activity.smallBannerItems;
				items = activity.smallItems;
				indexMap = activity.smallItemIndex;
			} else {
				// The video request always passes 0 where the live request passes the sort type.
				result = ApiManager.getVideoList(activity.getApplicationContext(), categoryNo, 0, activity.videoPage);
				bannerItems = activity.videoBannerItems;
				items = activity.videoItems;
				indexMap = activity.videoItemIndex;
			}

			if (result != null) {
				// Rows and banners are collected here and added to the adapters' lists on the UI
				// thread, where the list view and the banner pager read them.
				final ArrayList<Object> pending = new ArrayList<Object>();
				ArrayList banners = null;

				if (!activity.liveButton.isEnabled()) {
					// The count stored here comes from the result's selectedIndex field.
					activity.smallTotalCount = result.selectedIndex;
				} else {
					activity.videoTotalCount = result.selectedIndex;
				}

				// Banners are replaced only when the response has history; an empty or missing
				// history keeps the old banners.
				if (result.banners != null && !result.banners.isEmpty()) {
					banners = result.banners;
				}

				boolean isCategoryMode = false;
				if (result.groups != null) {
					isCategoryMode = true;

					ItemList group = null;
					int counter = 0, size = 0;
					ArrayList<ItemList> groups = result.groups;
					for (counter = 0, size = groups.size(); counter < size; counter++) {
						group = groups.get(counter);

						StreamInfo2 headerItem = new StreamInfo2();
						headerItem.title = group.header;
						// An index of -1 marks an inserted header row, not a broadcast.
						headerItem.index = -1;
						headerItem.muted = true;
						pending.add(headerItem);
						pending.addAll(group.items);
					}
				}

				ArrayList<StreamInfo2> serverList = result.items;
				if (serverList != null && serverList.size() > 0) {
					// In category mode the plain items get their own header, titled from the
					// toolbar.
					if (isCategoryMode) {
						StreamInfo2 headerItem = new StreamInfo2();
						headerItem.title = activity.toolbarTitle.getText().toString();
						headerItem.index = -1;
						headerItem.muted = false;
						pending.add(headerItem);
					}

					// pageItemCount counts the whole server page, duplicates included; it decides
					// later whether the show-more footer appears.
					int pageItemCount = serverList.size();

					for (StreamInfo2 item : serverList) {
						int broadNo = item.index;

						// skip items whose broadcast number was already added
						if (!indexMap.containsKey(broadNo)) {
							pending.add(item);
							indexMap.put(broadNo, broadNo);
						}
					}

					Message doneMsg = activity.uiHandler.obtainMessage(0, pageItemCount, 0);
					postRows(bannerItems, banners, items, pending, doneMsg);
				} else {
					Message doneMsg = activity.uiHandler.obtainMessage(0, 0, 0);
					postRows(bannerItems, banners, items, pending, doneMsg);
				}
			} else {
				// A null result reports an error on the UI thread; an ApiException prints its
				// trace and reports the same error.
				activity.runOnUiThread(new ErrorNotifier(this));
			}
		} catch (ApiException e) {
			e.printStackTrace();
			activity.runOnUiThread(new ErrorNotifier(this));
		}
	}

	private void postRows(final ArrayList<Object> bannerTarget, final ArrayList banners, final ArrayList<Object> target, final ArrayList<Object> rows, final Message doneMsg) {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (banners != null) {
					bannerTarget.clear();
					bannerTarget.addAll(banners);
				}
				target.addAll(rows);
				activity.uiHandler.sendMessage(doneMsg);
			}
		});
	}
}
