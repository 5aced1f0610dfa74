/*
 * Starts the outgoing stream when it receives message 0. It acquires the activity's wake lock,
 * builds the stream key, and starts the broadcaster against the relay ip and port from castInfo.
 * All other message codes are ignored.
 */
package tw.com.pelvanex.android.studio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import tw.com.pelvanex.android.utils.DeviceUtils;

class SendHandler extends Handler {
    final BroadcastBaseActivity activity;

    SendHandler(BroadcastBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.wakeLock.acquire();
                // Stream key is the cast key (castInfo.streamKey), with "*deviceId" appended when a device id is
                // available, e.g. "123*abc".
                StringBuffer buffer = new StringBuffer();
                buffer.append(this.activity.castInfo.streamKey);
                // Any failure while reading the device id is swallowed, and the key is then sent
                // without the suffix.
                try {
                    String deviceId = DeviceUtils.getEncryptedDeviceId(this.activity);

                    if (!TextUtils.isEmpty(deviceId)) {
                        buffer.append("*").append(deviceId);
                    }
                } catch (Exception e) {
                }
                this.activity.broadcaster.start(
                        this.activity.castInfo.relayIp,
                        this.activity.castInfo.relayPort, buffer.toString());
                break;
            default:
                break;
        }
    }

}
