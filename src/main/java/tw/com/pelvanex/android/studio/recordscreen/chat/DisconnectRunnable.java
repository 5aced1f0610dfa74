package tw.com.pelvanex.android.studio.recordscreen.chat;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

/**
 * Adds a disconnected notice, then asks the controller to reconnect. Runs on dumbHandler after
 * onDisconnect.
 */
class DisconnectRunnable implements Runnable {
    final ChatManager chatManager;

    DisconnectRunnable(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void run() {
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.type = 9;
        chatMsg.message = chatManager.context.getString(R.string.chat_disconnected);
        chatMsg.timestamp = System.currentTimeMillis();
        chatManager.addChatData(chatMsg);
        chatManager.controller.reconnectChat();
    }
}
