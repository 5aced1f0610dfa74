/*
 * Builds the preview path around one NdkStudio and one recorder view, both made in the constructor
 * with this object as the native callback. The recorder reports surface events to a
 * PreviewStateAdapter, which calls queryPreviewSizes and startCameraPreview when the surface
 * appears and releaseCamera when it goes. Each preview frame goes through PreviewFrameListener to
 * the recorder together with studio. width and height are the shared size that chooseBestSize,
 * changeQuality and the camera setup all read or rewrite. switchCamera restarts the camera on a
 * worker thread, and the native callbacks are forwarded unchanged to the Listener.
 */
package com.pelvanex.studio;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;

/**
 * Owns the camera for the preview path. It picks a recorder view by API level, opens the camera
 * once the surface is ready, feeds preview frames to the recorder and relays native studio events
 * to a Listener.
 */
public class Broadcaster implements NdkStudio.NdkCallback
{
    private static final String TAG = "Broadcaster";

    /**
     * Assigned once in the constructor; getPreview casts it to View, so every implementation
     * chosen there must be a View.
     */
    BroadcastController recorder = null;

    NdkStudio studio = null;
    /**
     * Null until startCameraPreview opens a camera, and null again after releaseCamera;
     * handleLongPress and onSurfaceChanged check it before use.
     */
    Camera camera = null;

    /**
     * Current stream and preview size. chooseBestSize may replace it with a size the camera
     * supports, and changeQuality overwrites it.
     */
    int width = 0;
    int height = 0;
    /**
     * Constructor size, kept so queryPreviewSizes can size the non-selected camera from it and
     * compare the final size against it for exactSize.
     */
    private int defaultWidth = 0;
    private int defaultHeight = 0;

    private final int previewFormat = ImageFormat.NV21;
    /**
     * Compared with CameraInfo.facing; the initial 0 equals CAMERA_FACING_BACK, so the back camera
     * is used first.
     */
    public int cameraFacing = 0;
    /**
     * Set by queryPreviewSizes: true only when more than one camera exists.
     */
    public boolean cameraSwitchEnabled = false;
    /**
     * Only ever set to true here, by queryPreviewSizes, when the chosen size equals the
     * constructor size on API 14 or later.
     */
    public boolean exactSize = false;
    /**
     * True from switchCamera until PreviewRestartTask has restarted the preview.
     */
    public boolean busy = false;
    /**
     * Read through PreviewStateAdapter.isMuted by the audio capture loop.
     */
    public boolean muted = false;

    Listener listener = null;

    public abstract interface Listener
    {
        public abstract void onNdkJoin(String chatIp, int chatPort, int chatNo, int broadNo);
        public abstract void updateViewerCount(int viewerCount, int accumulatedViewerCount);
        public abstract void onNdkNotify(int code);
        public abstract void onNdkClose(int errorCode);
        public abstract void onQualityChanged(int warningCode);
        public abstract void onNdkStatus(int fps, int latency, int encodingTime, int transferTime, int vbps);
        public abstract boolean isStreaming();
        public abstract boolean isRadioModeOn();
        public abstract byte[] getYuvFrame();
    }

    public Broadcaster(Context context, int width, int height, int videoBitrate, int audioBitrate, int frameRate, Listener listener)
    {
        this.width  = width;
        this.height = height;
        this.defaultWidth = width;
        this.defaultHeight = height;

        this.studio = new NdkStudio(context, this);
        this.listener = listener;

        // API 17 and up gets RecordTextureView, API 16 gets RecordSurfaceView, and anything older
        // gets PreviewSurfaceView. listener is assigned before this, and PreviewSurfaceView can
        // already report UNSUPPORTED_CPU through it from its constructor.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT)
        {
            Logger.debug(TAG, "RecordTextureView");

            recorder = new RecordTextureView(context, width, height, videoBitrate, audioBitrate, frameRate,
                            recorderListener);
        }
        else if (Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT)
        {
            Logger.debug(TAG, "RecordSurfaceView2");

            recorder = new RecordSurfaceView(context, recorderListener,
                            width, height, videoBitrate, audioBitrate, frameRate);
        }
        else
        {
            Logger.debug(TAG, "RecordPreview");

            recorder = new PreviewSurfaceView(context, recorderListener,
                            width, height, videoBitrate, audioBitrate, frameRate);
        }
    }

    public View getPreview()
    {
        return (View)recorder;
    }

    /**
     * Whether a connection is attempted is up to the recorder; PreviewSurfaceView skips it on
     * unrecognised hardware.
     */
    public void start(String serverUrl, int serverPort, String streamKey)
    {
        recorder.connectBroadcast(studio, serverUrl, serverPort, streamKey);
    }

