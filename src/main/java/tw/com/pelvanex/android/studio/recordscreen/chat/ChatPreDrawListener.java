/*
 * Before each draw, copies the container's measured width and height into the ChatView, and
 * returns true so the draw goes ahead.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.view.ViewTreeObserver;

class ChatPreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener
{

    final ChatView chatView;

    ChatPreDrawListener(ChatView chatview){
        chatView = chatview;
    }

    public boolean onPreDraw(){
        chatView.imgViewHeight = chatView.container.getMeasuredHeight();
        chatView.imgViewWidth = chatView.container.getMeasuredWidth();
        return true;
    }
}
