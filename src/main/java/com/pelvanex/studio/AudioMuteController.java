/*
 * Runs a screen-and-microphone capture session on its own looper thread. The constructor starts
 * that thread, waits on a fence until the handler exists, then posts MSG_START. startRecording
 * builds the surface H.264 encoder, the AAC encoder, two worker pools and the audio capture
 * thread, then points a virtual display at the encoder's input surface and starts a timer that
 * posts MSG_FRAME_AVAILABLE every 50 ms. Each tick queues one drain of the video encoder with a
 * wall-clock timestamp. The sink and task classes read this object's fields, such as ndkStudio,
 * nalReceived, muted, paused and the audio ring, from other threads.
 */
package com.pelvanex.studio;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.elnerix.core.util.Logger;

public class AudioMuteController extends Thread {
    private static final String TAG = "ScreenRecorder";

    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_FILE_SAVE_COMPLETE = 3;
    private static final int MSG_BUFFER_STATUS = 4;
    private static final int MSG_QUIT = 5;

    /**
     * Integer division gives exactly 50 ms, the period startRecording passes to the Timer.
     */
    private static final int TIMER_PERIOD_MS = 1000 / 20;  // 20 fps

    /**
     * Number of PCM slots in audioBuff; the capture loop wraps its index with it.
     */
    final int bufferCount = 8;
    public NdkStudio ndkStudio;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private int width;
    private int height;
    private int dpi;
    private int bitrate;
    private AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Wall-clock base for video timestamps in microseconds. It is -1 until the first
     * offerVideoFrame sets it.
     */
    private long baseWallClockUs = -1;
    /**
     * Set by NalSink once SPS and PPS have been delivered; AacFrameSink drops audio until then.
     */
    public boolean nalReceived;
    /**
     * Audio counterpart of baseWallClockUs, set on the capture thread's first read, so audio and
     * video each measure from their own first event.
     */
    long baseAudioUs = -1;

    Timer timer;
    /**
     * Lock and condition the constructor waits on until run() has created encoderHandler;
     * threadReady and threadStarted are changed only while holding it.
     */
    private Object mReadyFence = new Object();
    private boolean threadReady;
    /**
     * Written on the looper thread and read by the constructor and the Timer thread, hence
     * volatile.
     */
    volatile EncoderHandler encoderHandler;

    SurfaceAvcEncoder surfaceAvcEncoder;
    MediaCodec mEncoder;

    AudioRecord mAudioRecord = null;
    AacEncoder mAacEncoder;
    public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Mono 16-bit PCM at 44100 Hz takes 2 bytes per sample, so one second is 88200 bytes.
     */
    public final int sampleRate = 44100;
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public final int channelMask = AudioFormat.CHANNEL_IN_MONO;

    private Thread mAudioRecordThread = null;
    private Thread auxThread = null;

    /**
     * Ring of bufferCount slots of audioBuffLen bytes each, written by the capture thread and read
     * by encode tasks through the slot index.
     */
    byte[][] audioBuff = null;
    int buffIndex = 0;
    private ExecutorService mVideoBgExecutor = null;
    ExecutorService mAudioBgExecutor = null;
    private boolean threadStarted;
    int audioBuffLen = 0;
    boolean isRecording = false;
    boolean isAudioRun = false;
    /**
     * Millisecond pts of the last frame AvcFrameSink let through while paused.
     */
    int pauseStartPts = 0;

