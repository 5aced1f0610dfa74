/*
 * Plays one on-demand video in a VODPlayerView and runs the overlay around it: a title bar with
 * the broadcaster's name and view count, a play/pause button, a 0–1000 progress bar, a volume
 * panel and a long-press screen-lock toggle. onCreate reads the intent extras, builds the loading
 * dialog and wires every view in initViews. The player view then drives playback through the
 * PlaybackCallback methods: onReady checks call state and network before loading the source, and
 * the prepare, error and size callbacks update the UI. UI work is queued on a shared Handler as
 * numbered messages or runnables; onDestroy clears that queue. onResume and onPause bracket the
 * refresher and the headset receiver, and the wake lock follows play, pause, completion and
 * onPause.
 */
package tw.com.pelvanex.android.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import kr.co.elnerix.core.refresh.PeriodicRefresher;
import kr.co.elnerix.core.ui.dialog.LoadingDialog;
import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.NetworkUtil;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.InstantNoticeDialog;

/**
 * The activity is its own listener for the player view (completion, error, touch, long press), the
 * buttons, the progress bar and the PlaybackCallback; the volume bar, headset receiver and handler
 * use separate helper objects.
 */
public class VODPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        VODPlayerView.PlaybackCallback {

    /**
     * Intent extra key read in onCreate; the value is handed to playerView.setMute in initViews.
     */
    public static final String EXTRA_MUTE_SOUND = "is_mute_sound";

    private static final String TAG = "VODPlayerActivity";

    private String videoTitle;
    /**
     * Built in initViews with playbackListener, started in onResume and stopped in onPause;
     * onResume runs after onCreate, so it is normally non-null there.
     */
    private PeriodicRefresher playerHelper;

    /**
     * Handler message types.
     */
    private final int MSG_RESET = 1;
    final int MSG_SHOW_CONTROLS = 2;
    private final int MSG_HIDE_CONTROLS = 3;
    private final int MSG_ERROR = -1;
    private final int MSG_APPLY_4_3_SIZE = 10;
    private final int MSG_ORIENTATION_CHANGED = 20;

    private final int STATE_IDLE = 0;
    private final int STATE_PREPARED = 1;
    private final int STATE_PLAYING = 2;

    /**
     * Target position in the units of playerView.getDuration(); set in onProgressChanged while the
     * user drags and consumed by seekTo in onStopTrackingTouch.
     */
    long seekTargetPosition = 0;

    /**
     * Posted on the handler 3000 ms after the volume panel opens; showVolumePanel removes and
     * re-posts it, so each opening restarts the countdown.
     */
    final Runnable hideVolumeRunnable = new HideVolumeRunnable(this);

    /**
     * Delay before queued MSG_HIDE_CONTROLS hides the title and control areas: ten seconds after
     * they appear or after a seek ends.
     */
    private final int CONTROL_HIDE_DELAY_MS = 10000;
    final int VOLUME_HIDE_DELAY_MS = 3000;

    /**
     * Created unacquired in initViews; togglePlayback acquires it on play or resume, and pause,
     * completion and onPause release it.
     */
    public PowerManager.WakeLock wakeLock = null;

    private PowerManager powerManager = null;

    LinearLayout playerViewLayout = null;
    LinearLayout titleArea = null;
    private LinearLayout controlArea = null;
    LinearLayout volumeLayout = null;

    SeekBar seekBar = null;
    private SeekBar volumeSeekBar = null;

    TextView playingTimeText = null;
    TextView remainTimeText = null;

    ImageButton controlButton = null;
    ImageButton volumeButton = null;
    private ImageButton muteButton = null;

    private String bjId = null;
    private String bjNickname = null;
    private int videoCount = 0;
    String videoElement = null;

    VODPlayerView playerView = null;
    int tickCount = STATE_IDLE;
    /**
     * Flipped by a long press on the player view; refreshLockState then posts
     * AdjustVideoLayoutRunnable to apply the new state.
     */
    boolean isScreenLocked = false;

    private boolean muteSound = false;

