/*
 * The constructor classifies the chip vendor, first from /proc/cpuinfo and then from the GL vendor
 * strings if that fails, and registers itself for surface callbacks that drive the listener.
 * connectBroadcast initialises and connects the studio, then starts a thread running
 * AudioCaptureTask3 that reads the microphone while capturingAudio holds. Preview frames reach
 * encodeCameraFrame and go to the studio only while connected and not paused. stopBroadcast ends
 * audio before disconnecting.
 */
package com.pelvanex.studio;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import kr.co.elnerix.core.util.Logger;

/**
 * Broadcaster uses this below API 16. It shows the camera preview on a push-buffer surface,
 * sends preview frames and microphone audio to the native studio, and broadcasts only on
 * recognised chip vendors.
 */
public class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback, BroadcastController
{
    /**
     * Passed to listener.onStatus when no known vendor is detected.
     */
    public static final int UNSUPPORTED_CPU    = -108;
    public final int VENDOR_QUALCOMM  = 1;
    public final int VENDOR_OMAP      = 2;
    public final int VENDOR_SAMSUNG   = 3;
    public final int VENDOR_TUNA      = 4;
    public final int VENDOR_GENERIC   = 5;

    private final String LOG_TAG = "RecPreview";

    private final SurfaceHolder mSurfaceHolder;

    /**
     * Created by startAudio, read by AudioCaptureTask3, stopped and released by stopAudio.
     */
    AudioRecord audioRecord = null;
    private Thread audioThread = null;

    /**
     * Stays VENDOR_GENERIC below API 11 because detection is skipped; connectBroadcast still
     * allows those devices.
     */
    private int cpuVendor = VENDOR_GENERIC;
    private int videoFps = 30;
    private int videoWidth = 640;
    private int videoHeight = 480;
    private int videoBitrate = 1000;
    private int audioBitrate = 32;

    /**
     * Taken from a "Model" line in /proc/cpuinfo and sent to studio.init; stays empty if there is
     * none.
     */
    private String model = "";

    private String osVersion = android.os.Build.VERSION.RELEASE;

    /**
     * Set only after init and connect both succeed; it gates video frames and audio sending.
     */
    boolean connected = false;
    /**
     * Loop condition for AudioCaptureTask3.
     */
    boolean capturingAudio = false;
    private boolean paused = false;

    SurfaceStateListener listener = null;

    public boolean started = false;
    public boolean ready = false;

    //--------------------------
    // The class constructor
    //--------------------------
    public PreviewSurfaceView(Context context, SurfaceStateListener listener,
							  int videoWidth, int videoHeight, int videoBitrate, int audioBitrate,
							  int videoFps)
	{
		super(context);

        this.listener = listener;

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
		this.videoFps = videoFps;

		// Detection runs only on API 11 and up. Hardware strings from /proc/cpuinfo come first,
		// and the EGL query runs only if they left the vendor generic. Because onStatus is called
		// from inside the constructor, the listener must already be usable.
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT)
        {
            getCpuHardware();

            if (cpuVendor == VENDOR_GENERIC)
            {
                getEglInfo();
            }

            Logger.debug(LOG_TAG, "CPU VENDOR: " + cpuVendor);

            if (cpuVendor == VENDOR_GENERIC)
            {
                this.listener.onStatus(UNSUPPORTED_CPU);
            }
		}

