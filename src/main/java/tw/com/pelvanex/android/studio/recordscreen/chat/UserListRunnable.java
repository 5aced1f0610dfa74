/*
 * Turns a batch of join or leave entries from onChatUsers into type 2 notice rows and keeps
 * ChatManager.nickNames in step. It runs on dumbHandler, and each row posts its own add and list
 * update through addChatData. SessionInfo is read as it stands: getHost is the user id,
 * getSessionId the nickname and getPort the flag value.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.elnerix.libs.afreeca.model.SessionInfo;
import kr.co.elnerix.libs.afreeca.util.Utils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class UserListRunnable implements Runnable {
    final ChatManager chatManager;
    private final ArrayList users;
    private final int action;

    UserListRunnable(ChatManager manager, ArrayList userList, int inAction) {
        this.chatManager = manager;
        users = userList;
        action = inAction;
    }

    @Override
    public void run() {
        Iterator iterator = users.iterator();
        while (iterator.hasNext()) {
            SessionInfo session = (SessionInfo) iterator.next();
            // Entries whose id equals channelId are skipped, so the channel's own entry makes no
            // row.
            if (TextUtils.equals(chatManager.channelId, session.getHost())) {
                continue;
            }
            // Only actions 1 and -1 produce rows; any other action leaves the batch without
            // effect.
            if (action == 1 || action == -1) {
                int lFlags = session.getPort();
                ChatMessage chatMsg = new ChatMessage();

                chatMsg.type = 2;
                chatMsg.userId = session.getHost();
                chatMsg.nick = session.getSessionId();
                chatMsg.timestamp = System.currentTimeMillis();

                String nick = chatMsg.nick;
                // An empty nickname falls back to the user id for display and is not stored in
                // nickNames.
                if (TextUtils.isEmpty(nick)) {
                    nick = chatMsg.userId;
                } else {
                    chatManager.nickNames.put(chatMsg.userId, nick);
                }
                int msgId;
                chatMsg.message = chatManager.context.getString(R.string.chat_notice);
                if (action == 1) {
                    msgId = R.string.chat_user_joined;
                } else {
                    // For action -1 the entry just stored is removed again, so id u1 with nick A1
                    // is put and then dropped.
                    chatManager.nickNames.remove(session.getHost());
                    msgId = R.string.chat_user_arrived;
                }
                // 32768 is checked first, so an entry with both 32768 and 32 set gets the super
                // fan label; each branch joins chat_notice, any label, the nickname and the
                // suffix.
                if (Utils.hasFlag(lFlags, 32768)) {
                    chatMsg.message = chatMsg.message + chatManager.context.getString(R.string.chat_super_fan) + nick + chatManager.context.getString(
                            msgId
                    );
                    chatManager.addChatData(chatMsg);
                } else if (Utils.hasFlag(lFlags, 32)) {
                    chatMsg.message = chatMsg.message + chatManager.context.getString(R.string.chat_fan) + nick + chatManager.context.getString(
                            msgId
                    );
                    chatManager.addChatData(chatMsg);
                } else {
                    chatMsg.message = chatMsg.message + nick + chatManager.context.getString(
                            msgId
                    );
                    chatManager.addChatData(chatMsg);
                }
            }
        }
    }
}
