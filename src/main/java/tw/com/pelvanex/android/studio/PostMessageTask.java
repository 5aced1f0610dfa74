/*
 * Builds a chat message holding only a type, text and the current time, adds it to the chat list
 * and refreshes; no user ID or nickname is set.
 */
package tw.com.pelvanex.android.studio;

import tw.com.pelvanex.android.b.ChatMessage;

class PostMessageTask implements Runnable {
	
	final ChatCallback controller;
	private final int type;
	private final String message;
	
	PostMessageTask(ChatCallback controller, int type, String message) {
		this.controller = controller;
		this.type = type;
		this.message = message;
	}
	
	@Override
	public void run() {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.type = type;
		chatMessage.message = message;
		chatMessage.timestamp = System.currentTimeMillis();
		
		controller.addMessage(chatMessage);
		controller.refreshChat();
	}
}
