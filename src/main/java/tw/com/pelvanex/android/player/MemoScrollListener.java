package tw.com.pelvanex.android.player;

import android.widget.AbsListView;

/**
 * 메모 리스트 스크롤 리스너
 */
class MemoScrollListener implements AbsListView.OnScrollListener {
    final VodArchivePlayer player;

    MemoScrollListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the last visible rows loads the next memo page when more exist; memoPage is
        // bumped first so loadMemos fetches the new page.
        if (totalItemCount != 0 && firstVisibleItem >= totalItemCount - visibleItemCount) {
            if (player.messagePage.isMore() && !player.memosLoading) {
                player.memoPage++;
                VodArchivePlayer.loadMemos(player, true);
            }
        }
    }
}
