/*
 * Calls ApiManager.initBroadcast, replaces the returned relay address with the result of
 * lookupHostAddress when that result is non-empty, and hands the returned object to
 * owner.mCastHandler.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Runnable that loads the initial live info and posts it as WHAT_BROADCASTINFO_COMPLETE, or posts
 * WHAT_BROADCASTINFO_EXCEPTION with the exception message on failure.
 */
class RequestBroadcasterInfoTask implements Runnable {
    final BroadcastApiController owner;
    private final Context context;

    RequestBroadcasterInfoTask(BroadcastApiController owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // An exception here or in the lookup goes straight to the catch, so no completion
            // message is sent.
            Message2 returnData = ApiManager.initBroadcast(context);
            // 변환된 주소가 있으면 교체
            String strDomain = ApiManager.lookupHostAddress(returnData.relayIp);
            // A null or empty lookup result keeps the relayIp that initBroadcast returned;
            // otherwise the returned object is changed in place.
            if (!TextUtils.isEmpty(strDomain)) {
                returnData.relayIp = strDomain;
            }
            Message messageInfo = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_BROADCASTINFO_COMPLETE, returnData);
            owner.mCastHandler.sendMessage(messageInfo);

        } catch (Exception e) {
            // e.getMessage() can be null, in which case the message object is null.
            Logger.fatal(owner.tag, "[requestBroadCasterInfo] Exception : " + e.getMessage());
            Message messageInfo = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_BROADCASTINFO_EXCEPTION, e.getMessage());
            owner.mCastHandler.sendMessage(messageInfo);
        }


    }
}
