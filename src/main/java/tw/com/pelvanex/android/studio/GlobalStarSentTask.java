/*
 * Adds a type 17 chat line announcing stars sent through the global path, then refreshes the chat
 * through ChatCallback. The text names the sender by nickname when one is given and by user ID
 * otherwise.
 */
package tw.com.pelvanex.android.studio;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class GlobalStarSentTask implements Runnable {

	final ChatCallback controller;
	private final String userId;
	private final String userName;
	private final String starCount;

	GlobalStarSentTask(ChatCallback controller, String userId, String userName, String starCount) {
		this.controller = controller;
		this.userId = userId;
		this.userName = userName;
		this.starCount = starCount;
	}

	@Override
	public void run() {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.type = 17;
		chatMessage.userId = userId;
		chatMessage.nick = userName;
		chatMessage.starCount = starCount;
		chatMessage.timestamp = System.currentTimeMillis();

		// An empty or null name falls back to the ID. For example, name "" with ID "abc" and count
		// "10" formats the message with "abc" and "10".
		if (!TextUtils.isEmpty(userName)) {
			chatMessage.message = controller.activity.getString(R.string.chat_sent_star_global, userName, String.valueOf(starCount));
		} else {
			chatMessage.message = controller.activity.getString(R.string.chat_sent_star_global, userId, String.valueOf(starCount));
		}

		controller.addAndRefresh(chatMessage);
	}
}
