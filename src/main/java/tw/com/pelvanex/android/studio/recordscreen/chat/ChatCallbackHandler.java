/*
 * Receives list updates from ChatManager, makes that list both the ChatView's chatList and the
 * adapter's items, and then tells the adapter to redraw.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;

class ChatCallbackHandler implements ChatManager.ChatListCallback
{

    final ChatView chatView;

    ChatCallbackHandler(ChatView chatview){
        chatView = chatview;
    }

    @Override
    public void onListUpdated(ArrayList list){
        chatView.chatList = list;
        Logger.fatal("Test", "[onCallBackMsg]");
        chatView.adapter.setItems(chatView.chatList);
        chatView.adapter.notifyDataSetChanged();
    }
}
