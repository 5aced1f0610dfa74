/*
 * Callback contract for ChatMessage delivery, plus an isActive state query.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import tw.com.pelvanex.android.b.ChatMessage;

public interface ChatMessageHandler {
        public abstract void onMessage(ChatMessage chatmessage);
        public abstract boolean isActive();
}
