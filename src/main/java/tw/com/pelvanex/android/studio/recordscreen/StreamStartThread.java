/*
 * Runs the network part of starting a broadcast off the UI thread. It resolves the relay host and
 * records the screen orientation on the activity. It then starts the encoder stream with the relay
 * address and port from broadcastInfo, the stream key, the mute controller and the media
 * projection. Every outcome clears requestingBroadcastInfo, and each failure shows an alert
 * instead of sending msgStart.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.res.Configuration;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

    class StreamStartThread extends Thread
    {
        final ScreenRecordCasterUIActivity activity;

        StreamStartThread(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            // Name lookup does network I/O, which Android does not allow on the main thread;
            // running it in this thread keeps it off that thread.
            InetAddress[] addresses;
            try {
                // System property stream.relay.host points the check at another host (tests: the
                // loopback stand-ins); the given relay name is the default.
                addresses = InetAddress.getAllByName(System.getProperty("stream.relay.host", "stream-relay.example"));
            }
            catch(UnknownHostException e) {
                this.activity.requestingBroadcastInfo = false;
                this.activity.showAlert(this.activity.getString(R.string.alert_exception_connect_braodcast_ip));
                return;
            }

            if(addresses != null && addresses.length > 0) {
                // The randomly picked address is resolved but not used afterwards.
                addresses[new Random().nextInt(addresses.length)].getHostAddress();
                // The orientation saved here is read later by PlayStateRunnable and by the
                // rotation case of StateHandlerCallback.
                this.activity.orientation = this.activity.getResources().getConfiguration().orientation;

                int width;
                int height;
                // In portrait, width and height are swapped to match a portrait frame.
                if(this.activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    width = this.activity.videoHeight;
                    height = this.activity.videoWidth;
                }
                else {
                    width = this.activity.videoWidth;
                    height = this.activity.videoHeight;
                }

                Logger.warning(this.activity.logTag, "[startBroadcast] rtmpServerIp : " + this.activity.broadcastInfo.relayIp + "/ rtmpServerPort = " + this.activity.broadcastInfo.relayPort + "/ mCastData_StreamKe = " + this.activity.streamKey + "/ mRecorder \t\t\t= " + String.valueOf(this.activity.muteController) + "/ mMediaProjection \t= " + String.valueOf(this.activity.mediaProjection));
                try {
                    // The relay IP and port come from broadcastInfo, not from the address resolved
                    // above; broadcastInfo and streamKey must already be set, as BcInfoCallback
                    // does.
                    this.activity.videoEncoder.startStream(this.activity.broadcastInfo.relayIp, this.activity.broadcastInfo.relayPort, this.activity.streamKey, this.activity.muteController, this.activity.mediaProjection);
                    // msgStart asks the state handler to run the start steps once the encoder
                    // call has returned without throwing.
                    this.activity.sendMessage(this.activity.msgStart);
                    this.activity.requestingBroadcastInfo = false;
                } catch(Exception e) {
                    Logger.warning(this.activity.logTag, "[startBroadcast] Exception : " + e.getMessage());
                    this.activity.showAlert(this.activity.getString(R.string.alert_exception_connect_braodcast));
                    this.activity.requestingBroadcastInfo = false;
                }
            }
            else {
                this.activity.requestingBroadcastInfo = false;
                this.activity.showAlert(this.activity.getString(R.string.alert_exception_connect_braodcast_ip));
            }
        }
    }
