/*
 * Ends a chat restriction: when the delayed what-0 message scheduled by ChatManager.onError
 * arrives, it clears dumbMode, and any other what value is ignored.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

class DumbHandler extends Handler {
    final ChatManager chatManager;

    DumbHandler(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Logger.debug("dumb", "dumb flag false~!!");
                chatManager.dumbMode = false;
                break;
        }
    }
}
