/*
 * Asks for screen-capture permission as soon as the activity is created, and builds the recording
 * session only when that permission returns a projection: it registers connectivity, notification
 * and screen on/off receivers, resets the broadcast flags, starts and binds the caster service,
 * then sends the user to the home screen. Broadcast and pause state live in ScreenRecordPrefs
 * rather than in fields, so isBroadcasting, sendNotificationState and onDestroy all read and write
 * the same stored flags. Native encoder callbacks (onNdk*) become what-codes that sendMessage
 * queues on messageHandler for StateHandlerCallback. Starting a broadcast runs onClick,
 * checkAgreeDialog, checkNetwork, checkPrivate, then requestBroadcastInfo, and any step may stop
 * at a dialog instead. onDestroy reverses the setup: it stops the projection, clears the flags,
 * finishes the notification, unregisters the three receivers and stops and unbinds the service.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvanex.studio.AudioMuteController;
import com.pelvanex.studio.VideoEncoder;
import com.pelvanex.studio.VideoEncoder.NdkEventListener;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.NetworkUtil;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.utils.DisplayUtils;

import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.popup.DialogHelper;
import tw.com.pelvanex.android.studio.recordscreen.popup.OrientationSensor;
import tw.com.pelvanex.android.studio.recordscreen.popup.PopupManager;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordTimer;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.studio.recordscreen.notification.ScreenRecordNotiReceiver;
import tw.com.pelvanex.android.studio.recordscreen.settings.ScreenRecordSettingView;

/**
 * Description      :: 화면녹화의 주 액티비티 기능을 처리한다.
 */
public class ScreenRecordCasterUIActivity extends Activity implements View.OnClickListener, NdkEventListener
{
    public static final int defaultFps = 30;
    public static final int toastOffsetDp = 16;
    public static final int audioSampleRate = 44100;
    public static final int audioBitrate = 32;
    public static final int modeNone = 0;
    public static final int modeSingle = 1;
    public static final int modeDouble = 2;
    public static String packagePrefix = "tw.com.pelvanex.android";
    public static String serviceClassSuffix = "recordscreen.ui.ScreenRecordCasterUIService";
    public static String actionPrefix = "recordscreen.ui.intent.action";
    private static final int modeOff = 0;
    private static final int modeOn = 1;
    private final String livePrefix = "rtmpmanager-mobileapp.example";
    Handler callbackHandler;
    AudioManager audioManager;
    Handler delayHandler;
    String logTag = "ScreenRecordCasterUIActivity";
    /**
     * Created in startUIService and handed to unbindService in stopUIService; stays null until
     * initView has run.
     */
    ServiceConnection uiServiceConnection = null;
    ScreenRecordCasterUIService uiService = null;
    private OrientationSensor orientationSensor = null;
    RecordScreenPopUpController overlayController = null;
    PopupManager popupManager = null;
    RecordTimer recordTimer = null;
    DialogHelper dialogHelper = null;
    BroadcastApiController broadcastApi = null;
    ScreenRecordSettingView settingView = null;
    VideoEncoder videoEncoder = null;
    AudioMuteController muteController = null;
    MediaProjection mediaProjection = null;
    /**
     * Starts at the mid preset of 1024x576; checkPreferenceState overwrites width and height from
     * the stored quality and the device model.
     */
    int videoWidth = 1024;
    int videoHeight = 576;
    int orientation = 0;
    /**
     * Set by connectChat from the join message and forwarded to settingView.
     */
    int broadNo = 0;
    int savedVolume;
    /**
     * Read in onDestroy to choose between the network-error stop toast and the normal finish
     * toast, then reset to false there.
     */
    boolean networkError = false;
    boolean audioPaused = false;
    boolean finishing = false;
    /**
     * Guard in requestBroadcastInfo so a second call while one request is pending does nothing; it
     * is cleared again on the in-call and missing-API paths.
     */
    boolean requestingBroadcastInfo = false;
    String streamKey = null;
    boolean stopRequested = false;
    int shortTimeout = 8000;
    int longTimeout = 10000;
    Message2 broadcastInfo = null;
    public BroadcastReceiver mainReceiver;
    TextView timeView = null;
    LinearLayout timeLayout = null;
    TextView viewerCountView = null;
    TextView recommendCountView = null;
    private ScreenRecordNotiReceiver notiReceiver = null;
    private BroadcastReceiver screenStateReceiver = null;
    String screenOffAction = Intent.ACTION_SCREEN_OFF;
    String screenOnAction = Intent.ACTION_SCREEN_ON;
    Toast messageToast = null;
    Toast centeredToast = null;
    PowerManager.WakeLock wakeLock = null;
    private Handler messageHandler;
    Runnable networkErrorRunnable;
    Runnable broadResumeRunnable;
    private AlertDialog alertDialog = null;
    private Ringtone ringtone = null;
    private ProgressDialog progressDialog = null;
    private int maxVolume;
    private MediaProjectionManager projectionManager;
    private ImageView actionButton = null;
    /**
     * Resolution presets picked by checkPreferenceState: 640x360 for the listed models on low
     * quality, 800x480 for low, 1024x576 for mid.
     */
    private int compatWidth = 640;
    private int compatHeight = 360;
    private int lowWidth = 800;
    private int lowHeight = 480;
    private int midWidth = 1024;
    private int midHeight = 576;
    private int lowBitrate = 1000;
    private int midBitrate = 2000;
    private int highBitrate = 4000;
    private int projectionRequestCode = 1;
    /**
     * Starts at lowBitrate; checkPreferenceState switches it to midBitrate for mid quality and
     * back to lowBitrate for low.
     */
    private int videoBitrate = lowBitrate;
    private int categoryNo = 0;
    /**
     * What-codes for messageHandler, 0 through 5, sent through sendMessage and handled by
     * StateHandlerCallback.
     */
    private final int msgRotation = 0;
    final int msgStart = 1;
    final int msgStop = 2;
    final int msgPause = 3;
    final int msgFinish = 4;
    final int msgResume = 5;
    private Intent serviceIntent = null;
    private boolean muted = false;
    private String casterServiceName = "ScreenRecordCasterUIService";
    private String notiServiceName = "ScreenRecordNotiService";
    private String cameraServiceName = "CameraService";
    /**
     * A RESULT_CANCELED result carrying this code makes onActivityResult check notification
     * listener access again.
     */
    final int permissionRequestCode = 8265;
    private PowerManager powerManager = null;
    /**
     * While false, onDestroy launches the app named by packagePrefix.
     */
    private boolean launchAppOnFinish = false;
    private NotificationManager notificationManager;

