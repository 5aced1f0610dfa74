package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.view.OrientationEventListener;

class DeviceOrientationListener
    extends OrientationEventListener {
    final CameraPreview preview;

    DeviceOrientationListener(CameraPreview camerapreview, Context context, int rate) {
        super(context, rate);
        preview = camerapreview;
    }

    @Override
    public void onOrientationChanged(int orientation)
    {
        // Old value kept to tell whether the bucket changed.
        int previousOrientation = preview.lastOrientation;
        // Degrees map to buckets: 315 to 44 gives DEVICE_ROTATION_0, 225 to 314 DEVICE_ROTATION_270,
        // 135 to 224 DEVICE_ROTATION_180, 45 to 134 DEVICE_ROTATION_90. For example 300 gives
        // DEVICE_ROTATION_270.
        if(orientation >= 315 || orientation < 45)
        {
            if(preview.lastOrientation != CameraPreview.DEVICE_ROTATION_0)
                preview.lastOrientation = CameraPreview.DEVICE_ROTATION_0;
        } else
        if(orientation < 315 && orientation >= 225)
        {
            if(preview.lastOrientation != CameraPreview.DEVICE_ROTATION_270)
                preview.lastOrientation = CameraPreview.DEVICE_ROTATION_270;
        } else
        if(orientation < 225 && orientation >= 135)
        {
            if(preview.lastOrientation != CameraPreview.DEVICE_ROTATION_180)
                preview.lastOrientation = CameraPreview.DEVICE_ROTATION_180;
        } else
        if(preview.lastOrientation != CameraPreview.DEVICE_ROTATION_90)
            preview.lastOrientation = CameraPreview.DEVICE_ROTATION_90;
        // While rotationPending is set only one rotation is queued; changes within the 2 second wait
        // are folded into that run, which reads lastOrientation when it fires.
        if(previousOrientation != preview.lastOrientation && !preview.rotationPending)
        {
            preview.handler.postDelayed(preview.rotationTask, 2000L);
            preview.rotationPending = true;
        }
    }
}
