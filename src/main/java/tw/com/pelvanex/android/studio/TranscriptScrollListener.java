/*
 * Turns chat auto-scroll off when the user scrolls away from the bottom of the chat list and back
 * on when they return. This keeps the activity's chatEnabled flag in step with the list's
 * transcript mode.
 */
package tw.com.pelvanex.android.studio;

import android.widget.AbsListView;

class TranscriptScrollListener implements AbsListView.OnScrollListener {

    final StudioActivity activity;

    TranscriptScrollListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // At the bottom, firstVisibleItem equals the total minus the visible count. With 20 items
        // and 5 visible, a first item of 15 is the bottom, and a first item of 12 disables
        // auto-scroll.
        if(firstVisibleItem != (totalItemCount - visibleItemCount)) {
            activity.chatEnabled = false;
            activity.chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        } else {
            // The firstVisibleItem > 0 condition means a list that fits on screen, such as 5 of 5
            // visible, changes nothing here.
            if(totalItemCount != 0 &&
                    (firstVisibleItem + visibleItemCount >= totalItemCount-1) &&
                    firstVisibleItem > 0) {
                activity.chatEnabled = true;
                activity.chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }

        }
    }
}