    public ScreenRecordCasterUIActivity()
    {
        // Every helper receives this activity so it can call back into it; messageHandler passes
        // each what-code from sendMessage to StateHandlerCallback.
        messageHandler = new Handler(new StateHandlerCallback(this));
        networkErrorRunnable = new NetworkErrorRunnable(this);
        broadResumeRunnable = new BroadResumeRunnable(this);
        mainReceiver = new CasterEventReceiver(this);
    }

    /**
     * 액티비티 생성
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Logger.fatal(logTag, "[onCreate]");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both toasts are created once and reused by changing their text, so a new message
        // replaces the one on screen instead of stacking another toast.
        messageToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        centeredToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        // Places the second toast at the top centre, pushed down by toastOffsetDp (16 dp)
        // converted to pixels.
        centeredToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(this, toastOffsetDp));
        LinearLayout toastLayout = (LinearLayout) centeredToast.getView();
        // Text toasts have no view of their own on newer platforms (and under the test host).
        if (toastLayout != null && toastLayout.getChildCount() > 0)
        {
            TextView messageView = (TextView) toastLayout.getChildAt(0);
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // Nothing else is set up here; the rest of the session waits for the user to answer the
        // capture consent screen started below.
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        // Both handlers are created in onCreate, so they run on the main thread; delayHandler also
        // receives the projection callback.
        delayHandler = new Handler();
        callbackHandler = new Handler();

        // The answer arrives in onActivityResult with projectionRequestCode (1).
        startActivityForResult(projectionManager.createScreenCaptureIntent(), projectionRequestCode);
    }

    /**
     * Configuration 값 변경 시 실행
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        Logger.fatal(logTag, "[onConfigurationChanged]");

        // Stored so that later reads use the new value; overlayController only receives it when it
        // has been set.
        orientation = newConfig.orientation;

        if (overlayController != null)
        {
            overlayController.onConfigurationChanged(orientation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.warning(logTag, "[onActivityResult] : " + resultCode + " / " + requestCode);

        // For example, denying capture returns RESULT_CANCELED with request code 1, which matches
        // neither of the first two branches and finishes the activity.
        if (resultCode == Activity.RESULT_OK && requestCode == projectionRequestCode)
        {
            // When getMediaProjection returns null, neither initView nor finish runs, and the
            // activity stays open with no session.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);

            if (mediaProjection != null)
            {
                // Newer platforms refuse to create the capture display unless a callback is
                // registered on the projection first.
                mediaProjection.registerCallback(new MediaProjection.Callback() {}, delayHandler);
                initView();
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED && requestCode == permissionRequestCode)
        {
            // The user may have granted notification listener access in system settings before
            // coming back, so access is checked again rather than assumed to be missing.
            if (isNotificationServiceRunning())
            {
                requestBroadcastInfo();
            }
            else
            {
                messageToast.setText(getString(R.string.exception_noti_permission));
                messageToast.show();
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        Logger.fatal(logTag, "[onPause]");

        // The sensor exists only after initView; it is stopped while the activity is in the
        // background and started again in onResume.
        if (this.orientationSensor != null)
        {
            this.orientationSensor.stop();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Logger.fatal(logTag, "[onResume]");

        if (this.orientationSensor != null)
        {
            this.orientationSensor.start();
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Logger.fatal(logTag, "[onDestroy]");

        // A null projection means initView never ran, so no receivers or service binding exist;
        // skipping the teardown matters because unregisterReceiver throws IllegalArgumentException
        // for a receiver that was never registered.
        if (mediaProjection == null)
        {
            messageToast.setText(R.string.alert_finish_livecam);
            messageToast.show();
        }
        else
        {
            // Marks the close as coming from teardown before queueing msgStop, so the handler can
            // tell this from a server-side close.
            if (isBroadcasting())
            {
                finishing = true;
                sendMessage(msgStop);
            }

            if (projectionManager != null && mediaProjection != null)
            {
                mediaProjection.stop();
            }

            // Clears the stored flags so that isBroadcasting and sendNotificationState read a
            // stopped state after the activity is gone.
            ScreenRecordPrefs.setBroadcast(this, false);
            ScreenRecordPrefs.setTerribleNetwork(this, false);

            setBroadcastPaused(false);

            // overlayController is not created in this class and may still be null, so the state
            // change and toast are guarded; a RuntimeException here must not stop the
            // unregistering and unbinding below.
            try
            {
                overlayController.onBroadCastChange(RecordScreenPopUpController.STATE_STOP);
                if (networkError)
                {
                    messageToast.setText(getString(R.string.screenrecord_network_exception_stop));
                }
                else
                {
                    messageToast.setText(R.string.alert_finish_livecam);
                }
                messageToast.show();

                networkError = false;
            }
            catch (RuntimeException e)
            {
                // do nothing
            }

            // Tells the notification receiver to finish, then cancels the notification by its id.
            sendNotiBroadcast("intent.screenrecord.noti.finish");

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(ScreenRecordNotiReceiver.NOTI_ID);

            // popupManager is set to null here, so any later updateNetworkState call skips its UI
            // post.
            if (popupManager != null)
            {
                popupManager.hideOverlay();
                popupManager = null;
            }

            destroyView();

            if (!launchAppOnFinish)
            {
                launchPackage(packagePrefix);
            }

            // Unregisters the three receivers that initView registered; stopUIService then stops
            // the services and drops the binding.
            unregisterReceiver(mainReceiver);
            unregisterReceiver(notiReceiver);
            unregisterReceiver(screenStateReceiver);

            stopUIService();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the action button starts the checks that lead to a broadcast; clicks from any other
        // view are ignored.
        if (v == actionButton)
        {
            checkAgreeDialog();
        }
    }

    // 실행중인 서비스 종료 (RS 용)
    private boolean stopRunningServices()
    {
        // Scans up to 100 running services and matches class names by substring, stopping the
        // caster and notification services and only logging the camera service. Returns true when
        // either service was stopped. On newer platforms the system limits this list to the app's
        // own services.
        Logger.warning(logTag, "[isServiceTaskStart]");

        boolean isServiceRunning = false;

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100))
        {
            String packageName = service.service.getPackageName();
            String serviceClassName = service.service.getClassName();

            // Main Service

            if (serviceClassName.contains(casterServiceName))
            {
                Logger.fatal(logTag, " [initRsServiceRunning] mServiceName_Main");
                stopService(new Intent(this, ScreenRecordCasterUIService.class));

                isServiceRunning = true;
            }

            // Noti Service

            if (serviceClassName.contains(notiServiceName))
            {
                Logger.fatal(logTag, " [initRsServiceRunning] mServiceName_Noti");
                stopService(new Intent(this, ScreenRecordNotiService.class));

                isServiceRunning = true;
            }

            // Camera Service

            if (serviceClassName.contains(cameraServiceName))
            {
                Logger.fatal(logTag, " [initRsServiceRunning] mServiceName_Camera");
            }
        }

        return isServiceRunning;
    }

    /**
     * 콤포넌트 초기화
     */
    private void initView()
    {
        Logger.warning(logTag, "[initView]");

        // Reads the current orientation once; later changes arrive through onConfigurationChanged.
        orientation = getResources().getConfiguration().orientation;

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        popupManager = new PopupManager();
        // The sensor is created here and from now on is started and stopped by onResume and
        // onPause.
        orientationSensor = new OrientationSensor(this, OrientationSensor.getScreenOrientation(this), new CasterSettingListener(this));

        // mainReceiver hears connectivity changes, the finish action and the actionPrefix action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("ACTION_FINISH_ACTIVITY");
        filter.addAction(actionPrefix);
        registerReceiver(mainReceiver, filter);

        /********************************************************************************
         * Preference Initialize
         ********************************************************************************/

        ScreenRecordPrefs.setBroadcast(this, false);
        setBroadcastPaused(false);
        ScreenRecordPrefs.setTerribleNetwork(this, false);

        /********************************************************************************
         * 네트워크 동의 유무 초기화
         ********************************************************************************/

        if (!ScreenRecordPrefs.isNetworkChk(this))
        {
            ScreenRecordPrefs.setFirstNetworkChk(this, false);
        }

        // Order matters: the notification receiver is registered before startUIService, and
        // moveHomeActivity comes last so the home screen appears once everything is in place.
        initProgressDialog();
        initRingtoneValue();
        registerNotiReceiver();
        startUIService();
        registerScreenReceiver();
        moveHomeActivity();

    }

