/*
 * Shows a live preview from the device's first front-facing camera on a SurfaceView and keeps its
 * orientation in step with the device. The constructor opens the camera and enables an orientation
 * listener. The surface callbacks then start the preview when the surface appears, restart it and
 * register an error callback on each size change, and stop and release it when the surface goes
 * away. The one camera field is shared by all these paths and is null whenever no camera is open;
 * most uses check it, while refreshCamera relies on caught exceptions instead.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Codes that changeRotation takes as its orientation argument. The numbers are only switch
     * labels, not angles, and each maps to different degrees on the model-specific branch than on
     * the default one.
     */
    static final int DEVICE_ROTATION_0 = 1;
    static final int DEVICE_ROTATION_180 = 2;
    static final int DEVICE_ROTATION_270 = 3;
    static final int DEVICE_ROTATION_90 = 4;
    String tag = "CameraPreview";
    private Display display = null;
    private SurfaceHolder holder = null;
    private boolean initialized = false;
    private boolean previewing = false;
    /**
     * Null until a front camera opens and again after release; getCamera opens a new one only
     * while this is null.
     */
    private Camera camera;
    /**
     * Read from the camera in getCamera. changeRotation edits this same object and writes it back,
     * so earlier settings such as the orientation key are sent again with it.
     */
    private Camera.Parameters parameters = null;
    /**
     * Set by findFrontFacingCamera to the chosen camera's info; stays null if no front camera was
     * ever found.
     */
    private Camera.CameraInfo cameraInfo = null;
    private OrientationEventListener orientationListener = null;
    /**
     * Starts at -1; in the code here it is only printed in changeRotation's log line.
     */
    int lastOrientation = -1;

    Context context = null;
    Intent intent = null;
    boolean rotationPending = false;

    Handler handler = new Handler();
    Runnable rotationTask = new RotationTask(this);

    /**
     * The surface callback is registered before the camera is opened. Because the camera is
     * already held by the time surfaceCreated runs, getCamera there returns it without reopening;
     * if opening failed here, surfaceCreated tries again.
     */
    public CameraPreview(Context context) {
        super(context);
        Logger.warning(tag, "[CameraPreview] : " + camera);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        requestFocus();
        camera = getCamera();
        initOrientationListener();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        Logger.warning(tag, "[surfaceCreated]");
        // getCamera opens the camera again only when surfaceDestroyed released it.
        camera = getCamera();
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException ioe) {
            Logger.warning(VIEW_LOG_TAG, "Error setting camera preview: " + ioe.getMessage());
        }

    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {

        Logger.warning(tag, "[surfaceDestroyed] ");
        try {
            if (camera != null) {
                // Preview is stopped before release; the field is then cleared, so later calls do
                // not use a released object.
                camera.stopPreview();
                previewing = false;
                camera.release();
                camera = null;
            }
        } catch (Exception ioe) {
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

        Logger.warning(tag, "[surfaceChanged] ");

        // Restarts the preview on the current camera after each size change. With a null camera,
        // both calls in refreshCamera throw and are caught, so only a warning is logged.
        refreshCamera(camera);
        // Runs after the refresh and on every size change, each time with a new callback object;
        // skipped while no camera is open.
        registerErrorCallback();

    }

    private void registerErrorCallback() {
        Logger.warning(tag, "[settingCallBack] ");
        if (camera == null) {
            return;
        } else {
            camera.setErrorCallback(new CameraErrorCallback(this));
        }
    }

    /**
     * Creates the listener once and reuses it. When the device cannot report orientation, the
     * listener is left disabled, so no updates come from it.
     */
    private void initOrientationListener() {

        if (orientationListener == null) {
            orientationListener = new DeviceOrientationListener(this, context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

    }


    /**
     * pause preview
     */
    public void pause() {

        if (orientationListener != null) {
            orientationListener.disable();
        }

        // Drops any pending rotation so it cannot run against a paused preview.
        handler.removeCallbacks(rotationTask);
    }

    /**
     * Maps a DEVICE_ROTATION code to degrees and applies that value both as the preview display
     * orientation and as the picture rotation parameter. Example on the default branch:
     * DEVICE_ROTATION_180 gives 270, so the preview is turned 270 degrees. Nothing is applied
     * while camera is null.
     */
    final void changeRotation(final int orientation) {

        int rotation = 0;
        int degrees = 0;

        String model = DeviceUtils.getModel();

        // This model uses the opposite mapping for DEVICE_ROTATION_0 and DEVICE_ROTATION_180 and for
        // DEVICE_ROTATION_270 and DEVICE_ROTATION_90; any other value leaves degrees at 0.
        if (model.startsWith("Nexus 6P")) {
            switch (orientation) {
                case DEVICE_ROTATION_0:
                    degrees = 270;
                    Logger.info(tag, "[changeRotation] Orientation = 270");
                    break;
                case DEVICE_ROTATION_180:
                    degrees = 90;
                    Logger.info(tag, "[changeRotation] Orientation = 90");
                    break;
                case DEVICE_ROTATION_270:
                    degrees = 180;
                    Logger.info(tag, "[changeRotation] Orientation = 180");
                    break;
                case DEVICE_ROTATION_90:
                    degrees = 0;
                    Logger.info(tag, "[changeRotation] Orientation = 0");
                    break;
            }
        } else {
            switch (orientation) {
                case DEVICE_ROTATION_0:
                    degrees = 90;
                    Logger.info(tag, "[changeRotation] Orientation = 90");
                    break;
                case DEVICE_ROTATION_180:
                    degrees = 270;
                    Logger.info(tag, "[changeRotation] Orientation = 270");
                    break;
                case DEVICE_ROTATION_270:
                    degrees = 0;
                    Logger.info(tag, "[changeRotation] Orientation = 0");
                    break;
                case DEVICE_ROTATION_90:
                    degrees = 180;
                    Logger.info(tag, "[changeRotation] Orientation = 180");
                    break;
            }
        }

        rotation = display.getRotation();

        // Computed only for the log line below; the value applied to the camera is degrees.
        // Example: sensor orientation 270 plus degrees 90 gives (360 - 0) % 360 = 0. Nothing is
        // done if cameraInfo is null, which happens when no front camera was found.
        if (cameraInfo == null) {
            return;
        }
        int result = (360 - ((cameraInfo.orientation + degrees) % 360)) % 360;

        Logger.fatal(tag, "[changeRotation] mOrientation : " + lastOrientation + " /result : " + result + " / degrees : " + degrees + " / rot : " + rotation + " / " + model);

        if (camera != null) {
            camera.setDisplayOrientation(degrees);
            parameters.setRotation(degrees);
            camera.setParameters(parameters);
        }

    }

    /**
     * Swaps in the given camera and restarts its preview on this surface. The old field's preview
     * is stopped first, with any failure ignored, and then the argument replaces the field even if
     * it is null. Failures while attaching or starting are only logged, and nothing changes while
     * the holder has no surface.
     */
    public void refreshCamera(final Camera camera) {

        Logger.warning(tag, "[refreshCamera] ");

        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            this.camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // start preview with the given camera
        this.camera = camera;
        try {
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();

        } catch (Exception e) {
            Logger.warning(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none. On success it
     * also stores that camera's info and resets initialized. Example: with camera 0 facing back
     * and camera 1 facing front, it returns 1.
     */
    private int findFrontFacingCamera() {

        Logger.warning(tag, "[findBackFacingCamera] ");

        int cameraId = -1;
        //Search for the front facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // The first front-facing camera is chosen and its info is kept for the rotation math.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                initialized = false;
                cameraInfo = info;
                break;
            }
        }
        return cameraId;
    }


    public void handleConfigurationChange(final int newConfig) {

        Logger.warning(tag, "[changeConfigurationChange]");

        if (camera == null) {
            return;
        }
    }

    /**
     * Releases the camera without stopping the preview first. If release throws, the exception is
     * logged and the field keeps its value.
     */
    public void releaseCamera() {

        Logger.warning(tag, "[releaseCamera]");

        // release camera
        if (camera != null) {
            try {
                camera.release();
                camera = null;
            } catch (Exception ex) {
                Logger.fatal(tag, "[releaseCamera] Exception : " + ex.getMessage());
            }
        }
    }

    /**
     * Returns the open camera, opening the first front camera only when none is held. Every
     * failure is caught, the camera released and null returned. With no front camera, id is -1,
     * camera stays null and getParameters throws, so the result is null.
     */
    public Camera getCamera() {

        Logger.warning(tag, "[getCamera]");
        try {
            if (camera == null) {

                int id = findFrontFacingCamera();
                if (id >= 0) {
                    camera = Camera.open(id);
                    refreshCamera(camera);
                }

                parameters = camera.getParameters();
                int orientation = this.getResources().getConfiguration().orientation;
                // Any configuration other than landscape, including portrait and undefined, gets
                // the portrait setup: 90 degrees for both display and picture rotation.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    parameters.set("orientation", "portrait");
                    camera.setDisplayOrientation(90);
                    parameters.setRotation(90);
                } else {
                    parameters.set("orientation", "landscape");
                    camera.setDisplayOrientation(0);
                    parameters.setRotation(0);
                }

                camera.setParameters(parameters);
            }
        } catch (Exception ex) {
            Logger.fatal(tag, "[getCamera] Exception : " + ex.getMessage());
            releaseCamera();
            return null;
        }
        return camera;
    }

}
