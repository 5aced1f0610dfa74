/*
 * Turns a received chat line into a message whose type comes from the sender's flags in the chat
 * client. The nickname is filled in from ChatCallback's user map, and the message is added and the
 * chat refreshed.
 */
package tw.com.pelvanex.android.studio;

import kr.co.elnerix.libs.afreeca.util.Utils;

import tw.com.pelvanex.android.b.ChatMessage;

class SendUserMessageTask implements Runnable {
	
	final ChatCallback controller;
	private final String userId;
	private final String message;
	
	SendUserMessageTask(ChatCallback controller, String userId, String message) {
		this.controller = controller;
		this.userId = userId;
		this.message = message;
	}
	
	@Override
	public void run() {
		ChatMessage chatMessage = new ChatMessage();
		
		int flag = controller.activity.getUserFlag(userId);
		
		// The 32768 bit is checked first, so a sender with both bits set gets type 14, not 13;
		// with neither bit set the type is 1.
		if (Utils.hasFlag(flag, 32768)) {
			chatMessage.type = 14;
		} else if (Utils.hasFlag(flag, 32)) {
			chatMessage.type = 13;
		} else {
			chatMessage.type = 1;
		}

		chatMessage.userId = userId;
		chatMessage.nick = (String) controller.userMap.get(userId);
		chatMessage.message = message;
		chatMessage.timestamp = System.currentTimeMillis();
		
		controller.addAndRefresh(chatMessage);
	}
}
