/*
 * A bound service that hands its own instance to clients through LocalBinder. It owns the overlay
 * and setting panel controllers, which are created on first request and reused after that.
 * Configuration changes are forwarded to whichever controllers exist, and a landscape toast is
 * shown only while its stored flag is set. A start command with a null intent is treated as an
 * abnormal restart: the service stops the main and notification services, tears down the overlay
 * and the notification, and broadcasts a finish event that CasterEventReceiver turns into
 * msgFinish.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.notification.ScreenRecordNotiReceiver;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.studio.recordscreen.settings.ScreenRecordSettingView;
import kr.co.elnerix.core.util.Logger;

public class ScreenRecordCasterUIService extends Service {

    private WindowManager windowManager = null;
    private String logTag = ScreenRecordCasterUIService.class.getSimpleName();

    /**
     * The same binder is returned for every bind, so all clients reach the same service instance.
     */
    private final IBinder binder = new LocalBinder();

    // overlay view controller
    private RecordScreenPopUpController overlayController = null;

    // panel view controller
    private ScreenRecordSettingView panelController = null;

    // monitor view controller
    private DialogHelper monitor = null;

    /**
     * These class-name fragments are matched with contains in stopRunningServices; the camera name
     * is only logged.
     */
    private String mainServiceName = ScreenRecordCasterUIService.class.getSimpleName(); // ScreenRecordCasterUIService
    private String notiServiceName = "ScreenRecordNotiService";
    private String cameraServiceName = "CameraService";
    private Intent broadcastIntent = null;

    private static final String ACTION_CONFIGURATION_CHANGED = "android.intent.action.CONFIGURATION_CHANGED";

    @Override
    public IBinder onBind(Intent intent) {
        Logger.warning(logTag, "[onBind]");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.fatal(logTag, "[onCreate]");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.fatal(logTag, "[onStartCommand] intent : " + intent);

        // With START_STICKY, the system restarts a killed service by calling onStartCommand with a
        // null intent, so this branch runs on such a restart; a non-null intent does nothing here.
        if (intent == null) {
            // 異常結束
            Toast.makeText(this, R.string.alert_exception_force_finish, Toast.LENGTH_LONG).show();
            stopRunningServices();
            destroyView();

            broadcastIntent = new Intent(ScreenRecordCasterUIActivity.actionPrefix);
            broadcastIntent.putExtra("intent.event.finish", true);
            sendBroadcast(broadcastIntent);
            // The field is cleared right after sending, so it never keeps the finish intent.
            broadcastIntent = null;
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.warning(logTag, "[onDestroy]");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.warning(logTag, "[onConfigurationChanged]" + newConfig.orientation);

        // The overlay is told first and the toast and panel follow; each controller is skipped if
        // it was never created.
        if(overlayController != null) {
            this.overlayController.onConfigurationChanged(newConfig.orientation);
        }

        // Toast 메시지 설정
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The flag is cleared after the first landscape toast, so later rotations stay silent
            // until something sets it again.
            if(ScreenRecordPrefs.isLandscapeToast(this)) {
                Toast.makeText(this, R.string.alert_exception_rotation, Toast.LENGTH_LONG).show();
                ScreenRecordPrefs.setLandscapeToast(this, false);
            }
        }

        if (this.panelController != null) {
            this.panelController.updateOrientation(newConfig.orientation);
        }
    }

    private boolean stopRunningServices() {
        Logger.warning(logTag, "[initRsServiceRunning]");

        boolean isFind = false;

        final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The list is capped at 100 entries, and on recent Android versions getRunningServices
        // returns only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {

            String packageName = service.service.getPackageName();
            String serviceClassName = service.service.getClassName();

            Logger.warning(logTag, " [initRsServiceRunning] running_name : " + packageName + "  / "+ serviceClassName);

            // ScreenRecordCasterUIService
            if (serviceClassName.contains(mainServiceName)) {
                isFind = true;
                Logger.fatal(logTag, " [initRsServiceRunning] mServiceName_Main");
                stopService(new Intent(this, ScreenRecordCasterUIService.class));
            }

            // ScreenRecordNotiService
            if (serviceClassName.contains(notiServiceName)) {
                isFind = true;
                Logger.fatal(logTag, " [initRsServiceRunning] mServiceName_Noti");
                stopService(new Intent(this, ScreenRecordNotiService.class));
            }

            // CameraService
            if (serviceClassName.contains(cameraServiceName)) {
                Logger.fatal(logTag, " [initRsServiceRunning] mServiceName_Camera");
            }
        }

        return isFind;
    }

    public class LocalBinder extends Binder {
        public ScreenRecordCasterUIService getService() {
            // Return this service instance so clients can call its public methods.
            Logger.warning(logTag, "UIServiceBinder LocalBinder getService() IN");
            return ScreenRecordCasterUIService.this;
        }
    }

    public RecordScreenPopUpController getOverlayController() {
        // The controller is built from this service on the first call, and later calls return the
        // same instance.
        if (overlayController == null) {
            overlayController = new RecordScreenPopUpController(this);
        }
        return overlayController;
    }

    public ScreenRecordSettingView getPanelController() {
        if (panelController == null) {
            panelController = new ScreenRecordSettingView(this);
        }
        return panelController;
    }

    private void destroyView() {
        Logger.warning(logTag, "[destroyView]");

        if (overlayController != null) {
            overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_STOP);
        }

        // Notification
        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification is cancelled even when no overlay controller exists.
        notificationMgr.cancel(ScreenRecordNotiReceiver.NOTI_ID);
    }
}
