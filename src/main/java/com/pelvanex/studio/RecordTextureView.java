/*
 * Broadcast state lives in package-visible fields that AudioCaptureTask, the encode tasks and the
 * frame sinks read directly: flags, start times, executors, encoders and the audio ring buffer.
 * connectBroadcast must succeed before any frame is encoded: it initializes and connects
 * NdkStudio, creates the executors and encoders, sets broadcasting and starts the capture thread.
 * Camera frames get their timestamp on the calling thread and are encoded on videoExecutor, while
 * audio chunks are encoded on audioExecutor. stopBroadcast clears the flags and waits. It then
 * releases the recorder, executors and encoders before disconnecting.
 */
package com.pelvanex.studio;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.TextureView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.elnerix.core.util.Logger;

/**
 * Preview view that also runs a broadcast. Camera frames and microphone audio are timestamped,
 * encoded and handed to NdkStudio. Surface available, destroyed and resized map to onStart, onStop
 * and onSurfaceChanged.
 */
public class RecordTextureView extends TextureView
                               implements TextureView.SurfaceTextureListener, BroadcastController{
    
    private static final String TAG = "RecordTextureView";
    
    /**
     * Gets the surface lifecycle events, and its isMuted result decides whether real or silent
     * audio is encoded.
     */
    BroadcastController.SurfaceStateListener callback = null;
    
    private int frameRate = 30;
    private int width = 0;
    private int height = 0;
    private int videoBitrate = 0;
    private int audioBitrate = 0;
    /**
     * Byte size of each ring slot and of each AudioRecord read; each read in AudioCaptureTask
     * fills one whole slot.
     */
    int audioBufferSize = 0;
    /**
     * broadcasting gates whether captured frames are submitted for encoding, capturing keeps the
     * capture loop running, and configured turns true once SPS and PPS reach NdkStudio.
     */
    boolean broadcasting = false;
    boolean capturing = false;
    boolean configured = false;
    /**
     * Only camera and overlay frames check this flag; audio keeps being captured and encoded while
     * paused.
     */
    private boolean paused = false;
    
    /**
     * Wall-clock start times in microseconds, one for video and one for audio; -1 means the next
     * frame or chunk sets the start and gets timestamp 0.
     */
    private long videoStartMicros = -1;
    long audioStartMicros = -1;
    
    /**
     * Cached pools, so several frames or chunks can be encoded on separate threads at once.
     */
    private ExecutorService videoExecutor = null;
    ExecutorService audioExecutor = null;
    
    AvcEncoder avcEncoder = null;
    AacEncoder aacEncoder = null;
    AudioRecord audioRecord = null;
    private Thread captureThread = null;
    /**
     * A slot is filled again bufferCount reads after its last fill.
     */
    byte[][] audioBuffers = null;
    /**
     * AudioCaptureTask wraps this index at bufferCount.
     */
    int bufferIndex = 0;
    final int bufferCount = 8;

    public RecordTextureView(Context context, int w, int h, int vb, int ab,
            int fr, BroadcastController.SurfaceStateListener cb) 
    {
        super(context);
        
        width = w;
        height = h;
        videoBitrate = vb;
        audioBitrate = ab;
        frameRate = fr;
        callback = cb;
        // getMinBufferSize depends on the sample rate, so the slot size follows SAMPLE_RATE with
        // mono 16-bit PCM.
        audioBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioBuffers = new byte [bufferCount][audioBufferSize];

        // The view registers itself as its own listener, so surface events reach callback.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
            int height) {
        Logger.warning(TAG, "onSurfaceTextureAvailable");
        callback.onStart();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.warning(TAG, "onSurfaceTextureDestroyed");
        callback.onStop();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {
        Logger.warning(TAG, "onSurfaceTextureSizeChanged");
        callback.onSurfaceChanged();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //do nothing
    }

    @Override
    public void setPreview(Camera camra) {
        try {
            // getSurfaceTexture returns null before the surface is available, so this works only
            // after onSurfaceTextureAvailable has fired.
            camra.setPreviewTexture(getSurfaceTexture());
        } catch (IOException e) {
            Logger.fatal(TAG, "Camera failed to open: " + e.getLocalizedMessage());
        }
    }

    /**
     * 방송을 시작한다. 방송에 필요한 모든 자원을 할당한다.
     * @param serverUrl 접속할 서버 호스트
     * @param serverPort 접속할 서버 포트
     * @param streamKey stream key, passed as the first argument of initForJB
     */
    @Override
    public void connectBroadcast(NdkStudio studio, String serverUrl, int serverPort, String streamKey) {
        Logger.warning(TAG, "startBroadcast");
        
        // streamKey fills the serverHost slot and 2 fills serverPort. The server url and port
        // are used only by connect. Audio is fixed at 1 channel, 16 bits, 44100 Hz.
        boolean ret = studio.initForJB(streamKey, 2, "Android", getCpuHardware(), Build.VERSION.RELEASE, 
                                width, height, frameRate, videoBitrate, 1, 16, SAMPLE_RATE, audioBitrate);
        // On failure nothing is connected or allocated and broadcasting stays false.
        if (ret != true) {
            Logger.warning(TAG, "NdkStudio initialize failed.");
        }
        else {
            ret = studio.connect(serverUrl, serverPort);
            if (ret != true) {
                Logger.warning(TAG, "NdkStudio connect failed.");
            }
            else {
                // Resetting the start times makes the first video frame and the first audio chunk
                // of this broadcast get timestamp 0.
                videoStartMicros = -1;
                audioStartMicros = -1;
                videoExecutor = Executors.newCachedThreadPool();
                audioExecutor = Executors.newCachedThreadPool();
                // An existing encoder is reused; stopBroadcast nulls both encoders, so after a
                // stop the next broadcast builds new ones.
                if (avcEncoder == null)
                    avcEncoder = new AvcEncoder(width, height, videoBitrate, new VideoFrameSink(this, studio), new NalUnitHandler(this, studio));
                if (aacEncoder == null)
                    aacEncoder = new AacEncoder(audioBufferSize, SAMPLE_RATE, 1, audioBitrate, new AudioFrameSink(this, studio));
                // broadcasting is set before the capture thread starts, so the very first chunk is
                // submitted for encoding.
                broadcasting = true;
                
                startAudioRecording(studio);
            }
        }
    }

    /**
     * 방송을 종료한다. 방송에 사용된 모든 자원을 해제한다.
     */
    @Override
    public void stopBroadcast(NdkStudio studio) {
        Logger.warning(TAG, "stopBroadcast");
        // Clearing broadcasting stops new encode tasks from being submitted; clearing capturing
        // lets the capture loop exit after its current read.
        broadcasting = false;
        capturing=false;
        
        try {
            // The one-second wait gives the capture thread and any running encode tasks time to
            // finish before the recorder and encoders they use are released.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            Logger.fatal(TAG, "", e1);
        }
        
        if (audioRecord != null) {
            audioRecord.stop( );
            audioRecord.release( );
            audioRecord = null;
        }
        if (audioExecutor != null) {
            // shutdownNow discards queued tasks and interrupts running ones.
            audioExecutor.shutdownNow( );
            audioExecutor = null;
        }
        if (videoExecutor != null) {
            videoExecutor.shutdownNow( );
            videoExecutor = null;
        }
        captureThread = null;
        if (avcEncoder != null) {
            avcEncoder.stop();
            avcEncoder = null;
        }
        Logger.warning(TAG,"mAvcEncoder released");
        if (aacEncoder != null) {
            aacEncoder.release();
            aacEncoder = null;
        }
        Logger.warning(TAG, "mAacEncoder released");
        
        Logger.warning(TAG, "ndkStudio disconnect" );
        // Disconnecting comes last, after the encoders that push frames into NdkStudio are gone.
        studio.disconnect( );
    }

    /*
     * 타임스탬프를 계산한 후 인코딩 스레드로 데이터를 넘겨준다.
     * 인코더에서 UV swapping 후 인코딩한다.
     */
    @Override
    public void encodeCameraFrame(NdkStudio studio, byte[] data, Camera camera) {
        long timestamp = 0;
        // Frames that arrive before connectBroadcast, after stopBroadcast or while paused are
        // dropped.
        if (broadcasting && !paused) {         
            if (videoStartMicros == -1) {
                // Example: a first frame at 5000 ms sets videoStartMicros to 5,000,000, and a
                // frame at 5033 ms then gets 33,000 µs.
                videoStartMicros = System.currentTimeMillis() * 1000;
                timestamp = 0;
            } else {
                timestamp = (System.currentTimeMillis() * 1000) - videoStartMicros;
            }
            // Once the executor is shut down, frames are dropped instead of submitted.
            if (!videoExecutor.isShutdown())
                videoExecutor.execute(new VideoEncodeTask(this, timestamp, data));
        }
    }

    /*
     * 전처리 과정없이 타임스탬프를 계산한 후 바로 인코딩 스레드로 데이터를 넘겨준다.
     */
    @Override
    public void encodeOverlayFrame(NdkStudio studio, byte[] data, Camera camera) {
        long timestamp = 0;
        // Same timing as encodeCameraFrame, but the frame goes to encodeFrame without the UV
        // swap.
        if (broadcasting && !paused) {
            if (videoStartMicros == -1) {
                videoStartMicros = System.currentTimeMillis() * 1000;
                timestamp = 0;
            } else {
                timestamp = (System.currentTimeMillis() * 1000) - videoStartMicros;
            }
            if (!videoExecutor.isShutdown())
                videoExecutor.execute(new CamVideoEncodeTask(this, timestamp, data));
        }
    }
    
    /* 실제 코드 구현은 하지 않는다 */
    @Override
    public AudioMuteController getScreenRecorder() {
        return null;
    }
    
    @Override
    public void pauseVideo() {
        paused = true;
    }
    
    @Override
    public void resumeVideo() {
        paused = false;
    }
    
    @Override
    public void setVideoParams(int w, int h, int vb, int fr) {
        // The new values take effect at the next connectBroadcast; an encoder that already exists
        // keeps its settings, because connectBroadcast reuses it.
        width = w;
        height = h;
        videoBitrate = vb;
        frameRate = fr;
    }
    
    /* 실제 코드 구현은 하지 않는다 */
    @Override
    public void startBroadcast(NdkStudio studio, String url,
            int port, String streamKey, AudioMuteController screenRecorder, MediaProjection mediaProjection) { }
    
    /* 실제 코드 구현은 하지 않는다 */
    @Override
    public boolean setBroadcastState(int broadcastState, int soundState) {
        return false;
    }
    
    private void startAudioRecording(NdkStudio ns) {
        final int DEF_SAMPLES_PER_SEC = 44100;
        // Records mono 16-bit PCM from the CAMCORDER source, with an internal buffer of one ring
        // slot.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                DEF_SAMPLES_PER_SEC, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, audioBufferSize);
        audioRecord.startRecording();
        captureThread = new Thread(new AudioCaptureTask(RecordTextureView.this));
        // capturing must be true before start, or the loop in AudioCaptureTask would exit at once.
        capturing=true;
        captureThread.start();
    }
    
    /**
     * Returns the upper-cased value of the first /proc/cpuinfo line that starts with "Model", or
     * "" if there is no such line or reading fails.
     */
    private String getCpuHardware( ) {
        String model = "";
        try{
            FileReader fIfReader = null;
            BufferedReader bufReader = null;
            
            try {
                fIfReader = new FileReader("/proc/cpuinfo");
                bufReader = new BufferedReader(fIfReader);
                
                if (bufReader != null) {
                    boolean foundModel = false;
                    String aLine = "";
                    
                    do {
                        aLine = bufReader.readLine();
                        if (aLine == null)
                            break;
                        
                        // After the first match, later lines are still read but ignored.
                        if (foundModel != true) {
                            if (aLine.startsWith("Model")) {
                                foundModel = true;
                                // Splits on a colon followed by one or more spaces; for example,
                                // "Model : abc 1" gives "ABC 1".
                                model = aLine.trim().split("[:] +")[1].toString().toUpperCase();
                            }
                        }
                    } while(true);
                    
                    bufReader.close();
                    fIfReader.close();
                }
            } catch (Exception e) {
                Logger.fatal(TAG, "", e);
            } finally {
                if (bufReader!=null) {
                    bufReader.close();
                }
                if (fIfReader!=null) {
                    fIfReader.close();
                }
            }
        } catch (Exception e){
            // errors while closing the readers are ignored
        }
        return model;
    }
}
