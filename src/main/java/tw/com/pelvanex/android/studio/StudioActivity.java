/*
 * Runs the live-broadcast studio screen: it lays out the camera preview, the side menu, the pop-up
 * panels and the chat overlay, and drives a Broadcaster built from the saved video-quality
 * preference. Taps go through onClick, which ignores input while the broadcaster is busy; starting
 * a cast first checks for a login cookie, then SMS authentication, then loaded settings, and each
 * may divert to a dialog or a background load. The native callbacks onNdkJoin, onNdkNotify,
 * onNdkClose and onNdkStatus switch the UI into and out of its on-air state and start the cast
 * timer. Radio mode replaces the camera with a still image, converted once to a YUV 4:2:0 frame
 * that the broadcaster can fetch through getYuvFrame. Phone-state and audio-focus listeners are
 * registered in initLayout and removed in onDestroy.
 */
package tw.com.pelvanex.android.studio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.pelvanex.studio.Broadcaster;
import com.pelvanex.studio.NdkStudio;
import com.pelvanex.studio.PreviewSurfaceView;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatAdapter;
import tw.com.pelvanex.android.custom.CallStateListener;
import tw.com.pelvanex.android.custom.EmailVerificationDialog;
import tw.com.pelvanex.android.custom.ShareLayout;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.setting.SettingStudioActivity;
import tw.com.pelvanex.android.utils.DisplayUtils;
import tw.com.pelvanex.android.utils.ShareHelper;
import tw.com.pelvanex.android.utils.UriUtil;

