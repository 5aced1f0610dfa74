/*
 * Sends a new title through ApiManager.setBroadcastTitle and reports to owner.mCastHandler.
 * Success gives WHAT_TITLE_COMPLETE with the result; otherwise it sends WHAT_TITLE_EXCEPTION with
 * "TitleInfo is incorrect" or the exception message. Each instance carries one title, so every
 * change needs a new task.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * <p>
 * 제목 변경
 * </p>
 */

class RequestTitleChangeTask implements Runnable {
    final BroadcastApiController owner;
    private final Context context;
    /**
     * Sent as given; null or empty titles are not checked here.
     */
    private final String strTitle;

    RequestTitleChangeTask(BroadcastApiController owner, Context context, String strTitle) {
        this.owner = owner;
        this.context = context;
        this.strTitle = strTitle;
    }

    @Override
    public void run() {
        try {
            // Only a result of 1 counts as success; every other return value, and any exception,
            // ends in WHAT_TITLE_EXCEPTION.
            int result = ApiManager.setBroadcastTitle(context, strTitle);
            Message message;
            if (result == 1) {
                message = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_TITLE_COMPLETE, result);
                owner.mCastHandler.sendMessage(message);
            } else {
                message = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_TITLE_EXCEPTION, "TitleInfo is incorrect");
                owner.mCastHandler.sendMessage(message);
            }

        } catch (Exception e) {
            // The log names the request, and the exception message, possibly null, becomes the
            // message object.
            Logger.fatal(owner.tag, "[requestChangeBroadcastTitleInfo] Exception : " + e.getMessage());
            Message message = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_TITLE_EXCEPTION, e.getMessage());
            owner.mCastHandler.sendMessage(message);
        }
    }
}
