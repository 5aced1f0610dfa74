/*
 * Applies a user-list event to the callback's nicks map. With mode 1, each session's host is taken
 * as the user id and its session id as the nick, and non-empty nicks are stored. With any other
 * mode, each host's entry is removed unless it equals the local user's userKey. No chat entry
 * reaches the message list; the ChatMessage built for mode 1 only carries these values.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.afreeca.model.SessionInfo;
import tw.com.pelvanex.android.b.ChatMessage;

class UserListUpdater implements Runnable {

    final PlayerChatCallback callback;

    private final ArrayList users;

    private final int mode;

    UserListUpdater(PlayerChatCallback callback, ArrayList users, int mode) {
        this.callback = callback;
        this.users = users;
        this.mode = mode;
    }

    @Override
    public void run() {
        for (SessionInfo sessionInfo : (ArrayList<SessionInfo>) users) {
            if (1 == mode) {
                sessionInfo.getPort();
                ChatMessage msg = new ChatMessage();
                msg.type = 2;
                msg.userId = sessionInfo.getHost();
                msg.nick = sessionInfo.getSessionId();
                msg.timestamp = System.currentTimeMillis();

                String id = msg.userId;
                String nick = msg.nick;
                Logger.warning("PlayerChatCallback", "name = " + nick);

                if (TextUtils.isEmpty(nick)) {
                    id = msg.userId;
                } else {
                    callback.nicks.put(msg.userId, nick);
                }
            } else {
                String id = sessionInfo.getHost();
                if (!TextUtils.equals(callback.activity.userKey, id)) {
                    // The local user's nick stays in the map even when that id is listed for
                    // removal.
                    callback.nicks.remove(id);
                }
            }
        }
    }
}