    private int screenHeight = 0;
    LoadingDialog loadingDialog = null;
    AlertDialog alertDialog = null;
    /**
     * Set false in onCreate and true in onPause; showMessage uses it to choose between a dialog
     * and a toast.
     */
    public boolean isPaused = false;
    /**
     * Set by a long press so the ACTION_UP ending that press does not also toggle the controls;
     * onTouch clears it on every ACTION_UP.
     */
    private boolean suppressTouch = false;
    boolean closedByUser = false;
    AudioManager audioManager;
    private boolean isTrackingSeek = false;
    int sdkVersion = 0;
    int systemUiFlags = 0;
    private int maxVolume = 0;
    /**
     * Size from onVideoSizeChanged, 0 until the first report; read by getAspectRatioType and
     * applyVideoSize.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int orientation = 0;

    /**
     * Registered for HEADSET_PLUG in onResume and unregistered in onPause; the two calls must stay
     * paired.
     */
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    Handler handler = new PlayerMessageHandler(this);

    /**
     * Attached to the loading dialog in onCreate, so cancelling the dialog is handled by this
     * listener.
     */
    private DialogInterface.OnCancelListener cancelListener = new FinishOnCancelListener(this);
    private PeriodicRefresher.RefreshCallback playbackListener = new ProgressUpdateListener(this);

    /**
     * if activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tw.com.pelvanex.android.utils.DeviceUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_player);

        // sdkVersion and the title and broadcaster extras are read before initViews, because
        // initViews checks sdkVersion and updateTitleBar renders the extras.
        sdkVersion = kr.co.elnerix.core.util.DeviceUtils.getSdkVersion();
        isPaused = false;
        Intent intent = getIntent();
        bjId = intent.getStringExtra("EXTRA_BJ_ID");
        bjNickname = intent.getStringExtra("EXTRA_BJ_NICKNAME");
        videoCount = intent.getIntExtra("EXTRA_VIDEO_COUNT", 0);
        videoTitle = intent.getStringExtra("EXTRA_VIDEO_TITLE");
        videoElement = intent.getStringExtra("EXTRA_VIDEO_ELEMENT");
        muteSound = intent.getBooleanExtra(EXTRA_MUTE_SOUND, false);

        // Built before initViews but only shown later, by checkNetworkAndPlay, onPreparing or a
        // seek during playback.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessageRes(R.string.on_loading);
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * if activity is resumed.
     */
    @Override
    protected void onResume() {
        tw.com.pelvanex.android.utils.DeviceUtils.prepareActivity(this);
        super.onResume();
        closedByUser = false;

        // Resumes the periodic refresher that onPause stopped.
        if (playerHelper != null) {
            playerHelper.startPrimary();
        }

        updateUi();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        // Registered on every resume; onPause unregisters it, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        registerReceiver(headsetReceiver, filter);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the new orientation, rebuilds the title bar, then queues MSG_ORIENTATION_CHANGED
        // so the handler runs after this callback returns.
        orientation = newConfig.orientation;
        updateTitleBar(orientation);
        handler.sendEmptyMessage(MSG_ORIENTATION_CHANGED);
    }

    /**
     * create custom dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog dialog = null;
        // Id -1000 builds an InstantNoticeDialog from args. Id 100 needs args holding a "message"
        // string. Any other id returns null, so no dialog is created.
        switch (id) {
            case -1000:
                dialog = new InstantNoticeDialog(this, id, args).create();
                break;
            case 100:
                String message = args.getString("message");
                dialog = new PlayerAlertBuilder(this, id, message).create();
                break;
            default:
                break;
        }

        return dialog;

    }

    /**
     * if activity is paused. pause video and release wakelock
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.error(TAG, "onPause");

        isPaused = true;

        releaseWakeLock();
        // Pauses unless the view reports state 5, a state togglePlayback treats like state 3 and
        // resumes from.
        if (playerView != null && playerView.getState() != 5) {
            playerView.pause();
        }

        if (playerHelper != null) {
            playerHelper.stopPrimary();
        }
        unregisterReceiver(headsetReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.error(TAG, "onStop");
    }

    /**
     * if activity is destroyed. release video
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player and drops the reference; togglePlayback and onVideoSizeChanged
        // null-check playerView for any later calls.
        if (playerView != null) {
            playerView.release(true);
            playerView = null;
        }

        // Removes the volume-hide runnable and every queued message type, so none of them runs
        // against the destroyed activity.
        clearMessages();
    }

    private void clearMessages() {
        if (handler == null) {
            return;
        }

        handler.removeCallbacks(hideVolumeRunnable);

        if (handler.hasMessages(MSG_RESET)) {
            handler.removeMessages(MSG_RESET);
        }
        if (handler.hasMessages(MSG_SHOW_CONTROLS)) {
            handler.removeMessages(MSG_SHOW_CONTROLS);
        }
        if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
        if (handler.hasMessages(MSG_ERROR)) {
            handler.removeMessages(MSG_ERROR);
        }
        if (handler.hasMessages(MSG_APPLY_4_3_SIZE)) {
            handler.removeMessages(MSG_APPLY_4_3_SIZE);
        }
        if (handler.hasMessages(MSG_ORIENTATION_CHANGED)) {
            handler.removeMessages(MSG_ORIENTATION_CHANGED);
        }
    }

    /**
     * initialize views and events.
     */
    private void initViews() {
        playerViewLayout = (LinearLayout) findViewById(R.id.player_view_layout);
        titleArea = (LinearLayout) findViewById(R.id.player_title_area);

        // Reads the current orientation so the first title bar matches it before any configuration
        // change arrives.
        orientation = getResources().getConfiguration().orientation;
        updateTitleBar(orientation);

        controlArea = (LinearLayout) findViewById(R.id.player_control_area);
        volumeLayout = (LinearLayout) findViewById(R.id.vod_player_volume_control_layout);
        // Long presses on the volume and seek-bar layouts reach onLongClick, which acts only on
        // the player view's id and returns false for these.
        volumeLayout.setOnLongClickListener(this);

        playerHelper = new PeriodicRefresher(playbackListener);

        muteButton = (ImageButton) findViewById(R.id.vod_player_volume_mute);
        muteButton.setOnClickListener(this);

        controlButton = (ImageButton) findViewById(R.id.player_control_btn);
        controlButton.setOnClickListener(this);
        volumeButton = (ImageButton) findViewById(R.id.vod_player_volume_btn);
        volumeButton.setOnClickListener(this);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                TAG);

