/*
 * Turns a star coin event into a type 17 row worded with chat_sent_star_global and stores it
 * through addChatData; onStarCoin posts it on dumbHandler.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class StarCoinRunnable implements Runnable {
    final ChatManager chatManager;
    private final String userId;
    private final String nickName;
    private final String starCount;

    StarCoinRunnable(ChatManager manager, String uid, String nick, String star) {
        this.chatManager = manager;
        userId = uid;
        nickName = nick;
        starCount = star;
    }

    @Override
    public void run() {
        // Unlike BalloonRunnable there is no empty-id check, so every event adds a row, and the
        // row is passed without copying.
        ChatMessage chatMsg = new ChatMessage();

        chatMsg.type = 17;
        chatMsg.userId = userId;
        chatMsg.nick = nickName;
        chatMsg.starCount = starCount;
        chatMsg.timestamp = System.currentTimeMillis();

        // The nickname fills the first format argument when it is not empty; otherwise the user id
        // does.
        if (!TextUtils.isEmpty(nickName)) {
            chatMsg.message = chatManager.context.getString(R.string.chat_sent_star_global, nickName, String.valueOf(starCount));
        } else {
            chatMsg.message = chatManager.context.getString(R.string.chat_sent_star_global, userId, String.valueOf(starCount));
        }
        chatManager.addChatData(chatMsg);
    }
}
