/*
 * Drives the intro screen of screen broadcasting, where the user enters a broadcast title before
 * moving on to the guide or the caster screen. Setup dims the window and starts a background
 * ContextInfoLoader. It binds the views and sets their margins for the current rotation, then
 * requests broadcast settings through BroadcastApiController with an IntroRequestCallback.
 * isTitleValid runs the trimmed title through a native banned-word search against a word file in
 * the app's files directory, and reports problems with one shared toast. setDefaultSettings seeds
 * the recording preferences once per install. The Facebook and Twitter listener callbacks only
 * log, or show a toast about the login, logout or post outcome.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvanex.studio.utils.NdkWordSearch;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.AlertDialogHelper;
import tw.com.pelvanex.android.studio.recordscreen.popup.BroadcastApiController;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.utils.ChatTextFilter;
import tw.com.pelvanex.android.utils.DisplayUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.facebook.UserProfile;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;

import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Implementing both SNS listener interfaces sends every Facebook and Twitter callback to the
 * methods near the end of this class.
 */
public class RecordScreenIntroActivity extends Activity implements FacebookService.FacebookListener, TwitterAuthenticator.AuthListener{

    String logTag = "RecordScreenIntroActivity";

    EditText titleEditText = null;
    private ImageView nextButton = null;
    private ImageView exitButton = null;
    private ImageView logoView = null;
    private LinearLayout introContainer = null;
    private RelativeLayout guideButtonLayout = null;

    /**
     * Only updateNextGuideView reads it, to choose between the guide button and the next button.
     * No method of this class assigns it, and loadSavedTitle does not update it.
     */
    String savedTitle = null;
    /**
     * Created once in setupScreen and reused for every message. Each caller sets the text, then
     * calls show.
     */
    Toast messageToast = null;

    private final String shortUrl = "http://shorturl.example/";
    ChatTextFilter chatTextFilter = null;

    private AlertDialogHelper alertDialogHelper;
    private int introState = 0;

    private AlertDialog pendingDialog = null;
    private AlertDialog alertDialog = null;

    BroadcastApiController broadcastApi = null;

    public FacebookService snsLogin;
    private TwitterAuthenticator snsPost;

    boolean guideShown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers must exist before setupScreen, because setupScreen ends by calling
        // broadcastApi.requestBroadcastSetting.
        alertDialogHelper = new AlertDialogHelper(this);
        broadcastApi = new BroadcastApiController(this);

        setupScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.fatal(logTag, "[onConfigurationChanged]");

