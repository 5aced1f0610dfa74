/*
 * Builds a chat entry whose text is the string passed as nick, with a type that encodes the
 * speaker's role, then hands it to onChatMessage. The broadcaster id is checked first, then the
 * local user, then the activity's role flags in a fixed order, so a user with several flags gets
 * the first match. The display nick comes from the nicks map filled by user lists and is null when
 * the id is unknown.
 */
package tw.com.pelvanex.android.player;

import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.afreeca.util.Utils;
import tw.com.pelvanex.android.b.ChatMessage;

class UserRoleUpdater implements Runnable {

    final PlayerChatCallback callback;

    private final String userId;

    private final String nick;

    UserRoleUpdater(PlayerChatCallback callback, String userId, String nick) {
        this.callback = callback;
        this.userId = userId;
        this.nick = nick;
    }

    @Override
    public void run() {

        ChatMessage msg = new ChatMessage();
        if (TextUtils.equals(callback.activity.bjId, userId)) {
            msg.type = 12;
        } else if (TextUtils.equals(callback.activity.userKey, userId)) {
            msg.type = 15;
        } else {
            final int userFlag = callback.activity.userFlagOf(userId);

            // e.g. flags 0x00008100 give type 16, because 0x00000100 is tested before 0x00008000.
            if (Utils.hasFlag(userFlag, 0x00000100)) {
                msg.type = 16;
            } else if (Utils.hasFlag(userFlag, 0x00008000)) {
                msg.type = 14;
            } else if (Utils.hasFlag(userFlag, 0x00000020)) {
                msg.type = 13;
            } else {
                msg.type = 1;
            }
        }

        msg.userId = userId;
        msg.nick = (String) callback.nicks.get(userId);
        Logger.warning("PlayerChatCallback", "chatId : " + msg.userId + ", chatNick : " + msg.nick);
        msg.message = nick;
        msg.timestamp = System.currentTimeMillis();
        callback.onChatMessage(msg);
    }
}
