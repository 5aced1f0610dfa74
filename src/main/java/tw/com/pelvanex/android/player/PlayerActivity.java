/*
 * Plays a live broadcast and runs chat, sign-in, follow, share, star gift and moderation features
 * around the video. The parent player class calls the overridden hooks: isStreamReady fetches
 * stream info from the API and turns failures into dialogs, createStreamInfo picks the play URL,
 * needsKeepAlive opens the join and gateway sessions and starts chat, onHeartbeat pings both
 * sessions, and onPlayerCleanup and stopHandling tear them down. Player and network callbacks
 * reach the views through runOnUiThread or messages to uiHandler. Many methods share streamInfo,
 * the follow state and the chat user flag word. setupTopBar and onConfigChanged rebuild the layout
 * whenever orientation or aspect mode changes.
 */
package tw.com.pelvanex.android.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import kr.co.elnerix.core.ui.dialog.InputDialog;
import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.afreeca.connection.NdkGw;
import kr.co.elnerix.libs.afreeca.connection.NdkJoin;
import kr.co.elnerix.libs.afreeca.player.PlayerActivity2;
import kr.co.elnerix.libs.afreeca.player.NdkChatNet;
import kr.co.elnerix.libs.afreeca.player.StreamInfo;
import kr.co.elnerix.libs.afreeca.util.Utils;

import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.cert.CertDialogBuilder;
import tw.com.pelvanex.android.cert.SmsCertActivity;
import tw.com.pelvanex.android.b.ChatAdapter;
import tw.com.pelvanex.android.b.ChatMessage;
import tw.com.pelvanex.android.custom.CallStateListener;
import tw.com.pelvanex.android.custom.InstantNoticeDialog;
import tw.com.pelvanex.android.custom.ShareLayout;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.model.NoticeInfo;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.playdata.PlayDataTester;
import tw.com.pelvanex.android.studio.recordscreen.popup.PauseController;
import tw.com.pelvanex.android.utils.ChatTextFilter;
import tw.com.pelvanex.android.utils.DisplayUtils;
import tw.com.pelvanex.android.utils.ShareHelper;

/**
 * The activity is itself the click listener for every button registered in loadConfig and
 * setupTopBar, so onClick dispatches on the view id. It also receives join-session, certification
 * dialog and sign-in dialog callbacks.
 */