        // Uses the same margin values as initView, so a rotation while the screen is open gives
        // the layout that a fresh start would give.
        if(introContainer != null){
            boolean isLandscape = false;
            // Landscape uses wider side margins (82dp against 32dp) and a smaller top gap.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }

            if(isLandscape){
                ((LinearLayout.LayoutParams)logoView.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(this, 42f), 0, 0);
                ((LinearLayout.LayoutParams)introContainer.getLayoutParams()).setMargins(
                        DisplayUtils.dpToPx(this, 82f), DisplayUtils.dpToPx(this, 42f), DisplayUtils.dpToPx(this, 82f), 0);
            }else{
                ((LinearLayout.LayoutParams)logoView.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(this, 46f), 0, 0);
                ((LinearLayout.LayoutParams)introContainer.getLayoutParams()).setMargins(
                        DisplayUtils.dpToPx(this, 32f), DisplayUtils.dpToPx(this, 50f), DisplayUtils.dpToPx(this, 32f), 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the helper to close its dialog on every pause, not only when the activity is
        // destroyed.
        alertDialogHelper.dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.fatal(logTag, "[onDestroy]");
        // Hides the soft keyboard bound to the title field. showKeyboard does nothing while the
        // field is still unbound.
        showKeyboard(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        Logger.fatal("Test", "[onActivityResult]");
    }

    //========================
    //       Setup
    //========================
    private void setupScreen() {
        // Android requires window features to be requested before setContentView. Calling this
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyDimWindow();

        // chatTextFilter starts out null, so the background loader runs on every creation of this
        // screen.
        if (chatTextFilter == null) {
            Thread initWorker = new Thread(new ContextInfoLoader(this));
            initWorker.start();
        }

        // The toast is created before any view or callback that uses it.
        messageToast = Toast.makeText(RecordScreenIntroActivity.this, "", Toast.LENGTH_SHORT);
        setContentView(R.layout.recordscreen_activity_intro);

        // initView needs the content view to be set, and updateNextGuideView needs the buttons
        // that initView binds. Because savedTitle starts null, the first call shows the guide
        // button and hides the next button.
        initView();
        updateNextGuideView();

        // The settings request is sent last, after every view exists. Its result goes to an
        // IntroRequestCallback that holds this activity.
        broadcastApi.requestBroadcastSetting(this, new IntroRequestCallback(this));
    }

    private void applyDimWindow(){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.85f;
        getWindow().setAttributes(lp);
    }

    /**
     * A non-empty savedTitle shows the next button and hides the guide button. A null or empty
     * savedTitle does the reverse, so exactly one of the two is visible.
     */
    final void updateNextGuideView() {
        Logger.warning(logTag, "[setNextGuideView] ");

        if (savedTitle != null && savedTitle.length() > 0) {
            guideButtonLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            guideButtonLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the title field only when a non-empty title is stored, and places the cursor at its
     * end. For a stored "abc" the selection is set to 3. With no stored title, the field keeps its
     * current text.
     */
    final void loadSavedTitle(){
        Logger.warning(logTag, "[setEditTextview]  ");

        String title = ScreenRecordPrefs.getBroadcastTitle(this);
        if (title != null && title.length() > 0) {
            titleEditText.setText(title);
            titleEditText.setSelection(titleEditText.getText().length());
        }
    }

    // Setup view
    private void initView(){
        Logger.warning(logTag, "[initView]  ");

        introContainer = (LinearLayout)findViewById(R.id.rs_intro_container);

        // getRotation returns 0 to 3 for 0, 90, 180 and 270 degrees. An odd value, 90 or 270,
        // takes the landscape margins below. For example, rotation 1 gives 1 % 2 = 1.
        int orientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        logoView = (ImageView)findViewById(R.id.rs_intro_logo);
        if(introContainer != null){
            boolean isLandscape = false;
            if (orientation % 2 != 0) {
                isLandscape = true;
            }

            if(isLandscape){
                ((LinearLayout.LayoutParams)logoView.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(this, 42f), 0, 0);
                ((LinearLayout.LayoutParams)introContainer.getLayoutParams()).setMargins(
                        DisplayUtils.dpToPx(this, 82f), DisplayUtils.dpToPx(this, 42f), DisplayUtils.dpToPx(this, 82f), 0);
            }else{
                ((LinearLayout.LayoutParams)logoView.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(this, 46f), 0, 0);
                ((LinearLayout.LayoutParams)introContainer.getLayoutParams()).setMargins(
                        DisplayUtils.dpToPx(this, 32f), DisplayUtils.dpToPx(this, 50f), DisplayUtils.dpToPx(this, 32f), 0);
            }
        }

        guideButtonLayout = (RelativeLayout)findViewById(R.id.rs_intro_btn_guide);

        exitButton = (ImageView)findViewById(R.id.rs_intro_exit);
        // A transparent background leaves only the image of the exit button visible.
        exitButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Both click listeners receive this activity, so they can call its package-private methods
        // such as goToGuide, goToCaster or isTitleValid.
        exitButton.setOnClickListener(new CloseClickListener(this));

        nextButton = (ImageView)findViewById(R.id.rs_intro_btn_next);
        nextButton.setOnClickListener(new StartClickListener(this));

        titleEditText = (EditText) findViewById(R.id.rs_intro_edit_title);

        // Registered last, after every field the watcher could reach through the activity has been
        // bound.
        titleEditText.addTextChangedListener(new TitleTextWatcher(this));
    }

    //========================
    //      Navi
    //========================
    final void goToGuide(){
        Intent guideIntent = new Intent(this, RecordScreenGuideActivity.class);
        guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(guideIntent);
        showKeyboard(false);
        finish();
    }

    /**
     * Follows the same steps as goToGuide, but opens the caster screen directly.
     */
    final void goToCaster(){
        Intent casterIntent = new Intent(this, ScreenRecordCasterUIActivity.class);
        casterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(casterIntent);
        showKeyboard(false);
        finish();
    }


    //========================
    //      utill
    //========================
    final boolean isTitleValid(){
        String contents = titleEditText.getEditableText().toString().trim();
        return checkRestrictedWord(contents);
    }

    /**
     * The flag 0 passed to both input-method calls requests no special behaviour. Hiding uses the
     * field's window token, so the field must still be attached for the hide to work.
     */
    private void showKeyboard(boolean show) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(titleEditText != null){
            if (show) {
                inputManager.showSoftInput(titleEditText, 0);
            } else {
                inputManager.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
            }
        }
    }

    // 금지어 체크
    private boolean checkRestrictedWord(String contents) {
        String filePath = this.getFilesDir().getPath();
        NdkWordSearch mNdkWordSearch = new NdkWordSearch();
        int result = mNdkWordSearch.Search(filePath + "/" + "tbword.txt", contents);

        Logger.warning("Test", "[checkRestrictWord] result  : " + result);

        switch(result){
            case 1:
                messageToast.setText(R.string.alert_banned_word);
                messageToast.show();

                return false;
            case 0:
                // Setting the text fires the registered TitleTextWatcher again, this time with the
                // trimmed text.
                titleEditText.setText(contents);
                break;
            // 알 수 없는 에러 발생
            case -1:
                messageToast.setText(R.string.alert_cast_title_banned_word_check_failed);
                messageToast.show();
                return false;
            default:
                return false;
        }

        return true;

    }

    /**
     * Runs its body only until isInitPreference is true, so every later call does nothing. The
     * first run turns on the camera, chatting and call-send options and sets the init flag. It
     * fills quality with the high setting only when the stored quality is empty. It always writes
     * the default category id and title.
     */
    final void setDefaultSettings(){
        if(!ScreenRecordPrefs.isInitPreference(this)){
            ScreenRecordPrefs.setCamera(this, true);
            ScreenRecordPrefs.setChattingChk(this, true);
            ScreenRecordPrefs.setCallSend(this, true);
            ScreenRecordPrefs.setInitPreference(this, true);

            if(TextUtils.equals(ScreenRecordPrefs.getQuality(this), "")){
                ScreenRecordPrefs.setQuality(this, getString(R.string.video_quality_high));
            }

            ScreenRecordPrefs.setCategory(this ,getString(R.string.recordscreen_category_default_id));
            ScreenRecordPrefs.setCateString(this, getString(R.string.recordscreen_category_default_title));
        }
    }

    //========================
    //      SNS
    //========================
    @Override
    public void onAuthenticated(AccessToken accessToken, User user) {
        Logger.warning(logTag, "[onTwitterLoginComplete]  ");

        // Always shows this fixed login-complete message, whatever user and token are passed in.
        messageToast.setText("로그인 완료! 방송 중 설정을 통해 방송을 공유하실 수 있습니다");
        messageToast.show();

    }

    @Override
    public void onCancelled() {
        Logger.warning(logTag, "[onTwitterLoginCancel]  ");
    }

    @Override
    public void onLoggedOut() {
        Logger.warning(logTag, "[onTwitterLogoutComplete]  ");
        messageToast.setText(getString(R.string.setting_twitter_disconnect_msg));
        messageToast.show();
    }

    @Override
    public void onUpdateStarted() {
        Logger.warning(logTag, "[onTwitterPostToTimelineStart]  ");
    }

    @Override
    public void onUpdated() {
        Logger.warning(logTag, "[onTwitterPostToTimelineComplete]  ");

        messageToast.setText(getString(R.string.studio_twit_success_toast_msg));
        messageToast.show();
    }

    /**
     * Maps error codes 10, 11 and 12 to a general failure message, a duplicate-post message and an
     * API-limit message. Any other code still shows the toast, with empty text.
     */
    @Override
    public void onUpdateFailed(int e) {
        Logger.warning(logTag, "[onTwitterPostToTimelineError]  : " + e);

        String msg = "";
        switch (e){
            case 10:
                msg = getString(R.string.studio_twit_fail_toast_msg);
                break;
            case 11:
                msg = getString(R.string.studio_twit_fail_duplicated_toast_msg);
                break;
            case 12:
                msg = getString(R.string.studio_twit_fail_api_limit_toast_msg);
                break;
        }

        messageToast.setText(msg);
        messageToast.show();
    }

    @Override
    public void onTwitterError(int e) {
        // Every Twitter error code gets the same network-error message. The code appears only in
        // the log.
        Logger.fatal(logTag, "[onTwitterError]  : " + e);
        messageToast.setText(R.string.alert_exception_network);
        messageToast.show();
    }

    @Override
    public void onLoginComplete() {
        Logger.warning(logTag, "[onFacebookLoginStart]  ");
    }


    @Override
    public void onLoginCancel() {
        Logger.warning(logTag, "[onFacebookLoginDialogCancel]  ");
    }

    @Override
    public void onProfile(UserProfile userProfile) {
        // The profile content is not used. Only a login-complete toast is shown.
        Logger.warning(logTag, "[onFacebookLoginComplete]  ");
        messageToast.setText(R.string.alert_complete_login);
        messageToast.show();
    }

    @Override
    public void onSessionStart() {
        Logger.warning(logTag, "[onFacebookLogoutStart]  ");
    }

    @Override
    public void onSessionEnd() {
        Logger.warning(logTag, "[onFacebookLogoutComplete]  ");

        messageToast.setText(getString(R.string.setting_facebook_disconnect_msg));
        messageToast.show();
    }

    @Override
    public void onPostStart() {
        Logger.warning(logTag, "[onFacebookPostToWallStart]  ");
    }

    @Override
    public void onResponse(String response) {
        // The response string is only logged, and the success toast is shown for any response.
        Logger.warning(logTag, "[onFacebookPostToWallComplete] : " + response);

        messageToast.setText(getString(R.string.studio_facebook_success_toast_msg));
        messageToast.show();
    }

    @Override
    public void onFacebookError(int e) {
        Logger.fatal(logTag, "[onFacebookError] : " + e);

        messageToast.setText(R.string.alert_exception_network);
        messageToast.show();
    }

    /**
     * Builds a cancelable dialog with the device-default light theme. Touching outside it also
     * closes it. Its OK button uses EmptyDialogClickListener. Each call overwrites the alertDialog
     * field, so the field refers only to the most recent dialog.
     */
    void showAlertDialog(String message){
        try {
            // Failures while showing are logged, not thrown, because showing after the window is
            // gone can throw.
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(R.string.common_txt_ok, new EmptyDialogClickListener(this));

            alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } catch (Exception e) {
            Logger.fatal(logTag, "[showAlertDialog ] Exception : " + e.getMessage());
        }

    }
}
