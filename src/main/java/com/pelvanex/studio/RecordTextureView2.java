/*
 * A TextureView that implements BroadcastController for screen broadcasting. startBroadcast
 * initialises and connects the given NdkStudio with the view's video and audio settings. Only if
 * both succeed does it create an AudioMuteController, which captures and encodes the screen and
 * microphone. stopBroadcast stops that controller and then disconnects the stream. The camera,
 * overlay, pause, resume and connect methods have empty bodies, and setVideoParams only changes
 * the values the next startBroadcast uses.
 */
package com.pelvanex.studio;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.TextureView;

import java.io.BufferedReader;
import java.io.FileReader;

import kr.co.elnerix.core.util.Logger;

public class RecordTextureView2 extends TextureView implements BroadcastController {

    private static final String TAG = "RecordTextureView";

    private NdkStudio ndkStudio;

    private int mWidth  = 0;
    private int mHeight = 0;
    private int mBitrate = 0;
    private int mAudioBitrate = 0;
    private int dpi;

    private SurfaceStateListener callback = null;
    private AudioMuteController screenRecorder;
    private int fps = FRAME_RATE;

    // Audio Setting
    private final int bufferCount = 8;
    private int audioBuffLen = 0;
    private AudioRecord mAudioRecord = null;
    private Thread mAudioRecordThread = null;
    
    private byte[][] audioBuff = null;
    private int buffIndex = 0;


    /**
     * Stores the session settings. Width, height, bitrate and dpi later go to AudioMuteController,
     * while fps and the audio bitrate go only to initForJB.
     */
    public RecordTextureView2(Context context, int width, int height
            , int bitrate, int audioBitrate, int frameRate, int displayDensity
            , SurfaceStateListener callback) {
        super(context);

        mWidth = width;
        mHeight = height;
        mBitrate = bitrate;
        mAudioBitrate = audioBitrate;
        this.fps = frameRate;
        dpi = displayDensity;

        this.callback = callback;

        audioBuffLen = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_MASK, AUDIO_FORMAT);
        audioBuff = new byte[bufferCount][audioBuffLen];
    }

    @Override
    public void setPreview(Camera camera) { }


    /**
     * The screenRecorder argument is stored first and replaced only on success. If init or connect
     * fails, the method returns with the argument still stored and nothing recording.
     */
    @Override
    public void startBroadcast(NdkStudio studio, String url, int port, String streamKey, AudioMuteController screenRecorder, MediaProjection mp) {
        Logger.warning(TAG ,"startBroadcast");

        this.screenRecorder = screenRecorder;

        this.ndkStudio = studio;

        if (!ndkStudio.initForJB(streamKey, 2, PLATFORM_NAME, getCpuHardware(), Build.VERSION.RELEASE, mWidth, mHeight, fps, mBitrate, 1, CHANNEL_CONFIG, SAMPLE_RATE, mAudioBitrate)) {
            Logger.warning(TAG, "NdkStudio initialize failed.");
            return;
        }

        if (!ndkStudio.connect(url, port)) {
            Logger.warning(TAG, "NdkStudio connect failed.");
            return;
        }

        // Created only after init and connect succeed, so nothing is encoded before the stream
        // exists; its constructor starts its thread and posts MSG_START.
        this.screenRecorder = new AudioMuteController(mWidth, mHeight, mBitrate, dpi, mp, ndkStudio);
    }

    @Override
    public void connectBroadcast(NdkStudio studio, String url, int port, String streamKey) {

    }

    /**
     * Requires a broadcast started by startBroadcast, since screenRecorder must be non-null.
     * Recording stops before the stream disconnects.
     */
    @Override
    public void stopBroadcast(NdkStudio stream) {
        Logger.warning(TAG,"stopBroadcast");
        this.screenRecorder.stopRecording();
        stream.disconnect();
    }

    
    @Override
    public void encodeCameraFrame(NdkStudio stream, byte[] buffer, Camera camera) {
        
    }

    @Override
    public void encodeOverlayFrame(NdkStudio stream, byte[] buffer, Camera camera) {
        
    }

    @Override
    public void pauseVideo() {
      
    }

    @Override
    public void resumeVideo() {
    
    }

    /**
     * Updates stored values only; a controller already created keeps the values it was given.
     */
    @Override
    public void setVideoParams(int videoWidth, int videoHeight, int videoBitrate, int frameRate) {
        this.mWidth = videoWidth;
        this.mHeight = videoHeight;
        this.mBitrate = videoBitrate;
        this.fps = frameRate;
    }

    /**
     * Returns the value from the first /proc/cpuinfo line starting with Model, upper-cased, so
     * "Model : abc" becomes "ABC". If there is no such line, or reading or splitting throws, which
     * is logged, it returns "".
     */
    private String getCpuHardware() {
        String string = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            // model 및 cpu hardware 
            String line;
            fileReader = new FileReader( "/proc/cpuinfo" );
            bufferedReader = new BufferedReader( fileReader );

            if (bufferedReader != null) {
                while ( (line = bufferedReader.readLine()) != null ) {
                    if ( line.startsWith("Model") ) {
                        line = line.trim();
                        String[] model = line.split( "[:] +" );
                        string = model[1].toString().toUpperCase();
                        return string;
                    }
                }
            } else return string;

        } catch ( Exception e ) {
            Logger.fatal(TAG, "", e);
        } finally {
            // Close failures are ignored so they cannot replace the result already chosen.
            if ( bufferedReader != null ) {
                try {
                    bufferedReader.close();
                }
                catch ( Exception e ) {
                }
                try {
                    fileReader.close();
                }
                catch ( Exception e ) {
                }
            }
        }
        return string;
    }

    /**
     * It is null before startBroadcast, and it holds the passed-in argument if init or connect
     * failed.
     */
    @Override
    public AudioMuteController getScreenRecorder() {
        // 여기서 null값이 reutrn 되는 경우가 있습니다.
        return screenRecorder;
    }

    /**
     * Forwards both states to NdkStudio and returns false; ndkStudio is set only by
     * startBroadcast, which must run first.
     */
    @Override
    public boolean setBroadcastState(int broadcastState, int soundState) {
        ndkStudio.setBroadStateChange(broadcastState, soundState);
        return false;
    }
    
}
