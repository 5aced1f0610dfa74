/*
 * Caps chatList at maxChatSize by removing rows from the front, where the oldest sit, and runs on
 * ChatManager's handler.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import kr.co.elnerix.core.util.Logger;

class TrimChatRunnable implements Runnable {
    final ChatManager chatManager;

    TrimChatRunnable(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void run() {
        // drop the oldest messages beyond the limit
        int excess = chatManager.chatList.size() - chatManager.maxChatSize;
        // With 205 rows the excess is 5, so index 0 is removed five times; a zero or negative
        // excess skips the loop.
        for (int i = 0; i < excess; i++) {
            {
                chatManager.chatList.remove(0);
                Logger.debug(chatManager.logTag, "Chat List Remove!!!!!====>" + i);
            }
        }
    }

}
