/*
 * Walks a list of session entries from the chat client. For actions 1 and -1, it posts a notice
 * line for each user other than ChatCallback.userId. Each entry's host is read as the user ID, its
 * session ID as the nickname, and its port as flag bits. A non-empty nickname is recorded in the
 * shared user map, and for action -1 the user is then removed from it. The text joins a notice
 * prefix, an optional fan label chosen by the flags, the name, and a joined or arrived phrase.
 */
package tw.com.pelvanex.android.studio;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.elnerix.libs.afreeca.model.SessionInfo;
import kr.co.elnerix.libs.afreeca.util.Utils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;

class UserJoinNotifier implements Runnable {
	
	final ChatCallback controller;
	private final ArrayList users;
	private final int action;
	
	UserJoinNotifier(ChatCallback controller, ArrayList users, int action) {
		this.controller = controller;
		this.users = users;
		this.action = action;
	}
	
	@Override
	public void run() {
		Iterator iterator = users.iterator();

		while (iterator.hasNext()) {
			SessionInfo sessionInfo = (SessionInfo)iterator.next();
			// Entries whose host matches controller.userId are skipped, so the local user gets no
			// notice.
			if (TextUtils.equals(controller.userId, sessionInfo.getHost())) {
				continue;
			}

			// Any other action value adds nothing for the entry.
			if (action == 1 || action == -1) {
				int flag = sessionInfo.getPort();
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.type = 2;
				chatMessage.userId = sessionInfo.getHost();
				chatMessage.nick = sessionInfo.getSessionId();
				chatMessage.timestamp = System.currentTimeMillis();
				
				String userName = chatMessage.nick;
				// Without a nickname, the ID is used in the text and no map entry is added.
				if (TextUtils.isEmpty(userName)) {
					userName = chatMessage.userId;
				} else {
					controller.userMap.put(chatMessage.userId, userName);
				}
				
				chatMessage.message = controller.activity.getString(R.string.chat_notice);
				
				int messageResId;
				if (action == 1) {
					messageResId = R.string.chat_user_joined;	
				} else {
					controller.userMap.remove(sessionInfo.getHost());
					messageResId = R.string.chat_user_arrived;	
				}
				
				// As in SendUserMessageTask, 32768 is checked before 32. For example, flag 32800
				// has both bits set and gets the super-fan label.
				if (Utils.hasFlag(flag, 32768)) {
					String prev = chatMessage.message;
					chatMessage.message = prev + controller.activity.getString(R.string.chat_super_fan) + userName + controller.activity.getString(messageResId);
					controller.addAndRefresh(chatMessage);
				} else if (Utils.hasFlag(flag, 32)) {
					String prev = chatMessage.message;
					chatMessage.message = prev + controller.activity.getString(R.string.chat_fan) + userName + controller.activity.getString(messageResId);
					controller.addAndRefresh(chatMessage);
				} else {
					String prev = chatMessage.message;
					chatMessage.message = prev + userName + controller.activity.getString(messageResId);
					controller.addAndRefresh(chatMessage);
				}
			}
		}
	}
}
