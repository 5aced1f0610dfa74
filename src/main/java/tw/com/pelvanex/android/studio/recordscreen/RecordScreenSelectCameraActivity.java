/*
 * Runs the first screen of screen broadcasting. It decides whether this device can record, and it
 * gates entry to the intro screen. initView dims the window, binds the two buttons and their
 * listeners, then either shows the live-cam button or sends the user to StudioActivity when
 * recording is not available. checkNameAndProceed opens RecordScreenIntroActivity once the
 * SMS-auth preference is true, and otherwise posts the SMS dialog to the UI thread. Every
 * SignDialog outcome, and a RESULT_OK from a started activity, leads back to that same path.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.RootActivity;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.studio.StudioActivity;
import tw.com.pelvanex.android.studio.recordscreen.popup.AlertDialogHelper;

public class RecordScreenSelectCameraActivity extends RootActivity implements SignDialog.SignDialogListener {

    private String logTag = "RecordScreenSelectCameraActivity";

    private LinearLayout normalButton = null;
    private LinearLayout liveCamButton = null;

    private AlertDialogHelper alertDialogHelper;

    /**
     * Mode values for updateSelection. MODE_CAMERA and MODE_CAMERA_ALT both show the live-cam
     * button, and any other value hides it.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_CAMERA = 1;
    public static int MODE_CAMERA_ALT = 2;

    private final int modeOff = 0;
    private final int modeOn = 1;
    /**
     * Matched as a substring of each running service's class name in isServiceRunning.
     */
    private String serviceName = "ScreenRecordCasterUIService";
    Toast messageToast = null;
    private SignInDialog loginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        alertDialogHelper = new AlertDialogHelper(this);
        // initView requests the window feature before it sets the content view, as Android
        // requires.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.fatal("Test", "[onActivityResult]");

        // Only RESULT_OK moves on to the intro. Any other result leaves this screen as it is.
        if(resultCode == RESULT_OK){
            goToIntro();
        }
    }

    private void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyDimWindow();
        setContentView(R.layout.recordscreen_broadcast_select_view);

        normalButton = (LinearLayout) findViewById(R.id.layout_broadcast_nomal);
        liveCamButton = (LinearLayout) findViewById(R.id.layout_broadcast_livecam);

        normalButton.setOnClickListener(new SelectCameraClickListener(this));
        liveCamButton.setOnClickListener(new BroadcastToggleListener(this));

        // Devices that cannot record never reach the selection UI: goToStudio finishes this
        // activity straight away.
        if(isRecordAvailable()) updateSelection(MODE_CAMERA);
        else goToStudio();
    }

    /**
     * 녹화 가능 여부 체크
     ***/
    private boolean isRecordAvailable() {
        boolean isAvailable = false;

        if(Build.VERSION_CODES.LOLLIPOP <= DeviceUtils.getSdkVersion()){
            String deviceName = Build.MODEL;
            Logger.warning(logTag, "[isRecodeBoadcastAvailable] device_name : " + deviceName + " / SdkInt : "  + DeviceUtils.getSdkVersion());

            if(deviceName.contains("SM-G925") | deviceName.contains("SM-G920")){
                if(Build.VERSION_CODES.LOLLIPOP_MR1 >= DeviceUtils.getSdkVersion()){//sdkint22 lower
                    isAvailable = true;
                }
            } else isAvailable = true;
        }

        return isAvailable;
    }

    //========================
    //      Dialog
    //========================
    private void showSmsDialog(){
        Logger.warning(logTag, "[showSMSDialog]");
        // The dialog is shown through runOnUiThread, so callers on any thread can request it.
        runOnUiThread(new ShowDialogRunnable(this));

    }

    //========================
    //      update
    //========================
    private void updateSelection(final int mode){
        liveCamButton.setVisibility(View.GONE);
        if(mode == MODE_CAMERA) liveCamButton.setVisibility(View.VISIBLE);
        else if(mode == MODE_CAMERA_ALT) liveCamButton.setVisibility(View.VISIBLE);
        else liveCamButton.setVisibility(View.GONE);
    }

    //========================
    //      check
    //========================
    final void checkNameAndProceed() {
        Logger.warning(logTag, "[checkNameChk]");
        // The SMS-auth flag, read from the app's preferences, decides the path: true opens the
        // intro, anything else asks for SMS authentication.
        if (PreferenceHelper.getBoolean(this, getString(R.string.pref_key_sms_auth))) {
            goToIntro();
        } else {
            showSmsDialog();
        }
    }

    final void showLoginDialog(){
        Logger.warning(logTag, "[showLoginDialog]");
        //일단 다이얼로그를 show 하도록.
        if(loginDialog == null || !loginDialog.isShowing()){
            loginDialog = new SignInDialog(this, this);
            loginDialog.show();
        }
    }

    final boolean isServiceRunning(){
        Logger.warning(logTag, "[isServiceTaskStart]");
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Looks at up to 100 running services and stops at the first one whose class name contains
        // serviceName.
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            String name = service.service.getPackageName();
            String className = service.service.getClassName();
            Logger.warning(logTag, "[isServiceTaskStart] name : " + name + " / class : " + className);
            if (className.contains(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void applyDimWindow(){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.85f;
        getWindow().setAttributes(lp);
    }

    //========================
    //      navi
    //========================
    final void goToStudio(){
        Intent studioIntent = new Intent(this, StudioActivity.class);
        // No intent flags are added here, unlike the intro screen's navigation to the caster.
        startActivity(studioIntent);
        finish();
    }

    private void goToIntro(){
        Intent introIntent = new Intent(this, RecordScreenIntroActivity.class);
        startActivity(introIntent);
        finish();
    }

    //========================
    //      Handler
    //========================
    private Handler messageHandler = new Handler(new NoOpHandlerCallback(this));

    /**
     * Removing pending copies first keeps at most one message with this id queued. For example,
     * two calls made before the handler runs deliver a single message.
     */
    private void postMessage(int messageId) {
        if (messageHandler.hasMessages(messageId)){
            messageHandler.removeMessages(messageId);
        }
        messageHandler.sendEmptyMessage(messageId);
    }

    //========================
    //      dialog listener
    //========================
    @Override
    public void onSignDialogCancelled() {
        // Cancel, login success and signup success all end here, so each outcome rechecks SMS auth
        // before the intro opens.
        checkNameAndProceed();
    }

    @Override
    public void onLoginSucceeded(ChannelEvent event) {
        // The ChannelEvent is not used. Success follows the same path as cancel.
        onSignDialogCancelled();
    }

    @Override
    public void onSignupSucceeded(ChannelEvent event) {
        onSignDialogCancelled();
    }


}
