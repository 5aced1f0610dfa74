/*
 * Passes the hide flag to ApiManager.setHideFromList and turns the int result into a handler
 * message: 1 gives WHAT_HIDDEN_COMPLETE with the Integer 1 as object, and any other value gives
 * WHAT_HIDDEN_EXCEPTION with a fixed text.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Runnable that sets whether the broadcast is hidden from the list, posting WHAT_HIDDEN_COMPLETE on
 * success or WHAT_HIDDEN_EXCEPTION on failure.
 */
class RequestHideInfoTask implements Runnable {
    final BroadcastApiController owner;
    private final Context context;
    /**
     * Value passed to setHideFromList; it is fixed at construction, so each change needs a new
     * task.
     */
    private final boolean hide;

    RequestHideInfoTask(BroadcastApiController owner, Context context, boolean hide) {
        this.owner = owner;
        this.context = context;
        this.hide = hide;
    }

    @Override
    public void run() {
        try {
            //list 비공개 처리
            int result = ApiManager.setHideFromList(context, hide);
            Message messageHidden;
            // Only 1 counts as success, e.g. 0 or -1 both lead to WHAT_HIDDEN_EXCEPTION.
            if (result == 1) {
                messageHidden = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_HIDDEN_COMPLETE, result);
                owner.mCastHandler.sendMessage(messageHidden);
            } else {
                messageHidden = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_HIDDEN_EXCEPTION, "HideInfo is incorrect");
                owner.mCastHandler.sendMessage(messageHidden);
            }

        } catch (Exception e) {
            // Both failure paths share one what code, so the receiver can tell them apart only by
            // the text, which from an exception may be null.
            Logger.fatal(owner.tag, "[requestBroadcastHiddenInfo] Exception : " + e.getMessage());
            Message messageHidden = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_HIDDEN_EXCEPTION, e.getMessage());
            owner.mCastHandler.sendMessage(messageHidden);
        }
    }
}
