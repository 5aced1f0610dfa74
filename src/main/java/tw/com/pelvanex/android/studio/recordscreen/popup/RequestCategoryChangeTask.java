/*
 * Passes the category value to ApiManager.setBroadcastCategory and reports the outcome to
 * owner.mCastHandler. Success gives WHAT_CATEGORY_COMPLETE carrying the result 1; otherwise it
 * sends WHAT_CATEGORY_EXCEPTION carrying a text. Exceptions are logged with owner.tag and reported
 * the same way.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * <p>
 * 카테고리 변경
 * </p>
 */

class RequestCategoryChangeTask implements Runnable {
    /**
     * Provides the handler that receives the result and the log tag.
     */
    final BroadcastApiController owner;

    private final Context context;
    /**
     * Passed to the API call as given; nothing here checks it, so null or empty values reach
     * ApiManager.
     */
    private final String strCategoryChange;

    RequestCategoryChangeTask(BroadcastApiController owner, Context context, String strCategoryChange) {
        this.owner = owner;
        this.context = context;
        this.strCategoryChange = strCategoryChange;
    }

    @Override
    public void run() {
        try {
            // A result of 1 is the only value treated as success; any other value is reported as
            // WHAT_CATEGORY_EXCEPTION.
            int result = ApiManager.setBroadcastCategory(context, strCategoryChange);
            Message message;
            if (result == 1) {
                message = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_CATEGORY_COMPLETE, result);
                owner.mCastHandler.sendMessage(message);
            } else {
                // The message object is a fixed string, so the receiver cannot see which value was
                // returned.
                message = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_CATEGORY_EXCEPTION, "CategoryInfo is incorrect");
                owner.mCastHandler.sendMessage(message);
            }

        } catch (Exception e) {
            // An exception message can be null, giving a null object under the same what code as a
            // bad result.
            Logger.fatal(owner.tag, "[requestChangeBroadcastCategoryInfo] Exception : " + e.getMessage());
            Message message = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_CATEGORY_EXCEPTION, e.getMessage());
            owner.mCastHandler.sendMessage(message);
        }
    }
}