public class StudioActivity
  extends BroadcastBaseActivity
  implements View.OnClickListener, SignDialog.SignDialogListener, RadioModeController.Listener
{
  private static final String LOG_TAG = "StudioActivity";
  private static final int STATE_IDLE = 1;
  private static final int STATE_STANDBY = 2;
  private static final int STATE_ONAIR = 3;
  public static final int DIALOG_LOGIN = 201;
  public static final int DIALOG_ALERT = 202;
  public static final int DIALOG_CONFIRM = 203;
  /**
   * True while the radio-mode image covers the preview; flipped only by enableRadioMode and
   * disableRadioMode, and reported to the controller through isRadioModeOn.
   */
  private boolean radioModeOn;
  private ImageView radioModeLayout;
  private ImageButton radioModeButton;
  private Button radioAlbumButton;
  private RadioModeController radioModeController;
  private LinearLayout previewLayout = null;
  private LinearLayout menuLayout = null;
  private ImageButton moreButton = null;
  private ImageButton titleButton = null;
  private Button startButton = null;
  private ImageButton settingButton = null;
  private ImageButton finishButton = null;
  private ImageButton shareButton = null;
  private ImageButton chatButton = null;
  private LinearLayout moreMenu = null;
  private ImageButton muteButton = null;
  private ImageButton cameraSwitchButton = null;
  private LinearLayout castInfoLayout = null;
  private ImageView networkQualityIcon = null;
  protected TextView viewerCountText = null;
  protected TextView accumulatedViewerText = null;
  private TextView videoQualityText = null;
  LinearLayout chatCoverLayout = null;
  private Button chatCloseButton = null;
  private TextView castUrlText = null;
  ListView chatList = null;
  /**
   * Path of the image last converted into yuvFrame. It starts empty, so the first non-empty path
   * found by updateRadioImage is always converted.
   */
  private String radioImagePath = "";
  /**
   * Radio-mode frame: a full Y plane of width*height bytes followed by interleaved chroma pairs.
   * It is rebuilt whenever the radio image path changes.
   */
  private byte[] yuvFrame = null;
  private LinearLayout popupMenuLayout = null;
  private ShareLayout sharePanel = null;
  private FrameLayout guideLayout = null;
  private ImageView guideCloseButton = null;
  /**
   * Records which request led to a login prompt or settings load: 1 for starting the cast, 2 for
   * the title panel, 3 for the settings screen.
   */
  int pendingAction = 0;
  /**
   * While false, openSettings, showTitlePanel and requestBroadcastStart ask for login or start a
   * settings load instead of doing their work.
   */
  boolean settingsLoaded = false;
  /**
   * Broadcast number reported by onNdkJoin; stays -1 until a join arrives.
   */
  public int streamId = -1;
  /**
   * The timer task is created in startCastTimer and removed in stopCastTimer; the handler is bound
   * to the thread that creates the activity.
   */
  protected Runnable castTimerTask = null;
  protected Handler castTimerHandler = new Handler();
  private ProgressDialog cameraSwitchProgressDialog = null;
  private CallStateListener phoneStateListener = new StudioActivityListener(this);
  private boolean audioFocusGranted = false;
  int lastAudioFocusState = -1;
  /**
   * Music-stream volume saved by duckMediaVolume and written back by restoreMediaVolume; -1 until
   * the first duck.
   */
  private int savedVolume = -1;
  private AudioManager audioManager = null;
  private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusChangeListener(this);
  
  @Override
  protected void initLayout()
  {
    // Every view lookup below depends on this layout being set first, and later methods such as
    // initData and resetState assume these fields are filled.
    setContentView(R.layout.studio);
    
    this.previewLayout = ((LinearLayout)findViewById(R.id.preview_layout));
    this.menuLayout = ((LinearLayout)findViewById(R.id.menu_layout));
    
    this.moreButton = ((ImageButton)findViewById(R.id.more_button));
    this.moreButton.setOnClickListener(this);
    
    this.titleButton = ((ImageButton)findViewById(R.id.title_button));
    this.titleButton.setOnClickListener(this);
    
    this.startButton = ((Button)findViewById(R.id.start_button));
    this.startButton.setOnClickListener(this);
    
    this.settingButton = ((ImageButton)findViewById(R.id.setting_button));
    this.settingButton.setOnClickListener(this);
    
    this.finishButton = ((ImageButton)findViewById(R.id.finish_button));
    this.finishButton.setOnClickListener(this);
    
    this.shareButton = ((ImageButton)findViewById(R.id.share_button));
    this.shareButton.setOnClickListener(this);
    
    this.chatButton = ((ImageButton)findViewById(R.id.chat_button));
    this.chatButton.setOnClickListener(this);
    
    this.moreMenu = ((LinearLayout)findViewById(R.id.more_menu));
    
    this.muteButton = ((ImageButton)findViewById(R.id.mute_button));
    this.muteButton.setOnClickListener(this);
    
    this.cameraSwitchButton = ((ImageButton)findViewById(R.id.camera_switch_button));
    this.cameraSwitchButton.setOnClickListener(this);
    
    this.castInfoLayout = ((LinearLayout)findViewById(R.id.cast_info));
    
    this.networkQualityIcon = ((ImageView)findViewById(R.id.network_quality));
    
    this.castTimeText = ((TextView)findViewById(R.id.cast_time));
    this.viewerCountText = ((TextView)findViewById(R.id.viewer));
    this.accumulatedViewerText = ((TextView)findViewById(R.id.accumulated_viewer));
    
    this.videoQualityText = ((TextView)findViewById(R.id.video_quality));
    
    this.chatCoverLayout = ((LinearLayout)findViewById(R.id.chat_cover_layout));
    this.chatCloseButton = ((Button)findViewById(R.id.chat_close_button));
    this.chatCloseButton.setOnClickListener(this);
    
    this.castUrlText = ((TextView)findViewById(R.id.cast_url));
    this.chatList = ((ListView)findViewById(R.id.chat_list));
    this.chatList.setOnScrollListener(new TranscriptScrollListener(this));
    // The adapter wraps the chat listener's own message list, so resetState can clear that list
    // and only needs to notify the adapter.
    this.chatAdapter = new ChatAdapter(this, this.chatListener.getMessages());
    this.chatList.setAdapter(this.chatAdapter);

    this.guideLayout = ((FrameLayout)findViewById(R.id.guide_studio_layout));
    this.guideLayout.setOnClickListener(this);
    this.guideCloseButton = ((ImageView)findViewById(R.id.guide_close_button));
    this.guideCloseButton.setOnClickListener(this);
    
    this.popupMenuLayout = ((LinearLayout)findViewById(R.id.popup_menu_layout));
    // The pop-up container is emptied before the share and title panels are added, so it ends up
    // holding exactly these two panels.
    this.popupMenuLayout.removeAllViews();
    
    this.sharePanel = new ShareLayout(this);
    // Both panels share one MATCH_PARENT parameter object and start hidden, so either one fills
    // the pop-up area when shown.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.sharePanel.setLayoutParams(params);
    this.sharePanel.setVisibility(View.GONE);
    this.popupMenuLayout.addView(this.sharePanel);
    
    this.titlePanel = new TitleLayout(this);
    this.titlePanel.setLayoutParams(params);
    this.titlePanel.setVisibility(View.GONE);
    this.popupMenuLayout.addView(this.titlePanel);
    
    this.radioModeLayout = ((ImageView)findViewById(R.id.radio_mode_layout));
    
    this.radioModeButton = ((ImageButton)findViewById(R.id.radio_mode_button));
    this.radioModeButton.setOnClickListener(this);
    
    this.radioAlbumButton = ((Button)findViewById(R.id.radio_album_button));
    this.radioAlbumButton.setOnClickListener(this);

    // The controller gets this activity as its listener so it can call back into isRadioModeOn,
    // getYuvFrame and updateRadioImage; default images are created only when none are saved yet.
    this.radioModeController = RadioModeController.getInstance(this);
    this.radioModeController.setListener(this);
    if (!this.radioModeController.hasSavedImages()) {
      this.radioModeController.createDefaultImages();
    }
    // showIntroGuide(false) stores the standby-intro preference as true, so this guide appears
    // only on the first visit.
    if (!PreferenceHelper.getBoolean(this, getString(R.string.pref_key_shown_studio_standby_introduction)))
    {
      showIntroGuide(false);
    }
    
    // The cast info and share panel start hidden; they are shown only once a cast begins or the
    // share panel is opened.
    hideCastInfo();
    hideSharePanel();
    
    fetchCategory();
    
    // This dialog is handed to the broadcaster on each camera switch rather than being shown here.
    this.cameraSwitchProgressDialog = new ProgressDialog(this);
    this.cameraSwitchProgressDialog.setMessage(getString(R.string.camera_start_preparing));
    
    // The streaming flag starts false; only onNdkJoin sets it to true.
    this.isStreaming = false;
    

    // Call-state changes are reported to the listener from here on; onDestroy unregisters it with
    // LISTEN_NONE.
    TelephonyManager tm = (TelephonyManager)getSystemService("phone");
    tm.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    
    this.audioManager = ((AudioManager)getSystemService("audio"));
    // Requests music-stream audio focus for the whole life of the activity and records whether it
    // was granted; any other result leaves audioFocusGranted unchanged.
    int result = this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      this.audioFocusGranted = true;
    } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
      this.audioFocusGranted = false;
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    Logger.debug(LOG_TAG, "onResume()!!");

    // Re-reads the quality preference and refreshes the status and URL, so changes made on the
    // settings screen show up when the user returns.
    refreshVideoQuality();
    refreshStatusAndUrl();
    
    if (this.isStreaming) {
      this.broadcaster.resume();
    }
  }
  
  @Override
  protected void onPause()
  {
    Logger.debug(LOG_TAG, "onPause()!!");
    super.onPause();

    // The broadcaster is paused only while streaming, matching the resume in onResume.
    if (this.isStreaming) {
      this.broadcaster.pause();
    }

    isFinishing();
  }
  
  @Override
  protected void onDestroy()
  {
    Logger.debug(LOG_TAG, "onDestroy");
    super.onDestroy();
    
    ((TelephonyManager)getSystemService("phone")).listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    // Listeners and audio focus are released first, then an active broadcast is stopped, then
    // resetState runs while the views still exist.
    if (this.audioManager != null) {
      this.audioManager.abandonAudioFocus(this.audioFocusListener);
    }
    
    if (this.isStreaming) {
      stopBroadcast();
    }
    resetState();
    
    // View references are cleared only after resetState, because resetState and the hide methods
    // dereference these fields.
    this.previewLayout = null;
    this.menuLayout = null;
    this.moreButton = null;
    this.titleButton = null;
    this.startButton = null;
    this.settingButton = null;
    this.finishButton = null;
    this.shareButton = null;
    this.chatButton = null;
    this.moreMenu = null;
    this.cameraSwitchButton = null;
    this.castInfoLayout = null;
    this.networkQualityIcon = null;
    this.viewerCountText = null;
    this.accumulatedViewerText = null;
    this.chatCoverLayout = null;
    this.chatCloseButton = null;
    this.castUrlText = null;
    this.chatList = null;
    this.chatAdapter = null;
    this.guideLayout = null;
    this.popupMenuLayout = null;
    this.sharePanel = null;
    this.radioModeLayout = null;
    this.radioAlbumButton = null;
    this.radioModeButton = null;
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 0 returning RESULT_OK restarts startCasting; other result codes for it are
    // ignored. Image pick and crop results are forwarded to the radio-mode controller.
    switch (requestCode)
    {
    case 0: 
      switch (resultCode)
      {
      case RESULT_OK: 
        startCasting();
        
        break;
      }
      break;
    case RadioModeController.PICK_IMAGE_REQUEST: 
    case RadioModeController.CROP_IMAGE_REQUEST: 
      this.radioModeController.onActivityResult(requestCode, resultCode, intent);
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean consumed = true;
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_BACK: 
      // Back closes the topmost open panel in the order share, title, more menu. If none is open
      // and a share is pending, it reopens the share panel and clears the flag; otherwise the
      // default back handling runs.
      if (this.sharePanel.isShown())
      {
        hideSharePanel();
      } else if (this.titlePanel.isShown())
      {
        hideTitlePanel();
      } else if (this.moreMenu.isShown())
      {
        hideMoreMenu();
      } else if (this.sharePanel.sharingPending) {
        showSharePanel();
        this.sharePanel.sharingPending = false;
      } else {
        consumed = super.onKeyDown(keyCode, event);
      }
      break;
    default: 
      consumed = super.onKeyDown(keyCode, event);
    }
    return consumed;
  }
  
  @Override
  protected Dialog onCreateDialog(int id, Bundle args)
  {
    Dialog dialog = null;
    

    Logger.debug(LOG_TAG, "dialog id : " + id);
    // Ids not listed here fall through to the superclass. The dialog created is also kept in
    // currentDialog.
    switch (id)
    {
    case DIALOG_LOGIN: 
      dialog = new SignInDialog(this, this);
      break;
    case 222: 
      dialog = this.radioModeController.createDialog();
      break;
    case 204: 
      dialog = new StudioAlertDialog(this, id).create();
      break;
    case 213: 
      // Dialog 213 reads its text from the bundle, so it must be shown with non-null args that
      // carry "message".
      String msg = args.getString("message");
      dialog = new StudioAlertDialog(this, id, msg).create();
      break;
    case 211: 
      dialog = new EmailVerificationDialog(this, args);
      break;
    default: 
      dialog = super.onCreateDialog(id, args);
    }
    this.currentDialog = dialog;
    
    return dialog;
  }
  
  @Override
  public void onClick(View v)
  {
    // Every tap, including finish and the guide close, is dropped while the broadcaster reports
    // busy.
    if (!this.broadcaster.busy) {
      switch (v.getId())
      {
      case R.id.share_button: 
        ShareHelper.getInstance(this).shareChannel(PreferenceHelper.getString(this, getString(R.string.pref_key_user_id)), PreferenceHelper.getString(this, getString(R.string.pref_key_broadcast_title)));
        
        break;
      case R.id.chat_close_button: 
        closeChatPanel();
        
        break;
      case R.id.radio_mode_button: 
        toggleRadioMode();
        
        break;
      case R.id.mute_button: 
        toggleMute();
        
        break;
      case R.id.camera_switch_button: 
        // The icon is set from the facing before the switch, so it shows the camera that
        // switchCamera will change to; the more menu is closed afterwards.
        if (this.broadcaster.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          this.cameraSwitchButton.setImageResource(R.drawable.icon_switch_back);
        } else if (this.broadcaster.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          this.cameraSwitchButton.setImageResource(R.drawable.icon_switch_front);
        }
        
        this.broadcaster.switchCamera(this.cameraSwitchProgressDialog);
        
        hideMoreMenu();
        
        break;
      case R.id.radio_album_button: 
        showDialog(222);
        
        break;
      case R.id.more_button: 
        // The more and title buttons toggle their panels; each show method first closes the other
        // pop-ups.
        if (!this.moreMenu.isShown()) {
          showMoreMenu();
        } else {
          hideMoreMenu();
        }
        
        break;
      case R.id.title_button: 
        if (!this.titlePanel.isShown()) {
          showTitlePanel();
        } else {
          hideTitlePanel();
        }
        
        break;
      case R.id.start_button: 
        // The start button calls startCasting, which handles both the idle case and the
        // already-streaming case.
        startCasting();
        break;
      case R.id.setting_button: 
        openSettings();
        
        break;
      case R.id.finish_button: 
        finish();
        
        break;
      case R.id.chat_button: 
        // The chat button toggles the overlay using its current visibility.
        if (this.chatCoverLayout.isShown()) {
          closeChatPanel();
        } else {
          showChat();
        }
        
        break;
      // Tapping anywhere on the guide or on its close image dismisses it.
      case R.id.guide_studio_layout: 
      case R.id.guide_close_button: 
        hideGuide();
      }
    }
  }
  
  @Override
  protected void resetState()
  {
    // Returns the screen to idle: every panel and the chat overlay is closed, the timer is stopped
    // and the chat transcript is emptied.
    super.resetState();
    
    hideCastInfo();
    hideMoreMenu();
    hideTitlePanel();
    hideSharePanel();
    closeChatPanel();
    
    stopCastTimer();
    
    // Clearing the shared message list and notifying the adapter makes the chat list show empty at
    // once.
    this.chatListener.getMessages().clear();
    this.chatAdapter.notifyDataSetChanged();
  }
  
  @Override
  public void refreshStatusAndUrl()
  {
    updateStatus();
    
    // The shown channel URL is a fixed prefix plus the stored user id; an unset id gives only the
    // prefix.
    String url = "http://studio.example/" + PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_user_id));
    
    this.castUrlText.setText(url);
  }
  
  @Override
  public void updateStatus()
  {
    // While streaming, the share and chat buttons appear, settings and finish are hidden, and chat
    // opens. When idle the reverse applies, chat closes without animation and both viewer counts
    // reset to "0".
    if (this.isStreaming)
    {
      if (!this.broadcaster.cameraSwitchEnabled) {
        this.cameraSwitchButton.setVisibility(View.GONE);
      }
      this.shareButton.setVisibility(View.VISIBLE);
      this.chatButton.setVisibility(View.VISIBLE);
      
      this.settingButton.setVisibility(View.GONE);
      this.finishButton.setVisibility(View.GONE);
      this.startButton.setBackgroundResource(R.drawable.selector_studio_cast_on);
      
      showChat();
    }
    else
    {
      this.cameraSwitchButton.setVisibility(View.VISIBLE);
      this.shareButton.setVisibility(View.GONE);
      this.chatButton.setVisibility(View.GONE);
      
      this.settingButton.setVisibility(View.VISIBLE);
      this.finishButton.setVisibility(View.VISIBLE);
      this.startButton.setBackgroundResource(R.drawable.selector_studio_cast_off);
      
      // Uses no animation here because this branch runs on every idle status refresh, not only on
      // a user tap.
      hideChatPanel(false);
      
      this.viewerCountText.setText("0");
      this.accumulatedViewerText.setText("0");
    }
  }
  
  @Override
  public void initData()
  {
    // applyVideoQuality creates the broadcaster and previewView, which the addView and listener
    // calls at the end of this method need.
    applyVideoQuality();
    
    Display display = getWindowManager().getDefaultDisplay();
    
    int displayWidth = display.getWidth();
    int displayHeight = display.getHeight();
    
    Logger.debug(LOG_TAG, "displayWidth : " + displayWidth + ", displayHeight : " + displayHeight);
    
    int menuWidth = DisplayUtils.dpToPx(getApplicationContext(), 67);
    int previewWidth = 0;
    int previewHeight = 0;
    // The chat overlay takes half the display height; for a 720-pixel-high screen that is 360.
    int chatLayoutHeight = (int)(displayHeight * 0.5D);
    // The preview is sized to 4:3 from the shorter side. For a 1280x720 display, previewWidth =
    // 720*4/3 = 960 and previewHeight = 720; on a 720x1280 portrait display the result is also
    // 960x720.
    if (displayWidth > displayHeight)
    {
      previewWidth = displayHeight * 4 / 3;
      previewHeight = displayHeight;
    }
    else
    {
      previewWidth = displayWidth * 4 / 3;
      previewHeight = displayWidth;
    }
    // If the preview plus the 67 dp menu fits across the display, both are centred together.
    // Example: with 67 dp as 134 px, 960 + 134 = 1094 < 1280, so this branch is taken.
    if (previewWidth + menuWidth < displayWidth)
    {
      FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(previewWidth + menuWidth, previewHeight);
      previewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      this.previewLayout.setLayoutParams(previewLayoutParams);
      // Right padding equal to the menu width keeps the preview and radio image clear of the menu
      // column drawn over them; the chat close button is hidden in this wide layout.
      this.previewLayout.setPadding(0, 0, menuWidth, 0);
      this.radioModeLayout.setLayoutParams(previewLayoutParams);
      this.radioModeLayout.setPadding(0, 0, menuWidth, 0);
      
      FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(previewWidth + menuWidth, previewHeight);
      menuLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      this.menuLayout.setLayoutParams(menuLayoutParams);
      this.guideLayout.setLayoutParams(menuLayoutParams);
      
      this.chatCloseButton.setVisibility(View.GONE);
    }
    else
    {
      // Otherwise the preview, radio image, menu and guide all take the bare 4:3 size with no room
      // reserved for the menu.
      ViewGroup.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(previewWidth, previewHeight);
      this.previewLayout.setLayoutParams(previewLayoutParams);
      this.radioModeLayout.setLayoutParams(previewLayoutParams);
      
      ViewGroup.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(previewWidth, previewHeight);
      this.menuLayout.setLayoutParams(menuLayoutParams);
      this.guideLayout.setLayoutParams(menuLayoutParams);
    }
    // The preview is inserted at index 0 so it sits beneath any other children of the preview
    // layout.
    this.previewLayout.addView(this.previewView, 0);
    
    LinearLayout.LayoutParams chatParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chatLayoutHeight);
    chatParams.gravity = Gravity.BOTTOM;
    this.chatCoverLayout.setLayoutParams(chatParams);
    
    // A tap and a long press on the preview are handled by separate listener objects bound to this
    // activity.
    this.previewView.setOnClickListener(new ToggleClickListener(this));
    this.previewView.setOnLongClickListener(new LongClickListener(this));
  }
  
  private void fetchCategory()
  {
    String category = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_category));
    // The category is fetched on a background thread only when none is stored yet.
    if (TextUtils.isEmpty(category))
    {
      new Thread(new CategoryUpdateRunnable(this)).start();
    }
  }
  
  final void openSettings()
  {
    String cookie = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie));
    
    // Marks the settings screen as the pending action before a possible login or settings load.
    this.pendingAction = 3;
    
    // Without loaded settings, the user is asked to log in when no cookie is stored; otherwise
    // settings are loaded in the background.
    if (!this.settingsLoaded)
    {
      if (TextUtils.isEmpty(cookie))
      {
        showStudioAlert(DIALOG_LOGIN);
      }
      else
      {
        loadBroadcastSettings();
      }
    }
    else
    {
      hideMoreMenu();
      hideSharePanel();
      hideTitlePanel();
      
      String broadcastTitle = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_broadcast_title));
      // A default title is stored when none exists: the hint_title string formatted with the
      // nickname, or with the user id when the nickname is empty.
      if (TextUtils.isEmpty(broadcastTitle))
      {
        String nickname = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_nickname));
        String userId = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_user_id));
        
        String title = null;
        if (!TextUtils.isEmpty(nickname)) {
          title = getString(R.string.hint_title, new Object[] { nickname });
        } else {
          title = getString(R.string.hint_title, new Object[] { userId });
        }
        PreferenceHelper.putString(getApplicationContext(), getString(R.string.pref_key_broadcast_title), title);
      }
      // Pop-ups are closed before the settings screen is started.
      startActivity(new Intent(this, SettingStudioActivity.class));
    }
  }
  
  public void startCasting()
  {
    Logger.debug(LOG_TAG, "~~~@@ StudioActivity.setOnclick::studio_menu_cast");
    // Casting needs a login cookie, then SMS authentication; each missing step shows its own
    // dialog instead of starting.
    if (!this.isStreaming)
    {
      String cookie = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie));
      if (TextUtils.isEmpty(cookie))
      {
        // pendingAction 1 marks starting the cast as the action waiting on login.
        this.pendingAction = 1;
        
        showStudioAlert(DIALOG_LOGIN);
      }
      else if (isSmsAuthed())
      {
        requestBroadcastStart();
      }
      else
      {
        // Dialog 300 is shown when a cookie exists but isSmsAuthed() is false.
        showStudioAlert(300);
      }
    }
    else
    {
      // Pressing start while already streaming shows dialog 206 instead of starting again.
      showStudioAlert(206);
    }
  }
  
  private void applyVideoQuality()
  {
    String videoQuality = PreferenceHelper.getString(this, getString(R.string.pref_key_video_quality));
    // An empty preference is replaced by the mid setting and saved, so later reads, including
    // refreshVideoQuality, see the same value.
    if (TextUtils.isEmpty(videoQuality))
    {
      PreferenceHelper.putString(this, getString(R.string.pref_key_video_quality), getString(R.string.video_quality_mid));
      videoQuality = getString(R.string.video_quality_mid);
    }
    this.videoQualityText.setText(videoQuality);
    // Each quality label maps to a resolution and fixed Broadcaster arguments; any unrecognised
    // label falls into the last branch at 640x480. The label text is also shown on screen.
    if (TextUtils.equals(getString(R.string.video_quality_low), videoQuality)) {
      this.broadcaster = new Broadcaster(this, 320, 240, 100, 32, 15, this);
    } else if (TextUtils.equals(getString(R.string.video_quality_mid), videoQuality)) {
      this.broadcaster = new Broadcaster(this, 320, 240, 250, 32, 30, this);
    } else if (TextUtils.equals(getString(R.string.video_quality_high), videoQuality)) {
      this.broadcaster = new Broadcaster(this, 640, 480, 400, 32, 30, this);
    } else {
      this.broadcaster = new Broadcaster(this, 640, 480, 500, 32, 30, this);
    }
    // The preview surface comes from the broadcaster just built and is made clickable so the
    // listeners added in initData receive taps.
    this.previewView = this.broadcaster.getPreview();
    this.previewView.setFocusable(true);
    this.previewView.setClickable(true);
    
    new ProgressDialog(this).setMessage(getString(R.string.camera_start_preparing));
  }
  
  private void refreshVideoQuality()
  {
    if (this.broadcaster != null)
    {
      String videoQuality = PreferenceHelper.getString(this, getString(R.string.pref_key_video_quality));
      // Compares the on-screen label with the preference, so the broadcaster is reconfigured only
      // when the quality actually changed. The values passed mirror those used in
      // applyVideoQuality.
      if (!TextUtils.equals(this.videoQualityText.getText(), videoQuality))
      {
        this.videoQualityText.setText(videoQuality);
        if (TextUtils.equals(getString(R.string.video_quality_low), videoQuality)) {
          this.broadcaster.changeQuality(320, 240, 100, 15);
        } else if (TextUtils.equals(getString(R.string.video_quality_mid), videoQuality)) {
          this.broadcaster.changeQuality(320, 240, 250, 30);
        } else if (TextUtils.equals(getString(R.string.video_quality_high), videoQuality)) {
          this.broadcaster.changeQuality(640, 480, 400, 30);
        } else {
          this.broadcaster.changeQuality(640, 480, 500, 30);
        }
      }
    }
  }
  
  final void showChat()
  {
    // Other pop-ups are closed first so only the chat overlay is open, and the chat button
    // switches to its highlighted look.
    hideMoreMenu();
    hideTitlePanel();
    hideSharePanel();
    
    this.chatButton.setImageResource(R.drawable.bt_chatting2_player);
    this.chatButton.setBackgroundResource(R.drawable.select_menu_player);
    
    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
    this.chatCoverLayout.startAnimation(a);
    this.chatCoverLayout.setVisibility(View.VISIBLE);
  }
  
  final void closeChatPanel()
  {
    hideChatPanel(true);
  }
  
  /**
   * The flag selects a fade-out; the overlay is set GONE in both cases and the chat button returns
   * to its plain look.
   */
  private void hideChatPanel(boolean animation)
  {
    this.chatButton.setImageResource(R.drawable.selector_studio_chat);
    this.chatButton.setBackgroundColor(Color.TRANSPARENT);
    if (animation)
    {
      Animation a = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
      this.chatCoverLayout.startAnimation(a);
    }
    this.chatCoverLayout.setVisibility(View.GONE);
  }
  
  final void showTitlePanel()
  {
    hideMoreMenu();
    hideSharePanel();
    
    String cookie = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie));
    
    // pendingAction 2 marks the title panel as the action waiting on login or the settings load.
    this.pendingAction = 2;
    
    if (!this.settingsLoaded)
    {
      if (TextUtils.isEmpty(cookie))
      {
        showStudioAlert(DIALOG_LOGIN);
      }
      else
      {
        loadBroadcastSettings();
      }
    }
    else
    {
      // The container must be made visible too, because both panels live inside it.
      this.popupMenuLayout.setVisibility(View.VISIBLE);
      
      this.titlePanel.setVisibility(View.VISIBLE);
    }
  }
  
  public void hideTitlePanel()
  {
    // isShown is false when the container itself is hidden, in which case nothing changes.
    if (this.titlePanel.isShown())
    {
      this.titlePanel.setVisibility(View.GONE);
      this.popupMenuLayout.setVisibility(View.GONE);
    }
  }
  
  public void showSharePanel()
  {
    // A plain show always refreshes the share buttons; openSharePanel(false) skips that refresh.
    openSharePanel(true);
  }
  
  public void openSharePanel(boolean sync)
  {
    hideMoreMenu();
    hideTitlePanel();
    
    this.popupMenuLayout.setVisibility(View.VISIBLE);
    this.sharePanel.setVisibility(View.VISIBLE);
    if (sync) {
      this.sharePanel.updateShareButtons();
    }
    this.shareButton.setImageResource(R.drawable.bt_share2_player);
  }
  
  public void hideSharePanel()
  {
    // Hiding clears the panel's text and collapses the shared container, so a hidden share panel
    // also hides the title panel.
    if (this.sharePanel.isShown())
    {
      this.sharePanel.setText(null);
      this.sharePanel.setVisibility(View.GONE);
      this.popupMenuLayout.setVisibility(View.GONE);
      this.shareButton.setImageResource(R.drawable.selector_studio_share);
    }
  }
  
  public void requestEmailVerification()
  {
    // The loading dialog is shown only if one exists and is not already showing; the registration
    // check runs on a background thread either way.
    if ((this.progressDialog != null) && (!this.progressDialog.isShowing()))
    {
      this.progressDialog.setMessage(getString(R.string.on_loading));
      this.progressDialog.show();
    }
    new Thread(new RegistrationCheckRunnable(this)).start();
  }
  
  private void showMoreMenu()
  {
    hideTitlePanel();
    hideSharePanel();
    
    // The more button changes to its highlighted image and background while the menu is open;
    // hideMoreMenu restores both.
    this.moreButton.setImageResource(R.drawable.bt_more2_player);
    this.moreButton.setBackgroundResource(R.drawable.select_menu_player);
    
    this.moreMenu.setVisibility(View.VISIBLE);
  }
  
  private void hideMoreMenu()
  {
    // Skipped when the menu is not visible, so repeated hides leave the button images alone.
    if (this.moreMenu.isShown())
    {
      this.moreButton.setImageResource(R.drawable.selector_studio_more);
      this.moreButton.setBackgroundColor(Color.TRANSPARENT);
      
      this.moreMenu.setVisibility(View.GONE);
    }
  }
  
  private void showCastInfo()
  {
    this.castInfoLayout.setVisibility(View.VISIBLE);
  }
  
  private void hideCastInfo()
  {
    this.castInfoLayout.setVisibility(View.GONE);
  }
  
  private void showIntroGuide(boolean onAir)
  {
    ImageView ivSettingText = (ImageView)this.guideLayout.findViewById(R.id.guide_setting_text);
    ImageView ivSettingButton = (ImageView)this.guideLayout.findViewById(R.id.guide_setting_button);
    ImageView ivSnsText = (ImageView)this.guideLayout.findViewById(R.id.guide_sns_text);
    ImageView ivShareButton = (ImageView)this.guideLayout.findViewById(R.id.guide_share_button);
    ImageView ivChatText = (ImageView)this.guideLayout.findViewById(R.id.guide_chat_text);
    ImageView ivChatButton = (ImageView)this.guideLayout.findViewById(R.id.guide_chat_button);
    // The on-air guide shows the share and chat hints and hides the settings hints; the standby
    // guide keeps the layout's own visibility. Each variant saves its own preference so it appears
    // only once.
    if (onAir)
    {
      ivSettingText.setVisibility(View.GONE);
      ivSettingButton.setVisibility(View.GONE);
      ivSnsText.setVisibility(View.VISIBLE);
      ivShareButton.setVisibility(View.VISIBLE);
      ivChatText.setVisibility(View.VISIBLE);
      ivChatButton.setVisibility(View.VISIBLE);
      
      PreferenceHelper.putBoolean(this, getString(R.string.pref_key_shown_studio_onair_introduction), true);
    }
    else
    {
      PreferenceHelper.putBoolean(this, getString(R.string.pref_key_shown_studio_standby_introduction), true);
    }
    this.guideLayout.setVisibility(View.VISIBLE);
  }
  
  private void hideGuide()
  {
    this.guideLayout.setVisibility(View.GONE);
  }
  
  @Override
  protected void requestBroadcastStart()
  {
    // Without loaded settings this records pendingAction 1 and loads them in the background
    // instead of starting.
    if (!this.settingsLoaded)
    {
      this.pendingAction = 1;
      
      loadBroadcastSettings();
    }
    else
    {
      // The on-air guide appears before the cast info on the first broadcast only.
      if (!PreferenceHelper.getBoolean(this, getString(R.string.pref_key_shown_studio_onair_introduction))) {
        showIntroGuide(true);
      }
      showCastInfo();
      // isReady is cleared and chat is enabled before the start request; onNdkJoin sets isReady
      // again once the stream has joined.
      if (this.isReady) {
        this.isReady = false;
      }
      if (!this.chatEnabled) {
        this.chatEnabled = true;
      }
      String broadcastTitle = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_broadcast_title));
      String nickname = PreferenceHelper.getString(this, getString(R.string.pref_key_nickname));
      // A default title is filled in the same way as in openSettings, so the superclass start
      // request finds a stored title.
      if (TextUtils.isEmpty(broadcastTitle))
      {
        String userId = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_user_id));
        
        String title = null;
        if (!TextUtils.isEmpty(nickname)) {
          title = getString(R.string.hint_title, new Object[] { nickname });
        } else {
          title = getString(R.string.hint_title, new Object[] { userId });
        }
        PreferenceHelper.putString(getApplicationContext(), getString(R.string.pref_key_broadcast_title), title);
      }
      super.requestBroadcastStart();
    }
  }
  
  private void loadBroadcastSettings()
  {
    // The settings load runs on a new thread; each call starts another one.
    new Thread(new StartCastRunnable(this)).start();
  }
  
  private void toggleMute()
  {
    // Muting only flips the broadcaster flag; the icon is updated to match the new value.
    this.broadcaster.muted = (!this.broadcaster.muted);
    if (this.broadcaster.muted) {
      this.muteButton.setImageResource(R.drawable.icon_mike_off);
    } else {
      this.muteButton.setImageResource(R.drawable.icon_mike_on);
    }
  }
  
  final void duckMediaVolume()
  {
    if (this.audioManager != null)
    {
      // The current volume is saved, then the stream is set to a tenth of its maximum using
      // integer division; with a maximum of 15 the volume becomes 1.
      this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int streamVolume = streamMaxVolume / 10;
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
    }
  }
  
  final void restoreMediaVolume()
  {
    if (this.audioManager != null) {
      // Writes back the volume saved by the most recent duckMediaVolume call.
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
    }
  }
  
  private void toggleRadioMode()
  {
    // The album button is shown only while radio mode is on.
    if (!this.radioModeOn)
    {
      enableRadioMode();
      this.radioAlbumButton.setVisibility(View.VISIBLE);
    }
    else
    {
      disableRadioMode();
      this.radioAlbumButton.setVisibility(View.GONE);
    }
  }
  
  private void enableRadioMode()
  {
    // The image is refreshed, and converted if its path changed, before the overlay becomes
    // visible.
    updateRadioImage();
    this.radioModeButton.setImageResource(R.drawable.btn_radio_2);
    this.radioModeLayout.setVisibility(View.VISIBLE);
    this.radioModeOn = true;
  }
  
  private void disableRadioMode()
  {
    this.radioModeButton.setImageResource(R.drawable.btn_radio);
    this.radioModeLayout.setVisibility(View.GONE);
    this.radioModeOn = false;
  }
  
  private void convertRadioImageToYuv(String imagePath)
  {
    // The frame is set to null first, so getYuvFrame returns null until the new frame is complete.
    this.yuvFrame = null;
    
    // The bitmap is decoded to the broadcaster's current width and height, so the frame matches
    // the stream size.
    int width = this.broadcaster.getWidth();
    int height = this.broadcaster.getHeight();
    
    Bitmap source = UriUtil.decodeScaledBitmap(imagePath, width, height, Bitmap.Config.ARGB_8888);
    
    int[] argb = new int[width * height];
    source.getPixels(argb, 0, width, 0, 0, width, height);
    
    // 4:2:0 needs 1.5 bytes per pixel; for 320x240 that is 76800 Y bytes plus 38400 chroma bytes,
    // 115200 in all.
    this.yuvFrame = new byte[width * height * 3 / 2];
    
    convertArgbToYuv420(this.yuvFrame, argb, width, height);
    
    source.recycle();
  }
  
  // Below API 16 the interleaved chroma bytes are written V first, otherwise U first.
  private void convertArgbToYuv420(byte[] yuv, int[] argb, int width, int height)
  {
    // Chroma writing starts right after the Y plane, at width*height. Each pixel gets one Y byte;
    // one chroma pair is written per 2x2 block.
    int yIndex = 0;
    int uvIndex = width * height;
    
    int a = 0;int r = 0;int g = 0;int b = 0;
    
    int argbIndex = 0;
    
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      for (int j = 0; j < height; j++) {
        for (int i = 0; i < width; i++)
        {
          a = (argb[argbIndex] & 0xFF000000) >> 24;
          r = (argb[argbIndex] & 0xFF0000) >> 16;
          g = (argb[argbIndex] & 0xFF00) >> 8;
          b = (argb[argbIndex] & 0xFF) >> 0;
          

          // Fixed-point RGB to YUV: weighted sums, +128 for rounding, shifted right by 8, then
          // offset. For white (255,255,255), y = (56100 + 128) >> 8 = 219, plus 16 gives 235; the
          // u and v weights each sum to 0, so both give 128.
          int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
          int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
          int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
          
          // Every value is clamped to 0..255 before the narrowing cast to byte.
          yuv[(yIndex++)] = ((byte)(y < 0 ? 0 : y > 255 ? 255 : y));
          // Chroma is taken only on even rows at even indices. With an even width such as 320 this
          // is every other column, giving width/2 pairs on half the rows, exactly the
          // width*height/2 chroma bytes allocated.
          if (j % 2 == 0 && argbIndex % 2 == 0)
          {
            yuv[(uvIndex++)] = (byte)(v < 0 ? 0 : v > 255 ? 255 : v);
            yuv[(uvIndex++)] = (byte)(u < 0 ? 0 : u > 255 ? 255 : u);
          }
          argbIndex++;
        }
      }
    } else {
      for (int j = 0; j < height; j++) {
        for (int i = 0; i < width; i++)
        {
          a = (argb[argbIndex] & 0xFF000000) >> 24;
          r = (argb[argbIndex] & 0xFF0000) >> 16;
          g = (argb[argbIndex] & 0xFF00) >> 8;
          b = (argb[argbIndex] & 0xFF) >> 0;
          

          int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
          int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
          int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
          
          yuv[(yIndex++)] = ((byte)(y < 0 ? 0 : y > 255 ? 255 : y));
          if (j % 2 == 0 && argbIndex % 2 == 0)
          {
            yuv[(uvIndex++)] = (byte)(u < 0 ? 0 : u > 255 ? 255 : u);
            yuv[(uvIndex++)] = (byte)(v < 0 ? 0 : v > 255 ? 255 : v);
          }
          argbIndex++;
        }
      }
    }
  }
  
  protected void startCastTimer()
  {
    // The start time is recorded so the elapsed-time task can measure from it.
    this.castStartTime = System.currentTimeMillis();
    
    this.castTimerTask = new ElapsedTimeRunnable(this);
    // The first tick is posted after one second, measured from castStartTime.
    this.castTimerHandler.postDelayed(this.castTimerTask, 1000L);
  }
  
  protected void stopCastTimer()
  {
    // Guarded so stopping before any start does not fail. castTimeText is reset to the idle cast
    // time either way.
    if ((this.castTimerTask != null) && (this.castTimerHandler != null)) {
      this.castTimerHandler.removeCallbacks(this.castTimerTask);
    }
    this.castTimeText.setText(R.string.cast_time);
  }
  
  @Override
  public boolean isStreaming()
  {
    return this.isStreaming;
  }
  
  @Override
  public void onNdkJoin(String chatIp, int chatPort, int chatNo, int broadNo)
  {
    Logger.debug(LOG_TAG, "onNdkJoin");
    
    super.onNdkJoin(chatIp, chatPort, chatNo, broadNo);
    
    // The broadcast number reported on join becomes streamId. The streaming flag is set before
    // refreshStatusAndUrl so the UI switches to its on-air layout.
    this.streamId = broadNo;
    // isReady is set and the loading dialog is dismissed before the UI switches to streaming.
    this.isReady = true;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
    this.isStreaming = true;
    
    startCastTimer();
    refreshStatusAndUrl();
  }
  
  @Override
  public void onQualityChanged(int quality)
  {
    // Only the three listed network states change the icon; any other value leaves it unchanged.
    switch (quality)
    {
    case NdkStudio.NETWORK_STATE_COOL: 
      this.networkQualityIcon.setImageResource(R.drawable.icon_quality_high);
      break;
    case NdkStudio.NETWORK_STATE_BAD: 
      this.networkQualityIcon.setImageResource(R.drawable.icon_quality_middle);
      break;
    case NdkStudio.NETWORK_STATE_TERRIBLE: 
      this.networkQualityIcon.setImageResource(R.drawable.icon_quality_low);
    }
  }
  
  @Override
  public void updateViewerCount(int viewer, int accumViewer)
  {
    // Both counts are shown as plain decimal strings.
    this.viewerCountText.setText(String.valueOf(viewer));
    this.accumulatedViewerText.setText(String.valueOf(accumViewer));
  }
  
  @Override
  public void onNdkNotify(int nNotifyCode)
  {
    Logger.debug(LOG_TAG, "onNdkNotify code : " + nNotifyCode);
    
    Bundle args = new Bundle();
    // Notify code -108 always shows dialog 212. Other codes show dialog 200 only while forceClosed
    // is false.
    if (nNotifyCode == PreviewSurfaceView.UNSUPPORTED_CPU)
    {
      args.putString("message", getString(R.string.alert_cant_support_broadcast) + "(" + nNotifyCode + ")");
      showStudioDialog(212, args);
    }
    else
    {
      if (!this.forceClosed)
      {
        args.putString("message", getString(R.string.notify_error_occured) + "(" + nNotifyCode + ")");
        showStudioDialog(200, args);
      }
    }
  }
  
  @Override
  public void onNdkClose(int nCloseCode)
  {
    Logger.debug(LOG_TAG, "onNdkClose");
    
    // forceClosed is set before the close dialog, which then suppresses the generic error dialog in
    // onNdkNotify.
    this.forceClosed = true;
    
    // The UI refresh is posted to the main thread, which suggests this callback may arrive on
    // another thread; the close alert 214 is then requested.
    runOnUiThread(new ActivityRefreshRunnable(this));
    
    showStudioAlert(214);
  }
  
  @Override
  public void onNdkStatus(int arg0, int arg1, int arg2, int arg3, int arg4)
  {
    // All five status values are ignored; only a toast runnable is posted to the UI thread.
    runOnUiThread(new CategoryForcedToast(this));
  }
  
  @Override
  public boolean isRadioModeOn()
  {
    return this.radioModeOn;
  }
  
  @Override
  public byte[] getYuvFrame()
  {
    // Returns the last converted radio frame, or null before any conversion or while one is
    // running.
    return this.yuvFrame;
  }
  
  @Override
  public void updateRadioImage()
  {
    String imagePath;
    // A 640-pixel-wide stream uses the big image path preference; any other width uses the small
    // one.
    if (this.broadcaster.getWidth() == 640) {
      imagePath = PreferenceHelper.getString(this, "pref_key_radio_imagepath_big");
    } else {
      imagePath = PreferenceHelper.getString(this, "pref_key_radio_imagepath_small");
    }
    String imagePathBig = PreferenceHelper.getString(this, "pref_key_radio_imagepath_big");
    // Work is done only for a non-empty path that differs from the one last converted, so repeated
    // calls with the same image cost nothing.
    if ((!TextUtils.isEmpty(imagePath)) && (!TextUtils.equals(imagePath, this.radioImagePath)))
    {
      // The on-screen image prefers the big path when it is set, while the frame is always built
      // from the path chosen for the current width.
      if (!TextUtils.isEmpty(imagePathBig)) {
        this.radioModeLayout.setImageURI(Uri.fromFile(new File(imagePathBig)));
      } else {
        this.radioModeLayout.setImageURI(Uri.fromFile(new File(imagePath)));
      }
      convertRadioImageToYuv(imagePath);
      
      // The path is recorded after conversion, so it names the image currently held in yuvFrame.
      this.radioImagePath = imagePath;
    }
  }
  
  @Override
  public void onSignDialogCancelled()
  {
    Logger.debug(LOG_TAG, "onComplete");
    
    // Closing the sign dialog without logging in still starts the settings load.
    loadBroadcastSettings();
  }
  
  @Override
  public void onLoginSucceeded(ChannelEvent info)
  {
    // After login or signup, share buttons are refreshed and the broadcast settings load is
    // resumed.
    this.sharePanel.updateShareButtons();
    
    onSignDialogCancelled();
  }
  
  @Override
  public void onSignupSucceeded(ChannelEvent info)
  {
    // Signup follows the same path as login: the share buttons are refreshed, then the settings
    // load starts.
    this.sharePanel.updateShareButtons();
    
    onSignDialogCancelled();
  }
}