        playingTimeText = (TextView) findViewById(R.id.text_playing_time);
        remainTimeText = (TextView) findViewById(R.id.text_remain_time);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar spans 0 to the music stream's maximum and starts at the current system
        // volume, so its progress equals a stream volume index.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar = (SeekBar) findViewById(R.id.vod_player_volume_seek_bar);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        LinearLayout seekBarLayout = (LinearLayout) findViewById(R.id.play_seekbar_layout);
        seekBarLayout.setOnLongClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        // A max of 1000 makes progress thousandths of the duration; onProgressChanged scales it
        // back to a position.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);

        playerView = (VODPlayerView) findViewById(R.id.vodplayer_view);
        playerView.setCallback(this);
        playerView.setOnTouchListener(this);
        playerView.setOnLongClickListener(this);
        playerView.setOnCompletionListener(this);
        playerView.setOnErrorListener(this);
        playerView.setMute(muteSound);

        // The visibility listener is attached only when sdkVersion is 15 or higher.
        if (14 < sdkVersion) {
            playerView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener2(this));
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Captured once here for onTouch's boundary check; onConfigurationChanged does not refresh
        // it.
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @SuppressWarnings("deprecation")
    private void updateTitleBar(int orientation) {
        // Inflates a fresh bar on each call and replaces titleArea's children, so repeated calls
        // never stack bars.
        View barView = getLayoutInflater()
                .inflate(R.layout.vod_top_bar_layout, null);
        titleArea.removeAllViews();
        titleArea.addView(barView);

        if (!TextUtils.isEmpty(videoTitle)) {
            // Looked up through the activity after addView, since the title view only exists once
            // the new bar is attached.
            TextView titleText = (TextView) findViewById(R.id.player_title_text);
            titleText.setText(videoTitle);
            titleText.setSelected(true);
        }

        // Shows the nickname in its color when present, otherwise the ID in a different color, as
        // one spannable string.
        TextView bjInfoTextView = (TextView) barView.findViewById(R.id.bj_info);
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // bj nickname set
        if (!TextUtils.isEmpty(bjNickname)) {
            SpannableString section1 = new SpannableString(bjNickname);
            section1.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.player_bj_nickname)), 0,
                    section1.length(), 0);
            sb.append(section1);
        } else {
            // ID set
            SpannableString section2 = new SpannableString(bjId);
            section2.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.player_bj_id)), 0, section2.length(), 0);
            sb.append(section2);
        }

        bjInfoTextView.setText(sb);

        TextView viewerCount = (TextView) barView.findViewById(R.id.viewer_count);
        // Appends the count to a string resource, e.g. videoCount 12 gives "12" followed by that
        // text.
        viewerCount.setText(videoCount
                + getString(R.string.item_video_viewer_count));
    }

    /**
     * check network and play
     */
    private void checkNetworkAndPlay() {
        // When offline, only an error is queued and playback is not started.
        if (!NetworkUtil.isOnline(getBaseContext())) {
            sendErrorMessage(R.string.alert_network_unavailable);
        } else {
            try {
                // A failure to show the dialog is logged and playback still starts.
                loadingDialog.show();
            } catch (Exception e) {
                Logger.fatal(TAG, "Exception : ", e);
            }

            startPlayback();
        }
    }

    /**
     * set data source to player
     */
    private void startPlayback() {
        // Setting the source runs through runOnUiThread, so this method may be called from any
        // thread.
        runOnUiThread(new SetUrlRunnable(this));
    }

    private void acquireWakeLock() {
        // The isHeld checks keep acquire and release balanced; releasing an unheld
        // reference-counted wake lock throws.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * toggle player and update ui
     */
    final void togglePlayback() {
        if (playerView == null) {
            return;
        }

        // State 2 pauses and drops the wake lock. States 3 and 5 resume and state 0 starts
        // playback, both taking the lock. Any other state only takes the lock. updateUi then
        // refreshes the button image.
        switch (playerView.getState()) {
            case 2:
                playerView.pause();
                releaseWakeLock();
                break;
            case 3:
            case 5:
                playerView.resume();
                acquireWakeLock();
                break;
            case 0:
                playerView.play();
                acquireWakeLock();
                break;
            default:
                acquireWakeLock();
                break;
        }

        updateUi();
    }

    /**
     * change player pause / play button image
     */
    final void updateUi() {
        runOnUiThread(new UpdatePlayButtonRunnable(this));
    }

    /**
     * show player controls
     */
    final void showControls() {

        Logger.warning(TAG, "showMediaController");

        Animation animation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);
        animation.setAnimationListener(new ShowControlsAnimationListener(this));
        titleArea.startAnimation(animation);
        controlArea.startAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        controlArea.setVisibility(View.VISIBLE);
        // Schedules the auto-hide. onTouch clears any pending hide before sending show, so only
        // one timer is queued.
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,
                CONTROL_HIDE_DELAY_MS);
    }

    /**
     * hide player controls
     */
    final void hideControls() {
        Animation animation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out);
        animation.setAnimationListener(new HideControlsAnimationListener(this));
        titleArea.startAnimation(animation);
        controlArea.startAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
        controlArea.setVisibility(View.GONE);

        // Cancels a pending auto-hide, because the controls are already hidden.
        handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    /**
     * show volume control panel
     */
    private void showVolumePanel() {
        volumeLayout.startAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        volumeLayout.setVisibility(View.VISIBLE);
        volumeButton.setImageResource(R.drawable.video_volume_bt_p);
        // Remove-then-post restarts the three-second countdown instead of queueing a second hide.
        handler.removeCallbacks(hideVolumeRunnable);
        handler.postDelayed(hideVolumeRunnable, VOLUME_HIDE_DELAY_MS);
    }

    /**
     * hide volume control panel
     */
    private void hideVolumePanel() {
        volumeLayout.startAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
        volumeLayout.setVisibility(View.GONE);
        volumeButton.setImageResource(R.drawable.selector_btn_volume);
        handler.removeCallbacks(hideVolumeRunnable);
    }

    /**
     * refresh locked state
     */
    private void refreshLockState() {
        runOnUiThread(new AdjustVideoLayoutRunnable(this));
    }

    private void sendErrorMessage(int errorMessageId) {
        // At most one MSG_ERROR is queued at a time; further errors are dropped until the handler
        // takes it. arg1 carries the string resource id.
        if (!handler.hasMessages(MSG_ERROR)) {
            Message errorMessage = new Message();
            errorMessage.what = MSG_ERROR;
            errorMessage.arg1 = errorMessageId;
            handler.sendMessage(errorMessage);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vod_player_volume_btn:
                // The volume button toggles the panel according to whether it is currently shown.
                if (!volumeLayout.isShown()) {
                    showVolumePanel();
                } else {
                    hideVolumePanel();
                }
                break;
            case R.id.player_control_btn:
                togglePlayback();
                break;
            case R.id.vod_player_volume_mute:
                // Flag 0 sets the volume without the system volume UI; the seek bar is set to 0 to
                // stay in sync.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        0,
                        0);
                volumeSeekBar.setProgress(0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consume media key events.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // Returning true consumes these media and headset keys, so neither onKeyDown nor the
            // system acts on them here.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Flag 0 suppresses the system volume UI; this activity's own panel is shown
                // instead.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);

                // sync seek bar with system volume
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                if (volumeLayout.getVisibility() != View.VISIBLE) {
                    showVolumePanel();
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);

                // sync seek bar with system volume
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                if (volumeLayout.getVisibility() != View.VISIBLE) {
                    showVolumePanel();
                }
                break;

            default:
                // Other keys, Back included, fall through to the default Activity handling.
                processed = super.onKeyDown(keyCode, event);
                break;
        }

        return processed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Only taps above the control area toggle the controls. With screenHeight 1080 and
                // a 200-pixel control area the boundary is 880, so a release at y = 900 is
                // ignored.
                int playbackControlTop = controlArea.getHeight();
                float playbackControlBoundary = screenHeight - playbackControlTop;
                float touchPosition = event.getY();

                if (touchPosition < playbackControlBoundary && !suppressTouch) {

                    if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                    }

                    if (controlArea.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                    } else {
                        Logger.warning(TAG, "IN!!!!!!!!!!!!!!!");
                        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    }

                }

                // Cleared on every release, so the suppression set by a long press covers exactly
                // one ACTION_UP.
                suppressTouch = false;
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own handling, including
        // long-press detection, still runs.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        Logger.warning(TAG, "onLongClick");

        switch (v.getId()) {
            case R.id.vodplayer_view:
                // Marks the coming ACTION_UP as suppressed before toggling the lock and reapplying
                // the layout.
                suppressTouch = true;
                isScreenLocked = !isScreenLocked;
                refreshLockState();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warning(TAG, "onError what : " + what);
        // Errors go through the single-slot error queue like other playback failures.
        sendErrorMessage(R.string.video_play_failed);
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        updateUi();
        releaseWakeLock();
        // Playback end closes the player after the button state and the wake lock are updated.
        finish();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            try {
                // The long cast prevents int overflow: a 3,600,000 duration times 1000 exceeds
                // Integer.MAX_VALUE. With duration 120000 and progress 250 the target is 30000.
                seekTargetPosition = ((long) playerView.getDuration() * progress) / 1000;
                Logger.warning(TAG, "mTargetPosition Value : " + seekTargetPosition + ", progress : " + progress);

                // A positive target is reduced by one, so 30000 becomes 29999; a zero target stays
                // at 0.
                if (seekTargetPosition > 0) {
                    seekTargetPosition = seekTargetPosition - 1;
                }
            } catch (NullPointerException e) {
                // A null player or duration is reported through onPrepareError, which queues a
                // reset and the play-failed error.
                Logger.warning(TAG, "NullPointerException", e);
                onPrepareError();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.warning(TAG, "onStartTrackingTouch");
        // Cancels the auto-hide so the controls stay up while the user drags.
        isTrackingSeek = true;

        if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The loading dialog covers the seek only when the view reports state 2.
        if (playerView != null
                && playerView.getState() == 2) {
            loadingDialog.show();
        }

        if (handler.hasMessages(MSG_HIDE_CONTROLS)) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
        // Restarts the ten-second hide timer from the end of the drag.
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROL_HIDE_DELAY_MS);

        // The target is truncated to int for seekTo.
        playerView.seekTo((int) seekTargetPosition);
        // The parameter shadows the field: this.seekBar is the progress bar field, and it is set
        // to the dragged bar's progress.
        this.seekBar.setProgress(seekBar.getProgress());
    }

    @Override
    public void onReady() {
        // During a phone call playback does not start; the message is shown with finish set to
        // true.
        if (!DeviceUtils.isInCall(this)) {
            checkNetworkAndPlay();
        } else {
            showMessage(getString(R.string.video_cant_watch_on_call), true);
        }
    }

    @Override
    public void onPreparing() {
        // The isShowing check avoids re-showing a dialog that is already up; a failed show is only
        // logged.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                Logger.fatal(TAG, "Exception : ", e);
            }
        }
    }

    @Override
    public void onPrepareComplete() {
        // Queues a reset, refreshes the play button, reapplies the lock layout, then posts
        // UpdatePlayerRunnable on the UI thread.
        handler.sendEmptyMessage(MSG_RESET);
        updateUi();
        Logger.warning(TAG, "setChangeSizeSurfaceView 2");
        refreshLockState();
        runOnUiThread(new UpdatePlayerRunnable(this));
    }

    @Override
    public void onPrepareError() {
        Logger.warning(TAG, "onPrepareError");
        // Queues a reset as well as the error, unlike onPlaybackError, which only queues the
        // error.
        handler.sendEmptyMessage(MSG_RESET);
        sendErrorMessage(R.string.video_play_failed);
    }

    @Override
    public void onPlaybackError() {
        Logger.warning(TAG, "onPlayError");
        sendErrorMessage(R.string.video_play_failed);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // The size is always stored, but a layout update is queued only while the player view
        // exists.
        if (playerView != null) {
            handler.sendEmptyMessage(MSG_ORIENTATION_CHANGED);
        }
    }

    final int getAspectRatioType() {
        int ratioType;

        // Integer division: 1920x1080 gives 1920/16*9 = 1080, and 1280x720 gives 720, so both
        // return 1. 854x480 gives 53*9 = 477, which misses this branch and falls to the next.
        if (videoWidth != 0 && videoHeight != 0 && videoWidth / 16 * 9 == videoHeight) {
            Logger.warning(TAG, "RATIO_16_9");
            ratioType = 1;
        } else if (videoWidth == 858 || videoWidth == 848 && videoHeight == 480 || videoWidth == 720 && videoHeight == 400) {
            ratioType = 1;
        } else {
            Logger.warning(TAG, "RATIO_4_3");
            ratioType = 0;
        }

        return ratioType;
    }

    final void applyVideoSize(int aspectType) {

        int width = playerView.getVideoWidth();
        Logger.fatal(TAG, "videoWidth " + width);

        // A zero width from the player means no frame size is known yet, so the layout is left
        // unchanged.
        if (width == 0) {
            return;
        }

        // The size reported through onVideoSizeChanged takes precedence over the player's own
        // width.
        width = videoWidth != 0 ? videoWidth : width;
        int base16x9 = -1;
        int height;

        // Type 0 derives a 4:3 height and type 1 a 16:9 height. Other types use -1,
        // LayoutParams.MATCH_PARENT, for both sides.
        switch (aspectType) {
            case 0:
                height = (3 * width) / 4;
                break;

            case 1:
                height = (9 * width) / 16;
                break;

            case 2:
                height = base16x9;
                width = base16x9;
                break;

            default:
                height = base16x9;
                width = base16x9;
                break;
        }

        // A height rounding to zero, e.g. width 1 in 4:3 gives 3/4 = 0, falls back to filling the
        // parent.
        if (height == 0) {
            height = base16x9;
            width = base16x9;
        }

        Logger.fatal(TAG, "nNewSurfaceViewHeight " + height);

        if (aspectType != 2 && height != 0) {
            Display display = getWindowManager().getDefaultDisplay();

            int disWidth = display.getWidth();
            int disHeight = display.getHeight();

            int nFinalSurfaceViewHeight = -1;
            int nFinalSurfaceViewWidth = -1;

            // Scales the width to the display height. Width 1280 at 16:9 (height 720) on a
            // 1920x1080 display gives 1280*1080/720 = 1920, which fits, so the width is 1920 and
            // the height fills the parent.
            nFinalSurfaceViewWidth = (width * disHeight) / height;

            // Too wide for the display: on a 1080x1920 display the width is 3413, so the height
            // becomes 1080*1920/3413 = 607 and the width fills the parent.
            if (nFinalSurfaceViewWidth > disWidth) {
                nFinalSurfaceViewHeight = (disWidth * disHeight)
                        / nFinalSurfaceViewWidth;
                nFinalSurfaceViewWidth = -1;
            } else {
                nFinalSurfaceViewHeight = -1;
            }

            width = nFinalSurfaceViewWidth;
            height = nFinalSurfaceViewHeight;

        }

        // The computed size, or MATCH_PARENT where -1 was kept, is applied with the view centered
        // in its LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, height);
        lp.gravity = Gravity.CENTER;

        playerView.setLayoutParams(lp);

    }

    public void showMessage(String msgToast, boolean finish) {

        // While not paused, ShowAlertRunnable shows the message on the UI thread and receives the
        // finish flag. When paused, a short toast is shown and finish is not used.
        if (!isPaused) {
            runOnUiThread(new ShowAlertRunnable(this, msgToast, finish));
        } else {
            Toast.makeText(getApplicationContext(), msgToast, Toast.LENGTH_SHORT).show();
        }

    }
}
