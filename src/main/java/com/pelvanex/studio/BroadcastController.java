/*
 * Declares what a broadcast view offers the app: setting video parameters; starting, connecting
 * and stopping a broadcast through NdkStudio; feeding camera or overlay frames; pausing and
 * resuming; and reporting broadcast state. It also declares a listener for session events. Shared
 * constants fix the frame rates and the 44100 Hz mono 16-bit audio format that implementers read
 * directly.
 */
package com.pelvanex.studio;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.projection.MediaProjection;

public interface BroadcastController {

    // 동영상 속성 설정
    public void setVideoParams(int videoWidth, int videoHeight,
            int videoBitrate, int frameRate);

    /**
     * Callbacks for status codes, start, stop and surface changes; isMuted lets the listener be
     * asked for the mute state.
     */
    public interface SurfaceStateListener {
        // 연결 상태 전달
        public void onStatus(int state); // 상태값 전달
        public void onStart();
        public void onStop();

        // 재 연결 설정
        public void onSurfaceChanged(); // 재 연결 실행
        public boolean isMuted();
    }

    public void setPreview(Camera camera);

    public void startBroadcast(NdkStudio studio, String url, int port, String streamKey, AudioMuteController screenRecorder, MediaProjection mp);

    public void connectBroadcast(NdkStudio studio, String url, int port, String streamKey);

    public void stopBroadcast(NdkStudio studio);

    public void pauseVideo();

    public boolean setBroadcastState(int broadcastState, int soundState);

    public void encodeCameraFrame(NdkStudio studio, byte[] frame, Camera camera);

    public void encodeOverlayFrame(NdkStudio studio, byte[] frame, Camera camera);

    public  AudioMuteController getScreenRecorder();

    public void resumeVideo();

    
    public static final int MIN_FRAME_RATE = 15;
    public static final int FRAME_RATE = 30;
    /**
     * Being a double, dividing by it gives fractional seconds, e.g. 1500 / MS_PER_SECOND is 1.5.
     */
    public static final double MS_PER_SECOND = 1000.0;

    public static final int CHANNEL_COUNT = 2;
    public static final String PLATFORM_NAME = "Android";
    
    /**
     * Fields of an interface are implicitly public static final, so these are constants like the
     * ones declared static above.
     */
    public final int CHANNEL_CONFIG  = AudioFormat.CHANNEL_IN_MONO;
    public final int SAMPLE_RATE = 44100;
    public final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public final int CHANNEL_MASK = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 8 * 1024 = 8192 bytes, which is 4096 mono 16-bit samples, about 92.9 ms at 44100 Hz.
     */
    public final int AUDIO_BUFFER_SIZE = 8*1024;

    public static final int DEFAULT_SLOTS = 2;
}