public class PlayerActivity extends PlayerActivity2 implements View.OnClickListener, NdkJoin.Callback
                                                        , CertDialogBuilder.CertDialogListener
                                                        , SignDialog.SignDialogListener {
    private static final String TAG = "PlayerActivity";

    /**
     * Codes posted to uiHandler. stopHandling removes any still-queued blind timeout, ad display,
     * chat block end and star gift messages, so none of them is delivered after teardown.
     */
    static final int MSG_FOLLOWED = 1;
    static final int MSG_SHOW_FOLLOWING = 2;
    static final int MSG_UNFOLLOWED = 3;
    static final int MSG_SHOW_NOT_FOLLOWING = 4;
    static final int MSG_FOLLOW_CHANGED = 5;
    static final int MSG_CHAT_FILTER_LOADED = 11;
    static final int MSG_AD_SHOWN = 21;
    static final int MSG_BLIND_TIMEOUT = 22;
    static final int MSG_CHAT_BLOCK_END = 23;
    static final int MSG_STAR_GIFT = 30;
    private static final int MSG_RESERVED_31 = 31;
    static final int MSG_RESTART_PLAYER = 32;

    /**
     * Sets the one-second period of the elapsed timer and the ten-second top bar auto-hide delay,
     * 10 * 1000 = 10000 ms.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    private static final int MODE_NONE = 0;
    private static final int MODE_FLAG = 1;

    /**
     * True makes createStreamInfo pick the highest quality key and false the lowest; toggleQuality
     * flips it and updateQualityButton draws the matching icon.
     */
    private static final String PREF_KEY_HIGH_QUALITY = "pref_key_is_highquality";

    /**
     * The only notification code onNotifyPayload reacts to, and only in developer mode.
     */
    private static final int NOTIFY_CODE_BUFFER_SIZE = 10000;

    /**
     * Created in onCreate. needsKeepAlive connects the join session first and the gateway only if
     * that succeeds; onHeartbeat pings both, and onPlayerCleanup disconnects both.
     */
    private NdkGw ndkGw = null;
    private NdkJoin ndkJoin = null;

    /**
     * Chat session. Its IsRun check keeps startChatNet from starting a second one, and its user
     * flag word carries the blind and chat block bits.
     */
    NdkChatNet chatNet = null;
    /**
     * Owns the chat message list that chatAdapter displays and the unread counter that
     * showChatting and setupTopBar reset.
     */
    PlayerChatCallback chatCallback = null;

    /**
     * Null until isStreamReady gets a result from the API; the null checks in createStreamInfo,
     * updateTitleInfo, toggleQuality, the share button and setWatermarkVisible depend on that.
     */
    public tw.com.pelvanex.android.c.StreamInfo streamInfo = null;

    /**
     * setupTopBar replaces these view references each time it inflates a new top bar, so a
     * reference kept from before a rotation points at a detached view.
     */
    private LinearLayout topBarCoverLayout = null;
    LinearLayout topBarLayout = null;
    TextView playerTitle = null;
    private TextView bjInfo = null;
    TextView viewerCountText = null;

    /**
     * Looked up only in landscape. setupTopBar sets both to null in portrait, which is why
     * hideTopBar and updateTitleInfo check chatToggleButton for null before use.
     */
    LinearLayout chatToggleButton = null;
    TextView chatToggleInfo = null;
    ImageView menuButton = null;

    HorizontalScrollView dropdownMenu = null;

    private ImageButton reportButton = null;
    private ImageButton resizeButton = null;

    ImageButton qualityButton = null;
    ImageButton followButton = null;
    private ImageButton shareButton = null;

    FrameLayout viewFrameLayout = null;
    LinearLayout playerViewLayout = null;

    LinearLayout bufferingLayout = null;
    private TextView bufferingText = null;
    private TextView bufferingPer = null;

    public LinearLayout chatCoverLayout = null;
    private Button chatCloseButton = null;
    ListView chatList = null;
    public ChatAdapter chatAdapter = null;
    EditText chatEdit = null;

    private GiftStarPanel giftStarPanel = null;
    public Button screenStarButton = null;

    private ReportWebView reportWebView = null;

    TextView playtimeText = null;
    ChatTextFilter chatTextFilter = null;

    private String lastTerrorKey = null;
    private long lastTerrorTime = 0L;
    private int terrorCount = 1;

    int pendingFlag = MODE_NONE;

    LinearLayout blindLayout = null;
    LinearLayout shareCoverLayout = null;
    private ShareLayout shareLayout = null;

    private View coverView = null;

    private RelativeLayout giftEffectLayout = null;
    private ImageView giftImage = null;
    private TextView giftText = null;

    Dialog noticeDialog = null;

    /**
     * Loaded from preferences in onCreate, flipped by the resize button, and written back on every
     * onConfigChanged call, so the choice survives restarts.
     */
    boolean keepRatio = false;

    /**
     * When true, finish closes at once without the exit notice; refreshStatus also uses it to
     * repaint the follow button once the state has been fetched.
     */
    boolean following = false;
    private boolean stopped = false;

    /**
     * True while the share panel is open; updateShareText restores presentSnsText into a newly
     * built ShareLayout only in that case.
     */
    boolean sharingActive = false;

    /**
     * Remembers that the user closed the drop menu, so setupTopBar hides it again in the freshly
     * inflated top bar.
     */
    boolean menuShown = true;

    /**
     * Minus one until onConfigChanged reads the display size. setChatHeight depends on it, so it
     * must run after that read.
     */
    private int screenHeight = -1;
    /**
     * Copied from the configuration in onCreate and onConfigurationChanged. Chat toggling, the
     * screen star button and fullscreen restoring act only when it equals landscape.
     */
    public int orientation = 0;

    /**
     * Blocks a second follow or flag thread from starting while one is running.
     */
    boolean followInProgress = false;

    /**
     * Seeded from the stream info; updateTitleInfo formats it into the viewer count label.
     */
    int viewerCount = 0;

    public String presentSnsText = null;
    public boolean loginRequired = false;
    /**
     * Comes from the launching intent. It is compared with the stored user id to spot the
     * broadcaster's own channel, where follow is refused and finish skips the exit notice.
     */
    public String bjId = null;
    /**
     * Starts as the intent extra and is overwritten by the stream type from the API. Star gifts
     * are offered only when it is 10 or more.
     */
    public int serviceType = -1;
    /**
     * Chat user id whose flag word showBlind, releaseBlind and the chat block methods read and
     * rewrite; also passed to the star gift panel.
     */
    public String userKey = null;
    /**
     * Flag bits added by the latest showBlind; releaseBlind clears exactly these bits.
     */
    private int blindFlag = -1;
    /**
     * While true, setMute ignores requests to unmute.
     */
    private boolean blindActive = false;

    /**
     * refreshStatus asks the server only while this is false; after that it repaints from the
     * cached following value.
     */
    boolean followStateFetched = false;

    boolean chatAutoScroll = true;

    /**
     * Created unacquired in onCreate; onPlayerReady acquires it and stopHandling releases it when
     * held.
     */
    private PowerManager.WakeLock wakeLock = null;

    boolean chatBlockArgsPending = false;

    /**
     * While false, onPause stops playback and closes the activity. Anything that pauses the
     * activity and expects to return to it must set this to true first.
     */
    boolean skipPauseFinish = false;

    /**
     * SDK level; system UI visibility calls are made only when it is greater than 14.
     */
    int sdkVersion = 0;
    /**
     * Last system UI flags applied by enableChatInput or disableChatInput.
     */
    int systemUiFlags = 0;

    PlayDataTester playDataTester = null;

    /**
     * Queue of star gift chat messages. showStarAlert displays the head and hideStarAlert removes
     * it, so one alert is on screen at a time.
     */
    ArrayList starMessages = null;

    /**
     * Sent with each stream info request; it starts empty and is replaced by what the user types
     * into the password dialog.
     */
    String password = "";
    EditText passwordEdit = null;
    InputDialog inputDialog = null;

    /**
     * Runs ElapsedTimerTask every second on the timer's own thread, from onCreate until onDestroy
     * cancels it.
     */
    private Timer elapsedTimer = null;

    /**
     * One-shot guard in finish: once the exit notice has been shown, the next finish call closes
     * the activity.
     */
    boolean exitNoticeShown = false;

    /**
     * A notice of nonzero type makes finish close without the exit notice.
     */
    NoticeInfo noticeInfo = null;

    public boolean finishPending = false;
    /**
     * Set by onPause before it calls finish, so leaving the screen never waits on the exit notice.
     */
    public boolean realFinishing = false;

    /**
     * Whether the audio focus request in onCreate was granted.
     */
    private boolean audioFocusGranted = false;
    int audioFocusState = 0;

    int pendingIndex = -1;
    int adShownCount = 0;
    boolean logoShown = true;

    private AudioManager audioManager = null;
    /**
     * Minus one until lowerVolume stores the volume in effect, which restoreVolume writes back.
     */
    private int savedVolume = -1;

    /**
     * Hides the soft keyboard when the share panel closes and in hideOverlay.
     */
    InputMethodManager inputMethodManager = null;

    /**
     * In portrait, updateChatHeight gives the chat fullChatHeight when fullChatMode is true and
     * the default height from setChatHeight otherwise.
     */
    int fullChatHeight = 0;
    boolean fullChatMode = false;
    int rootHeight = 0;

    private LinearLayout watermarkLayout = null;
    private ImageView watermark = null;

    /**
     * Landscape chat visibility, 0 being View.VISIBLE; setupTopBar reapplies it after a rotation
     * rebuilds the top bar.
     */
    int chatVisibility = 0;

    /**
     * The developer views are looked up only in debuggable builds, so the three TextViews stay
     * null in other builds.
     */
    private LinearLayout developerModeLayout = null;
    TextView developerStreamType = null;
    TextView developerLocalBuffer = null;
    TextView developerCurrentBuffer = null;
    InputDialog bufferSizeDialog = null;
    private boolean developerMode = false;

    private PauseController pauseController = null;
    private int bufferSize = 0;

    /**
     * One listener object per activity, each holding the activity. finishReceiver and
     * callStateListener are registered in onCreate and removed in onDestroy; hideTopBarRunnable is
     * posted with a ten-second delay whenever the top bar is shown or touched.
     */
    Handler uiHandler = new PlayerActivityHandler(this);
    private Runnable hideTopBarRunnable = new PlayerPanelRunnable(this);
    private InstantNoticeDialog.NoticeListener noticeListener = new AdCloseListener(this);
    private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
    private CallStateListener callStateListener = new CallFinishListener(this);
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * prepareActivity runs before super.onCreate. chatList, playtimeText and the other views set
     * up by loadConfig are used right after super.onCreate returns, so loadConfig must have run by
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");

        tw.com.pelvanex.android.utils.DeviceUtils.prepareActivity(PlayerActivity.this);

        super.onCreate(savedInstanceState);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; onPlayerReady acquires it once playback is ready.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PlayerActivity");

        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action reaches finishReceiver until onDestroy unregisters it.
        filter.addAction("ACTION_FINISH_ACTIVITY");
        registerReceiver(finishReceiver, filter);

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();

        bjId = intent.getStringExtra("EXTRA_BJ_ID");
        serviceType = intent.getIntExtra("EXTRA_SERVICE_TYPE", -1);

        Configuration config = getResources().getConfiguration();

        orientation = config.orientation;

        // Needs orientation set first, because it chooses between the landscape and portrait chat
        // layouts.
        setupTopBar(orientation);

        ndkGw = new NdkGw();
        ndkJoin = new NdkJoin(this);

        chatCallback = new PlayerChatCallback(this);
        chatNet = new NdkChatNet(chatCallback);
        // The adapter shares the callback's message list, so messages the callback adds appear
        // once the adapter is notified.
        chatAdapter = new ChatAdapter(this, chatCallback.getMessages());
        chatList.setAdapter(chatAdapter);

        // Taps on the video area reach onClick, where they toggle the top bar.
        playerLayout.setOnClickListener(this);

        pauseController = new PauseController(PlayerActivity.this);

        sdkVersion = DeviceUtils.getSdkVersion();
        if (14 < sdkVersion) {
            videoView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(PlayerActivity.this));
        }

        keepRatio = PreferenceHelper.getBoolean(PlayerActivity.this, getString(R.string.pref_key_player_ratio), false);

        // Stays unclickable until updateTitleInfo has stream info and finds the blind layout
        // hidden.
        menuButton.setClickable(false);

        // Besides closing the share panel, hideShare turns chat input back on after loadConfig
        // disabled it.
        hideShare();

        playDataTester = new PlayDataTester(PlayerActivity.this);

        // blindActive is still false, so this unmutes the music stream.
        setMute(false);

        ElapsedTimerTask timerTask = new ElapsedTimerTask(PlayerActivity.this);
        elapsedTimer = new Timer();
        // Delay 0 runs the first tick at once, then one every 1000 ms.
        elapsedTimer.schedule(timerTask, 0, MILLIS_PER_SECOND);

        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // requestAudioFocus returns 1 for granted and 0 for failed; any other value leaves the
        // field at its default false.
        if(ret == 1)
            audioFocusGranted = true;
        else if(ret == 0)
            audioFocusGranted = false;
    }

    /**
     * Undoes what onCreate registered: the timer, the finish receiver and the call state listener.
     * The wake lock, chat and sessions are released in stopHandling.
     */
    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "=====================onDestroy=========================");

        super.onDestroy();

        elapsedTimer.cancel();
        elapsedTimer = null;

        unregisterReceiver(finishReceiver);

        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Leaving is intercepted once. For a viewer who is not the broadcaster, the first call shows
     * dialog 115 and stays open. The call after that, or any call once the viewer follows the
     * broadcaster or realFinishing is set, really finishes.
     */
    @Override
    public void finish() {
        if (!following && !exitNoticeShown && !realFinishing) {
            Logger.debug(TAG, "===============FINISH CALLED================");

            // Checked before the broadcaster test, so a notice of nonzero type closes the screen
            // for everyone.
            if (noticeInfo != null && noticeInfo.type != 0) {
                super.finish();
            } else if (!TextUtils.equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_user_id)), bjId)) {
                // viewers get the exit notice once before leaving
                showDialog(115);
                exitNoticeShown = true;
            } else {
                // The logged-in user watching their own channel, user id equal to bjId, leaves
                // without the notice.
                super.finish();
            }
        } else {
            Logger.debug(TAG, "===============REAL FINISH CALLED================");
            super.finish();
        }
    }

    /**
     * Request code 0 is the certification screen started from dialog 300, and -1 is RESULT_OK.
     * After a successful certification, chat is ended and started again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == -1) {
            releaseChatNet();
            startChatNet();
        }
    }

    /**
     * Makes the body of stopHandling run once, although super.stopHandling is called on every
     * call.
     */
    private boolean destroyed = false;
    @Override
    public void stopHandling() {

        super.stopHandling();

        if (destroyed)
            return;

        // The isHeld check keeps this from releasing a lock that onPlayerReady never acquired,
        // which would throw.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();

        releaseChatNet();
        onPlayerCleanup();

        // Each queued delayed message is dropped here, so none is delivered after the chat session
        // has ended.
        if (uiHandler.hasMessages(MSG_BLIND_TIMEOUT)) {
            uiHandler.removeMessages(MSG_BLIND_TIMEOUT);
        }

        if (uiHandler.hasMessages(MSG_AD_SHOWN)) {
            uiHandler.removeMessages(MSG_AD_SHOWN);
        }

        if (uiHandler.hasMessages(MSG_CHAT_BLOCK_END)) {
            uiHandler.removeMessages(MSG_CHAT_BLOCK_END);
        }

        if (uiHandler.hasMessages(MSG_STAR_GIFT)) {
            uiHandler.removeMessages(MSG_STAR_GIFT);
        }

        destroyed = true;
    }

    /**
     * Builds the content view and looks up the views outside the top bar, which onCreate relies on
     * once super.onCreate returns. Fullscreen is cleared so the screen starts with the status bar
     * showing.
     */
    @Override
    protected void loadConfig() {
        setContentView(R.layout.player);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.full_frame_layout);
        // Called on every layout pass of the full frame, so the listener can track size changes
        // such as the soft keyboard opening.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(PlayerActivity.this, frameLayout));

        topBarCoverLayout = (LinearLayout)findViewById(R.id.topbar_cover_layout);

        viewFrameLayout = (FrameLayout)findViewById(R.id.view_frame_layout);
        playerViewLayout = (LinearLayout)findViewById(R.id.player_view_layout);
        bufferingLayout = (LinearLayout)findViewById(R.id.buffering_layout);
        bufferingText = (TextView)findViewById(R.id.buffering_text);
        bufferingPer = (TextView)findViewById(R.id.buffering_per);
        playtimeText = (TextView)findViewById(R.id.playtime);

        chatCoverLayout = (LinearLayout)findViewById(R.id.chat_cover_layout);
        chatList = (ListView)findViewById(R.id.chat_list);
        chatList.setOnScrollListener(new PlayerScrollListener(PlayerActivity.this));
        chatList.setOnTouchListener(new ChatTouchListener(PlayerActivity.this));
        chatEdit = (EditText)findViewById(R.id.chat_edit);
        // Chat input stays off until hideShare in onCreate enables it.
        chatEdit.setEnabled(false);

        // Starts InitRunnable on a new thread; it runs alongside the rest of setup.
        loadChatHistory();

        chatEdit.setOnTouchListener(new PlayerTouchListener(PlayerActivity.this));
        chatEdit.setOnEditorActionListener(new PlayerEditorActionListener(PlayerActivity.this));
        chatEdit.setOnKeyListener(new PlayerKeyListener(PlayerActivity.this));

        shareCoverLayout = (LinearLayout) findViewById(R.id.share_cover_layout);

        chatCloseButton = (Button)findViewById(R.id.chat_close_button);
        chatCloseButton.setOnClickListener(this);

        blindLayout = (LinearLayout)findViewById(R.id.blind_layout);
        blindLayout.setOnClickListener(this);

        Button chatStarButton = (Button)findViewById(R.id.chat_star_button);
        chatStarButton.setOnClickListener(this);

        screenStarButton = (Button)findViewById(R.id.screen_star_button);
        screenStarButton.setOnClickListener(this);

        giftStarPanel = new GiftStarPanel(PlayerActivity.this);

        reportWebView = new ReportWebView(PlayerActivity.this);

        coverView = findViewById(R.id.cover_view);

        giftEffectLayout = (RelativeLayout)findViewById(R.id.gift_effect);
        giftEffectLayout.setOnClickListener(this);
        giftImage = (ImageView)findViewById(R.id.image_gift_effect);
        giftText = (TextView)findViewById(R.id.text_gift_effect);

        // Created here, so addStarMessage before loadConfig would fail on a null list.
        starMessages = new ArrayList();

        watermarkLayout = (LinearLayout)findViewById(R.id.watermark_layout);
        watermark = (ImageView)findViewById(R.id.watermark);

        // Must come after setContentView, since it looks up the developer views.
        initDeveloperMode();
    }

    /**
     * Rebuilds the top bar for the new orientation, then fills the new views with title, viewer
     * count and any pending share text, since freshly inflated views start empty. The auto-hide is
     * scheduled again afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        orientation = newConfig.orientation;

        setupTopBar(orientation);
        updateTitleInfo();
        updateShareText();

        uiHandler.postDelayed(hideTopBarRunnable, 10 * MILLIS_PER_SECOND);
    }

    /**
     * Replaces the top bar and share panel with fresh inflations and rebinds the fields to them.
     * It then restores the state kept in fields: chat visibility, star panel, drop menu, resize
     * and quality buttons and follow status.
     */
    private void setupTopBar(int orientation) {
        LayoutInflater inflater = getLayoutInflater();

        View topbar = inflater.inflate(R.layout.top_bar_layout, null);

        // The old views are removed before the lookups, so findViewById finds the new ones and not
        // stale copies.
        topBarCoverLayout.removeAllViews();
        topBarCoverLayout.addView(topbar);

        topBarLayout = (LinearLayout)findViewById(R.id.top_bar_layout);
        playerTitle = (TextView)findViewById(R.id.player_title);
        bjInfo = (TextView)findViewById(R.id.bj_info);
        viewerCountText = (TextView)findViewById(R.id.viewer_count);

        menuButton = (ImageView)findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);
        dropdownMenu = (HorizontalScrollView)findViewById(R.id.player_dropdown_menu);

        reportButton = (ImageButton)findViewById(R.id.report_button);
        reportButton.setOnClickListener(this);
        resizeButton = (ImageButton)findViewById(R.id.resize_button);
        resizeButton.setOnClickListener(this);
        qualityButton = (ImageButton)findViewById(R.id.quality_button);
        qualityButton.setOnClickListener(this);
        followButton = (ImageButton)findViewById(R.id.follow_button);
        followButton.setOnClickListener(this);
        shareButton = (ImageButton)findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);

        // A new ShareLayout is built each time, so its text and sharingPending start over;
        // updateShareText puts the text back.
        shareLayout = new ShareLayout(PlayerActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareLayout.setLayoutParams(layoutParams);
        shareCoverLayout.removeAllViews();
        shareCoverLayout.addView(shareLayout);

        playtimeText.setVisibility(View.VISIBLE);

        // In landscape the chat floats over the video, shows its close button and follows the
        // saved chatVisibility, except while the star panel is open.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            chatToggleInfo = (TextView)findViewById(R.id.chat_toggle_info);
            chatToggleButton = (LinearLayout)findViewById(R.id.chat_toggle_button);
            chatToggleButton.setOnClickListener(this);

            chatCloseButton.setVisibility(View.VISIBLE);
            chatCoverLayout.setVisibility(chatVisibility);

            if (giftStarPanel.isShowing()) {
                chatCoverLayout.setVisibility(View.INVISIBLE);
            }
        } else {

            // In portrait the status bar and system UI come back, the chat is always visible under
            // the video, and its unread counter is reset.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (14 < sdkVersion) {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            chatToggleInfo = null;
            chatToggleButton = null;

            chatCoverLayout.setVisibility(View.VISIBLE);
            chatCloseButton.setVisibility(View.GONE);
            if (null != chatCallback) {
                chatCallback.resetUnread();
            }
        }

        // The star panel has the screen to itself: the top bar, drop menu and play time are
        // hidden, and the panel reloads for the new size.
        if (giftStarPanel.isShowing()) {
            topBarLayout.setVisibility(View.GONE);
            dropdownMenu.setVisibility(View.GONE);

            playtimeText.setVisibility(View.GONE);

            Logger.debug(TAG, "star layout refresh");
            giftStarPanel.reload();
        }

        if (!menuShown) {
            hideDropMenu();
        }

        // Button images and follow state come from the stored values, since the new views start
        // with layout defaults.
        updateResizeButton();
        updateQualityButton();
        refreshStatus();
    }

    /**
     * prepareActivity runs again before super.onResume. The event recorded with code 0 pairs with
     * code 1 recorded in onPlayStop.
     */
    @Override
    protected void onResume() {
        tw.com.pelvanex.android.utils.DeviceUtils.prepareActivity(PlayerActivity.this);

        super.onResume();

        String userId = PreferenceHelper.getString(PlayerActivity.this, getString(R.string.pref_key_user_id), "");
        playDataTester.recordEvent(broadNo, userId, 0);
    }

    /**
     * Unless skipPauseFinish is set, leaving the screen ends playback and closes the activity.
     * realFinishing is set first so finish skips the exit notice. releasePlayer runs right away,
     * because runOnUiThread runs inline when called on the UI thread.
     */
    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause");

        super.onPause();

        if (!skipPauseFinish) {
            realFinishing = true;
            releasePlayer();
            finish();
        }
    }

    /**
     * Back arrives here only when onKeyDown has found no share panel, star panel or pending share
     * to handle. An open report page is cleared before the screen can close.
     */
    @Override
    public void onBackPressed() {
        if (reportWebView.isShown()) {
            reportWebView.clear();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In developer mode, pushes the stored buffer size into the player; it reports the library as
     * ready in every case.
     */
    @Override
    protected boolean isLibraryReady() {
        applyBufferFromApp();

        return true;
    }

    /**
     * Fetches live stream info for bjId and broadNo with the current password. On success it
     * copies the chat charset, stream type, broadcast number and viewer count. On ApiException the
     * sub code picks the dialog: -4 gives -1000, -1001 and -1002 keep their own ids, -5 and -6
     * show the server message, -11 handles the password, and any other code gives 100. Returns
     * whether streamInfo is set.
     */
    @Override
    protected boolean isStreamReady() {
        if (bjId != null) {
            try {
                streamInfo = ApiManager.getLiveStreamInfo(PlayerActivity.this, bjId, broadNo, password);
                if (streamInfo != null) {
                    // The chat session gets the same charset that sendChatMessage uses to encode
                    // outgoing text.
                    chatNet.TARGET_CHARSET = streamInfo.characterSet;
                    serviceType = streamInfo.streamType;
                    broadNo = streamInfo.broadcastNo;

                    viewerCount = streamInfo.viewCount;
                }

            } catch (ApiException e) {
                if (e.getSubCode() == -4) {
                    showDialogWithArgs(-1000, e.getExtras());

                } else if (e.getSubCode() == -1001) {
                    showDialogWithArgs(-1001, e.getExtras());

                } else if (e.getSubCode() == -1002) {
                    showDialogWithArgs(-1002, e.getExtras());

                } else if (e.getSubCode() == -11) {
                    // An empty password means none was tried, so the password dialog opens. When
                    // one was tried, PasswordErrorRunnable is posted for the open entry field and
                    // dialog 114 shows the server message.
                    if (TextUtils.isEmpty(password)) {
                        showPasswordDialog();
                    } else {
                        if (null != passwordEdit) {
                            runOnUiThread(new PasswordErrorRunnable(PlayerActivity.this));
                        }

                        Bundle msg = new Bundle();
                        msg.putInt("alert_number", 114);
                        msg.putString("message", e.getMessage());
                        showDialogWithArgs(114, msg);
                    }

                } else if (e.getSubCode() == -5) {
                    Bundle msg = new Bundle();
                    msg.putInt("alert_number", e.getSubCode());
                    msg.putString("message", e.getMessage());

                    showDialogWithArgs(-5, msg);

                } else if (e.getSubCode() == -6) {
                    Bundle msg = new Bundle();
                    msg.putInt("alert_number", e.getSubCode());
                    msg.putString("message", e.getMessage());

                    showDialogWithArgs(-6, msg);

                } else {
                    // Cleared to null; TextUtils.isEmpty(null) is true, so a later -11 opens the
                    // password dialog again instead of dialog 114.
                    password = null;

                    Bundle msg = new Bundle();
                    msg.putInt("alert_number", e.getSubCode());
                    msg.putString("message", e.getMessage());

                    showDialogWithArgs(100, msg);
                }
            }
        }

        return streamInfo != null;
    }

    /**
     * Turns the API stream info into the parent's StreamInfo, or returns null when none was
     * fetched. An empty streamUrl together with a streamUrls map means RTMP with one URL per
     * quality key; otherwise the single streamUrl is used with the other init parameter. The
     * quality icon is changed through runOnUiThread so the view is touched on the UI thread.
     */
    @Override
    protected StreamInfo createStreamInfo() {

        StreamInfo streamInfo2 = null;

        if (streamInfo != null) {
            streamInfo2 = new StreamInfo();

            streamInfo2.isReady = true;
            streamInfo2.streamType = "low";

            if (TextUtils.isEmpty(streamInfo.streamUrl) && streamInfo.streamUrls != null) {
                streamInfo2.initParams = "N2M_RTMP";
                HashMap<Integer, String> qmap = streamInfo.streamUrls;
                boolean isHighQuality = PreferenceHelper.getBoolean(PlayerActivity.this, PREF_KEY_HIGH_QUALITY);

                if (isHighQuality) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qualityButton.setImageResource(R.drawable.bt_high);
                        }
                    });

                    // high starts at 0, so only positive keys qualify and the largest wins: keys
                    // 1, 3 and 2 pick the URL under 3.
                    int high = 0;
                    for (int key : qmap.keySet()) {
                        if (key > high) {
                            high = key;
                            streamInfo2.playUrl = qmap.get(key);
                        }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qualityButton.setImageResource(R.drawable.bt_low);
                        }
                    });
                    PreferenceHelper.putBoolean(PlayerActivity.this, PREF_KEY_HIGH_QUALITY, false);
                    // The first key seeds low and any key not above it replaces it, so the
                    // smallest key wins. Keys 3, 1 and 2 pick 3, then 1, and keep 1.
                    int low = 0;
                    for (int key : qmap.keySet()) {
                        if (low == 0) {
                            low = key;
                        }

                        if (key <= low) {
                            low = key;
                            streamInfo2.playUrl = qmap.get(key);
                        }
                    }
                }


                // Reports RTMP and the chosen URL to the developer overlay; it has no effect
                // outside developer mode.
                updateDeveloperMode(true, streamInfo2.playUrl);
            } else {
                streamInfo2.initParams = "N2M_AF_STREAM";
                streamInfo2.playUrl = streamInfo.streamUrl;

                updateDeveloperMode(false, streamInfo2.playUrl);
            }
        }

        return streamInfo2;
    }

    /**
     * Returns false without stream info or sessions, or when the join connection to the chat
     * address fails. On success it connects the gateway, starts chat and returns true. broadNo
     * must hold a decimal int, since parseInt throws otherwise.
     */
    @Override
    protected boolean needsKeepAlive() {
        boolean ret = false;

        if (streamInfo == null) {
            return false;
        }

        if ((ndkJoin == null) || (ndkGw == null)) {
            return false;
        }

        String chatAddr = streamInfo.ctIp;
        int chatPort = streamInfo.ctPort;

        if (!ndkJoin.connectglobal(chatAddr, chatPort, Integer.parseInt(broadNo), 3, password)) {
            return false;
        } else {

            connectGw();
            startChatNet();
            ret = true;
        }

        return ret;
    }

    @Override
    protected boolean restartPlayer() {
        return super.restartPlayer();
    }

    /**
     * Pings both sessions; a failed ping is only logged, and nothing reconnects here.
     */
    @Override
    protected void onHeartbeat() {
        if (ndkJoin == null || ndkGw == null) {
            return;
        }

        if (ndkJoin.keepalive()) {
            Logger.debug(TAG, "NdkJoin send keep alive! : Success");
        } else {
            Logger.fatal(TAG, "NdkJoin send keep alive! : Fail");
        }

        if (ndkGw.keepalive()) {
            Logger.debug(TAG, "NdkGw send keep alive! : Success");
        } else {
            Logger.fatal(TAG, "NdkGw send keep alive! : Fail");
        }
    }

    /**
     * Disconnects the join session and then the gateway; the null checks let it run even if the
     * sessions were never created.
     */
    @Override
    protected void onPlayerCleanup() {
        if (ndkJoin != null)
            ndkJoin.disconnect();

        disconnectGw();
    }

    /**
     * Sizes the video frame, player view and watermark, then the chat and share panels, from the
     * display size and keepRatio. In portrait at 1080 wide, the frame is 1080 by 810 (4:3), and
     * keepRatio centers a 1080 by 607 player (9/16 of the width) in it. In landscape at 1920 by
     * 1080, keepRatio gives 1920 by 1080; otherwise the player is 1440 by 1080, four thirds of the
     * height, centered.
     */
    @Override
    protected void onConfigChanged() {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Configuration config = getResources().getConfiguration();
        Logger.error(TAG, "config = " + config.orientation);

        int width = 0;
        int height = 0;

        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:{
                FrameLayout.LayoutParams flp = null;

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                height = screenWidth * 3 / 4;
                width = screenWidth;

                flp = new FrameLayout.LayoutParams(screenWidth, height);
                viewFrameLayout.setLayoutParams(flp);

                if (keepRatio) {
                    // the chat and share panels keep the 4:3 height
                    int ratioHeight = screenWidth * 9 / 16;
                    flp = new FrameLayout.LayoutParams(width, ratioHeight);
                    flp.gravity = Gravity.CENTER;
                    playerViewLayout.setLayoutParams(flp);

                    setWatermark(config.orientation, width, ratioHeight);
                } else {
                    playerViewLayout.setLayoutParams(flp);

                    setWatermark(config.orientation, width, height);
                }
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE:{
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewFrameLayout.setLayoutParams(flp);

                height = screenHeight;
                if (keepRatio) {
                    height = screenWidth * 9 / 16;
                    flp = new FrameLayout.LayoutParams(screenWidth, height);
                    flp.gravity = Gravity.CENTER;
                    playerViewLayout.setLayoutParams(flp);

                    setWatermark(config.orientation, screenWidth, height);
                } else {
                    width = 4 * screenHeight / 3;
                    flp = new FrameLayout.LayoutParams(width, height);
                    flp.gravity = Gravity.CENTER;
                    playerViewLayout.setLayoutParams(flp);

                    setWatermark(config.orientation, width, height);
                }
                break;
            }
        }

        Logger.debug(TAG, "width : " + width + ", height : " + height);

        updateResizeButton();

        PreferenceHelper.putBoolean(PlayerActivity.this, getString(R.string.pref_key_player_ratio), keepRatio);

        // In landscape setChatHeight ignores this height and uses half the screen; the share panel
        // takes the video height in both orientations.
        setChatHeight(height);
        setShareHeight(height);

    }

    /**
     * The watermark layer gets the exact size of the video area, so the gravity chosen in
     * setWatermarkVisible places the mark at a corner or edge of the video and not of the screen.
     */
    private void setWatermark(int orientation, int width, int height) {

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
        flp.gravity = Gravity.CENTER;
        watermarkLayout.setLayoutParams(flp);

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                watermark.setImageResource(R.drawable.watermark_portrait);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                watermark.setImageResource(R.drawable.watermark_landscape);
                break;
        }
    }

    /**
     * Shows the title info, schedules the top bar auto-hide and takes the wake lock so the screen
     * stays bright during playback.
     */
    @Override
    protected void onPlayerReady() {
        updateTitleInfo();

        uiHandler.postDelayed(hideTopBarRunnable, 10 * MILLIS_PER_SECOND);

        wakeLock.acquire();
    }

    /**
     * Player errors and notify codes both go to showAlert, where the code itself becomes the
     * dialog id.
     */
    @Override
    protected void onPlayError(int errorCode) {
        Logger.fatal(TAG, "onActivityError : " + errorCode);
        showAlert(errorCode);
    }

    @Override
    public void onNotifyCode(int errorCode) {
        Logger.fatal(TAG, "onError : " + errorCode);
        showAlert(errorCode);
    }

    @Override
    public void onBufferingStart() {
        if (!bufferingLayout.isShown()) {
            runOnUiThread(new BufferingShowRunnable(PlayerActivity.this));
        }
    }

    @Override
    public void onBufferingEnd() {
        runOnUiThread(new BufferingHideRunnable(PlayerActivity.this));
    }

    @Override
    public void onEvent(int what) {
    }

    /**
     * Codes 1021, 1022 and 1023 first queue dialogs 109, 110 and 108, and every code then leads to
     * finish. For example, 1022 queues dialog 110 and then finish runs.
     */
    @Override
    public void onStatusChange(int code) {
        Logger.debug(TAG, "onBroadEnd : " + code);

        switch (code) {
            case 1021:
                showAlert(109);
                break;
            case 1022:
                showAlert(110);
                break;
            case 1023:
                showAlert(108);
                break;
        }

        // The player's thread calls this; finish() may show dialog 115, so it runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Decided by a stored user preference, read anew on each call.
     */
    @Override
    protected boolean usesNativeConfig() {
        return PreferenceHelper.getBoolean(this, getString(R.string.pref_key_use_advanced_decorder));
    }

    /**
     * Back is taken, in this order, by an open share panel, an open star panel, or a pending
     * share, which reopens the share panel and clears the pending mark. Only when none applies
     * does the key reach the parent. Other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (shareCoverLayout.isShown()) {
                    hideShare();
                } else if (giftStarPanel.isShowing()) {
                    giftStarPanel.handleBack();
                } else if (shareLayout.sharingPending) {
                    showShare();
                    shareLayout.sharingPending = false;
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }


    /**
     * Maps each dialog id to its builder; ids not listed get null. The ids that read "message"
     * need a bundle, which the showDialogWithArgs calls in isStreamReady supply. Managed dialogs
     * are created once per id, so data that changes per show goes through onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id, final Bundle bundle) {
        Dialog dialog = null;

        switch (id) {

            case -1002:
            case -1001:
            case -1000:
                dialog = new InstantNoticeDialog(this, id, bundle, noticeListener).create();
                break;

            case 100:
            case -5:
            case -6:
            case 114:
                dialog = new PlayerAlertBuilder(this,id,bundle.getString("message")).create();
                break;

            case 102:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 113:
            case 104:
            case 103:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 112:
            case 1024:
            case 1025:
            case 1026:
                dialog = new PlayerAlertBuilder(this,id).create();
                break;

            case 111:
                dialog = new PlayerAlertBuilder(this,id,bundle).create();
                break;

            // Reached from the empty-cookie checks in the report, follow, flag and star gift
            // actions.
            case 101:
                dialog = new SignInDialog(this,this);

                ((SignInDialog)dialog).setSignInListener(new ActivityFinishListener(PlayerActivity.this));
                break;

            case 105:
                dialog = new PlayerAlertDialog(this, id, bundle);
                break;

            case 115:
                // Kept in noticeDialog so other code can reach the exit notice after it is built.
                noticeDialog = new PlayerAlertBuilder(this, id).create();
                dialog = noticeDialog;
                break;

            case 300:
                dialog = new CertDialogBuilder(this,id,bundle,this).create();
                break;
        }

        return dialog;
    }

    /**
     * Runs before each show of a created dialog. Dialog 105 takes new arguments only when
     * startChatBlock has just set the flag. Dialog 111 gets the current message every time, since
     * its text was fixed when it was created.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog, final Bundle bundle) {

        switch (id) {
            case 105:
                if (chatBlockArgsPending) {
                    ((PlayerAlertDialog)dialog).updateArgs(bundle);
                    chatBlockArgsPending = false;
                }
                break;

            case 111:
                ((AlertDialog) dialog).setMessage(bundle.getString("message"));
                break;
        }

        super.onPrepareDialog(id, dialog, bundle);
    }

    /**
     * Join session callback; shows the same dialog 108 that onStatusChange uses for code 1023.
     */
    @Override
    public void onJoined() {
        showAlert(108);
    }

    /**
     * The viewer count label is updated on the UI thread.
     */
    @Override
    public void onUserCountChanged(int userCount) {
        runOnUiThread(new ViewerCountRunnable(PlayerActivity.this, userCount));
    }

    @Override
    public void onChannelInfo(String descr) {
        runOnUiThread(new HtmlTextRunnable(PlayerActivity.this, descr));
    }

    /**
     * Every sign-in outcome does the same three things. It refreshes the follow state, reconnects
     * the gateway so it sends the cookie now stored (or none), and runs DelayedStartRunnable on a
     * new thread.
     */
    @Override
    public void onSignDialogCancelled() {
        refreshStatus();
        disconnectGw();
        connectGw();
        startDelayedStart();
    }

    @Override
    public void onLoginSucceeded(ChannelEvent event) {
        refreshStatus();
        disconnectGw();
        connectGw();
        startDelayedStart();
    }

    @Override
    public void onSignupSucceeded(ChannelEvent event) {
        refreshStatus();
        disconnectGw();
        connectGw();
        startDelayedStart();
    }

    /**
     * Taps from the top bar, chat and video areas arrive here, dispatched by view id. The top bar
     * buttons reset the ten-second auto-hide so it counts from the last touch.
     */
    @Override
    public void onClick(View src) {

        Logger.debug(TAG, "onClick");

        switch (src.getId()) {
            case R.id.menu_button:
                uiHandler.removeCallbacks(hideTopBarRunnable);

                if (!dropdownMenu.isShown()) {
                    menuShown = true;
                    showDropMenu();
                } else {
                    menuShown = false;
                    hideDropMenu();
                }
                uiHandler.postDelayed(hideTopBarRunnable, 10 * MILLIS_PER_SECOND);
                break;

            case R.id.report_button:
                onReportClick();
                break;

            case R.id.resize_button: {

                // Flips the aspect mode and lays the screen out again at once; onConfigChanged
                // also stores the new mode.
                keepRatio = !keepRatio;

                onConfigChanged();

                uiHandler.postDelayed(hideTopBarRunnable, 10 * MILLIS_PER_SECOND);
                break;
            }

            case R.id.follow_button:
                onFollowClick();

                hideDropMenu();
                break;
            case R.id.share_button:
                // The share button is reachable before the stream info has loaded; sharing is
                // skipped until then.
                if (streamInfo != null) {
                    ShareHelper.getInstance(PlayerActivity.this).shareChannel(bjId, streamInfo.title);
                }

                hideDropMenu();
                break;

            // Falls through to the blind layout case, so a tap on the video or on the blind screen
            // toggles the top bar. Both cases stop when the star panel is open.
            case R.id.libs_n2mplayer_layout:
                if (giftStarPanel.isShowing()) {
                    break;
                }
            case R.id.blind_layout:
                if (giftStarPanel.isShowing()) {
                    break;
                }

                if (!topBarLayout.isShown())
                    showTopBar();
                else
                    hideTopBar();
                break;

            case R.id.chat_star_button:
            case R.id.screen_star_button:
                // Star gifts need a service type of 10 or more; below that, dialog 112 is shown.
                if (serviceType >= 10) {
                    showStarGift();
                } else {
                    showAlert(112);
                }
                break;

            case R.id.chat_close_button:
                hideChat();
                break;

            case R.id.gift_effect:
                hideStarAlert();
                break;

            case R.id.quality_button:
                toggleQuality();
                break;

            case R.id.chat_toggle_button: {
                uiHandler.removeCallbacks(hideTopBarRunnable);

                if (!chatCoverLayout.isShown()) {
                    showChat();
                } else {
                    hideChat();
                }
                uiHandler.postDelayed(hideTopBarRunnable, 10 * MILLIS_PER_SECOND);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Only if the bar is hidden, fades it in, plus the screen star button in landscape, and
     * schedules the auto-hide ten seconds later.
     */
    final void showTopBar() {
        if(!topBarLayout.isShown()) {

            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            animation.setAnimationListener(new PlayerAnimationListener(PlayerActivity.this));

            topBarLayout.startAnimation(animation);
            topBarLayout.setVisibility(View.VISIBLE);

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

                screenStarButton.startAnimation(animation);
                screenStarButton.setVisibility(View.VISIBLE);
            }

            uiHandler.postDelayed(hideTopBarRunnable, 10 * MILLIS_PER_SECOND);
        }
    }

    /**
     * Cancels the pending auto-hide and makes the chat toggle and menu buttons unclickable. It
     * then fades the bar out, plus the star button in landscape.
     */
    public void hideTopBar() {
        uiHandler.removeCallbacks(hideTopBarRunnable);

        if(topBarLayout.isShown()) {
            if (null != chatToggleButton) {
                chatToggleButton.setClickable(false);
            }
            menuButton.setClickable(false);

            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            animation.setAnimationListener(new FullscreenAnimationListener(PlayerActivity.this));

            topBarLayout.startAnimation(animation);
            topBarLayout.setVisibility(View.INVISIBLE);

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

                screenStarButton.startAnimation(animation);
                screenStarButton.setVisibility(View.GONE);
            }
        }
    }

    public void showShare() {
        showShareLayout(true);
    }

    /**
     * Opens the share panel and turns chat input fully off: enabled, focusable, clickable and
     * focusable in touch mode; hideShare undoes all four. Passing false leaves the panel's buttons
     * as they are.
     */
    public void showShareLayout(boolean resetShareButtons) {
        sharingActive = true;
        shareCoverLayout.setVisibility(View.VISIBLE);

        if(resetShareButtons) {
            shareLayout.updateShareButtons();
        }

        chatEdit.setEnabled(false);
        chatEdit.setFocusable(false);
        chatEdit.setClickable(false);
        chatEdit.setFocusableInTouchMode(false);
    }

    /**
     * Clears the pending share text on both the field and the panel, so updateShareText has
     * nothing to restore. It also hides the keyboard and turns chat input back on.
     */
    public void hideShare() {
        sharingActive = false;
        presentSnsText =  null;
        shareLayout.setText(null);

        shareCoverLayout.setVisibility(View.GONE);

        inputMethodManager.hideSoftInputFromWindow(shareLayout.getWindowToken(), 0);

        chatEdit.setEnabled(true);
        chatEdit.setFocusable(true);
        chatEdit.setClickable(true);
        chatEdit.setFocusableInTouchMode(true);
    }

    final void showDropMenu() {
        dropdownMenu.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.selector_player_drop_menu_up);
    }

    final void hideDropMenu() {
        dropdownMenu.setVisibility(View.GONE);
        menuButton.setImageResource(R.drawable.selector_player_drop_menu_down);
    }

    /**
     * Landscape only; chatVisibility records the choice so setupTopBar reapplies it after a
     * rotation. Showing also resets the unread marker on the toggle.
     */
    void showChat() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            chatVisibility = View.VISIBLE;

            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

            chatCoverLayout.startAnimation(animation);
            chatCoverLayout.setVisibility(chatVisibility);
            showChatting();
        }
    }

    public void hideChat() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            chatVisibility = View.GONE;

            chatCoverLayout.setVisibility(chatVisibility);
        }
    }

    private int defaultChatHeight = 0;
    /**
     * Landscape gives the chat half the screen height. Portrait gives it the space under the video
     * minus the navigation bar, for example 1920 - 810 - 144 = 966, and keeps that as the default
     * for updateChatHeight. Needs screenHeight from onConfigChanged.
     */
    private void setChatHeight(int height) {

        int chatHeight = 0;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            chatHeight = (int) (screenHeight * 0.5);
        } else {
            int navigationHeight = DisplayUtils.getNavigationHeight(this);
            chatHeight = screenHeight - height - navigationHeight;
            defaultChatHeight = chatHeight;
        }

        ViewGroup.LayoutParams params = chatCoverLayout.getLayoutParams();
        params.height = chatHeight;
        chatCoverLayout.setLayoutParams(params);
    }

    /**
     * Portrait only; switches between the full chat height and the default one stored by
     * setChatHeight.
     */
    final void updateChatHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = chatCoverLayout.getLayoutParams();
            params.height = fullChatMode ? fullChatHeight : defaultChatHeight;
            chatCoverLayout.setLayoutParams(params);

            chatCoverLayout.invalidate();
        }
    }

    private void setShareHeight(int height) {
        ViewGroup.LayoutParams params = shareCoverLayout.getLayoutParams();

        params.height = height;
        shareCoverLayout.setLayoutParams(params);
    }

    /**
     * Works only for streams with a URL map. Going from high to low always switches; going from
     * low to high needs more than one URL, otherwise a toast appears. The preference is written
     * before the restart, and createStreamInfo reads it to pick the URL.
     */
    private void toggleQuality() {
        if (streamInfo != null && streamInfo.streamUrls != null) {
            if (PreferenceHelper.getBoolean(PlayerActivity.this, PREF_KEY_HIGH_QUALITY)) {
                qualityButton.setImageResource(R.drawable.bt_low);
                PreferenceHelper.putBoolean(PlayerActivity.this, PREF_KEY_HIGH_QUALITY, false);
                stopPlayer(true);
                restartPlayer();

            } else {

                if (streamInfo.streamUrls.size() > 1) {
                    qualityButton.setImageResource(R.drawable.bt_high);
                    PreferenceHelper.putBoolean(PlayerActivity.this, PREF_KEY_HIGH_QUALITY, true);
                    stopPlayer(true);
                    restartPlayer();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_this_cast_is_not_supported_high_quality, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fills the top bar from streamInfo: the title, the nickname in one color or bjId in another
     * when the nickname is empty, and the viewer count. The menu and chat toggle become clickable
     * only while the blind layout is hidden.
     */
    private void updateTitleInfo() {
        if (streamInfo != null) {

            if (streamInfo != null && playerTitle != null) {
                playerTitle.setText(streamInfo.title);
                playerTitle.setSelected(true);
            }

            if (bjInfo != null) {

                SpannableStringBuilder builder = new SpannableStringBuilder();

                if (!TextUtils.isEmpty(streamInfo.userName)) {
                    SpannableString nicknameSpan = new SpannableString(streamInfo.userName);
                    nicknameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.player_bj_nickname)), 0, nicknameSpan.length(), 0);

                    builder.append(nicknameSpan);
                } else {
                    SpannableString idSpan = new SpannableString(bjId);
                    idSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.player_bj_id)), 0, idSpan.length(), 0);

                    builder.append(idSpan);
                }

                bjInfo.setText(builder);
            }

            if (viewerCountText != null) {
                viewerCountText.setText(getString(R.string.player_viewer_count, String.valueOf(viewerCount)));
            }

            if (!blindLayout.isShown()) {
                if (null != chatToggleButton) {
                    chatToggleButton.setClickable(true);
                }
                menuButton.setClickable(true);
            } else {
                if (null != chatToggleButton) {
                    chatToggleButton.setClickable(false);
                }
                menuButton.setClickable(false);
            }
        }
    }

    /**
     * Puts the share text back into a freshly inflated ShareLayout, only when the panel was open
     * and had text.
     */
    private void updateShareText() {
        Logger.debug(TAG, "setShareText");

        if (sharingActive && null != presentSnsText && null != shareLayout) {
            Logger.debug(TAG, "mPresentSnsText : " + presentSnsText);

            shareLayout.setText(presentSnsText);
        }
    }

    /**
     * An empty stored cookie counts as logged out and opens sign-in dialog 101; otherwise the
     * report page opens for this broadcast.
     */
    private void onReportClick() {
        if ("".equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie)))) {
            showAlert(101);
        } else {
            reportWebView.report(bjId, broadNo, true);
        }
    }

    /**
     * With keepRatio on, the button shows the inactive background; in fill mode it shows the
     * active one.
     */
    private void updateResizeButton() {
        if (keepRatio) {
            resizeButton.setBackgroundResource(R.drawable.bg_inactive);
            resizeButton.setImageResource(R.drawable.bt_screen);
        } else {
            resizeButton.setBackgroundResource(R.drawable.bg_active);
            resizeButton.setImageResource(R.drawable.bt_screen_active);
        }
    }

    private void updateQualityButton() {
        if (PreferenceHelper.getBoolean(PlayerActivity.this, PREF_KEY_HIGH_QUALITY)) {
            qualityButton.setImageResource(R.drawable.bt_high);
        } else {
            qualityButton.setImageResource(R.drawable.bt_low);
        }
    }

    /**
     * Guard order: logged out gives dialog 101, the user's own channel gives dialog 113, and a
     * follow already running drops the tap. Otherwise FollowToggleRunnable runs on a new thread.
     */
    private void onFollowClick() {
        if ("".equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie)))) {
            showAlert(101);

        } else if (TextUtils.equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_user_id)), bjId)) {
            showAlert(113);

        } else if (!followInProgress) {
            new Thread(new FollowToggleRunnable(PlayerActivity.this)).start();
        }
    }

    /**
     * Same guards as onFollowClick, then SendFlagRunnable receives isFavorite and type on a new
     * thread.
     */
    protected void sendFavorite(boolean isFavorite, int type) {
        if ("".equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie)))) {
            showAlert(101);

        } else if (TextUtils.equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_user_id)), bjId)) {
            showAlert(113);

        } else if (!followInProgress) {
            new Thread(new SendFlagRunnable(PlayerActivity.this, isFavorite, type)).start();
        }
    }

    /**
     * Logged-out users skip this. The first call runs FetchInfoRunnable on a new thread; later
     * calls post MSG_SHOW_FOLLOWING or MSG_SHOW_NOT_FOLLOWING from the cached value.
     */
    private void refreshStatus() {
        if (!"".equals(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie)))) {
            if (!followStateFetched) {
                new Thread(new FetchInfoRunnable(PlayerActivity.this)).start();
            } else {
                if (following) {
                    uiHandler.sendEmptyMessage(MSG_SHOW_FOLLOWING);
                } else {
                    uiHandler.sendEmptyMessage(MSG_SHOW_NOT_FOLLOWING);
                }
            }
        }
    }

    /**
     * Shows the cover view first, then branches. Logged out gives dialog 101, SMS-authorized users
     * get the star panel, and everyone else gets dialog 300, whose OK button opens the
     * certification screen.
     */
    private void showStarGift() {

        coverView.setBackgroundResource(R.color.cover_view_almost_transparent);

        coverView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie)))) {
            showAlert(101);

        } else if (isSmsAuthorized()) {

            final int rotation = getWindowManager().getDefaultDisplay().getRotation();

            final DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int dmWidth = dm.widthPixels;
            int dmHeight = dm.heightPixels;

            if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && (dmHeight > dmWidth))
                    || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && (dmWidth > dmHeight))) {

                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        break;

                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        break;
                }
            } else {
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        break;

                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        break;
                }

            }

            giftStarPanel.show(userKey, bjId, broadNo);

        } else {
            showAlert(300);
        }
    }

    /**
     * Turns chat input off and leaves fullscreen with the system UI visible, recording flags 0.
     */
    public void disableChatInput() {
        chatEdit.setEnabled(false);
        chatEdit.setFocusable(false);
        chatEdit.setClickable(false);
        chatEdit.setFocusableInTouchMode(false);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (14 < sdkVersion) {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            systemUiFlags = 0;
        }
    }

    /**
     * Closes the cover and star panel and frees the orientation. In landscape it returns to
     * fullscreen with the navigation bar hidden before chat input is turned back on.
     */
    public void enableChatInput() {
        coverView.setVisibility(View.GONE);

        giftStarPanel.hide();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (14 < sdkVersion) {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                systemUiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        }

        chatEdit.setEnabled(true);
        chatEdit.setFocusable(true);
        chatEdit.setClickable(true);
        chatEdit.setFocusableInTouchMode(true);
    }

    /**
     * Connects the gateway with the encrypted device id and, when logged in, the stored cookie's
     * length and bytes; logged out sends length 0 and null. Returns false if reading the device id
     * throws or the connect fails. streamInfo must be set before calling.
     */
    private boolean connectGw() {

        boolean ret = false;

        String gwAddr = streamInfo.gatewayIp;
        int gwPort = streamInfo.gatewayPort;
        String DEVICE_ID = null;

        try {
            DEVICE_ID = tw.com.pelvanex.android.utils.DeviceUtils.getEncryptedDeviceId(this);
        } catch (Exception e) {
            Logger.fatal(TAG, "", e);
            return false;
        }
        String cookie = PreferenceHelper.getString(getApplicationContext(), getString(R.string.pref_key_cookie));

        if (TextUtils.isEmpty(cookie)) {
            if (ndkGw.connect(gwAddr, gwPort, DEVICE_ID, 22, 0, null)) {
                ret = true;
            }
        } else {
            if (ndkGw.connect(gwAddr, gwPort, DEVICE_ID, 22, cookie.length(), cookie.getBytes())) {
                ret = true;
            }
        }


        return ret;
    }

    private void disconnectGw() {
        if (ndkGw != null)
            ndkGw.disconnect();
    }



    /**
     * Runs StartStreamRunnable on a new thread only when the chat session is not already running,
     * so repeated calls do not open a second one.
     */
    final void startChatNet() {

        if (!chatNet.IsRun()) {
            new Thread(new StartStreamRunnable(PlayerActivity.this)).start();
        }
    }

    /**
     * Ends the chat session; the null check covers calls made before onCreate has created it.
     */
    final void releaseChatNet() {
        if (chatNet != null)
            chatNet.End();
    }

    /**
     * The chat user count is applied on the UI thread.
     */
    public void onChatCount(int userCount) {
        runOnUiThread(new ChatCountRunnable(PlayerActivity.this, userCount));
    }

    /**
     * chatToggleInfo exists only in landscape, and showChat, the caller, acts only in landscape.
     */
    private void showChatting() {
        chatToggleInfo.setBackgroundResource(R.drawable.bt_chatting);

        chatToggleInfo.setText("");
        chatCallback.resetUnread();
    }

    private void loadChatHistory() {
        new Thread(new InitRunnable(PlayerActivity.this)).start();
    }

    /**
     * Empty input gives a toast and sends nothing. Otherwise the text is filtered, encoded in the
     * stream's charset and sent. The box is cleared only after the send call, so an encoding
     * failure leaves the text in place.
     */
    final void sendChatMessage() {
        String message = chatEdit.getText().toString();
        if ("".equals(message)) {
            Toast.makeText(getApplicationContext(), R.string.chat_edittext_empty, Toast.LENGTH_SHORT).show();
        } else {
            message = chatTextFilter.filter(message);

            try {
                if (message.contains("'")) {
                    message = message.replaceAll("'", "\\'");
                }

                chatNet.SendChatMessage(message.getBytes(streamInfo.characterSet));
                chatEdit.setText("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flag word the chat session holds for the given user.
     */
    protected int userFlagOf(String userId) {
        return chatNet.getUserFlag(userId);
    }

    private boolean checkTerror(String message) {
        boolean ret = false;
        Logger.debug(TAG, "isTextTerror start");
        boolean count = false;

        long currentTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(lastTerrorKey) && lastTerrorKey.equals(message)) {
            int diff = (int) (currentTime - lastTerrorTime) / 1000;
            if (diff <= 5) {
                Logger.debug(TAG, "isTextTerror count");
                count = true;
            }
        }

        lastTerrorKey = message;
        lastTerrorTime = currentTime;

        if (count) {
            terrorCount++;
            if (terrorCount > 2) {
                Logger.debug(TAG, "isTextTerror flag on");
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Replaces any pending blind timeout with a new one of seconds times 1000, so a second blind
     * restarts the countdown; 30 gives 30000 ms. It then mutes the audio, shows the blind message
     * and adds the blind bits to the user's chat flag word.
     */
    public void showBlind(int flag, int seconds, int type) {
        if (uiHandler.hasMessages(MSG_BLIND_TIMEOUT)) {
            uiHandler.removeMessages(MSG_BLIND_TIMEOUT);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_BLIND_TIMEOUT, seconds * 1000);

        blindFlag = flag;
        blindActive = true;
        setMute(blindActive);

        runOnUiThread(new BlindMessageUpdater(PlayerActivity.this, type, seconds));

        int oldFlag = chatNet.getUserFlag(userKey);
        int newFlag = Utils.addFlags(oldFlag, blindFlag);

        setUserFlag(newFlag);
    }

    /**
     * blindActive is cleared before setMute, so the unmute goes through. Only the bits from the
     * last showBlind are cleared, and only when they are present.
     */
    final void releaseBlind() {
        Logger.debug(TAG, "releaseBlind");

        blindActive = false;
        setMute(blindActive);

        runOnUiThread(new BlindMessageHider(PlayerActivity.this));

        int oldFlag = 0;
        int newFlag = 0;

        oldFlag = chatNet.getUserFlag(userKey);

        if (Utils.hasFlag(oldFlag, blindFlag)) {
            newFlag = Utils.clearFlags(oldFlag, blindFlag);
            setUserFlag(newFlag);
        }
    }

    /**
     * While a blind is active, only mute requests pass. With blindActive true, mute false does
     * nothing; after releaseBlind clears blindActive, setMute(false) unmutes.
     */
    private void setMute(boolean mute) {

        if (!blindActive || mute) {
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            }
        }
    }

    /**
     * Saves the current music volume, then sets a tenth of the maximum, rounded down: a maximum of
     * 15 gives 1.
     */
    final void lowerVolume() {
        if (audioManager != null) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * Writes back the volume saved by lowerVolume, with no UI flags.
     */
    final void restoreVolume() {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
    }

    /**
     * Starts the chat block timer. The flag makes onPrepareDialog pass the new duration to
     * dialog 105 once. Flag bit 8 marks the user in chat until releaseChatBlock clears it.
     */
    public void startChatBlock(int seconds) {
        chatBlockArgsPending = true;

        uiHandler.sendEmptyMessageDelayed(MSG_CHAT_BLOCK_END, seconds * 1000);

        Bundle msg = new Bundle();
        // Duration for the dialog in milliseconds: 60 seconds give 60000.
        msg.putInt("args_value_1", seconds * 1000);

        showDialogWithArgs(105, msg);

        // Closes the cover view and the keyboard while chat is blocked.
        hideOverlay();

        int oldFlag = chatNet.getUserFlag(userKey);
        int newFlag = Utils.addFlags(oldFlag, 8);

        setUserFlag(newFlag);
    }

    /**
     * Clears bit 8 only when it is set, so no flag update is sent otherwise.
     */
    public void releaseChatBlock() {
        int oldFlag = chatNet.getUserFlag(userKey);

        if (Utils.hasFlag(oldFlag, 8)) {
            int newFlag = Utils.clearFlags(oldFlag, 8);
            setUserFlag(newFlag);
        }
    }

    private void setUserFlag(int flag) {

        // little-endian byte order
        byte[] flags = new byte[4];

        // For example, 0x108 becomes the bytes 0x08, 0x01, 0x00, 0x00.
        flags[0] = (byte) flag;
        flags[1] = (byte) (flag >>> 8);
        flags[2] = (byte) (flag >>> 16);
        flags[3] = (byte) (flag >>> 24);

        chatNet.SetUserFlag(flags);
    }

    /**
     * Posts ReleasePlayerRunnable; when called on the UI thread it runs at once.
     */
    public void releasePlayer() {
        runOnUiThread(new ReleasePlayerRunnable(PlayerActivity.this));
    }

    public void showAlert(int code) {
        showMessageDialog(code, "");
    }

    /**
     * Returns without a dialog when the activity is finishing. An empty message becomes null
     * before ShowDialogRunnable is posted.
     */
    public void showMessageDialog(int code, String message) {

        if (isFinishing()) {
            return;
        }
        Logger.debug(TAG, "id : " + code + ", message : " + message);

        if (TextUtils.isEmpty(message)) {
            message = null;
        }
        runOnUiThread(new ShowDialogRunnable(PlayerActivity.this, message, code));
    }

    /**
     * Posts the show to the UI thread, so callers on any thread can use it.
     */
    public void showDialogWithArgs(int dialogId, Bundle args) {
        runOnUiThread(new ShowDialogWithArgsRunnable(PlayerActivity.this, dialogId, args));
    }

    /**
     * Marks the start of playback data for PlayDataTester.
     */
    @Override
    public void onPlayStart() {
        playDataTester.onDataStart();
    }

    @Override
    public void onPlaybackEvent() {
        runOnUiThread(new ActivityCallbackRunnable(PlayerActivity.this));
    }

    /**
     * Records the stop with code 1, pairing with code 0 from onResume, plus the event name.
     */
    @Override
    public void onPlayStop() {
        playDataTester.onServiceStateChange();

        String userId = PreferenceHelper.getString(PlayerActivity.this, getString(R.string.pref_key_user_id), "");
        playDataTester.recordEvent(broadNo, userId, 1);
        playDataTester.recordEventName(broadNo, userId);
    }

    /**
     * Hides the cover only when it is on screen, and always hides the keyboard for the chat box.
     */
    final void hideOverlay() {
        if (coverView.isShown()) {
            coverView.setVisibility(View.GONE);
        }

        inputMethodManager.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
    }

    /**
     * mark chooses where the watermark sits in the video area: 1 to 3 are top left, top center and
     * top right; 4 to 6 are the same along the bottom. With no stream info, or a mark of 0 or
     * less, visibility is left alone. A mark above 6 keeps the current gravity but still applies
     * the state.
     */
    final void setWatermarkVisible(int state) {
        if (streamInfo == null || streamInfo.mark <= 0) {
            return;
        }


        switch (streamInfo.mark) {
            case 1:
                watermarkLayout.setGravity(Gravity.LEFT | Gravity.TOP);
                break;
            case 2:
                watermarkLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                watermarkLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
                break;
            case 4:
                watermarkLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                break;
            case 5:
                watermarkLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case 6:
                watermarkLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                break;
        }

        watermarkLayout.setVisibility(state);
    }

    /**
     * Queues the message and asks uiHandler to display it.
     */
    public void addStarMessage(ChatMessage message) {
        starMessages.add(message);
        uiHandler.sendEmptyMessage(MSG_STAR_GIFT);
    }

    /**
     * Shows the head of the queue only while chat is visible, and leaves it queued until
     * hideStarAlert. starCount must be numeric. The image steps at 50, 100 and 500: 49 gives step
     * 1, 50 step 2, 499 step 3 and 500 step 4. The sender's nickname is shown, or the user id when
     * it is empty.
     */
    final void showStarAlert() {
        if (starMessages.isEmpty() || !chatCoverLayout.isShown()) {
            return;
        }
        ChatMessage message = (ChatMessage) starMessages.get(0);

        int count = Integer.valueOf(message.starCount);
        int resId = 0;
        if (count < 50) {
            resId = R.drawable.star_step_01;
        } else if (50 <= count && count < 100) {
            resId = R.drawable.star_step_02;
        } else if (100 <= count && count < 500) {
            resId = R.drawable.star_step_03;
        } else {
            resId = R.drawable.star_step_04;
        }
        giftImage.setImageResource(resId);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString nicknameSpan = null;
        if (!TextUtils.isEmpty(message.nick)) {
            nicknameSpan = new SpannableString(message.nick);
        } else {
            nicknameSpan = new SpannableString(message.userId);
        }
        nicknameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_star_gift_user)), 0, nicknameSpan.length(), 0);

        SpannableString countSpan = new SpannableString(message.starCount);
        countSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_star_gift_count)), 0, countSpan.length(), 0);

        builder.append(nicknameSpan);
        builder.append(getString(R.string.text_star_gift_01));
        builder.append(countSpan);
        builder.append(getString(R.string.text_star_gift_02));

        giftText.setText(builder);

        giftEffectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by a tap on the effect; it drops the shown head so the next message can appear.
     */
    final void hideStarAlert() {
        giftEffectLayout.setVisibility(View.GONE);
        if (!starMessages.isEmpty()) {
            starMessages.remove(0);
        }
    }

    /**
     * Posts the password dialog to the UI thread.
     */
    private void showPasswordDialog() {


        runOnUiThread(new PasswordDialogRunnable(PlayerActivity.this));

    }

    /**
     * Developer views are shown only when the app is built debuggable; the change buffer button
     * opens the buffer size dialog.
     */
    private void initDeveloperMode() {
        developerModeLayout = (LinearLayout) findViewById(R.id.developer_mode_layout);

        developerMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        if (developerMode) {
            developerModeLayout.setVisibility(View.VISIBLE);

            developerStreamType = (TextView) findViewById(R.id.developer_mode_stream_type);
            developerLocalBuffer = (TextView) findViewById(R.id.developer_mode_local_buffer_size);
            developerCurrentBuffer = (TextView) findViewById(R.id.developer_mode_current_buffer_size);

            Button changeBufferButton = (Button) findViewById(R.id.developer_mode_change_buffer_size);
            changeBufferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBufferSizeDialog();
                }
            });
        } else {
            developerModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the stream details to the developer overlay on the UI thread; it does nothing
     * outside developer mode.
     */
    private void updateDeveloperMode(final boolean isRtmp, final String url) {
        if (developerMode) {
            runOnUiThread(new DeveloperModeRunnable(PlayerActivity.this, isRtmp, url));
        }
    }

    /**
     * Stores the size and passes it to the pause controller as its pause type.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        pauseController.setPauseType(bufferSize);
    }

    final void showBufferSizeDialog() {
        runOnUiThread(new BufferSizeDialogRunnable(PlayerActivity.this));
    }

    /**
     * Runs DelayedStartRunnable on a new thread after a sign-in outcome.
     */
    private void startDelayedStart() {
        new Thread(new DelayedStartRunnable(PlayerActivity.this)).start();
    }

    /**
     * Developer mode only; the buffer size notification is the only one shown.
     */
    @Override
    public void onNotifyPayload(int what, Object payload) {
        if (developerMode) {
            switch (what) {
                case NOTIFY_CODE_BUFFER_SIZE:
                    runOnUiThread(new BufferSizeTextUpdater(PlayerActivity.this, payload));
                    break;
            }
        }
    }

    /**
     * Null resolutions are ignored; others are applied on the UI thread.
     */
    @Override
    public void onResolution(String resolution) {
        if (resolution != null) {
            runOnUiThread(new AspectRatioUpdater(PlayerActivity.this, resolution));
        }
    }

    /**
     * Casts the application context, so the app must run with that application class. The stored
     * local buffer size goes to the player and to the developer label.
     */
    private void applyBufferFromApp() {
        if (developerMode) {
            GlobalAfreecaApplication application = (GlobalAfreecaApplication) getApplicationContext();
            player.setBufferingSize(application.localBufferSize);
            developerLocalBuffer.setText("Local Buffer Size : " + application.localBufferSize);
        }
    }

    /**
     * SMS certification state kept in preferences; showStarGift requires it.
     */
    private boolean isSmsAuthorized() {
        return PreferenceHelper.getBoolean(PlayerActivity.this, getString(R.string.pref_key_sms_auth));
    }

    /**
     * Frame rate, drop rate and bandwidth updates reach their runnables on the UI thread.
     */
    @Override
    public void onFrameRate(String fps) {
        runOnUiThread(new FrameRateRunnable(PlayerActivity.this, fps));
    }

    @Override
    public void onDropRate(String droprate) {
        runOnUiThread(new DropRateRunnable(PlayerActivity.this, droprate));
    }

    @Override
    public void onBandwidth(String bandwidth) {
        runOnUiThread(new BandwidthRunnable(PlayerActivity.this, bandwidth));
    }

    /**
     * Only dialog 300 is handled. OK opens SmsCertActivity with request code 0, which
     * onActivityResult expects, and every button dismisses the dialog.
     */
    @Override
    public void onDialogButton(int id, DialogInterface dialogInterface, int which) {
        switch (id) {
            case 300:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivityForResult(new Intent(PlayerActivity.this, SmsCertActivity.class), 0);
                }
                dialogInterface.dismiss();
                break;
        }
    }
}