    public void stop()
    {
        recorder.stopBroadcast(studio);
    }

    /**
     * The DismissHandler is made on the calling thread, and Android's Handler needs a Looper
     * there, so call this from a thread that has one, such as the main thread.
     */
    public void switchCamera(ProgressDialog progressDialog)
    {
        final DismissHandler handler = new DismissHandler(this, progressDialog);

        // Toggles between back and front; the next startCameraPreview opens the camera with the
        // new facing.
        this.cameraFacing = (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        this.busy = true;

        if (progressDialog != null)
        {
            if (!progressDialog.isShowing()) progressDialog.show();
        }


        // Restart Preview
        (new Thread(new PreviewRestartTask(this, handler))).start();
    }


    /**
     * Does nothing when no camera is open; the focus result is discarded by AutoFocusListener.
     */
    public void handleLongPress()
    {
        if (camera != null)
        {
            camera.autoFocus(new AutoFocusListener(this));
        }
    }

    public void pause()
    {
        this.recorder.pauseVideo();
    }

    public void resume()
    {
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

    /**
     * Instance field initializers run before the constructor body, so this and recorderListener
     * exist before the recorder is built, even though they are declared below the constructor.
     */
    private Camera.PreviewCallback previewCallback = new PreviewFrameListener(this);

    /**
     * Only stores the size and passes the parameters on. A running preview picks up the new width
     * and height at the next onSurfaceChanged or startCameraPreview.
     */
    public void changeQuality(int streamWidth, int streamHeight, int vbps, int fps)
    {
        Logger.debug(TAG, "=============== onSettingChanged ===============");

        this.width = streamWidth;
        this.height = streamHeight;

        recorder.setVideoParams(streamWidth, streamHeight, vbps, fps);
    }

    private BroadcastController.SurfaceStateListener recorderListener = new PreviewStateAdapter(this);

    /**
     * The parameters are set before the preview display is attached and started. The frame
     * callback is set before startPreview, so the first frames already reach PreviewFrameListener.
     * width and height must be a supported preview size, which is why queryPreviewSizes runs first
     * in onStart.
     */
    final void startCameraPreview()
    {
        this.camera = openCamera();

        Camera.Parameters parameters = this.camera.getParameters();

        parameters.setPreviewSize(this.width, this.height);
        Logger.debug(TAG, "width="+width+" height="+height);
        parameters.setPreviewFormat(previewFormat);
        camera.setParameters(parameters);

        this.recorder.setPreview(this.camera);

        this.camera.setPreviewCallback(this.previewCallback);

        this.camera.startPreview();
    }

    //----------------------
    // Open the camera facing the selected direction
    //----------------------
    private Camera openCamera()
    {
        // Returns null when opening throws or no camera matches cameraFacing.
        Camera camera = null;
        CameraInfo cameraInfo = new CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        // With a single camera, index 0 is opened whatever its facing.
        if (numberOfCameras == 1)
        {
            try
            {
                camera = Camera.open(0);
            }
            catch (RuntimeException exception)
            {
                Logger.fatal(TAG, "Camera failed to open: " + exception.getLocalizedMessage());
            }

            return camera;
        }

        // The first camera whose facing matches is opened, and the method returns at once.
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == this.cameraFacing)
            {
                try
                {
                    camera = Camera.open(i);
                    return camera;
                }
                catch (RuntimeException exception)
                {
                    Logger.fatal(TAG, "Camera failed to open: " + exception.getLocalizedMessage());
                    return camera;
                }
            }
        }

        return camera;
    }

