/*
 * Reacts to errors from the legacy android.hardware.Camera API on behalf of a CameraPreview, using
 * its tag, context and intent fields. When the camera service has died and the camera preference
 * is on, it shows a long toast. It then broadcasts the caster action with intent.event.camera_off
 * set, so the receiving side turns the camera off.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.Toast;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

class CameraErrorCallback
    implements Camera.ErrorCallback {
    /**
     * Owner whose tag and context are read and whose intent field is created here when missing.
     */
    final CameraPreview preview;

    CameraErrorCallback(CameraPreview camerapreview) {
        preview = camerapreview;
    }

    @Override
    public void onError(int error, Camera camera)
    {
        // Every camera error is logged, but only CAMERA_ERROR_SERVER_DIED is acted on.
        Logger.fatal(preview.tag, (new StringBuilder()).append("[onError] camera : ").append(camera).append(" / error : ").append(error).toString());
        if(error == Camera.CAMERA_ERROR_SERVER_DIED && ScreenRecordPrefs.isCamera(preview.context))
        {
            Toast.makeText(preview.context, preview.context.getString(R.string.view_exception_camera_open), Toast.LENGTH_LONG).show();
            // The intent is built once and kept on the preview, so a later server-died error
            // reuses it with the extra already set.
            if(preview.intent == null)
                preview.intent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
            preview.intent.putExtra("intent.event.camera_off", true);
            preview.context.sendBroadcast(preview.intent);
        }
    }
}
