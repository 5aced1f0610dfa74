/*
 * Builds a filter, fills it through the inherited loadBannedWords from "cbword.txt", and hands
 * each message to the inherited replaceBannedWords; load is only another name for loadFilter.
 */
package tw.com.pelvanex.android.utils;

import android.content.Context;

/**
 * Chat banned-word filter over cbword.txt, the file ApiManager.updateChatBannedWords writes.
 */
public class ChatTextFilter extends BannedWordFilter {

	public static ChatTextFilter loadFilter(Context context) {
		ChatTextFilter filter = new ChatTextFilter();
		filter.loadBannedWords(context, "cbword.txt");
		return filter;
	}

	/**
	 * Each call makes a new filter and calls loadBannedWords again, so callers that keep one get
	 * no reload.
	 */
	public static ChatTextFilter load(Context context) {
		return loadFilter(context);
	}

	public String filter(String message) {
		return replaceBannedWords(message);
	}
}