    //----------------------
    // Query the preview sizes
    // Supported by each camera
    //----------------------
    final void queryPreviewSizes()
    {
        // With one camera nothing is adjusted and width and height stay as given. With several,
        // each camera is opened in turn, its supported sizes read, and the camera released.
        Camera tempCamera;
        CameraInfo cameraInfo = new CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        if (numberOfCameras == 1)
        {
            this.cameraSwitchEnabled = false;
        }
        else
        {
            this.cameraSwitchEnabled = true;

            for (int i = 0; i < numberOfCameras; i++)
            {
                Camera.getCameraInfo(i, cameraInfo);

                try
                {
                    tempCamera = Camera.open(i);
                    Camera.Parameters tempParameters = tempCamera.getParameters();
                    List<Size> previewSizes = tempParameters.getSupportedPreviewSizes();

                    // Only the selected facing keeps its chooseBestSize result. The other camera
                    // is sized from the defaults and then width and height are restored, so its
                    // result is discarded.
                    if (cameraInfo.facing == this.cameraFacing)
                    {
                        chooseBestSize(previewSizes, width, height);
                    }
                    else
                    {
                        int savedWidth = this.width;
                        int savedHeight = this.height;
                        chooseBestSize(previewSizes, defaultWidth, defaultHeight);
                        this.width = savedWidth;
                        this.height = savedHeight;
                    }

                    tempCamera.release();
                }
                catch (RuntimeException exception)
                {
                    Logger.fatal(TAG, "Camera failed to open: " + exception.getLocalizedMessage());
                }
            }

            // exactSize becomes true only when the selected camera supports the requested
            // constructor size exactly.
            if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= DeviceUtils.getSdkVersion())
            {
                if (this.width == this.defaultWidth && this.height == this.defaultHeight)
                {
                    this.exactSize = true;
                }
            }
        }
    }

    /**
     * Sorts the list in place by ascending area, then walks it. An exact width and height match
     * leaves the fields unchanged. The first size with a larger area stops the walk and the one
     * before it is taken. If no size is larger, the last and largest size is taken. Example: the
     * sizes are 320x240, 640x480 and 1280x720 and the request is 800x600 (480000). 1280x720
     * (921600) is the first larger size, so 640x480 is chosen. A same-area size with other
     * dimensions is neither a match nor larger, so the walk passes it.
     */
    private void chooseBestSize(List<Camera.Size> sizes, int width, int height)
    {
        int index = 0;
        int tempWidth = width;
        int tempHeight = height;

        Collections.sort(sizes, new SizeComparator(this));

        // An empty list leaves width and height untouched.
        if (sizes.isEmpty())
        {
            return;
        }

        while (true)
        {
            Camera.Size cameraSize = sizes.get(index);

            if (cameraSize.width == tempWidth && cameraSize.height == tempHeight)
            {
                return;
            }
            else if ((cameraSize.width * cameraSize.height) > (tempWidth * tempHeight))
            {
                break;
            }

            if (index == sizes.size() - 1)
            {
                this.width = cameraSize.width;
                this.height = cameraSize.height;

                return;
            }

            index++;
        }

        // When even the smallest size is larger than requested (index 0), that smallest size is
        // used; a 176x144 request in the example above yields 320x240.
        Camera.Size cameraSize = sizes.get((index == 0 ? index : index - 1));
        int nearestWidth = cameraSize.width;
        int nearestHeight = cameraSize.height;
        this.width = nearestWidth;
        this.height = nearestHeight;
    }

    //----------------------
    // Release the camera and
    // Its preview resources
    //----------------------
    final void releaseCamera()
    {
        // The callback is cleared before stopping and releasing, so no later frame reaches
        // PreviewFrameListener.
        if (this.camera != null)
        {
            camera.lock();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();

            // Nulling the field makes a repeat call a no-op and tells handleLongPress and
            // onSurfaceChanged that no camera is open.
            this.camera = null;
        }
    }

    //=============================================================================
    //
    // NATIVE STUDIO LIBRARY CALLBACK INTERFACE ELEMENTS
    //
    //=============================================================================

    /**
     * <PRE>
     * KO: NDK CALLBACK => ACTIVITY HANDLER EVENT
     * EN: receive event from native call event function
     * </PRE>
     */
    @Override
    public void onJoin2(String chatIp, int chatPort, int chatNo, int broadNo)
    {
        // Each native callback below is forwarded unchanged with its arguments in order, so
        // listener must be non-null before the studio delivers events.
        listener.onNdkJoin(chatIp, chatPort, chatNo, broadNo);
    }

    @Override
    public void onNotify2(int serverCode)
    {
        listener.onNdkNotify(serverCode);
    }

    @Override
    public void onNetworkState2(int quality)
    {
        // The native network-state value is passed on as onQualityChanged.
        listener.onQualityChanged(quality);
    }

    @Override
    public void onUserCount2(int viewerCount, int accumulatedViewerCount)
    {
        listener.updateViewerCount(viewerCount, accumulatedViewerCount);
    }

    @Override
    public void onClose2(int errorCode)
    {
        listener.onNdkClose(errorCode);
    }

    @Override
    public void onUpdate2(int fps, int totalLatency, int encodingTime, int transferTime, int vbps)
    {
        // The fifth value, vbps, arrives at onNdkStatus as its last argument.
        listener.onNdkStatus(fps, totalLatency, encodingTime, transferTime, vbps);
    }
}
