/*
 * Adds a type 2 connection-failure notice with no user id or nickname; notifyConnectFail posts it
 * on ChatManager's handler, and addChatData then posts the store and the list update.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class ConnectFailRunnable implements Runnable{
    final ChatManager chatManager;

    ConnectFailRunnable(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void run() {
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.type = 2;
        chatMsg.message = chatManager.context.getString(R.string.chat_exception_connect_server);
        chatMsg.timestamp = System.currentTimeMillis();
        chatManager.addChatData(chatMsg.copy());
    }
}
