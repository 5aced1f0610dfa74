package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Runnable that sets whether the broadcast is hidden from the list, posting what 4 on success or
 * 14 on failure.
 */
class RequestHideInfoTask implements Runnable {
    final BroadcastInfoManager owner;
    private final Context context;
    private final boolean hide;

    RequestHideInfoTask(BroadcastInfoManager owner, Context context, boolean hide) {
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
            if (result == 1) {
                messageHidden = owner.handler.obtainMessage(4, result);
                owner.handler.sendMessage(messageHidden);
            } else {
                messageHidden = owner.handler.obtainMessage(14, "HideInfo is incorrect");
                owner.handler.sendMessage(messageHidden);
            }

        } catch (Exception e) {
            Logger.fatal(owner.tag, "[requestBroadcastHiddenInfo] Exception : " + e.getMessage());
            Message messageHidden = owner.handler.obtainMessage(14, e.getMessage());
            owner.handler.sendMessage(messageHidden);
        }
    }
}
