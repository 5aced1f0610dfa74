package tw.com.pelvanex.android.studio.recordscreen.chat;

import tw.com.pelvanex.android.b.ChatMessage;

class ConnectFailRunnable implements Runnable{
    final ChatManager chatManager;

    ConnectFailRunnable(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void run() {
        // No text is set, so whether this is stored depends on ChatMessage's default text, because
        // addChatData skips only empty strings.
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.type = 2;
        chatMsg.timestamp = System.currentTimeMillis();
        chatManager.addChatData(chatMsg.copy());
    }
}
