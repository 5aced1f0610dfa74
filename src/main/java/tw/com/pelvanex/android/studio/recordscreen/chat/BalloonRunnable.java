/*
 * Turns one balloon event from the chat server into a formatted chat row and passes a copy to
 * ChatManager.addChatData. onBalloon posts it on dumbHandler, so the row is built on one handler
 * pass and stored on a later pass of ChatManager's handler.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class BalloonRunnable implements Runnable {
    final ChatManager chatManager;
    private final String userId;
    private final String nickName;
    private final String starCount;

    BalloonRunnable(ChatManager manager, String uid, String nick, String star) {
        this.chatManager = manager;
        userId = uid;
        nickName = nick;
        starCount = star;
    }

    @Override
    public void run() {
        // Only an exactly empty user id is skipped; a null id still builds a row.
        if (!"".equals(userId)) {
            ChatMessage chatMsg = new ChatMessage();

            // The nickname fills the first format argument when it is not empty; otherwise the
            // user id does, so an empty nick with id u1 formats with u1.
            if (!TextUtils.isEmpty(nickName)) {
                chatMsg.message = chatManager.context.getString(R.string.chat_sent_star, nickName, String.valueOf(starCount));
            } else {
                chatMsg.message = chatManager.context.getString(R.string.chat_sent_star, userId, String.valueOf(starCount));
            }
            chatMsg.type = 6;
            chatMsg.userId = userId;
            chatMsg.nick = nickName;
            chatMsg.starCount = String.valueOf(starCount);
            chatMsg.timestamp = System.currentTimeMillis();

            chatManager.addChatData(chatMsg.copy());
        }
    }

}