    /**
     * Runs on the looper thread in reply to MSG_START. An IOException from prepareEncoder is
     * rethrown unchecked on that thread.
     */
    private void startRecording() {
        try {
            prepareEncoder();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        int max = this.height > this.width ? this.height : this.width;
        int min = this.width > this.height ? this.height : this.width;

        // If the video encoder could not be built or no projection was given, no virtual display
        // is created, but the timer below still starts.
        if ((surfaceAvcEncoder != null) && (mediaProjection != null)) {
            virtualDisplay = mediaProjection.createVirtualDisplay("display",
                    this.width, this.height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    surfaceAvcEncoder.getInputSurface(), null, null);
            Logger.warning(TAG, "created virtual display: " + virtualDisplay + " mWidth = " + (this.width) + " mHeight = " + (this.height));
        }

        // Delay 0 posts the first tick at once and later ones every TIMER_PERIOD_MS.
        TimerTask task = new FrameTickTask(this);
        timer = new Timer();
        timer.schedule(task, 0, TIMER_PERIOD_MS);
    }

    /**
     * Sizes the audio ring, builds each encoder only if absent, creates both pools, and sets
     * isRecording before starting capture, so the capture loop queues encode tasks from its first
     * read.
     */
    private void prepareEncoder() throws IOException
    {
        // The size is in bytes. At 2 bytes per mono sample, a size of 3584 would hold 1792
        // samples, about 40.6 ms at 44100 Hz.
        audioBuffLen = AudioRecord.getMinBufferSize(sampleRate, channelMask, audioFormat);
        audioBuff = new byte[bufferCount][audioBuffLen];

        if (surfaceAvcEncoder == null) {
            // A failure here is only printed, leaving surfaceAvcEncoder null.
            try {
                // 영상 인코더
                surfaceAvcEncoder = new SurfaceAvcEncoder(this.width, this.height, this.bitrate, new AvcFrameSink(this), new NalSink(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //create thread pool
        mVideoBgExecutor = Executors.newCachedThreadPool();
        mAudioBgExecutor = Executors.newCachedThreadPool();

        // 음성 인코더
        if (mAacEncoder == null) {
            // The encoder gets the chunk size, the sample rate, one channel and 32, with
            // AacFrameSink as its output.
            mAacEncoder = new AacEncoder(audioBuffLen, sampleRate, 1, 32 , new AacFrameSink(this));
        }

        isRecording = true;
        startAudioCapture(ndkStudio);
    }

    /**
     * Opens the recorder with the same chunk size used for each read, then starts it and
     * reallocates the ring. isAudioRun is set before the thread starts, because the loop exits at
     * once while that flag is false.
     */
    private void startAudioCapture(NdkStudio ndkStudio) {
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, channelConfig, audioFormat, audioBuffLen);

        mAudioRecord.startRecording();

        audioBuff = new byte[bufferCount][audioBuffLen];

        mAudioRecordThread = new Thread(new AudioCaptureTask2(this));
        mAudioRecordThread.setName("mAudioRecordThread");
        isAudioRun = true;

        mAudioRecordThread.start();
    }

    /**
     * Cancels the timer first, so no new ticks are posted while encoders are released. timer is
     * only assigned in startRecording, so MSG_START must have been handled before this is called.
     */
    public void stopRecording()
    {
        stopped.set(true);
        timer.cancel();
        releaseResources();
    }

    public void releaseVirtualDisplay()
    {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    /**
     * Releases the display and stops the projection; encoders, pools and threads are left to
     * releaseResources.
     */
    public void releaseAll()
    {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }

    /**
     * Each AudioEncodeTask2 reads this when it runs, so the change also affects chunks still
     * queued.
     */
    public void setMuted(boolean mute)
    {
        this.muted = mute;
    }
    boolean muted = false;

    /**
     * AvcFrameSink reads this for every encoded video frame.
     */
    public void setPaused(boolean pause)
    {
        this.paused = pause;
    }
    boolean paused = false;


    /**
     * Blocks until the looper thread has created encoderHandler, then posts MSG_START. Recording
     * therefore begins asynchronously, and the constructor returns before any encoder exists.
     */
    public AudioMuteController(int width, int height, int bitrate, int dpi, MediaProjection mp, NdkStudio ndkStudio)
    {
        super(TAG);
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.dpi = dpi;
        this.mediaProjection = mp;

        this.ndkStudio = ndkStudio;

        synchronized (mReadyFence) {
            if (threadReady) {
                Logger.verbose(TAG, "Encoder thread already running");
                return;
            }
            threadReady = true;
            // Runs this object's run() on a new Thread, rather than calling start() on this Thread
            // itself.
            new Thread(this, TAG).start();
            // The loop guards against spurious wakeups. Interrupts are swallowed, so the
            // constructor keeps waiting until threadStarted is true.
            while (!threadStarted) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }

        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_START));
    }

    /**
     * Creates the handler after Looper.prepare so it binds to this thread's looper, wakes the
     * constructor, then handles messages until MSG_QUIT quits the loop.
     */
    public void run()
    {
        Looper.prepare();

        synchronized (mReadyFence) {
            encoderHandler = new EncoderHandler(this);
            threadStarted = true;
            mReadyFence.notify();
        }

        Looper.loop();

        Logger.warning(TAG, "Encoder thread exiting");
        synchronized (mReadyFence) {
            threadReady = threadStarted = false;
            encoderHandler = null;
        }
    }

    /**
     * Clears the run flags first, so the capture loop stops queuing work and leaves after its
     * current read. It then stops the recorder, empties both pools, interrupts the threads and
     * releases both encoders. muted and paused are reset, so a later session starts unmuted and
     * unpaused.
     */
    private void releaseResources()
    {
        isRecording = false;
        isAudioRun = false;
        muted = false;
        paused = false;

        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

        // shutdownNow interrupts running tasks and drops queued ones. awaitPool then waits for
        // running ones to end before the encoders they use are released below.
        if (mAudioBgExecutor != null) {
            mAudioBgExecutor.shutdownNow();
            awaitPool(mAudioBgExecutor);
            mAudioBgExecutor = null;
        }

        if (mVideoBgExecutor != null) {
            mVideoBgExecutor.shutdownNow();
            awaitPool(mVideoBgExecutor);
            mVideoBgExecutor = null;
        }


        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            mAudioRecordThread.interrupt();
        }
        mAudioRecordThread = null;

        if (auxThread != null && auxThread.isAlive()) {
            auxThread.interrupt();
        }
        auxThread = null;


        if (surfaceAvcEncoder != null) {
            surfaceAvcEncoder.release();
            surfaceAvcEncoder = null;
        }
        Logger.warning(TAG, "mAvcEncoder released");

        if (mAacEncoder != null) {
            mAacEncoder.release();
            mAacEncoder = null;
        }
        Logger.warning(TAG, "mAacEncoder released");

        Logger.warning(TAG, "ndkStudio disconnect");
    }

    /**
     * Waits with no practical limit. If the calling thread is interrupted, it restores the
     * interrupt flag and returns without waiting further.
     */
    private static void awaitPool(ExecutorService pool)
    {
        try {
            pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs on the looper thread once per tick and does nothing before recording starts or after
     * teardown. Timestamps are microseconds since the first tick, e.g. a tick 1.5 s later gives
     * 1500000.
     */
    private void offerVideoFrame()
    {
        if (!isRecording) {
            return;
        }

        long currentVideoTs = 0;
        if (baseWallClockUs == -1) {
            baseWallClockUs = System.currentTimeMillis() * 1000;
            currentVideoTs = 0;
        } else {
            currentVideoTs = System.currentTimeMillis() * 1000 - baseWallClockUs;
        }
        // Ticks still queued in the looper after teardown find the pool null or shut down and do
        // nothing.
        if (mVideoBgExecutor != null && !mVideoBgExecutor.isShutdown()) {
            mVideoBgExecutor.execute(new OfferVideoTask(this, currentVideoTs));
        }
    }


    /**
     * Holds the controller only weakly, so a pending message does not keep it reachable; messages
     * arriving after it is collected are logged and dropped.
     */
    static class EncoderHandler extends Handler {
        private WeakReference mWeakEncoder;

        public EncoderHandler(AudioMuteController encoder) {
            mWeakEncoder = new WeakReference(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            AudioMuteController encoder = (AudioMuteController) mWeakEncoder.get();
            if (encoder == null) {
                Logger.verbose(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START:
                    encoder.startRecording();
                    break;
                case MSG_STOP:
                    break;
                case MSG_FRAME_AVAILABLE:
                    encoder.offerVideoFrame();
                    break;
                case MSG_FILE_SAVE_COMPLETE:
                    break;
                case MSG_BUFFER_STATUS:
                    break;
                // Quitting the looper lets run() return and clear the ready flags.
                case MSG_QUIT:
                    Looper looper = Looper.myLooper();
                    looper.quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }

        }

    }
}
