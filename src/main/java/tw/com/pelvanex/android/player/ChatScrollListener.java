/*
 * Toggles the chat list's transcript mode from the scroll position, so new messages auto-scroll
 * only while the user is at the bottom of the list.
 */
package tw.com.pelvanex.android.player;

import android.widget.AbsListView;

/**
 * 聊天列表滚动监听器
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
    final VodArchivePlayer player;

    ChatScrollListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows and 5 visible, a first visible row of 15 is the bottom; any other value,
        // e.g. 10, disables auto-scroll. A list that fits on screen (first row 0) keeps its
        // current mode.
        if (firstVisibleItem != (totalItemCount - visibleItemCount)) {
            player.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        } else if (totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            // Last item is visible.
            if (firstVisibleItem > 0) {
                player.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        }
    }
}
