package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Runnable that refreshes broadcaster settings, posting WHAT_SETTING_COMPLETE on success or
 * WHAT_SETTING_EXCEPTION on failure.
 */
class RequestBroadcasterSettingTask implements Runnable {
    final BroadcastApiController owner;
    private final Context context;

    RequestBroadcasterSettingTask(BroadcastApiController owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Only a result of 1 is success; the failure message differs between a bad result and
            // an exception, but both use WHAT_SETTING_EXCEPTION.
            int result = ApiManager.getBroadcastSettings(context);
            Message messageSetting;
            if (result == 1) {
                messageSetting = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_SETTING_COMPLETE, result);
                owner.mCastHandler.sendMessage(messageSetting);
            } else {
                messageSetting = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_SETTING_EXCEPTION, "SettingInfo is incorrect");
                owner.mCastHandler.sendMessage(messageSetting);
            }

        } catch (Exception e) {
            Logger.fatal(owner.tag, "[requestBroadCasterSetting] Exception : " + e.getMessage());
            Message messageSetting = owner.mCastHandler.obtainMessage(BroadcastApiController.WHAT_SETTING_EXCEPTION, e.getMessage());
            owner.mCastHandler.sendMessage(messageSetting);
        }
    }
}
