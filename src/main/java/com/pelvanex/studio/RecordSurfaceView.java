/*
 * A SurfaceView that shows the camera preview and, once connectBroadcast has initialised and
 * connected the native studio, encodes camera frames to AVC and microphone audio to AAC. The
 * encoders' output reaches NdkStudio through the forwarder classes. Frames arriving via
 * encodeCameraFrame or encodeOverlayFrame get a microsecond timestamp relative to the first frame
 * and are queued on a video executor. Audio is captured on a separate thread running
 * SurfaceAudioCaptureTask, which shares the package-private fields. connectBroadcast must run
 * before frames are encoded, and stopBroadcast tears it all down.
 */
package com.pelvanex.studio;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.elnerix.core.util.Logger;

public class RecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback, BroadcastController {


    private final String TAG = "RecordSurfaceView2";
    private final SurfaceHolder surfaceHolder;

    /**
     * Surface lifecycle callbacks call this without a null check, so it must be non-null.
     */
    SurfaceStateListener listener = null;

    private int frameRate = 30;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoBitrate = 0;
    private int audioBitrate = 0;
    /**
     * Smallest AudioRecord buffer for mono 16-bit PCM at SAMPLE_RATE; it sizes the AudioRecord,
     * each audioBuffers slot and the AAC encoder input.
     */
    int minAudioBufferSize = 0;

    /**
     * broadcasting gates frame submission; recording is set just before the audio thread starts;
     * NalUnitForwarder sets configReady once the parameter sets reach the native studio.
     */
    boolean broadcasting = false;
    boolean recording = false;
    boolean configReady = false;
    private boolean paused = false;
    /**
     * -1 means no frame has been timestamped yet; connectBroadcast resets both fields to -1.
     */
    private long startTimeMicros = -1;
    long audioStartMicros = -1;

    // Functors for encoding
    private ExecutorService videoExecutor = null;
    ExecutorService audioExecutor = null;
    AvcEncoder avcEncoder = null;
    AacEncoder aacEncoder = null;
    // Thread for audio recording
    AudioRecord audioRecord = null;
    private Thread audioThread = null;
    /**
     * Allocated in the constructor as bufferCount arrays of minAudioBufferSize bytes each.
     */
    byte[][] audioBuffers = null;
    int audioBufferIndex = 0;
    final int bufferCount = 8;


    /**
     * Stores the stream settings, registers itself for surface callbacks and allocates the audio
     * buffers. If getMinBufferSize returns a negative error code, the allocation throws
     * NegativeArraySizeException.
     */
    public RecordSurfaceView(Context context, SurfaceStateListener listener, int videoWidth, int videoHeight, int videoBitrate, int audioBitrate, int frameRate) {
        super(context);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.frameRate = frameRate;
        this.listener = listener;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        minAudioBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Eight buffers, each of the minimum size.
        audioBuffers = new byte[bufferCount][minAudioBufferSize];
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        listener.onStart();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        listener.onSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        listener.onStop();
    }

    @Override
    public void startBroadcast(NdkStudio ndkStudio, String addr, int port, String key, AudioMuteController muteController, MediaProjection projection) {

    }

    @Override
    public AudioMuteController getScreenRecorder() {
        return null;
    }

    /**
     * Any IOException is logged and swallowed, so the caller gets no sign that attaching the
     * preview failed.
     */
    @Override
    public void setPreview(Camera camera) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            Logger.fatal(TAG, "Camera failed to open: " + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean setBroadcastState(int broadcastState, int soundState) {
        return false;
    }

    /**
     * Order matters: init, then connect, then reset timestamps, executors, encoders, the
     * broadcasting flag and finally audio capture. If init or connect fails, the failure is only
     * logged and nothing is allocated.
     */
    @Override
    public void connectBroadcast(NdkStudio ndkStudio, String addr, int port, String key) {
        // The 1, 16 and SAMPLE_RATE arguments describe the audio as one channel of 16-bit samples
        // at 44100 Hz, matching what the AudioRecord captures.
        boolean initResult = ndkStudio.initForJB(key,
                2,
                "Android",
                getCpuHardware(),
                Build.VERSION.RELEASE,
                videoWidth,
                videoHeight,
                frameRate,
                videoBitrate,
                1,
                16,
                SAMPLE_RATE,
                audioBitrate);

        if (initResult)
        {
            if (ndkStudio.connect(addr, port)) {
                // Resetting the start time makes the first frame after a reconnect restart at
                // timestamp 0.
                startTimeMicros = -1;
                audioStartMicros = -1;

                videoExecutor = Executors.newCachedThreadPool();
                audioExecutor = Executors.newCachedThreadPool();

                // Encoders are built only when null, so settings from setVideoParams reach a new
                // encoder only after stopBroadcast has nulled the old one.
                if (avcEncoder == null) {
                    Logger.warning(TAG, "mAvcEncoder construct : " + videoWidth + ", " + videoHeight + ", " + videoBitrate);
                    VideoFrameForwarder videoFrameForwarder = new VideoFrameForwarder(this, ndkStudio);
                    NalUnitForwarder nalUnitForwarder = new NalUnitForwarder(this, ndkStudio);
                    avcEncoder = new AvcEncoder(videoWidth, videoHeight, videoBitrate, videoFrameForwarder, nalUnitForwarder);
                }
                if (aacEncoder == null) {
                    AudioFrameForwarder audioFrameForwarder = new AudioFrameForwarder(this, ndkStudio);
                    aacEncoder = new AacEncoder(minAudioBufferSize, SAMPLE_RATE, 1, audioBitrate, audioFrameForwarder);
                }

                broadcasting = true;

                startAudioRecording(ndkStudio);
            } else {
                Logger.warning(TAG, "NdkStudio connect failed.");
            }
        } else {
            Logger.warning(TAG, "NdkStudio initialize failed.");
        }
    }

    /**
     * Clears both flags first so the frame methods stop submitting, then blocks the caller for one
     * second. It then releases audio, executors and encoders, and disconnects the native studio
     * last.
     */
    @Override
    public void stopBroadcast(NdkStudio mNdkStudio) {
        Logger.warning(TAG, "stopBroadcast");
        broadcasting = false;
        recording = false;

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger.fatal(TAG, "", e);
        }

        // The AudioRecord is stopped before release and nulled so a repeated stopBroadcast skips
        // it.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        if(audioExecutor != null) {
            // shutdownNow makes isShutdown true at once, which encodeCameraFrame checks before
            // submitting; the executor is then nulled.
            audioExecutor.shutdownNow();
            audioExecutor = null;
        }
        if(videoExecutor != null) {
            videoExecutor.shutdownNow();
            videoExecutor = null;
        }
        // The capture thread reference is dropped without joining the thread.
        audioThread = null;

