/*
 * Adds the login-success notice, type 2 with an empty user id, after onJoinChannel posts it on
 * dumbHandler; the row is stored as built, without the copy that other paths make.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class LoginRunnable implements Runnable {

    final ChatManager chatManager;

    LoginRunnable(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void run() {
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.type = 2;
        chatMsg.userId = "";
        chatMsg.message = chatManager.context.getString(R.string.chat_login_success);
        chatMsg.timestamp = System.currentTimeMillis();
        chatManager.addChatData(chatMsg);
    }
}
