/*
 * Keeps ChatView.scrollEnd and the list's transcript mode in step with whether the last rows are
 * on screen.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.widget.AbsListView;

class ChatScrollListener implements android.widget.AbsListView.OnScrollListener
{

    final ChatView chatView;

    ChatScrollListener(ChatView chatview){
        chatView = chatview;
    }

    // Auto-scroll is turned off while the user looks away from the bottom of the list
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // The list counts as being at the bottom only when the first visible row is exactly total
        // minus visible. With 20 rows and 5 visible, that means first is 15.
        if(firstVisibleItem != totalItemCount - visibleItemCount)
        {
            chatView.scrollEnd = false;
            chatView.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        } else
        if(totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1 && firstVisibleItem > 0)
        {
            chatView.chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            chatView.scrollEnd = true;
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