        if (avcEncoder != null) {
            avcEncoder.stop();
            avcEncoder = null;
        }
        Logger.warning(TAG, "mAvcEncoder released");
        if (aacEncoder != null) {
            aacEncoder.release();
            aacEncoder = null;
        }
        Logger.warning(TAG, "mAacEncoder released");
        Logger.warning(TAG, "ndkStudio disconnect");
        mNdkStudio.disconnect();
    }

    /**
     * Example: a first frame at 1000 ms sets startTimeMicros to 1,000,000 and gets ts 0; a frame
     * at 1033 ms gets ts 33,000. Pausing does not reset the start time, so timestamps after resume
     * include the paused span.
     */
    @Override
    public void encodeCameraFrame(NdkStudio ndkStudio, byte[] frame, Camera camera) {
        if(broadcasting && !paused) {
            final long ts;
            if (startTimeMicros == -1) {
                startTimeMicros = System.currentTimeMillis() * 1000;
                ts = 0;
            } else {
                ts = ((System.currentTimeMillis() * 1000) - startTimeMicros);
            }

            // When broadcasting is true, videoExecutor is non-null here, because connectBroadcast
            // creates it before setting the flag.
            if (!videoExecutor.isShutdown()) {
                // The caller's frame array is queued without a copy, so reusing it before the task
                // runs changes what gets encoded.
                videoExecutor.execute(new EncoderOfferTask(this, ts, frame));
            }
        }
    }

    /**
     * Same timing and gating as encodeCameraFrame, but the frame goes to the encoder's secondary input.
     */
    @Override
    public void encodeOverlayFrame(NdkStudio ndkStudio, byte[] frame, Camera camera) {
        if(broadcasting && !paused) {
            final long ts;
            // startTimeMicros is shared with encodeCameraFrame, so whichever method sees a frame
            // first defines timestamp 0.
            if (startTimeMicros == -1) {
                startTimeMicros = System.currentTimeMillis() * 1000;
                ts = 0;
            } else {
                ts = ((System.currentTimeMillis() * 1000) - startTimeMicros);
            }
            if (!videoExecutor.isShutdown()) {
                videoExecutor.execute(new EncoderOfferTaskB(this, ts, frame));
            }
        }
    }

    @Override
    public void pauseVideo() {
        // Only the two frame-encoding methods read this flag; audio capture continues while
        // paused.
        paused = true;
    }

    @Override
    public void resumeVideo() {
        paused = false;
    }

    @Override
    public void setVideoParams(int w, int h, int bitrate, int framerate) {
        // These values are read only by connectBroadcast, so they apply from the next connection.
        videoWidth = w;
        videoHeight = h;
        videoBitrate = bitrate;
        frameRate = framerate;
    }

    private void startAudioRecording(final NdkStudio ndkStudio) {
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minAudioBufferSize);
        audioRecord.startRecording();
        // recording is already true before the capture thread starts.
        audioThread = new Thread(new SurfaceAudioCaptureTask(this));
        recording = true;
        audioThread.start();
    }

    // Reads the "Model" entry of /proc/cpuinfo, upper-cased; empty if absent
    private String getCpuHardware()
    {
        FileReader fstream = null;
        BufferedReader in = null;

        String myCPUInfo = "";
        try
        {
            fstream = new FileReader("/proc/cpuinfo");
            in = new BufferedReader(fstream);

            if( null!=in )
            {
                while (true)
                {
                    String strLine;
                    strLine = in.readLine();

                    if (null==strLine)
                        break;

                    if (strLine.startsWith("Model"))
                    {
                        // Splits on a colon followed by spaces, so "Model\t: abc" gives "abc",
                        // returned as "ABC". A line without ": " throws, and the catch leaves the
                        // result empty.
                        String[] lines = strLine.trim().split("[:] +");
                        myCPUInfo = lines[1].toString().toUpperCase();
                        break;
                    }
                }
            }

            in.close();
            fstream.close();
        }
        catch (Exception e)
        {
        	// Any failure, such as a missing file or read error, is logged and the empty string is
        	// returned.
        	Logger.fatal(TAG, "", e);
        }

        return myCPUInfo;
    }
}
