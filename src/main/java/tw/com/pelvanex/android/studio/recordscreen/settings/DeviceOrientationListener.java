package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.view.OrientationEventListener;

class DeviceOrientationListener
    extends OrientationEventListener {
    final CameraPreview preview;

    DeviceOrientationListener(CameraPreview camerapreview, Context context, int i) {
        super(context, i);
        preview = camerapreview;
    }

    @Override
    public void onOrientationChanged(int i)
    {
        // Old value kept to tell whether the bucket changed.
        int j = preview.lastOrientation;
        // Degrees map to buckets: 315 to 44 gives 1, 225 to 314 gives 3, 135 to 224 gives 2, 45 to
        // 134 gives 4. For example 300 gives 3.
        if(i >= 315 || i < 45)
        {
            if(preview.lastOrientation != 1)
                preview.lastOrientation = 1;
        } else
        if(i < 315 && i >= 225)
        {
            if(preview.lastOrientation != 3)
                preview.lastOrientation = 3;
        } else
        if(i < 225 && i >= 135)
        {
            if(preview.lastOrientation != 2)
                preview.lastOrientation = 2;
        } else
        if(preview.lastOrientation != 4)
            preview.lastOrientation = 4;
        // While flag is set only one rotation is queued; changes within the 2 second wait are
        // folded into that run, which reads lastOrientation when it fires.
        if(j != preview.lastOrientation && !preview.flag)
        {
            preview.handler.postDelayed(preview.retryTask, 2000L);
            preview.flag = true;
        }
    }
}
