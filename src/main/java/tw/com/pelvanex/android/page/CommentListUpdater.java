/*
 * Applies a loaded comment page on the UI thread: page 1 attaches the adapter, later pages notify
 * it, the refresh indicator stops, paging is switched on or off, and the comment box is cleared.
 */
package tw.com.pelvanex.android.page;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 
 * the comment list is updated.
 *
 */
class CommentListUpdater implements Runnable {
	final BasePageActivity activity;
	private final int pageSize;

	CommentListUpdater( final BasePageActivity activity, final int pageSize ) {
		this.activity = activity;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		if( activity.currentPage == 1 ) {
			activity.listView.setAdapter( this.activity.commentAdapter );
		}else{
			activity.commentAdapter.notifyDataSetChanged();
		}

		activity.commentList.onRefreshComplete();

		// a page with fewer than 20 comments is the last one
		Mode mode = null;
		// E.g. pageSize 20 keeps pull-up on, while 19 or 0 disables it.
		if( pageSize < 20 ) {
			mode = Mode.DISABLED;
		}else{
			mode = Mode.PULL_UP_TO_REFRESH;
		}
		activity.commentList.setMode( mode );

		activity.commentEditText.setText( "" );
	}
}
