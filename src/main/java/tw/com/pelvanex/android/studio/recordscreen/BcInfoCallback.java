/*
 * Receives the three outcomes of a broadcast info request for ScreenRecordCasterUIActivity and
 * writes the results back into that activity's fields. Errors and key-less info both clear
 * requestingBroadcastInfo, and an error also shows an alert. The stream-key result stores the info
 * and the key on the activity before it calls startBroadcast.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;

    /**
     * Broadcast info results; only the result with a stream key goes on to start broadcasting.
     */
    class BcInfoCallback implements BroadcastApiController.BroadcastInfoCallback
    {
        final ScreenRecordCasterUIActivity activity;

        BcInfoCallback(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onError(String message) {
            Logger.fatal(this.activity.logTag, "[reqBcInfo] onFail : " + message);
            this.activity.requestingBroadcastInfo = false;
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the stock
            // failure text.
            this.activity.showAlert((TextUtils.isEmpty(message)) ? this.activity.getString(R.string.studio_broadcast_info_fail_dialog) : message);
        }

        @Override
        public void onInfo(Message2 info) {
            Logger.fatal(this.activity.logTag, "[reqBcInfo] data  result: " + info.resultCode);
            // Info without a stream key ends the request without starting.
            this.activity.requestingBroadcastInfo = false;
        }

        @Override
        public void onInfoWithStreamKey(Message2 info, String streamKey) {
            Logger.fatal(this.activity.logTag, "[reqBcInfo] onSuccess");
            // Both fields are set before startBroadcast, and StreamStartThread reads
            // broadcastInfo.relayIp, relayPort and streamKey from them; requestingBroadcastInfo is
            // left set on this path.
            this.activity.broadcastInfo = info;
            this.activity.streamKey = streamKey;
            this.activity.startBroadcast();
        }
    }
