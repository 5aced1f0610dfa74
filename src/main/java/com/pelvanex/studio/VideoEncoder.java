package com.pelvanex.studio;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.view.View;

import kr.co.elnerix.core.util.Logger;

/**
 * Bridges native studio callbacks to an NdkEventListener and hands capture and broadcast control
 * to a RecordTextureView2.
 */
public class VideoEncoder implements NdkStudio.NdkCallback
    {
        private static final String TAG = "LiveCamController";

        private BroadcastController recorder = null;
        private NdkStudio studio = null;

        private int width = 0;
        private int height = 0;
        public boolean enabled = false;
        private NdkEventListener listener = null;


        public abstract interface NdkEventListener
        {
            public abstract void onNdkJoin(String chatIp, int chatPort, int chatNo, int broadNo);
            public abstract void onNdkUserCount(int viewerCount, int accumulatedViewerCount);
            public abstract void onNdkNotify(int code);
            public abstract void onNdkClose(int errorCode);
            public abstract void onNdkNetworkState(int warningCode);
            public abstract void onNdkUpdate(int fps, int latency, int encodeTime, int transferTime, int packetCount);
            public abstract boolean isOnAir();
            public abstract boolean isRadioModeReady();
            public abstract byte[] getSavedImageValue();
        }

        /**
         * Creates the native studio and the recorder view.
         *
         * @param listener      event listener (callback interface)
         */
        public VideoEncoder(Context context, int videoWidth, int videoHeight, int videoBitrate, int audioBitrate, int frameRate, int displayDensity, NdkEventListener listener)
        {
            this.width      = videoWidth;
            this.height     = videoHeight;

            // Create Native Studio
            studio = new NdkStudio(context, this);
            this.listener = listener;

            recorder = new RecordTextureView2(
                    context, videoWidth, videoHeight, videoBitrate, audioBitrate,
                    frameRate, displayDensity, null);
        }

        /**
         * Returns the recorder view (surface view or texture view).
         */
        public View getView()
        {
            // The cast holds only because the recorder built in the constructor is a View
            // subclass.
            return (View)recorder;
        }

        public void startStream(String serverUrl, int serverPort, String videoHash, AudioMuteController recorder, MediaProjection projection)
        {
            // The recorder parameter shadows the field: this.recorder is the broadcast controller,
            // and the parameter is passed on as the audio mute controller.
            this.recorder.startBroadcast(studio, serverUrl, serverPort, videoHash, recorder, projection);
        }

        public AudioMuteController getMuteController()
        {
            return this.recorder.getScreenRecorder();
        }

        public boolean setBroadStateChange(int broadcastState, int soundState)
        {
            this.recorder.setBroadcastState(broadcastState, soundState);
            // Always reports false, whatever the recorder did.
            return false;
        }

        public void stopStream()
        {
            this.recorder.stopBroadcast(studio);
        }


        public void pause()
        {
            // Pausing maps to pauseVideo on the controller.
            this.recorder.pauseVideo();
        }

        public void resume()
        {
            // Counterpart of pauseVideo in pause().
            this.recorder.resumeVideo();
        }

        public int getWidth()
        {
            return this.width;
        }

        public int getHeight()
        {
            return this.height;
        }


        public void setVideoConfig(int streamWidth, int streamHeight, int vbps, int fps)
        {
            Logger.debug(TAG, "=============== onSettingChanged ===============");

            // Kept in step with the recorder so that getWidth and getHeight report the new stream
            // size.
            this.width = streamWidth;
            this.height = streamHeight;

            recorder.setVideoParams(streamWidth, streamHeight, vbps, fps);
        }

        //==================================================================//
        // NATIVE STUDIO LIBRARY CALLBACK INTERFACE ELEMENTS
        //==================================================================//

        /**
         * <PRE>
         * KO: NDK CALLBACK => ACTIVITY HANDLER EVENT
         * EN: receive event from native call event function
         * </PRE>
         */
        @Override
        public void onJoin2(String chatIp, int chatPort, int chatNo, int broadNo)
        {
            // A native join is reported as a connection event.
            this.listener.onNdkJoin(chatIp, chatPort, chatNo, broadNo);
        }

        /**
         * <PRE>
         * KO: NDK CALLBACK => ACTIVITY HANDLER EVENT
         * EN: receive event from native call event function
         * </PRE>
         */
        @Override
        public void onNotify2(int serverCode)
        {
            this.listener.onNdkNotify(serverCode);
        }

        /**
         * <PRE>
         * KO: NDK CALLBACK => ACTIVITY HANDLER EVENT
         * EN: receive event from native call event function
         * </PRE>
         */
        @Override
        public void onNetworkState2(int quality)
        {
            // Network quality from the native side reaches the listener as a warning code.
            this.listener.onNdkNetworkState(quality);
        }

        /**
         * <PRE>
         * KO: NDK CALLBACK => HANDLER EVENT
         * EN: receive event from native call event function
         * </PRE>
         */
        @Override
        public void onUserCount2(int viewerCount, int accumulatedViewerCount)
        {
            // Both counts arrive as sums built in StatsNotifyTask.
            this.listener.onNdkUserCount(viewerCount, accumulatedViewerCount);
        }

        /**
         * <PRE>
         * KO: NDK CALLBACK => ACTIVITY HANDLER EVENT
         * EN: receive event from native call event function
         * </PRE>
         */
        @Override
        public void onClose2(int errorCode)
        {
            // A native close is reported as an error carrying its code.
            this.listener.onNdkClose(errorCode);
        }

        /**
         * <PRE>
         * KO: NDK CALLBACK => HANDLER EVENT
         * EN: receive event from native call event function
         * </PRE>
         */
        @Override
        public void onUpdate2(int fps, int totalLatency, int encodingTime, int transferTime, int vbps)
        {
            // The fifth native value goes into the listener's packetCount slot.
            this.listener.onNdkUpdate(fps, totalLatency, encodingTime, transferTime, vbps);
        }
    }