		mSurfaceHolder = getHolder();
		// Registering here makes surfaceCreated, surfaceChanged and surfaceDestroyed drive camera
		// start, resize and release through the listener.
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	//--------------------------
	// Frames of a preview are only available
	// after a surface has been created
	//--------------------------
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
        // The listener opens the camera here, since a preview display needs an existing surface.
        listener.onStart();
	}

    //-------------------------------------------
    // Surface changed: let the listener
    // Restart the camera preview
    //-------------------------------------------
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
        listener.onSurfaceChanged();
	}

    //-------------------------------------------
    // Surface gone: let the listener
    // Release the camera
    //-------------------------------------------
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        listener.onStop();
    }

    @Override
    public void connectBroadcast(NdkStudio studio, String serverUrl, int serverPort, String streamKey)
    {
        // Accepts vendor codes 1 to 3 on API 11 and up, or any device below API 11. Init and
        // connect failures are only logged and leave connected false.
        if(((cpuVendor >= VENDOR_QUALCOMM) && (cpuVendor <= VENDOR_SAMSUNG)) ||
             (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT))
        {
            // Uses the stored video parameters, so setVideoParams takes effect at this call.
            // SAMPLE_RATE is the same constant given to AudioRecord, so the capture rate matches
            // the rate the studio is told.
            if (!studio.init(cpuVendor, streamKey, 2, "Android", model, osVersion,
                    this.videoWidth, this.videoHeight, this.videoFps, this.videoBitrate,
                    1, 16, SAMPLE_RATE, this.audioBitrate))
            {
                Logger.debug(LOG_TAG, "mNdkStudio initialize failed.");
            }
            else if (!studio.connect(serverUrl, serverPort))
            {
                Logger.debug(LOG_TAG, "mNdkStudio connect failed.");
            }
            else
            {
                this.connected = true;

                startAudio(studio);
            }
        }
        else
        {
            Logger.debug(LOG_TAG, "unknown cpu");
        }
    }

    @Override
    public void stopBroadcast(NdkStudio studio)
    {
        // stopAudio clears capturingAudio and waits a second before releasing the AudioRecord,
        // giving the capture loop time to leave read. The studio is disconnected even if no
        // connection was made.
        stopAudio();
        this.connected = false;

        studio.disconnect();
    }

    @Override
    public void startBroadcast(NdkStudio studio, String serverUrl, int serverPort, String streamKey,
                               AudioMuteController encoder, MediaProjection projection)
    {

    }

    @Override
    public AudioMuteController getScreenRecorder()
    {
        return null;
    }

    @Override
    public boolean setBroadcastState(int code, int value)
    {
        return false;
    }


    /**
     * The AudioRecord gets a 16384-byte buffer, while each read takes AUDIO_BUFFER_SIZE bytes.
     */
    private void startAudio(NdkStudio studio)
    {
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 16384);
        this.audioRecord.startRecording();

        this.audioThread = new Thread(new AudioCaptureTask3(this, studio));
        // The flag is set before the thread starts so the capture loop does not exit on its first
        // check.
        this.capturingAudio = true;
        this.audioThread.start();
    }

    /**
     * Blocks the caller for one second. A missing AudioRecord is skipped, so a call without
     * startAudio is harmless.
     */
    private void stopAudio()
    {
        Logger.debug(LOG_TAG, "stopAudioRecord");

        capturingAudio = false;

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.audioRecord != null)
        {
            this.audioRecord.stop();
            this.audioRecord.release();
            this.audioRecord = null;
        }

        this.audioThread = null;
    }


    /**
     * Builds a throwaway GL context on a 16x16 pbuffer only to read the GL vendor and renderer.
     * Any failed step logs and returns, leaving cpuVendor unchanged.
     */
    private void getEglInfo()
    {
        EGL10 egl = (EGL10)EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (display == EGL10.EGL_NO_DISPLAY)
        {
            Logger.fatal(LOG_TAG, "eglGetDisplay failed");
            return;
        }

        int [] version = new int[2];

        if (!egl.eglInitialize(display, version))
        {
            Logger.fatal(LOG_TAG, "eglInitialize failed");
            return;
        }

        int[] configsCount = new int[1];
        int[] configSpec = new int[]{
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE
        };

        // The first call passes no array to learn the count; the second fills an array of that
        // size.
        if (!egl.eglChooseConfig(display, configSpec, null, 0, configsCount))
        {
            Logger.fatal(LOG_TAG, "eglChooseConfig failed to query OpenGL ES2 configs. "
                           + "Maybe this device does not support OpenGL ES2?");

            return;
        }

        int configs = configsCount[0];

        if (configs == 0)
        {
            Logger.fatal(LOG_TAG, "eglChooseConfig returned zero OpenGL ES2 configs. "
                           + "Maybe this device does not support OpenGL ES2?");

            return;
        }

        EGLConfig[] eglConfigs = new EGLConfig[configs];

        if (!egl.eglChooseConfig(display, configSpec, eglConfigs, configs, configsCount))
        {
            Logger.fatal(LOG_TAG, "eglChooseConfig failed (listing OpenGL ES2 configs). "
                           + "Maybe this device does not support OpenGL ES2?");

            return;
        }

        // The first matching config is used.
        EGLConfig config = eglConfigs[0];
        int[] contextAttrs = new int[]
        {
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL10.EGL_NONE
        };

        EGLContext context = egl.eglCreateContext(display, config,
                EGL10.EGL_NO_CONTEXT, contextAttrs);

        if (context == EGL10.EGL_NO_CONTEXT)
        {
            Logger.fatal(LOG_TAG, "eglCreateContext failed to create a OpenGL ES2 context"
                           + "Maybe this device does not support OpenGL ES2?");

            return;
        }

        int[] surfaceAttrs = new int[]
        { EGL10.EGL_WIDTH, 16, EGL10.EGL_HEIGHT, 16, EGL10.EGL_NONE };

        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttrs);

        if (surface == EGL10.EGL_NO_SURFACE)
        {
            Logger.fatal(LOG_TAG, "eglCreatePbufferSurface failed");
            return;
        }

        // glGetString needs a current context on this thread, which is why the pbuffer is made
        // current.
        if (!egl.eglMakeCurrent(display, surface, surface, context))
        {
            Logger.fatal(LOG_TAG, "eglMakeCurrent failed");
            return;
        }

        int err = egl.eglGetError();

        if (err != EGL10.EGL_SUCCESS)
        {
            Logger.fatal(LOG_TAG, "EGL error " + Integer.toHexString(err));
            return;
        }

        String glVendor = GLES20.glGetString(GLES20.GL_VENDOR).toUpperCase();
        String glRenderer = GLES20.glGetString(GLES20.GL_RENDERER).toUpperCase();

        // A vendor containing QUALCOMM or a renderer containing ADRENO marks the device as
        // Qualcomm.
        if ((glVendor.indexOf("QUALCOMM") >= 0) || (glRenderer.indexOf("ADRENO") >= 0))
        {
            cpuVendor = VENDOR_QUALCOMM;
        }

        // Unbinds the context from this thread before destroying the surface and context.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
    }


	/**
	 * Each "Hardware" or "Model" line is trimmed, split on a colon followed by spaces, and the
	 * second part is upper-cased. Example: "Hardware : Qualcomm MSM8960" gives "QUALCOMM MSM8960",
	 * which contains MSM and so maps to VENDOR_QUALCOMM. Later matching lines overwrite earlier
	 * ones. A line with nothing after the colon throws on [1]; the catch ends reading and keeps
	 * the values found so far.
	 */
	private void getCpuHardware()
	{
		BufferedReader reader = null;
		String line = "";
		String hardware = "";
		String model = "";

		try
		{
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			reader = new BufferedReader(fileReader);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		if (reader != null)
		{
			try
			{
				while ((line = reader.readLine()) != null)
				{
					if (line.startsWith("Hardware"))
					{
						hardware = ((line.trim().split("[:] +"))[1]).toString().toUpperCase();
					}

					if (line.startsWith("Model"))
					{
						model = ((line.trim().split("[:] +"))[1]).toString().toUpperCase();

						this.model = model;
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}

		if (hardware.length() > 0)
		{
			Logger.debug(LOG_TAG, "HARDWARE: " + hardware);
			Logger.debug(LOG_TAG, "MODEL: " + model);

			// The checks run in order: OMAP or TUNA, then MSM or APQ, then SMDK or UNIVERSAL. A
			// string matching none leaves the vendor generic.
			if ((hardware.indexOf("OMAP") >= 0) || (hardware.indexOf("TUNA") >= 0))
			{
				cpuVendor = VENDOR_OMAP;
			}
			else if ((hardware.indexOf("MSM") >= 0) || (hardware.indexOf("APQ") >= 0))
			{
				cpuVendor = VENDOR_QUALCOMM;
			}
			else if ((hardware.indexOf("SMDK") >= 0) || (hardware.indexOf("UNIVERSAL") >= 0))
			{
				cpuVendor = VENDOR_SAMSUNG;
			}
		}
	}


	@Override
	public void setPreview(Camera mCamera)
    {
		try
        {
			// Attaches this view's holder as the camera's preview display; an IOException is only
			// logged.
			mCamera.setPreviewDisplay(mSurfaceHolder);
		}
        catch (IOException exception)
        {
            Logger.fatal(LOG_TAG, "Camera failed to open: " + exception.getLocalizedMessage());
		}
	}


    @Override
    public void encodeCameraFrame(NdkStudio studio, byte[] videoData, Camera camera)
    {
        // Logs once per frame. Frames arriving while not connected or while paused are dropped,
        // not queued.
        Logger.debug(LOG_TAG, "videoData length : " + videoData.length);

        if((connected) && (!paused))
        {
           studio.insertVideoFrame(videoData, videoData.length);
        }
    }

    @Override
    public void encodeOverlayFrame(NdkStudio studio, byte[] videoData, Camera camera)
    {
        // Overlay frames take the same path as camera frames, with no conversion.
        encodeCameraFrame(studio, videoData, camera);
    }

    //-------------------------------------------
    // Giving the go signal so that it stops
    // The video streaming
    //-------------------------------------------
    @Override
    public void pauseVideo()
    {
        // Affects video only; audio keeps flowing through AudioCaptureTask3.
        paused = true;
    }

    //-------------------------------------------
    // Giving the go signal so that it resumes
    // The video streaming
    //-------------------------------------------
    @Override
    public void resumeVideo()
    {
        paused = false;
    }

    /**
     * Values are only stored; the studio receives them at the next connectBroadcast.
     */
    @Override
    public void setVideoParams(int width, int height, int vbps, int fps)
    {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoBitrate = vbps;
        this.videoFps = fps;
    }

}
