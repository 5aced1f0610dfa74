/*
 * Loads the chat text filter into activity.chatTextFilter and only then sends
 * MSG_CHAT_FILTER_LOADED, so the handler sees the filter already set.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.utils.ChatTextFilter;

class InitRunnable implements Runnable {

    final PlayerActivity activity;

    InitRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatTextFilter = ChatTextFilter.loadFilter(activity.getApplicationContext());
        activity.uiHandler.sendEmptyMessage(PlayerActivity.MSG_CHAT_FILTER_LOADED);
    }
}
