/*
 * Binds the activity to ScreenRecordCasterUIService and, once connected, fills the activity's
 * fields from it: the overlay controller, the views that controller exposes, a VideoEncoder built
 * from the stored quality, and the timer, broadcast and dialog helpers. The overlay is moved to
 * STATE_INIT first, because the view getters read views that this state creates. If that step
 * throws, the activity shows a toast and finishes without setting any of the later fields. On
 * disconnection the activity's service and connection references are cleared.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvanex.studio.VideoEncoder;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordTimer;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

class ScreenRecordCasterServiceConnection implements ServiceConnection {
   final ScreenRecordCasterUIActivity activity;
    ScreenRecordCasterServiceConnection(ScreenRecordCasterUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.fatal(activity.logTag, "[onServiceConnected]");
        // The binder is cast to the service's LocalBinder, so a binder of any other type throws
        // ClassCastException here.
        activity.uiService = ((ScreenRecordCasterUIService.LocalBinder)  service).getService();
        activity.overlayController = activity.uiService.getOverlayController();

        try {
            activity.overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_INIT);
        } catch (Exception e) {
            Logger.fatal(activity.logTag, "[onServiceConnected] Exception : " + e.getMessage());
            activity.messageToast.setText(R.string.alert_exception_camera);
            activity.messageToast.show();
            // Returning right after finish leaves the view, encoder and helper fields unset on the
            // activity.
            activity.finish();
            return;
        }

        // These getters are only valid after STATE_INIT above has built the chat view and the
        // record menu controller.
        activity.timeView = activity.overlayController.getTimeView();
        activity.timeLayout = activity.overlayController.getTimeLayout();
        activity.viewerCountView = activity.overlayController.getViewerCountView();
        activity.recommendCountView = activity.overlayController.getRecommendCountView();

        activity.overlayController.setDialogHelper(activity.dialogHelper);
        // A null or empty stored quality is replaced by the mid quality, and that choice is saved
        // so later reads find it.
        String selectedQuality = ScreenRecordPrefs.getQuality(activity);
        if(TextUtils.isEmpty(selectedQuality)) {
            ScreenRecordPrefs.setQuality(activity, activity.getString(R.string.video_quality_mid));
            selectedQuality = activity.getString(R.string.video_quality_mid);
        }

        // The screen density is passed to every encoder variant below.
        int density = activity.getResources().getDisplayMetrics().densityDpi;
        Logger.fatal(activity.logTag, "[onServiceConnected] selectedQuality : " + selectedQuality);
        // Low and mid differ only in the third and fifth numbers (100 and 15 against 250 and 30).
        // High and any unrecognised value build the encoder with the same arguments.
        if(TextUtils.equals(activity.getString(R.string.video_quality_low), selectedQuality)) {
            activity.videoEncoder = new VideoEncoder(activity, 320, 240, 100, 32, 15, density, activity);
            Logger.warning(activity.logTag, "[onServiceConnected] video_quality_low");
        } else if (TextUtils.equals(activity.getString(R.string.video_quality_mid), selectedQuality)) {
            activity.videoEncoder = new VideoEncoder(activity, 320, 240, 250, 32, 30, density, activity);
            Logger.warning(activity.logTag, "[onServiceConnected] video_quality_mid");
        } else if (TextUtils.equals(activity.getString(R.string.video_quality_high), selectedQuality)) {
            activity.videoEncoder = new VideoEncoder(activity, 640, 480, 400, 32, 30, density, activity);
            Logger.warning(activity.logTag, "[onServiceConnected] video_quality_high");
        } else {
            Logger.warning(activity.logTag, "[onServiceConnected] else");
            activity.videoEncoder = new VideoEncoder(activity, 640, 480, 400, 32, 30, density, activity);
        }

        // The timer writes into timeView, so it is created only after timeView is taken from
        // the controller.
        activity.recordTimer = new RecordTimer(activity, activity.timeView);
        activity.broadcastApi = new BroadcastApiController(activity);
        activity.dialogHelper = new DialogHelper(activity);
        activity.settingView = activity.uiService.getPanelController();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.fatal(activity.logTag, "[onServiceDisconnected]");
        // Only these two references are dropped. The fields taken from the service in
        // onServiceConnected keep their values.
        activity.uiService = null;
        activity.uiServiceConnection = null;
    }
}
