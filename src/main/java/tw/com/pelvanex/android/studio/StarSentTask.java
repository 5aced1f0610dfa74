/*
 * Adds a type 6 chat line announcing a user's star gift, then refreshes the chat through
 * ChatCallback. The text is formatted from a string resource with the star count and the sender's
 * nickname, or the user ID when the nickname is empty.
 */
package tw.com.pelvanex.android.studio;

import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class StarSentTask implements Runnable {

	final ChatCallback controller;
	private final String userId;
	private final String userName;
	private final String starCount;

	StarSentTask(ChatCallback controller, String userId, String userName, String starCount) {
		this.controller = controller;
		this.userId = userId;
		this.userName = userName;
		this.starCount = starCount;
	}

	@Override
	public void run() {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.type = 6;
		chatMessage.userId = userId;
		chatMessage.nick = userName;
		chatMessage.starCount = starCount;
		chatMessage.timestamp = System.currentTimeMillis();

		if (!TextUtils.isEmpty(userName)) {
			chatMessage.message = controller.activity.getString(R.string.chat_sent_star, userName, String.valueOf(starCount));
		} else {
			// A null or empty nickname falls back to the user ID.
			chatMessage.message = controller.activity.getString(R.string.chat_sent_star, userId, String.valueOf(starCount));
		}

		controller.addAndRefresh(chatMessage);
	}
}
