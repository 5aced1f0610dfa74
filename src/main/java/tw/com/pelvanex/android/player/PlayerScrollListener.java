/*
 * Turns chat auto-scroll off when the user scrolls away from the bottom and back on at the bottom,
 * keeping chatAutoScroll and the list's transcript mode in step.
 */
package tw.com.pelvanex.android.player;

import android.widget.AbsListView;

class PlayerScrollListener implements AbsListView.OnScrollListener {
	final PlayerActivity activity;

	PlayerScrollListener(PlayerActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 50 items and 10 visible, only first item 40 reaches the second branch, which then
		// turns auto-scroll on. When all 5 of 5 items fit, first is 0, neither branch runs and the
		// mode is left unchanged.
		if (firstVisibleItem != totalItemCount - visibleItemCount) {
			activity.chatAutoScroll = false;
			activity.chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		} else if (totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1
				&& firstVisibleItem > 0) {
			activity.chatAutoScroll = true;
			activity.chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	}
}