    /**
     * 방송 준비중 다이얼로그 초기화
     */
    private void initProgressDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.broadcasting_is_preparing));
        progressDialog.setCancelable(false);
    }

    private void moveHomeActivity()
    {
        Logger.warning(logTag, "[moveHomeActivity]");

        // Starts the home screen in a new task, which moves this activity to the background while
        // capture continues.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * 방송 정보 업데이트
     */
    final void updateBroadInfo()
    {
        String title = ScreenRecordPrefs.getBroadcastTitle(this);

        Logger.warning(logTag, "[updateBroadInfo]");
        Logger.warning(logTag, "[updateBroadInfo] title : " + title);
        Logger.warning(logTag, "[updateBroadInfo] CategoryNo : " + categoryNo);

        // Maps the stored quality string to four values for videoEncoder.setVideoConfig. A missing
        // or unknown quality falls through to the last branch (640, 480, 500, 30). videoEncoder
        // must already be set, or this call throws NullPointerException.
        String selectedQuality = ScreenRecordPrefs.getQuality(this);

        Logger.fatal(logTag, "[updateBroadInfo] selectedQuality : " + selectedQuality);

        if (TextUtils.equals(getString(R.string.video_quality_low), selectedQuality))
        {
            Logger.warning(logTag, "[updateBroadInfo] video_quality_low");
            videoEncoder.setVideoConfig(320, 240, 100, 15);
        }
        else if (TextUtils.equals(getString(R.string.video_quality_mid), selectedQuality))
        {
            videoEncoder.setVideoConfig(320, 240, 250, 30);
            Logger.warning(logTag, "[updateBroadInfo] video_quality_mid");
        }
        else if (TextUtils.equals(getString(R.string.video_quality_high), selectedQuality))
        {
            videoEncoder.setVideoConfig(640, 480, 400, 30);
            Logger.warning(logTag, "[updateBroadInfo] video_quality_high");
        }
        else
        {
            Logger.warning(logTag, "[updateBroadInfo] else");
            videoEncoder.setVideoConfig(640, 480, 500, 30);
        }
    }

    /**
     * 방송 시작 여부 체크
     * @return 방송 시작 여부
     */
    final boolean isBroadcasting()
    {
        // Reads the stored flag, not a field, so the answer matches whatever the service and
        // receivers last wrote.
        return ScreenRecordPrefs.isBroadcast(this);
    }

    public void updateUserCount(String value)
    {
        Logger.warning(logTag, "[updateUserCnt]");
        // Posts the text update to the UI thread because the callers may run on other threads.
        runOnUiThread(new SetTextRunnable(this, value));
    }

    public void updateNetworkState(int state)
    {
        Logger.warning(logTag, "[updateNetworkState]");
        // Skipped while popupManager is null, which is before initView and after onDestroy.
        if (popupManager != null)
        {
            runOnUiThread(new StateChangeRunnable(this, state));
        }
    }

    /**
     * 방송시작 일시정지 처리
     */
    final void sendNotificationState()
    {
        // Picks one notification action from the stored flags. For example, broadcast true and
        // pause false passes the first two tests and sends the play action.
        if (!ScreenRecordPrefs.isBroadcast(this))
        {
            sendNotiBroadcast("intent.screenrecord.noti.standby");
        }
        else if (ScreenRecordPrefs.isBroadcastPause(this))
        {
            sendNotiBroadcast("intent.screenrecord.noti.pause");
        }
        else if (!ScreenRecordPrefs.isBroadcastPause(this))
        {
            sendNotiBroadcast("intent.screenrecord.noti.play");
        }
    }

    /**
     * Static forwarders like this one let the helper classes that hold the activity reach its
     * instance methods.
     */
    static void sendMessage(ScreenRecordCasterUIActivity activity, int what)
    {
        activity.sendMessage(what);
    }

    /**
     * Removes pending messages with the same what before sending, so repeated requests such as
     * msgStop collapse into one handled message.
     */
    void sendMessage(int what)
    {
        if (messageHandler.hasMessages(what))
        {
            messageHandler.removeMessages(what);
        }
        messageHandler.sendEmptyMessage(what);
    }

    public void connectChat(String ip, int port, int no, int broadNo)
    {
        Logger.warning(logTag, "[connectChat]");
        // broadNo is stored, and passed to settingView, before the chat thread starts; settingView
        // must already be set.
        this.broadNo = broadNo;
        settingView.setBroadNo(this.broadNo);
        // The chat connection runs on a new thread so the caller, possibly the native callback
        // thread, does not block.
        new Thread(new ConnectChatRunnable(this, ip, port, no, broadNo)).start();
    }

    /**
     * 방송 시작 요청
     */
    final void startBroadcast()
    {
        Logger.warning(logTag, "[startBroadcast]");
        // The stream start runs on its own thread, and its outcome returns through the native
        // callbacks and messageHandler.
        new StreamStartThread(this).start();
    }

    /**
     * 공개 동의 다이얼로그 체크
     */
    final void checkAgreeDialog()
    {
        Logger.warning(logTag, "[checkAgreeDialog]");

        // 네트워크 타입 체크
        checkNetwork();
    }

    /**
     * Notification 베포 여부를 체크함
     *
     * @return Notification관련 서비스 Run - Ture
     */
    private boolean isNotificationServiceRunning()
    {
        // The secure setting lists enabled notification listeners as component names, so a
        // substring match on the package name means one of this app's listeners is enabled. A null
        // setting counts as not enabled.
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");

        Logger.warning(logTag, "[isNotificationServiceRunning] enabledNoti    : " + enabledNotificationListeners);
        Logger.warning(logTag, "[isNotificationServiceRunning] getPackageName : " + getPackageName());

        return (enabledNotificationListeners != null && enabledNotificationListeners.contains(getPackageName()));
    }

    /**
     * 공개 권한 체크
     */
    final void checkPrivate()
    {
        Logger.warning(logTag, "[checkPrivate]");

        // With access granted it goes straight to the request; otherwise it shows a dialog whose
        // callback handles getting the permission.
        if (isNotificationServiceRunning())
        {
            requestBroadcastInfo();
        }
        else
        {
            dialogHelper.showPrivateDialog(this, getString(R.string.title_private), getString(R
                .string.alret_private_msg), false, new NotificationPermissionCallback(this));
        }
    }

    /**
     * 네트워크 상태 확인
     */
    private void checkNetwork()
    {
        // For example, on mobile data with the flag still false, the 3G warning dialog is shown
        // and PrivacyConfirmCallback continues from there; on Wi-Fi, or once the flag is set, it
        // goes straight to checkPrivate.
        boolean isShow = ScreenRecordPrefs.isFirstNetworkChk(this);

        Logger.fatal(logTag, "[checkNetwork] isShow : " + isShow);

        if (NetworkUtil.isConnectedViaMobile(this) && !isShow)
        {
            dialogHelper.showPrivateDialog(this, getString(R.string.studio_check_network_dialog_3g), getString(R.string
                .screenrecord_alret_3g_connected_msg), true, new PrivacyConfirmCallback(this));
        }
        else
        {
            checkPrivate();
        }
    }

    /**
     * 서버에 방송 정보 요청
     */
    private void requestBroadcastInfo()
    {
        Logger.warning(logTag, "[reqBcInfo]");

        // The guard makes repeated taps send one request. On the in-call and missing-API paths the
        // flag is cleared right away so the user can try again.
        if (requestingBroadcastInfo == false)
        {
            requestingBroadcastInfo = true;

            // A broadcast cannot start during a call, so this fails early with an alert.
            if (DeviceUtils.isInCall(this))
            {
                requestingBroadcastInfo = false;

                showBroadFailAlert(getString(R.string.studio_camera_fail_dialog));
            }
            else
            {
                if (broadcastApi == null)
                {
                    requestingBroadcastInfo = false;
                }
                else
                {
                    broadcastApi.requestBroadcastInfo(this, new BcInfoCallback(this));
                }
            }
        }
    }

    static void showBroadFailAlert(ScreenRecordCasterUIActivity activity, String message)
    {
        activity.showBroadFailAlert(message);
    }

    /**
     * 방송 시작 실패 다이얼로그
     * @param message 내용
     */
    private void showBroadFailAlert(String message)
    {
        Logger.warning(logTag, "[showBroadFailAlert]");
        // Posts the dialog to the UI thread because this is reached from callbacks that may run on
        // other threads.
        runOnUiThread(new ErrorDialogRunnable(this, message));
    }

    /**
     * 사용자 선택 화질에 따른 Height, Width
     */
    final void checkPreferenceState()
    {
        Logger.warning(logTag, "[checkPreferenceState]");
        // The stored category must be numeric, otherwise parseInt throws NumberFormatException.
        // High or unknown quality leaves the earlier size and bitrate in place.
        categoryNo = Integer.parseInt(ScreenRecordPrefs.getCategory(this));
        String selectedQuality = ScreenRecordPrefs.getQuality(this);
        if (TextUtils.equals(getString(R.string.video_quality_mid), selectedQuality))
        {
            videoWidth = midWidth;
            videoHeight = midHeight;
            videoBitrate = midBitrate;
        }
        else if (TextUtils.equals(getString(R.string.video_quality_low), selectedQuality))
        {
            videoWidth = lowWidth;
            videoHeight = lowHeight;
            videoBitrate = lowBitrate;
        }

        String model = DeviceUtils.getModel();

        // 특정 기종은 저화질 시 640x360, 그 외 1024x576 해상도 사용

        if (model.startsWith("IM-A850") || model.startsWith("LG-F240") || TextUtils.equals(model, "LG-F220K"))
        {
            if (TextUtils.equals(getString(R.string.video_quality_low), selectedQuality))
            {
                videoWidth = compatWidth;
                videoHeight = compatHeight;
            }
            else
            {
                videoWidth = midWidth;
                videoHeight = midHeight;
            }
        }
    }

    /**
     * 컴포넌트 해제
     */
    final void destroyView()
    {
        Logger.warning(logTag, "[destroyView]");
        if (settingView != null)
        {
            settingView.release();
        }
    }

    /**
     * 주어진 패키지명으로 액티비티를 실행한다
     *
     * @param packageName      실행할 액티비티가 소속된 패키지 이름
     */
    public void launchPackage(String packageName)
    {
        // getLaunchIntentForPackage returns null when the package has no launcher entry; then
        // nothing happens and this activity is not finished here.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent != null)
        {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Finishes this activity before starting the target, so the target opens in its own
            // task and this activity is not left behind it.
            finish();
            startActivity(launchIntent);
        }
    }

    static void setBroadcastPaused(ScreenRecordCasterUIActivity activity, boolean paused)
    {
        activity.setBroadcastPaused(paused);
    }

    void setBroadcastPaused(boolean paused)
    {
        // The pause state is kept only in preferences, where sendNotificationState reads it.
        ScreenRecordPrefs.setBroadcastPause(this, paused);
    }

    /**
     * Notification 버튼 클릭시 이벤트 발생 리시버
     */
    private void registerNotiReceiver()
    {
        // The receiver object is reused when this method runs again, so there is only ever one
        // instance to unregister in onDestroy.
        if (notiReceiver == null)
        {
            notiReceiver = new ScreenRecordNotiReceiver();
        }

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction("intent.screenrecord.noti.stop"); // 중지
        screenStateFilter.addAction("intent.screenrecord.noti.play"); // 게속
        screenStateFilter.addAction("intent.screenrecord.noti.pause"); // 일시정지
        screenStateFilter.addAction("intent.screenrecord.noti.resume");
        screenStateFilter.addAction("intent.screenrecord.noti.standby");
        screenStateFilter.addAction("intent.screenrecord.noti.finish");
        screenStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        screenStateFilter.addAction("android.intent.action.HEADSET_PLUG");

        // RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(notiReceiver, screenStateFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(notiReceiver, screenStateFilter);
        }
        // Sent after registration so the notification receiver is listening and the notification
        // starts in standby.
        sendNotiBroadcast("intent.screenrecord.noti.standby");
    }

    static void sendNotiBroadcast(ScreenRecordCasterUIActivity activity, String action)
    {
        activity.sendNotiBroadcast(action);
    }

    void sendNotiBroadcast(String action)
    {
        Intent intent = new Intent(action);
        // The is_bc_event extra marks each broadcast as coming from this activity.
        intent.putExtra("is_bc_event", true);
        sendBroadcast(intent);
    }

    /**
     * 화면 켜짐/꺼짐 이벤트 리시버 등록
     */
    private void registerScreenReceiver()
    {
        // Screen on/off broadcasts reach only receivers registered at runtime, so this receiver
        // has to be registered in code.
        screenStateReceiver = new ScreenOffReceiver(this);
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenStateReceiver, screenStateFilter);
    }

    /**
     * 잠금 시 서비스 유지
     */
    final void initWakeLock()
    {
        Logger.warning(logTag, "[initWakeLock]");
        // powerManager is set in initView, so this must run after it. FULL_WAKE_LOCK keeps the
        // screen on, and each call replaces the wakeLock field with a new lock.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ControllerMainActivity");
        wakeLock.acquire();
    }

    //region [ 방송 시작시 Ringtone ]

    /**
     * 공통 방송 시작 톤 재생
     */
    final void playRingtone()
    {
        Logger.warning(logTag, "[playRingtone]");
        // Saves the alarm volume, plays at half of the maximum, then restores the volume after
        // 1000 ms. For example, a maximum of 7 gives 7 / 2 = 3. Needs initRingtoneValue to have
        // run first; playback is skipped when ringtone is null.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume / 2, 0);

        if (ringtone != null)
        {
            ringtone.play();
        }

        messageHandler.postDelayed(new VolumeRestoreRunnable(this), 1000L);
    }

    private void initRingtoneValue()
    {
        Logger.warning(logTag, "[initRingtoneValue]");

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Caches the alarm stream maximum that playRingtone halves.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    }

    private void initMuteMode()
    {
        Logger.warning(logTag, "[initMuteMode]");
        if (muteController != null)
        {
            // Each call flips the mute state instead of setting it, so two calls return to the
            // starting state.
            muted = !muted;
            muteController.setMuted(muted);
        }
    }

    private void stopUIService()
    {
        Logger.warning(logTag, "[stopUIService]");

        // Stops the services, then drops the binding made in startUIService; unbindService throws
        // IllegalArgumentException when there is no such binding.
        stopRunningServices();
        unbindService(uiServiceConnection);
    }

    private void startUIService()
    {
        Logger.warning(logTag, "[startUIService]");

        // Stops any running caster or notification service first so a fresh instance starts; if
        // one was stopped, the old connection is unbound and cleared.
        boolean isServiceRunning = stopRunningServices();

        if (isServiceRunning)
        {
            if (uiServiceConnection != null)
            {
                unbindService(uiServiceConnection);
                uiServiceConnection = null;
            }
        }

        uiServiceConnection = new ScreenRecordCasterServiceConnection(this);
        serviceIntent = new Intent(this, ScreenRecordCasterUIService.class);
        // Starting the service before binding keeps it alive after the binding is dropped;
        // BIND_AUTO_CREATE creates it if it is not yet running.
        this.startService(serviceIntent);
        this.bindService(serviceIntent, uiServiceConnection, BIND_AUTO_CREATE);
    }

    //endregion

    /**
     * 송출 여부 체크
     *
     * @return boolean
     */
    @Override
    public boolean isOnAir()
    {
        Logger.warning(logTag, "[isOnAir]");
        // Returns false regardless of the actual broadcast state.
        return false;
    }

    /**
     * 방송 통신 상태 체크
     *
     * @param state std::uint32_t
     */
    @Override
    public void onNdkNotify(int state)
    {
        Logger.warning(logTag, "[onNdkNotify] code : " + state);
        // The state code is only logged; every notify collapses to a single msgFinish for the
        // handler.
        sendMessage(msgFinish);
    }

    @Override
    public void onNdkNetworkState(int state)
    {
        // Forwarded to updateNetworkState, which posts the change to the UI thread when
        // popupManager exists.
        Logger.warning(logTag, "[onNdkNetworkState] state : " + state);
        updateNetworkState(state);
    }

    /**
     * RTMP 서버에 따른 사용자 체크
     *
     * @param userCount  std::uint32_t
     * @param maxUser    std::uint32_t
     */
    @Override
    public void onNdkUserCount(int userCount, int maxUser)
    {
        Logger.warning(logTag, "[onNdkUserCount] viewerCount : " + userCount + " / accumulatedViewerCount : " + maxUser);
        // Only the current viewer count is shown; maxUser is only logged.
        if (viewerCountView != null)
        {
            viewerCountView.setText(String.valueOf(userCount));
        }
    }

    /**
     * clsoe 메시지 수신
     *
     * @param broadNo std::int32_t
     */
    @Override
    public void onNdkClose(int broadNo)
    {
        Logger.warning(logTag, "[onNdkClose] broadNo : " + broadNo);
        // Queues msgStop while finishing is still false, unlike the msgStop that onDestroy sends
        // after setting finishing to true.
        sendMessage(msgStop);
    }

    /**
     * update 메시지 수신
     *
     * @param broadNo  std::int32_t
     * @param category std::uint32_t
     * @param grade    std::uint32_t
     * @param maxUser  std::uint32_t
     * @param hide     std::uint32_t
     */
    @Override
    public void onNdkUpdate(int broadNo, int maxUser, int category, int grade, int hide)
    {
        // Only logs the values; nothing is stored or shown.
        Logger.warning(logTag, "[onNdkUpdate] broadNo : " + broadNo + " / maxUser : " + maxUser + " / category:  "  + category + " / grade : " + grade + " / hide : " + hide);
    }

    /**
     * 라디오 정보 체크
     *
     * @return boolean
     */
    @Override
    public boolean isRadioModeReady()
    {
        Logger.warning(logTag, "[isRadioModeReady]");
        // Returns false regardless of state.
        return false;
    }

    /**
     * 토낌 이미지
     *
     * @return byte[]
     */
    @Override
    public byte[] getSavedImageValue()
    {
        Logger.warning(logTag, "[getSavedImageValue]");
        // Returns null; no saved image is provided.
        return null;
    }

    /**
     * join 메시지 수신
     *
     * @param chatIp         Address of Chat Server to connect.
     * @param chatPort       chat port
     * @param chatNo         chat value
     * @param broadNo        Broadcast Number
     */
    @Override
    public void onNdkJoin(String chatIp, int chatPort, int chatNo, int broadNo)
    {
        Logger.warning(logTag, "[onNdkJoin] chatIp : " + chatIp + " / chatPort : " + chatPort + " / chatNo : " + chatNo + " / broadNo : " + broadNo);

        // The join message hands the chat server address, port and chat number, with the broadcast
        // number, to connectChat.
        connectChat(chatIp, chatPort, chatNo, broadNo);
    }

    void showAlert(String message)
    {
        // The dialog can be dismissed with back or by touching outside it, and it is stored in
        // alertDialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.common_txt_ok, new ScreenRecordCasterDialogListener(this));

        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 서버에 변경된 카테고리 고지
     */
    final void requestCategoryInfo()
    {
        Logger.warning(logTag, "[requestBroadcastCategoryInfo]");

        // Skipped when broadcastApi is null. Otherwise it sends the stored category id, and
        // CategoryInfoCallback receives both the display string and the id.
        if (broadcastApi != null)
        {
            String categoryValue = ScreenRecordPrefs.getCategory(this);
            String currentCategory = ScreenRecordPrefs.getCateString(this);

            Logger.fatal(logTag, "[requestBroadcastCategoryInfo] title : " + currentCategory + " / id : " + categoryValue);
            broadcastApi.requestChangeCategory(this, new CategoryInfoCallback(this, currentCategory, categoryValue), categoryValue);
        }
    }
}
