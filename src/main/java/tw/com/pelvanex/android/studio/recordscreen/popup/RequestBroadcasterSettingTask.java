package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.content.Context;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Runnable that refreshes broadcaster settings, posting what 2 on success or 12 on failure.
 */
class RequestBroadcasterSettingTask implements Runnable {
    final BroadcastInfoManager owner;
    private final Context context;

    RequestBroadcasterSettingTask(BroadcastInfoManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Only a result of 1 is success; the failure message differs between a bad result and
            // an exception, but both use what 12.
            int result = ApiManager.refreshBroadcastSettings(context);
            Message messageSetting;
            if (result == 1) {
                messageSetting = owner.handler.obtainMessage(2, result);
                owner.handler.sendMessage(messageSetting);
            } else {
                messageSetting = owner.handler.obtainMessage(12, "SettingInfo is incorrect");
                owner.handler.sendMessage(messageSetting);
            }

        } catch (Exception e) {
            Logger.fatal(owner.tag, "[requestBroadCasterSetting] Exception : " + e.getMessage());
            Message messageSetting = owner.handler.obtainMessage(12, e.getMessage());
            owner.handler.sendMessage(messageSetting);
        }
    }
}
