/*
 * Builds a chat row from a message given to ChatManager.postChatMessage and passes a copy to
 * addChatData. It runs on ChatManager's handler, so the row is stored on a later pass of the same
 * Looper.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import tw.com.pelvanex.android.b.ChatMessage;

class ChatMessageRunnable implements Runnable {
    final ChatManager chatManager;
    private final String userId;
    private final int kind;
    private final String message;
    private final String nick;

    ChatMessageRunnable(ChatManager manager, String uid, int flags, String msg, String nick) {
        this.chatManager = manager;
        userId = uid;
        kind = flags;
        message = msg;
        this.nick = nick;
    }

    @Override
    public void run() {
        // An exactly empty user id produces no row.
        if (!"".equals(userId)) {
            ChatMessage chatMsg = new ChatMessage();
            if (userId.contains("(")) {
                String id = userId.substring(0, userId.indexOf("("));
            } else {
                String id = userId;
            }
            // Kind 1 maps to type 8 and kind 2 to type 10; any other kind leaves the type that
            // ChatMessage starts with.
            if (kind == 1) {
                chatMsg.type = 8;
            } else if (kind == 2) {
                chatMsg.type = 10;
            }
            chatMsg.userId = userId;
            chatMsg.message = message;
            chatMsg.timestamp = System.currentTimeMillis();
            chatManager.controller.getUserFlag(userId);
            // The nickname is set only when it is not exactly empty.
            if (!"".equals(nick)) {
                chatMsg.nick = nick;
            }
            chatManager.addChatData(chatMsg.copy());
        }
    }
}
