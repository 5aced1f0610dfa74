/*
 * Runs an archived-video screen: a player surface with auto-hiding controls, plus a detail panel
 * whose tabs show the video's info, a replay of its chat and user memos. Start-up goes from
 * onCreate to loadVodData, whose background thread reports back through postLoadResult on the UI
 * thread; initPlayerViews then inflates the layout, wires every view and listener, and binds the
 * loaded VodInfo. Most UI work goes through uiHandler messages and small runnables that receive
 * this activity and read or write its package-private fields, so those fields are shared state.
 * Views exist only after initPlayerViews, so playerInitialized gates configuration and key
 * handling, and onDestroy removes queued handler work before it releases references. Playlist
 * navigation sets vodUrl to another entry's label, restarts playback and reloads that entry's chat
 * range.
 */
package tw.com.pelvanex.android.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.elnerix.core.refresh.PeriodicRefresher;
import kr.co.elnerix.core.ui.dialog.InputDialog;
import kr.co.elnerix.core.ui.dialog.LoadingDialog;
import kr.co.elnerix.core.ui.view.NEditText;
import kr.co.elnerix.core.util.AndroidUtil;
import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.NetworkUtil;
import kr.co.elnerix.core.util.PreferenceHelper;
import kr.co.elnerix.libs.afreeca.util.Utils;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatAdapter;
import tw.com.pelvanex.android.custom.InstantNoticeDialog;
import tw.com.pelvanex.android.custom.ShareLayout;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.c.ChatMessage;
import tw.com.pelvanex.android.c.ItemInfo;
import tw.com.pelvanex.android.c.MessagePage;
import tw.com.pelvanex.android.c.VodInfo;
import tw.com.pelvanex.android.utils.ShareHelper;

/**
 * Implements every listener it registers, so media-player errors, completion and size changes,
 * clicks, touches, seek-bar drags, sign-in results and player-view callbacks all land in the
 * overrides below, which mostly forward work to uiHandler or runOnUiThread.
 */
public class VodArchivePlayer extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, SignDialog.SignDialogListener,
		VodArchivePlayerView.ArchivePlaybackCallback {
	public static final String GRADE_ALL = "0";
	public static final String GRADE_ADULT = "19";
	public static final int STATUS_READY = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_STOP = 4;
	public static final int STATUS_END = 5;
	public static final int STATUS_HIDE = 8;
	public static final int TOAST_DURATION_MS = 2000;
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_ERROR = -1;
	public static final String BJ_ID = "bjId";
	public static final String VOD_NO = "vodNo";
	public static final String VOD_URL = "vodUrl";
	/**
	 * Values held in ratioMode: applySurfaceRatio derives a height of width*3/4 for RATIO_4_3 and
	 * width*9/16 for RATIO_16_9, while RATIO_FULL sizes the surface to match its parent (-1).
	 */
	private static final int RATIO_4_3 = 0;
	private static final int RATIO_16_9 = 1;
	private static final int RATIO_FULL = 2;
	private static final int RESOLUTION_AUTO = 0;
	private static final int RESOLUTION_MANUAL = 1;
	public static final String VOD_THUMB = "vodThumb";
	public static final String BROAD_TITLE = "broadTitle";
	public static final String KEY_TYPE = "type";
	public static final String ACTION_LIST = "list";
	public static final String ACTION_DELETE = "del";
	public static final String ACTION_INSERT = "ins";
	public static final int SUB_TAB_INFO = 1;
	public static final int SUB_TAB_CHAT = 2;
	public static final int SUB_TAB_MEMO = 3;
	public static final int SUB_TAB_PLAYLIST = 4;
	public static final String KEY_BROAD_DATA = "key_broad_data";
	public static final String KEY_BROAD_TITLE = "key_broad_title";
	public static final String KEY_VOD_URL = "key_vod_url";
	public static final String TYPE_NORMAL = "NORMAL";
	public static final String TYPE_REVIEW = "REVIEW";
	public static final String TYPE_HIGHLIGHT = "HIGHLIGHT";
	public static final String TYPE_SPORTS = "SPORTS";
	public static final String TYPE_PC_SPORTS = "PC_SPORTS";
	public static final String TYPE_ANIMATION = "ANIMATION";
	/** vod_meta 값 */
	public static final String VOD_META_NORMAL = "0";
	public static final String VOD_META_EXPIRED = "1";
	public static final String VOD_META_DELETED = "2";
	public static final String VOD_META_PRIVATE = "6";
	static final String TAG = VodArchivePlayer.class.getSimpleName();

	/**
	 * Loaded video metadata; initPlayerViews binds the info tab only when this is non-null, and
	 * updateWatermarkPosition does nothing while it is null.
	 */
	public VodInfo vodInfo;
	ProgressBar bufferProgressTop;
	VodArchivePlayerView vodPlayerView;
	SurfaceHolder surfaceHolder;
	AudioManager audioManager;
	private LinearLayout archiveExpireDeleteLayout;
	private TextView archiveExpireDeleteText;
	private LinearLayout webviewContainerPortrait;
	LinearLayout webviewContainerLandscape;
	private LinearLayout webviewLandscapeBlankSpace;
	private ProgressBar progressBar;
	private View detailView;
	private RelativeLayout bottomListLayout;
	private LinearLayout infoTabButton;
	private LinearLayout chatTabButton;
	private LinearLayout memoTabButton;
	LinearLayout archiveControlLayout;
	private TextView infoTabText;
	private TextView chatTabText;
	Drawable backgroundDrawable;
	/**
	 * Maximum STREAM_MUSIC level; it is also volumeSeekBar's max, so slider progress equals the
	 * stream volume step, and updateVolumeIcon splits its icon bands at half of it.
	 */
	int maxVolume;
	/**
	 * Player position captured in onStopTrackingTouch just before bufferCheckRunnable is posted.
	 */
	int bufferCheckPosition;
	ProgressBar bufferProgress;
	/**
	 * Backing list shared with memoAdapter; loadMemos(false) clears it in place instead of
	 * replacing it, so the adapter keeps seeing the same instance.
	 */
	ArrayList memoList;
	MessagePage messagePage;
	/**
	 * Interrupted by onDestroy and by playlist navigation; no assignment to it appears in this
	 * class.
	 */
	Thread chatDownloadThread;
	private Button commentButton;
	Button prevButton;
	Button nextButton;
	TextView playlistInfoText;
	private ImageButton rotateButton;
	ImageButton resizeButton;
	SeekBar playerSeekBar;
	TextView memoTabText;
	private TextView infoTitleText;
	private TextView infoNicknameText;
	private TextView infoIdText;
	private TextView infoDateText;
	private TextView infoViewerCountText;
	private TextView infoCategoryText;
	private Button memoSendButton;
	private LinearLayout archiveInfoDataLayout;
	private LinearLayout memoDataLayout;
	private RelativeLayout chatDataLayout;
	RelativeLayout memoEmptyLayout;
	LinearLayout chatEmptyLayout;
	TextView chatEmptyText;
	TextView chatLoadingText;
	TextView chatLoadingInfoText;
	TextView memoEmptyText;
	ProgressBar memoProgress;
	LinearLayout chatProgressLayout;
	ListView memoListView;
	ListView chatListView;
	NEditText memoEditText;
	String memoInput;
	ChatAdapter chatAdapter;
	MemoAdapter memoAdapter;
	PeriodicRefresher chatRefresher;
	AlertDialog alertDialog;
	private SignInDialog signInDialog;
	TextView playlistPositionText;
	/**
	 * Playlist entries cast to ItemInfo: label becomes vodUrl, and startIndex/endIndex bound the
	 * chat range loaded for that entry; playlistIndex is the entry now playing, starting at 0.
	 */
	ArrayList playlistItems;
	int playlistIndex;
	/**
	 * Maps a playback position, looked up with a boxed int, to the list of Integer message ids
	 * shown at that moment; messagesById resolves those ids to ChatMessage rows.
	 */
	HashMap messageIndexByTime;
	/**
	 * Set to null whenever the playlist moves to another entry; onResume starts the secondary
	 * refresher only while this map is set.
	 */
	HashMap messagesById;
	SeekBar volumeSeekBar;
	TextView playingTimeText;
	TextView remainTimeText;
	Button playerControlButton;
	private ImageButton volumeButton;
	private ImageButton volumeImage;
	String bjId;
	String bjNickname;
	String vodNo;
	String title;
	String currentLabel;
	String vodUrl;
	private String pendingUrl;
	private String pendingTitle;
	private InputDialog inputDialog;
	/**
	 * Cached Configuration orientation; the literal 2 compared against it elsewhere is
	 * Configuration.ORIENTATION_LANDSCAPE, and setTabVisibility and setWatermarkSize branch on it.
	 */
	int orientation;
	/**
	 * Last chat row accepted by appendChatMessages, used to drop an immediately repeated row; set
	 * to null in onCreate and releaseReferences.
	 */
	private ChatMessage lastAppended;
	private int seekPosition;
	private final int DEFAULT_INDEX = 0;
	private final String PAGE_SIZE = "50";
	/**
	 * Message codes for uiHandler; each value is distinct, so hasMessages and removeMessages act
	 * on one kind at a time, and removePendingMessages clears the playback, layout, loading and
	 * error codes on destroy.
	 */
	private final int MSG_NONE = 0;
	private final int MSG_PREPARED = 1;
	final int MSG_SHOW_CONTROLS = 2;
	private final int MSG_HIDE_CONTROLS = 3;
	private final int MSG_COMPLETED = 4;
	final int MSG_LAYOUT = 10;
	private final int MSG_RATIO = 20;
	final int MSG_CHAT_LOADED = 13;
	final int MSG_MEMOS_LOADED = 15;
	private final int MSG_BUFFER = 16;
	final int MSG_MEMO_INSERTED = 17;
	private final int MSG_SURFACE_CREATED = 30;
	private final int MSG_PLAY = 31;
	final int MSG_START_PLAYBACK = 32;
	final int MSG_SYNC_VOLUME = 33;
	final int MSG_FOLLOWED = 34;
	/** 로그인 성공 UI 업데이트 */
	final int MSG_SHOW_FOLLOWING = 35;
	final int MSG_UNFOLLOWED = 36;
	/** 로그인 실패했을 때 */
	final int MSG_SHOW_NOT_FOLLOWING = 37;
	private final int MSG_ERROR = -1;
	/**
	 * Selected detail tab: 1 info, 2 chat, 3 memo, the same numbers as SUB_TAB_INFO to
	 * SUB_TAB_MEMO; onCreate may replace it from the EXTRA_VIDEO_TAB extra.
	 */
	private int currentTab = 1;
	/**
	 * bindVodInfo compares vodShowFlag with SHOW_ACTION; any other value hides the player and
	 * shows the deleted-video message.
	 */
	private final String SHOW_ACTION = "show";
	private final String HIDE_ACTION = "hide";
	boolean resumed = false;
	/**
	 * Set true in onCreate and false in onDestroy; wasDestroyed reports its negation.
	 */
	boolean alive = false;
	/**
	 * Created once per activity so the removeCallbacks calls in showVolumeBar, hideVolumeBar and
	 * removePendingMessages match the exact instance that was posted.
	 */
	final Runnable hideVolumeRunnable = new HideInfoRunnable(this);
	final Runnable bufferCheckRunnable = new CheckPlaybackRunnable(this);
	/**
	 * Delay before MSG_HIDE_CONTROLS auto-hides the controls; control interactions remove the
	 * pending message and send it again, which restarts the 7-second window.
	 */
	private final int HIDE_DELAY_MS = 7000;
	/**
	 * The volume bar stays up this long after it was last shown.
	 */
	final int VOLUME_HIDE_DELAY_MS = 3000;
	final int BUFFER_CHECK_DELAY_MS = 500;
	/** 절전모드 방지 WakeLock */
	public PowerManager.WakeLock wakeLock = null;
	private PowerManager powerManager = null;
	private RelativeLayout playerContainer = null;
	LinearLayout playerViewLayout = null;
	/** 하단 컨트롤 */
	LinearLayout playerControlArea = null;
	LinearLayout playerControlAreaReal = null;
	private LinearLayout playerControlAreaCenter = null;
	RelativeLayout vodPlayerControllerContainer = null;
	LinearLayout volumeControlLayout = null;
	/**
	 * Final list handed to ChatAdapter in initCommentPanel; appendChatMessages adds to it, and
	 * releaseReferences clears it instead of nulling it because the field cannot be reassigned.
	 */
	final ArrayList chatMessages = new ArrayList<>();
	final HashMap messageCache = new HashMap<>();
	HorizontalScrollView dropdownMenu = null;
	private TextView playerTitleText = null;
	private ImageView menuButton = null;
	/**
	 * Remembers whether the user left the dropdown menu open; showControls reopens it only when
	 * true, and initPlayerViews hides it at start when false.
	 */
	private boolean menuVisibleFlag = true;
	ImageButton followButton = null;
	private ImageButton shareButton = null;
	private ShareLayout shareInputView = null;
	private LinearLayout shareCoverLayout = null;
	private boolean shareVisible = false;
	public String presentSnsText = null;
	boolean followInProgress = false;
	boolean following = false;
	boolean followStateChecked = false;
	private boolean rotationLocked = false;
	boolean memosLoading = false;
	private ImageButton reportButton = null;
	private LinearLayout watermarkLayout = null;
	private ImageView watermarkView = null;
	private ReportWebView reportWebView = null;
	String vodShowFlag = "";
	String vodMeta = "";
	String backgroundImageUrl;
	String resolution;
	int vodDuration;
	int tickCount;
	int lastMessagePosition = 0;
	/**
	 * Set to 1000 in onCreate and to 0 once onPrepareComplete runs.
	 */
	private int prepareDelayMs = 0;
	/**
	 * Last nonzero video size reported by onVideoSizeChanged; updateRatioFlag and
	 * applySurfaceRatio prefer it over the view's own width.
	 */
	private int videoWidth = 0;
	private int videoHeight = 0;
	int seekOffset = 0;
	/**
	 * Current RATIO_* value; updateRatioFlag picks it from the video size and toggleResizeMode
	 * flips it between 4:3 and 16:9.
	 */
	int ratioMode = 0;
	/**
	 * When true, onVideoSizeChanged and onVideoInfoReceived leave the stored size and the surface
	 * layout untouched.
	 */
	private boolean userSelectedRatio = false;
	private boolean muted = false;
	Toast toast = null;
	private int displayHeight = 0;
	/**
	 * Set false when the user seeks with the seek bar.
	 */
	boolean chatCatchUp = true;
	LoadingDialog loadingDialog = null;
	public boolean paused = false;
	private boolean pendingShare = false;
	/**
	 * Chat range that bindVodInfo passes to loadChat for the first item.
	 */
	int playlistStartIndex = 0;
	int playlistEndIndex = 0;
	private boolean playerInitialized = false;
	View moreFooterView = null;
	/**
	 * When false and the video is otherwise shown, bindVodInfo replaces the player with the
	 * unsupported-resolution message.
	 */
	boolean resolutionSupported = true;
	/**
	 * Memo page counter; loadMemos(false) resets it to 1 before a fresh load.
	 */
	int memoPage = 1;
	InstantNoticeDialog.NoticeListener noticeListener = new CloseListener(this);
	Runnable applyBackgroundRunnable = new BackgroundApplyTask(this);
	private ProgressDialog progressDialog = null;
	private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
	private BroadcastReceiver finishReceiver = new ArchiveFinishReceiver(this);
	/**
	 * Receives every MSG_* code sent from this class; PlayerHandler is given this activity so it
	 * can act on its fields.
	 */
	Handler uiHandler = new PlayerHandler(this);
	DialogInterface.OnCancelListener cancelListener = new ArchiveFinishOnCancelListener(this);
	private PeriodicRefresher.RefreshCallback refreshCallback = new VodArchiveTickListener(this);
	private final Runnable seekUpdater = new EmptyRunnable(this);
	boolean closing = false;

	/**
	 * Places the watermark by vodInfo.mark: 1 to 3 are top left, center and right, 4 to 6 bottom
	 * left, center and right, e.g. mark 5 gives BOTTOM|CENTER_HORIZONTAL. A mark of 0 or less does
	 * nothing, and other positive values keep the current gravity but still update visibility. The
	 * watermark shows only while both buffer spinners are hidden, and the method needs the views
	 * found in initPlayerViews.
	 */
	final void updateWatermarkPosition() {
		if (vodInfo != null && vodInfo.mark > 0) {
			switch (vodInfo.mark) {
			case 1: // top left
				watermarkLayout.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case 2: // top
				watermarkLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;
			case 3: // top right
				watermarkLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			case 4: // bottom left
				watermarkLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				break;
			case 5: // bottom center
				watermarkLayout
						.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				break;
			case 6: // bottom right
				watermarkLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				break;
			default:
				break;
			}
			if (!bufferProgress.isShown() && !bufferProgressTop.isShown()) {
				watermarkLayout.setVisibility(View.VISIBLE);
			} else {
				watermarkLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when the memo keyboard
		// opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// State is reset here for a fresh screen; the views themselves are created later in
		// initPlayerViews.
		playerInitialized = false;
		alive = true;
		prepareDelayMs = 1000;
		memoList = new ArrayList<>();
		messagePage = new MessagePage();
		playlistIndex = 0;
		paused = false;
		memoPage = 1;
		// One Toast instance is reused: showMessage and submitMemo call setText and show on it.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		lastAppended = null;

		Intent intent = getIntent();
		if (intent != null) {
			vodNo = intent.getStringExtra("EXTRA_VIDEO_NUMBER");
			bjId = intent.getStringExtra("EXTRA_BJ_ID");
			// The tab defaults to 1 (info) when the extra is absent.
			currentTab = intent.getIntExtra("EXTRA_VIDEO_TAB", 1);
		} else {
			finish();
		}
		// An offline start queues an error and skips both the VodInfo request and the
		// finishReceiver registration.
		if (!NetworkUtil.isOnline(getBaseContext())) {
			showErrorMessage(R.string.alert_network_unavailable);
		} else {
			loadVodData();
			registerReceiver(finishReceiver, new IntentFilter(
					"ACTION_FINISH_ACTIVITY"));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// prepareActivity runs before super.onResume on every resume.
		tw.com.pelvanex.android.utils.DeviceUtils.prepareActivity(this);

		super.onResume();

		resumed = true;

		// chatRefresher exists only after initPlayerViews; the secondary refresh restarts only
		// while a message map is loaded, which playlist switches clear.
		if (chatRefresher != null) {
			chatRefresher.startPrimary();

			if (messagesById != null) {
				chatRefresher.startSecondary();
			}
		}

		updateControllerUi();

		// The headset receiver is registered on every resume and unregistered in onPause; Android
		// throws IllegalArgumentException when unregistering a receiver that is not registered, so
		// these two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.error(TAG, "onPause");
		resumed = false;
		paused = true;

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		// The screen wake lock is dropped whenever the activity leaves the foreground;
		// togglePlayPause takes it again when playback resumes.
		releaseWakeLock();

		// Pauses unless the player reports state 5; togglePlayPause treats 2 as playing and 3 or 5
		// as resumable.
		if (vodPlayerView != null && vodPlayerView.getState() != 5) {
			vodPlayerView.pause();
		}

		// Both refresh cycles stop while paused; onResume restarts them.
		if (chatRefresher != null) {
			chatRefresher.stopPrimary();
			chatRefresher.stopSecondary();
		}

		unregisterReceiver(headsetReceiver);
	}

	@Override
	protected void onStop() {

		super.onStop();
		Logger.error(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// alive goes false first, so wasDestroyed already reports true during the rest of
		// teardown.
		alive = false;
		Logger.warning(TAG, "onDestory()");

		// The player is released before its view reference is dropped.
		if (vodPlayerView != null) {
			vodPlayerView.release(true);
			vodPlayerView = null;
		}

		if (chatDownloadThread != null) {
			chatDownloadThread.interrupt();
		}

		// Queued handler messages and runnables are removed before releaseReferences nulls the
		// fields they may read.
		removePendingMessages();
		releaseReferences();
		try {
			unregisterReceiver(finishReceiver);
		} catch (IllegalArgumentException ignored) {
			// 네트워크가 없어 등록되지 않은 경우
		}
	}

	@Override
	public void onBackPressed() {
		// Back first clears a visible report web view; only otherwise does the activity handle
		// back normally.
		if (reportWebView != null && reportWebView.isShown()) {
			reportWebView.clear();
		} else {
			super.onBackPressed();
		}
	}

	/** 핸들러에 남은 콜백과 메시지를 제거 */
	private void removePendingMessages() {
		// Runnables are removed by instance and messages by code; removeMessages does nothing when
		// none are queued, so each hasMessages check only guards that call.
		if (uiHandler != null) {
			uiHandler.removeCallbacks(bufferCheckRunnable);
			uiHandler.removeCallbacks(hideVolumeRunnable);
			uiHandler.removeCallbacks(applyBackgroundRunnable);
			if (uiHandler.hasMessages(MSG_PREPARED)) {
				uiHandler.removeMessages(MSG_PREPARED);
			}
			if (uiHandler.hasMessages(MSG_SHOW_CONTROLS)) {
				uiHandler.removeMessages(MSG_SHOW_CONTROLS);
			}
			if (uiHandler.hasMessages(MSG_HIDE_CONTROLS)) {
				uiHandler.removeMessages(MSG_HIDE_CONTROLS);
			}
			if (uiHandler.hasMessages(MSG_COMPLETED)) {
				uiHandler.removeMessages(MSG_COMPLETED);
			}
			if (uiHandler.hasMessages(MSG_LAYOUT)) {
				uiHandler.removeMessages(MSG_LAYOUT);
			}
			if (uiHandler.hasMessages(MSG_RATIO)) {
				uiHandler.removeMessages(MSG_RATIO);
			}
			if (uiHandler.hasMessages(MSG_ERROR)) {
				uiHandler.removeMessages(MSG_ERROR);
			}
			if (uiHandler.hasMessages(MSG_CHAT_LOADED)) {
				uiHandler.removeMessages(MSG_CHAT_LOADED);
			}
			if (uiHandler.hasMessages(MSG_MEMOS_LOADED)) {
				uiHandler.removeMessages(MSG_MEMOS_LOADED);
			}
			if (uiHandler.hasMessages(MSG_BUFFER)) {
				uiHandler.removeMessages(MSG_BUFFER);
			}
			if (uiHandler.hasMessages(MSG_SURFACE_CREATED)) {
				uiHandler.removeMessages(MSG_SURFACE_CREATED);
			}
			if (uiHandler.hasMessages(MSG_PLAY)) {
				uiHandler.removeMessages(MSG_PLAY);
			}
			if (uiHandler.hasMessages(MSG_START_PLAYBACK)) {
				uiHandler.removeMessages(MSG_START_PLAYBACK);
			}
			if (uiHandler.hasMessages(MSG_SYNC_VOLUME)) {
				uiHandler.removeMessages(MSG_SYNC_VOLUME);
			}
		}
	}

	/** 뷰와 데이터 참조 해제 */
	private void releaseReferences() {
		// Nulls views, adapters, data and listeners so the destroyed activity holds little; final
		// collections are cleared instead. Code that runs afterwards sees nulls, so this must only
		// be called once handler work is removed, as onDestroy does.
		vodInfo = null;
		chatDownloadThread = null;
		messagesById = null;
		surfaceHolder = null;
		memoList = null;
		messagePage = null;
		playlistItems = null;
		messagesById = null;
		lastAppended = null;
		chatAdapter = null;
		memoAdapter = null;
		chatRefresher = null;
		loadingDialog = null;
		playingTimeText = null;
		playerContainer = null;
		playerControlArea = null;
		playerControlAreaCenter = null;
		playerControlAreaReal = null;
		vodPlayerControllerContainer = null;
		playerViewLayout = null;
		volumeControlLayout = null;
		playerControlButton = null;
		powerManager = null;
		wakeLock = null;
		refreshCallback = null;
		playerSeekBar = null;
		loadingDialog = null;
		remainTimeText = null;
		volumeImage = null;
		volumeSeekBar = null;
		volumeButton = null;
		bottomListLayout = null;
		chatDataLayout = null;
		chatEmptyLayout = null;
		chatEmptyText = null;
		chatTabButton = null;
		chatTabText = null;
		chatLoadingInfoText = null;
		chatLoadingText = null;
		chatProgressLayout = null;
		archiveControlLayout = null;
		infoCategoryText = null;
		infoDateText = null;
		infoIdText = null;
		archiveInfoDataLayout = null;
		infoNicknameText = null;
		infoTitleText = null;
		infoViewerCountText = null;
		infoTabButton = null;
		infoTabText = null;
		memoDataLayout = null;
		memoEditText = null;
		memoEmptyLayout = null;
		memoEmptyText = null;
		memoTabButton = null;
		memoTabText = null;
		memoProgress = null;
		memoSendButton = null;
		archiveExpireDeleteLayout = null;
		archiveExpireDeleteText = null;
		commentButton = null;
		nextButton = null;
		prevButton = null;
		bufferProgress = null;
		bufferProgressTop = null;
		cancelListener = null;
		messageCache.clear();
		chatListView = null;
		chatMessages.clear();
		detailView = null;
		moreFooterView = null;
		memoListView = null;
		playlistInfoText = null;
		playlistPositionText = null;
		headsetReceiver = null;
		applyBackgroundRunnable = null;
		rotateButton = null;
		currentLabel = null;
		webviewContainerLandscape = null;
		webviewContainerPortrait = null;
		webviewLandscapeBlankSpace = null;
	}

	/**
	 * <p>
	 * VodInfo 정보를 가져오는 쓰레드 호출
	 */
	private void loadVodData() {
		// LoadVodThread fetches off the UI thread and reports through postLoadResult.
		new LoadVodThread(this).start();
	}

	/**
	 * Static bridge that lets helper classes reach the private overload; updateVolumeIcon,
	 * applySurfaceRatio, getMessagesAtPosition, appendChatMessages and loadMemos use the same
	 * pattern.
	 */
	static void postLoadResult(VodArchivePlayer player, int what, Bundle data) {
		player.postLoadResult(what, data);
	}

	private void postLoadResult(int what, Bundle data) {
		// Moves to the UI thread, handing the result code and bundle to ShowPlayerDialogRunnable,
		// so the loader thread never touches views.
		runOnUiThread(new ShowPlayerDialogRunnable(this, what, data));
	}

	/**
	 * <p>
	 * VodInfo 정보가 로딩된 후 시작
	 */
	final void initPlayerViews() {
		// Set first, so onConfigurationChanged and onKeyDown start treating the view fields as
		// ready.
		playerInitialized = true;
		setContentView(R.layout.vod_archive_player);
		// Fullscreen is cleared so the status bar shows for the initial layout.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bufferProgress = (ProgressBar) this.findViewById(R.id.buffer_progress);
		bufferProgressTop = (ProgressBar) this.findViewById(R.id.buffer_progress_top);
		loadingDialog = new LoadingDialog(this);
		playerContainer = (RelativeLayout) this.findViewById(R.id.player_container);
		playerViewLayout = (LinearLayout) this.findViewById(R.id.player_view_layout);

		// setOnSystemUiVisibilityChangeListener exists only from API 11, so the catches let older
		// devices continue without it.
		try {
			playerViewLayout
					.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
		} catch (NoClassDefFoundError ignored) {
		} catch (NoSuchMethodError ignored) {
		} catch (Exception ignored) {
		}
		playerTitleText = (TextView) this.findViewById(R.id.player_title);
		playerTitleText.setText(title);
		dropdownMenu = (HorizontalScrollView) this.findViewById(R.id.player_dropdown_menu);
		menuButton = (ImageView) this.findViewById(R.id.menu_button);
		menuButton.setOnClickListener(this);
		followButton = (ImageButton) this.findViewById(R.id.follow_button);
		followButton.setOnClickListener(this);
		shareButton = (ImageButton) this.findViewById(R.id.share_button);
		shareButton.setOnClickListener(this);
		shareCoverLayout = (LinearLayout) this.findViewById(R.id.share_cover_layout);
		if (!menuVisibleFlag) {
			hideDropdownMenu();
		}
		// 예외 케이스 메시지 처리
		archiveExpireDeleteLayout = (LinearLayout) this.findViewById(R.id.archive_vod_expire_delete_layout);
		archiveExpireDeleteText = (TextView) this.findViewById(R.id.archive_vod_expire_delete_txt);
		playlistPositionText = (TextView) this.findViewById(R.id.play_list_positon_text);
		playerControlAreaCenter = (LinearLayout) this.findViewById(R.id.player_controll_area_center);
		playerControlArea = (LinearLayout) this.findViewById(R.id.player_control_area);
		playerControlAreaReal = (LinearLayout) findViewById(R.id.player_control_area_real);

		vodPlayerControllerContainer = (RelativeLayout) this.findViewById(R.id.vod_player_controller_container);
		volumeControlLayout = (LinearLayout) findViewById(R.id.vod_player_volume_control_layout);
		prevButton = (Button) findViewById(R.id.player_control_prev_btn); // 이전
		nextButton = (Button) findViewById(R.id.player_control_next_btn); // 다음
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playlistInfoText = (TextView) this
				.findViewById(R.id.vod_playlist_info_txt);
		// The refresher is built with refreshCallback and its primary cycle starts at once;
		// onResume, onPause, playlist switches and onPrepareComplete start and stop it afterwards.
		chatRefresher = new PeriodicRefresher(refreshCallback);
		chatRefresher.startPrimary();

		volumeImage = (ImageButton) this.findViewById(R.id.vod_player_volume_img); // 스피커
		volumeImage.setOnClickListener(this);
		playerControlButton = (Button) this.findViewById(R.id.player_control_btn); // 재생
		playerControlButton.setOnClickListener(this);
		volumeButton = (ImageButton) this.findViewById(R.id.vod_player_volume_btn);
		volumeButton.setOnClickListener(this);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while held; it is acquired only when
		// playback starts or resumes.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
		playingTimeText = (TextView) this.findViewById(R.id.text_playing_time);
		remainTimeText = (TextView) this.findViewById(R.id.text_remain_time);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		volumeSeekBar = (SeekBar) this.findViewById(R.id.vod_player_volume_seek_bar); // 스피커
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(volume);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		updateVolumeIcon(volume);

		playerSeekBar = (SeekBar) this.findViewById(R.id.player_seek_bar);
		// The seek bar runs from 0 to 1000, a per-mille of the duration that onProgressChanged
		// converts to milliseconds.
		playerSeekBar.setMax(1000);
		playerSeekBar.setOnSeekBarChangeListener(this);
		vodPlayerView = (VodArchivePlayerView) this.findViewById(R.id.vodplayer_view);
		vodPlayerView.setCallback(this);
		// 스크린 터치
		playerViewLayout.setOnTouchListener(this);
		vodPlayerView.setOnCompletionListener(this);
		vodPlayerView.setOnErrorListener(this);
		vodPlayerView.setOnVideoSizeChangedListener(this);
		// The mute state is applied before any playback request.
		vodPlayerView.setMute(this.muted);
		surfaceHolder = vodPlayerView.getHolder();

		// Orientation is read before initCommentPanel because setTabVisibility, called at its end,
		// picks tab colors by orientation.
		orientation = getResources().getConfiguration().orientation;

		// 상세 탭 초기화
		initCommentPanel();

		webviewContainerPortrait = (LinearLayout) this.findViewById(R.id.webview_container_portrait);
		webviewContainerLandscape = (LinearLayout) this.findViewById(R.id.webview_container_landscape);
		webviewLandscapeBlankSpace = (LinearLayout) this.findViewById(R.id.webview_landscape_blank_space);
		rotateButton = (ImageButton) this.findViewById(R.id.rotate_button);
		rotateButton.setOnClickListener(this);
		reportButton = (ImageButton) this.findViewById(R.id.report_button);
		reportButton.setOnClickListener(this);
		resizeButton = (ImageButton) this.findViewById(R.id.resize_button);
		resizeButton.setOnClickListener(this);
		commentButton = (Button) this.findViewById(R.id.btn_video_comment);
		commentButton.setOnClickListener(this);
		// 워터마크
		watermarkLayout = (LinearLayout) this
				.findViewById(R.id.watermark_layout);
		watermarkView = (ImageView) this.findViewById(R.id.watermark);
		// The watermark layer starts at match-parent size (-1, -1) until applySurfaceRatio sizes
		// it to the video.
		setWatermarkSize(-1, -1);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The display height is cached once here.
		displayHeight = display.getHeight();

		// layoutForOrientation attaches detailView and the share cover, so it must come after
		// initCommentPanel and the share cover lookup.
		layoutForOrientation(getResources().getConfiguration().orientation);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -1);
		updatePlaylistControls(true);
		// Without VodInfo an error is queued instead of binding the info tab.
		if (vodInfo == null) {
			showErrorMessage(R.string.alert_playing_error_occured);
		} else {
			bindVodInfo();
		}
		// reportWebView is created only here, near the end of initialization, which is why
		// onBackPressed checks it for null.
		reportWebView = new ReportWebView(this);
		// The follow state is fetched or replayed only when a login cookie is stored.
		refreshFollowState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Ignored until initPlayerViews has run, since every step below uses its views.
		if (playerInitialized) {
			orientation = newConfig.orientation;

			// Rebuilds the containers for the new orientation, then queues MSG_LAYOUT for the
			// handler.
			layoutForOrientation(newConfig.orientation);

			uiHandler.sendEmptyMessage(MSG_LAYOUT);

			// needInit false recolors the tabs for the new orientation without reloading memos.
			setTabVisibility(false);

			// In landscape with the comment panel open, the center controls stay hidden so they
			// are not drawn over it.
			if (orientation == 2) {
				if (webviewContainerLandscape.getVisibility() == View.VISIBLE) {
					playerControlAreaCenter.setVisibility(View.INVISIBLE);
				} else {
					playerControlAreaCenter.setVisibility(View.VISIBLE);
				}
			} else {
				playerControlAreaCenter.setVisibility(View.VISIBLE);
			}

			// layoutForOrientation replaced shareInputView with a new ShareLayout, so any share
			// text in progress is written back into it.
			refreshShareText();
		}
	}

	static void updateVolumeIcon(VodArchivePlayer player, int volume) {
		player.updateVolumeIcon(volume);
	}

	/**
	 * Three icon bands split at maxVolume / 2 with integer division: for a max of 15 the split is
	 * 7, so 0 is mute, 1 to 7 half and 8 to 15 full. A negative volume matches no branch and
	 * leaves both icons unchanged.
	 */
	private void updateVolumeIcon(int volume) {
		if (volume == 0) {
			volumeButton
					.setBackgroundResource(R.drawable.selector_player_volume_state_btn_mute);
			volumeImage
					.setBackgroundResource(R.drawable.selector_player_volume_btn3);
		} else if (volume > 0 && volume <= (maxVolume / 2)) {
			volumeButton
					.setBackgroundResource(R.drawable.selector_player_volume_state_btn_half);
			volumeImage
					.setBackgroundResource(R.drawable.selector_player_volume_btn2);
		} else if (volume > (maxVolume / 2)) {
			volumeButton
					.setBackgroundResource(R.drawable.selector_player_volume_state_btn_full);
			volumeImage
					.setBackgroundResource(R.drawable.selector_player_volume_btn1);
		}
	}

	/**
	 * WakeLock is reference-counted by default, so the isHeld check keeps repeated play calls from
	 * stacking acquires that one release would not undo.
	 */
	private void acquireWakeLock() {
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	/**
	 * Releasing a lock that is not held throws, hence the isHeld guard.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Player states as used here: 2 pauses and releases the wake lock; 3 or 5 resume; 0 or 4 go
	 * through startPlayback. Every state other than 2, including ones matching neither branch,
	 * takes the wake lock, and the controls are refreshed afterwards in all cases.
	 */
	private void togglePlayPause() {
		if (vodPlayerView != null) {
			int state = vodPlayerView.getState();
			if (state == 2) {
				vodPlayerView.pause();
				releaseWakeLock();
			} else {
				if (state == 3 || state == 5) {
					vodPlayerView.resume();
				} else if (state == 0 || state == 4) {
					startPlayback();
				}
				acquireWakeLock();
			}
			updateControllerUi();
		}
	}

	final void updateControllerUi() {
		// Posted with runOnUiThread so player callbacks on other threads can call it.
		runOnUiThread(new UpdatePlayButtonRunnable2(this));
	}

	/**
	 * Restarts the 7-second auto-hide, fades the controller and its rows in, and reopens the
	 * dropdown only if the user left it open; it returns early once uiHandler is gone.
	 */
	final void showControls() {
		if (uiHandler == null) return;

		if (uiHandler.hasMessages(MSG_HIDE_CONTROLS)) {
			uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		}
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

		Animation controlsAnim = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		controlsAnim.setAnimationListener(new ClearFullscreenFlagListener(this));
		vodPlayerControllerContainer.startAnimation(controlsAnim);
		vodPlayerControllerContainer.setVisibility(View.VISIBLE);

		// In landscape with the comment panel up, the center controls are kept invisible instead
		// of faded in.
		if (orientation == 2) {
			if (webviewContainerLandscape.getVisibility() == View.VISIBLE) {
				playerControlAreaCenter.setVisibility(View.INVISIBLE);
			} else {
				playerControlAreaCenter.startAnimation(AnimationUtils.loadAnimation(
						this, android.R.anim.fade_in));
				playerControlAreaCenter.setVisibility(View.VISIBLE);
			}
		} else {
			playerControlAreaCenter.startAnimation(AnimationUtils.loadAnimation(
					this, android.R.anim.fade_in));
			playerControlAreaCenter.setVisibility(View.VISIBLE);
		}
		playerControlArea.startAnimation(AnimationUtils.loadAnimation(
				this, android.R.anim.fade_in));
		archiveControlLayout.startAnimation(AnimationUtils.loadAnimation(
				this, android.R.anim.fade_in));
		playerControlAreaReal.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		playerControlArea.setVisibility(View.VISIBLE);
		archiveControlLayout.setVisibility(View.VISIBLE);
		playerControlAreaReal.setVisibility(View.VISIBLE);
		if (menuVisibleFlag) {
			showDropdownMenu();
		}
	}

	/**
	 * Only cancels the pending auto-hide and starts one shared fade-out animation on the
	 * controller and the control row; this method sets no visibility itself and leaves that to
	 * HideControlsAnimationListener2.
	 */
	final void hideControls() {
		if (uiHandler != null) {
			if (uiHandler.hasMessages(MSG_HIDE_CONTROLS)) {
				uiHandler.removeMessages(MSG_HIDE_CONTROLS);
			}
			final Animation hideControlsAnim = AnimationUtils.loadAnimation(
					this, android.R.anim.fade_out);
			hideControlsAnim.setAnimationListener(new HideControlsAnimationListener2(this));
			vodPlayerControllerContainer.startAnimation(hideControlsAnim);
			playerControlAreaReal.startAnimation(hideControlsAnim);
		}
	}

	/**
	 * <p>
	 * 볼륨바 표시 후 3초 뒤 숨김
	 */
	private void showVolumeBar() {
		volumeControlLayout.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		volumeControlLayout.setVisibility(View.VISIBLE);

		// Removing before posting means each new show restarts the 3-second timer instead of
		// queuing a second hide.
		uiHandler.removeCallbacks(hideVolumeRunnable);
		uiHandler.postDelayed(hideVolumeRunnable, VOLUME_HIDE_DELAY_MS);
	}

	/**
	 * <p>
	 * 볼륨바 숨김
	 */
	private void hideVolumeBar() {
		volumeControlLayout.startAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		volumeControlLayout.setVisibility(View.GONE);
		// The pending hide is cancelled because the bar is already gone.
		uiHandler.removeCallbacks(hideVolumeRunnable);
	}

	/**
	 * Opens the landscape comment overlay with a slide-up animation; the center controls and the
	 * playlist info are hidden, so only the bottom control rows stay visible beside it.
	 */
	private void showCommentPanel() {
		Animation commentAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_up_in);
		webviewContainerLandscape.startAnimation(commentAnim);
		webviewContainerLandscape.setVisibility(View.VISIBLE);
		playerControlAreaCenter.setVisibility(View.INVISIBLE);
		playlistInfoText.setVisibility(View.INVISIBLE);
		playerControlArea.setVisibility(View.VISIBLE);
		archiveControlLayout.setVisibility(View.VISIBLE);
		playerControlAreaReal.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides the overlay down and queues MSG_SHOW_CONTROLS; if the controller is already visible,
	 * the control rows are restored directly.
	 */
	private void hideCommentPanel() {
		Animation commentAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_down_out);
		webviewContainerLandscape.startAnimation(commentAnim);
		webviewContainerLandscape.setVisibility(View.INVISIBLE);
		uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);

		if (vodPlayerControllerContainer.getVisibility() == View.VISIBLE) {
			playerControlAreaCenter.setVisibility(View.VISIBLE);
			playerControlArea.setVisibility(View.VISIBLE);
			archiveControlLayout.setVisibility(View.VISIBLE);
			playerControlAreaReal.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <p>
	 * 영상 크기로 화면 비율(4:3 / 16:9)을 정한다.
	 */
	final void updateRatioFlag() {
		Logger.warning(TAG, "setIsRatioFlag");

		if (vodPlayerView == null)
			return;
		// With no size known yet, the current ratioMode is kept.
		if (videoWidth == 0 && videoHeight == 0) {
			Logger.warning(TAG, "setIsRatioFlag :: if(mVodInfoVideoWidth == 0 && mVodInfoVideoHeight == 0){ == return");
			return;
		}

		// A size counts as 16:9 when width/16*9 equals the height under integer division: 1280x720
		// gives 80*9 = 720. Widths not divisible by 16 usually miss, e.g. 848/16*9 = 477, not 480,
		// so 848x480 and 720x400 (405 by the formula) are listed explicitly; width 858 is 16:9 at
		// any height. Everything else, such as 640x480 (360), falls to 4:3.
		if (videoWidth != 0 && videoHeight != 0 && videoWidth / 16 * 9 == videoHeight) {
			ratioMode = RATIO_16_9;
			Logger.warning(TAG, "RATIO_16_9");
		} else if (videoWidth == 858) {
			ratioMode = RATIO_16_9;
		} else if (videoWidth == 848 && videoHeight == 480) {
			ratioMode = RATIO_16_9;
		} else if (videoWidth == 720 && videoHeight == 400) {
			ratioMode = RATIO_16_9;
		} else {
			ratioMode = RATIO_4_3;
			Logger.warning(TAG, "RATIO_4_3");
		}

		// The resize button is updated on the UI thread to show the mode just chosen.
		updateResizeButton();
	}

	/**
	 * Moves detailView into the container for the new orientation; it is removed from both
	 * containers first because a view can have only one parent. A fresh ShareLayout replaces the
	 * share input each time. The player container gets a portrait height of display width * 3 / 4,
	 * e.g. 1080 px wide gives 810, or match-parent (-1) in landscape. In both branches the control
	 * row returns to playerControlArea and the comment button shows its closed state.
	 */
	private void layoutForOrientation(int orientation) {
		webviewContainerPortrait.removeAllViews();
		webviewContainerLandscape.removeAllViews();
		shareInputView = new ShareLayout(this);
		LinearLayout.LayoutParams llp_sns = new LinearLayout.LayoutParams(
				-1, -1);
		shareInputView.setLayoutParams(llp_sns);
		shareCoverLayout.removeAllViews();
		shareCoverLayout.addView(shareInputView);

		int height;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			height = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
			ViewGroup.LayoutParams shareLp = shareCoverLayout.getLayoutParams();
			shareLp.height = height;
			shareCoverLayout.setLayoutParams(shareLp);
			webviewContainerLandscape.setVisibility(View.INVISIBLE);
			webviewContainerPortrait.setVisibility(View.VISIBLE);
			webviewContainerPortrait.addView(detailView);
			commentButton.setVisibility(View.GONE);
			try {
				playerViewLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			} catch (NoClassDefFoundError ignored) {
			} catch (NoSuchMethodError ignored) {
			} catch (Exception ignored) {
			}

			// The control row may still sit inside archiveControlLayout from an open comment
			// panel; it is detached there before being re-added, again because of the
			// single-parent rule.
			if (playerControlAreaReal != null && archiveControlLayout.findViewById(R.id.player_control_area_real) != null) {
				archiveControlLayout.removeView(playerControlAreaReal);
			}
			if (playerControlAreaReal != null && playerControlArea.findViewById(R.id.player_control_area_real) == null) {
				playerControlArea.addView(playerControlAreaReal);
			}

			commentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_vod_tab_btn_on));
		} else {
			// In landscape both containers start hidden; the comment button opens the landscape
			// one.
			webviewContainerPortrait.setVisibility(View.INVISIBLE);
			webviewContainerLandscape.setVisibility(View.INVISIBLE);
			webviewContainerLandscape.addView(detailView);
			// 버튼 - 댓글 - 볼륨
			commentButton.setVisibility(View.VISIBLE);
			volumeButton.setVisibility(View.VISIBLE);
			if (playerControlAreaReal != null && archiveControlLayout.findViewById(R.id.player_control_area_real) != null) {
				archiveControlLayout.removeView(playerControlAreaReal);
			}
			if (playerControlAreaReal != null && playerControlArea.findViewById(R.id.player_control_area_real) == null) {
				playerControlArea.addView(playerControlAreaReal);
			}
			commentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_vod_tab_btn_on));
			height = -1;
		}
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
				-1, height);
		playerContainer.setLayoutParams(vlp);
	}

	static void applySurfaceRatio(VodArchivePlayer player, int ratio) {
		player.applySurfaceRatio(ratio);
	}

	/**
	 * Sizes the surface for a ratio: the width comes from the view, replaced by the cached
	 * videoWidth when known; the height follows from the ratio, and the result is fitted to the
	 * display. Trace for 1280 wide at 16:9 on a 1080x1920 display: height 720, scaled width
	 * 1280*1920/720 = 3413 exceeds 1080, so the height becomes 1080*1920/3413 = 607 and the width
	 * -1. On a 1920x1080 display the scaled width 1920 fits, so the width stays 1920 and the
	 * height becomes -1.
	 */
	private void applySurfaceRatio(int ratio) {
		Logger.warning(TAG, "currentRatioMode : " + ratio);
		if (vodPlayerView == null) return;
		int nNewSurfaceWidth = vodPlayerView.getVideoWidth();
		Logger.fatal(TAG, "videoWidth " + nNewSurfaceWidth);
		// There is nothing to size until the view or a size callback has reported a width.
		if (nNewSurfaceWidth == 0 && videoWidth == 0) {
			return;
		}
		if (videoWidth != 0) {
			nNewSurfaceWidth = videoWidth;
		}
		int nNewSurfaceHeight;
		switch (ratio) {
		case RATIO_4_3:
			nNewSurfaceHeight = nNewSurfaceWidth * 3 / 4;
			break;
		case RATIO_16_9:
			nNewSurfaceHeight = nNewSurfaceWidth * 9 / 16;
			break;
		case RATIO_FULL:
			nNewSurfaceHeight = -1;
			nNewSurfaceWidth = -1;
			break;
		default:
			nNewSurfaceHeight = -1;
			nNewSurfaceWidth = -1;
			break;
		}
		// A computed height of zero falls back to match-parent in both dimensions.
		if (nNewSurfaceHeight == 0) {
			nNewSurfaceHeight = -1;
			nNewSurfaceWidth = -1;
		}
		Logger.fatal(TAG, "nNewSurfaceViewHeight " + nNewSurfaceHeight);
		// RATIO_FULL skips the fitting and keeps -1 for both sides.
		if (ratio != RATIO_FULL && nNewSurfaceHeight != 0) {
			Display display = getWindowManager().getDefaultDisplay();
			int dw = display.getWidth();
			int dh = display.getHeight();
			// 화면 높이에 맞춘 폭이 화면보다 넓으면 폭에 맞춘다
			nNewSurfaceWidth = nNewSurfaceWidth * dh / nNewSurfaceHeight;
			if (nNewSurfaceWidth > dw) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				nNewSurfaceHeight = dw * dh / nNewSurfaceWidth;
				nNewSurfaceWidth = -1;
			} else {
				nNewSurfaceHeight = -1;
			}
		}

		// The same size goes to the surface layout, the watermark layer and the holder's fixed
		// buffer size, so the watermark stays aligned with the picture.
		setSurfaceLayout(nNewSurfaceWidth, nNewSurfaceHeight);
		setWatermarkSize(nNewSurfaceWidth, nNewSurfaceHeight);
		Logger.fatal(TAG, "nNewSurfaceViewWidth " + nNewSurfaceWidth);
		Logger.fatal(TAG, "nNewSurfaceViewHeight " + nNewSurfaceHeight);
		if (surfaceHolder != null) {
			surfaceHolder.setFixedSize(nNewSurfaceWidth, nNewSurfaceHeight);
		}
	}

	/**
	 * Centers the surface in its LinearLayout parent; -1 means match parent.
	 */
	private void setSurfaceLayout(int nNewSurfaceWidth, int nNewSurfaceHeight) {
		if (vodPlayerView != null) {
			LinearLayout.LayoutParams surfaceParams = new LinearLayout.LayoutParams(
					nNewSurfaceWidth, nNewSurfaceHeight);
			surfaceParams.gravity = Gravity.CENTER;
			vodPlayerView.setLayoutParams(surfaceParams);
		}
	}

	/**
	 * Sizes the watermark layer like the surface and picks the portrait or landscape image; an
	 * undefined orientation keeps the current image. It needs watermarkLayout, so it is only valid
	 * after initPlayerViews has found it.
	 */
	private void setWatermarkSize(int width, int height) {
		RelativeLayout.LayoutParams wlp = (RelativeLayout.LayoutParams) watermarkLayout.getLayoutParams();
		wlp.width = width;
		wlp.height = height;
		watermarkLayout.setLayoutParams(wlp);
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			watermarkView.setImageResource(R.drawable.watermark_portrait);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			watermarkView.setImageResource(R.drawable.watermark_landscape);
			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * 오류 메시지 표시 요청
	 *
	 * @param resId 메시지 문자열 ID
	 */
	private void showErrorMessage(int resId) {
		// At most one error message waits in the queue, and further calls before it is handled are
		// dropped; the string resource travels in arg1.
		if (!uiHandler.hasMessages(MSG_ERROR)) {
			Message msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = resId;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.vod_player_volume_img:
			// The speaker icon mutes by setting the stream volume to 0, not through the muted
			// flag, so sound returns only through the slider or the volume keys.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			volumeSeekBar.setProgress(0);
			updateVolumeIcon(0);
			break;

		case R.id.menu_button: {
			// The auto-hide is cancelled while the menu toggles, then re-armed for a full 7
			// seconds.
			if (uiHandler.hasMessages(MSG_HIDE_CONTROLS)) {
				uiHandler.removeMessages(MSG_HIDE_CONTROLS);
			}

			if (!dropdownMenu.isShown()) {
				menuVisibleFlag = true;
				showDropdownMenu();
			} else {
				menuVisibleFlag = false;
				hideDropdownMenu();
			}
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,
					HIDE_DELAY_MS);

			break;
		}

		case R.id.report_button:
			onReportClick();
			break;
		case R.id.resize_button:
			toggleResizeMode();
			break;
		case R.id.rotate_button:
			toggleRotationLock();
			break;
		case R.id.follow_button:
			onFollowClick();
			hideDropdownMenu();
			break;
		case R.id.share_button:
			// Sharing goes through ShareHelper with this video's ids and title, then the menu
			// closes.
			ShareHelper.getInstance(this).shareVideo(bjId, vodNo, this.title);
			hideDropdownMenu();
			break;
		case R.id.vod_player_volume_btn:
			if (volumeControlLayout.getVisibility() != View.VISIBLE) {
				showVolumeBar();
			} else {
				hideVolumeBar();
			}
			break;
		case R.id.btn_video_comment:
			// Whether the control row currently sits in archiveControlLayout tells if the
			// landscape comment panel is open: if open, the panel closes and the row moves back to
			// playerControlArea with the on drawable; if closed, the row moves into the panel
			// first, the panel opens and the button switches to the off drawable.
			if (archiveControlLayout.findViewById(R.id.player_control_area_real) != null) {
				hideCommentPanel();

				if (playerControlAreaReal != null && archiveControlLayout.findViewById(R.id.player_control_area_real) != null) {
					archiveControlLayout.removeView(playerControlAreaReal);
				}
				if (playerControlAreaReal != null && playerControlArea.findViewById(R.id.player_control_area_real) == null) {
					playerControlArea.addView(playerControlAreaReal);
				}
				commentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_vod_tab_btn_on));
			} else {
				if (playerControlAreaReal != null && playerControlArea.findViewById(R.id.player_control_area_real) != null) {
					playerControlArea.removeView(playerControlAreaReal);
				}
				if (playerControlAreaReal != null && archiveControlLayout.findViewById(R.id.player_control_area_real) == null) {
					archiveControlLayout.addView(playerControlAreaReal);
				}
				// 댓글 영역
				showCommentPanel();
				commentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_vod_tab_btn_off));
			}
			break;
		case R.id.player_control_prev_btn:
			playPrevVod();
			break;
		case R.id.player_control_btn:
			togglePlayPause();
			break;
		case R.id.player_control_next_btn:
			playNextVod();
			break;
		case R.id.archive_info_layout_btn:
			// Tab clicks pass needInit true, so choosing the memo tab reloads its first page.
			currentTab = 1;
			setTabVisibility(true);
			break;
		case R.id.archive_chat_layout_btn:
			currentTab = 2;
			setTabVisibility(true);
			break;
		case R.id.archive_memo_layout_btn:
			currentTab = 3;
			setTabVisibility(true);
			break;
		case R.id.archive_memo_send_btn:
			submitMemo();
			break;
		default:
			break;
		}
	}

	/**
	 * Returning true stops these keys before onKeyDown and default handling, so they neither reach
	 * onKeyDown nor trigger any action here.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 헤드셋/미디어 키 이벤트는 소비한다
		if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK ||
			event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
			event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT ||
			event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
			event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Before initPlayerViews the audio views do not exist, so keys get default handling.
		if (!playerInitialized) {
			return super.onKeyDown(keyCode, event);
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			handled = true;
			// Adjusts STREAM_MUSIC with no flags, so no system volume panel appears; the slider is
			// resynced from the actual stream level and the in-app volume bar is shown.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			if (volumeControlLayout.getVisibility() != View.VISIBLE) {
				showVolumeBar();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			handled = true;
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 0);
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			if (volumeControlLayout.getVisibility() != View.VISIBLE) {
				showVolumeBar();
			}
			break;
		default:
			break;
		}

		if (handled) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Toggles the controls on ACTION_DOWN, except in the bottom strip as tall as
	 * playerControlArea: with a 600 px layout and an 80 px control area, only touches above y =
	 * 520 count. Returning false lets the touch continue to other handlers.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		final int action = event.getAction();
		final int compensationHeight = playerControlArea.getHeight();
		final float compensationY = playerViewLayout.getHeight()
				- compensationHeight;
		final float currentY = event.getY();

		if (action == MotionEvent.ACTION_DOWN) {
			// 하단 컨트롤 영역 위쪽 터치만 처리
			if (currentY < compensationY) {
				if (vodPlayerControllerContainer.getVisibility() == View.VISIBLE) {
					uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
				} else {
					uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
				}
			}
		}

		return false;
	}

	/**
	 * Closes any progress dialog and queues the generic playback error; under the MediaPlayer
	 * contract, returning false reports the error as unhandled, and the completion listener is
	 * called next.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.fatal(TAG, "onError what " + what);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		showErrorMessage(R.string.alert_playing_error_occured);

		return false;
	}

	/**
	 * Zero sizes are ignored. When the user chose a ratio, the new size is not stored and no
	 * MSG_RATIO is queued; otherwise the size is cached and MSG_RATIO queued. The loading dialog
	 * is dismissed in every path.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d(TAG, "onVideoSizeChanged = " + width + " / " + height);
		Logger.fatal(TAG, "mVodPlayer.isShown() " + vodPlayerView.isShown());

		if (width != 0 && height != 0) {
			if (userSelectedRatio) {
				Log.d(TAG,
						"onVideoInfoReceived 유저가 해상도를 직접 선택한 경우 자동으로 변경되지 않는다.");
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				return;
			} else {
				videoWidth = width;
				videoHeight = height;
			}
			uiHandler.sendEmptyMessage(MSG_RATIO);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * MSG_COMPLETED is queued first; if the playlist advances, playback restarts there, otherwise
	 * the controls are refreshed, the wake lock released and the controls shown for the end state.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		uiHandler.sendEmptyMessage(MSG_COMPLETED);
		boolean hasNextVod = this.playNextVod();
		if (!hasNextVod) {
			updateControllerUi();
			releaseWakeLock();
			uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
		}
	}

	/**
	 * <p>
	 * 재생 목록의 다음 VOD 재생
	 */
	private boolean playNextVod() {
		boolean hasNextVod = false;
		if (playlistItems != null) {
			// Needs an entry after the current one: with 3 entries, index 1 moves to 2, while
			// index 2 stops because 3 > 3 fails.
			if (playlistItems.size() > playlistIndex + 1) {
				hasNextVod = true;
				// Chat refresh stops and the message map is dropped before switching, so no
				// refresh resolves ids against the previous entry.
				if (null != chatRefresher) {
					chatRefresher.stopPrimary();
					chatRefresher.stopSecondary();
					messagesById = null;
				}
				++playlistIndex;
				ItemInfo archiveItem = ((ItemInfo) playlistItems.get(playlistIndex));

				// The entry's label is used as the playback URL.
				vodUrl = archiveItem.label;

				startPlayback();
				updatePlaylistControls(false);
				// chatDownloadThread must already be set by this point; it is only assigned outside
				// this class, and a null here throws.
				chatDownloadThread.interrupt();
				// clearChat and loadChat both go through runOnUiThread, so the list empties before
				// the new range loads.
				clearChat();
				loadChat(archiveItem.startIndex,
						archiveItem.endIndex);
				refreshPlaylistTitle();
			}
		}
		return hasNextVod;
	}

	/**
	 * <p>
	 * 재생 목록의 이전 VOD 재생
	 */
	private boolean playPrevVod() {
		boolean hasPrevVod = false;
		if (playlistItems != null) {
			// Moves back only when an earlier entry exists, so index 0 returns false; the steps
			// mirror playNextVod, including the chat thread interrupt.
			if (playlistIndex - 1 >= 0) {
				hasPrevVod = true;
				if (null != chatRefresher) {
					chatRefresher.stopPrimary();
					chatRefresher.stopSecondary();
					messagesById = null;
				}
				playlistIndex--;
				ItemInfo archiveItem = ((ItemInfo) playlistItems.get(playlistIndex));

				vodUrl = archiveItem.label;

				startPlayback();
				updatePlaylistControls(false);
				chatDownloadThread.interrupt();
				clearChat();
				loadChat(archiveItem.startIndex,
						archiveItem.endIndex);
				refreshPlaylistTitle();
			}
		}
		return hasPrevVod;
	}

	private void refreshPlaylistTitle() {
		// Shows the 1-based position, e.g. index 2 displays 3, through the same runnable that
		// showToast uses.
		runOnUiThread(new ShowTextRunnable(this, getString(R.string.archive_file_list_info_count_txt, playlistIndex + 1)));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Only user drags seek; programmatic setProgress calls are ignored.
		if (fromUser) {
			try {
				// The chat shown so far is cleared and catch-up switched off before the jump.
				clearChat();
				chatCatchUp = false;
				// Per-mille to milliseconds in long arithmetic: a duration of 3,600,000 ms at
				// progress 250 gives 900,000, then 899,999 after the decrement, while progress 0
				// stays 0. In int the product would overflow for any duration above 2,147,483 ms,
				// about 35.8 minutes.
				long playPosition = (long) vodPlayerView.getDuration() * progress / 1000L;
				if (playPosition > 0L) {
					playPosition -= 1L;
				}
				vodPlayerView.seekTo((int) playPosition);

				seekPosition = (int) playPosition;

			} catch (NullPointerException e) {
				// A null player or view during seeking is handled as a playback error instead of a
				// crash.
				Logger.warning(TAG, "NullPointerException", e);
				onPlaybackError();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Logger.warning("seekbarevent", "onStartTrackingTouch~~!!");
		// Auto-hide is suspended for the duration of the drag.
		if (uiHandler.hasMessages(MSG_HIDE_CONTROLS)) {
			uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Logger.warning("seekbarevent", "onStopTrackingTouch~~!!");
		// Auto-hide is re-armed on release; while playing (state 2) the current position is
		// recorded and bufferCheckRunnable posted.
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

		if (vodPlayerView != null && vodPlayerView.getState() == 2) {
			if (vodPlayerView != null) {
				bufferCheckPosition = vodPlayerView.getCurrentPosition();
			}
			Logger.debug("seekbarevent", "mBufferCheckStandardPosion " + bufferCheckPosition);
			uiHandler.post(bufferCheckRunnable);
		}
	}

	@Override
	public void onPlay() {
		Logger.warning(TAG, "onPlayVideo()");
		// During a phone call playback is refused, and the message is shown with finishable set.
		if (!DeviceUtils.isInCall(this)) {
			startPlayback();
		} else {
			showMessage(getString(R.string.archive_calling_alert_txt), true);
		}
	}

	@Override
	public void onPreparing() {
	}

	@Override
	public void onPrepareComplete() {
		Logger.warning(TAG, "onPrepareComplete()");
		// Marks preparation done: the delay drops to 0, MSG_PREPARED and MSG_SHOW_CONTROLS are
		// queued, the placeholder thumbnail is removed, and chat refresh resumes after a playlist
		// switch stopped it.
		prepareDelayMs = 0;
		uiHandler.sendEmptyMessage(MSG_PREPARED);
		updateControllerUi();
		uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
		if (vodPlayerView != null) {
			showBackgroundThumbnail(false);
		}
		if (chatRefresher != null) {
			chatRefresher.startPrimary();
		}
	}

	@Override
	public void onPlaybackError() {
		// Queues MSG_PREPARED as a successful prepare does, then the error message.
		uiHandler.sendEmptyMessage(MSG_PREPARED);
		showErrorMessage(R.string.alert_playing_error_occured);
	}

	@Override
	public void onPrepareError() {
		showErrorMessage(R.string.alert_playing_error_occured);
	}

	static ArrayList getMessagesAtPosition(VodArchivePlayer player, int position) {
		return player.getMessagesAtPosition(position);
	}

	private ArrayList getMessagesAtPosition(int destinationPosition) {
		// A request for lastMessagePosition returns null, and so does a position with no entry;
		// loadChat resets lastMessagePosition to 0, so right after it a request for position 0
		// returns null. The value is not updated here.
		if (lastMessagePosition == destinationPosition) {
			return null;
		}
		Logger.warning(TAG, "positionMil : " + destinationPosition);
		// The int is boxed to Integer for the lookup, so the map's keys must be Integer; Long keys
		// would never match.
		ArrayList indexes = (ArrayList) messageIndexByTime.get(destinationPosition);
		if (indexes != null) {
			ArrayList messages = new ArrayList();
			for (Iterator i = indexes.iterator(); i.hasNext();) {
				Integer msgId = (Integer) i.next();
				messages.add((ChatMessage) messagesById.get(msgId));
			}
			return messages;
		}
		return null;
	}

	static void appendChatMessages(VodArchivePlayer player, ArrayList list) {
		player.appendChatMessages(list);
	}

	private void appendChatMessages(ArrayList chatData) {
		// Converts raw rows into adapter items in order and refreshes the adapter once per batch;
		// since it changes the adapter's list, it must run on the UI thread.
		for (Iterator<ChatMessage> iterator = chatData.iterator(); iterator
				.hasNext();) {
			ChatMessage row = iterator.next();
			tw.com.pelvanex.android.b.ChatMessage item = new tw.com.pelvanex.android.b.ChatMessage();

			String userId = row.getName();
			String userNick = row.getSender();
			String message = row.getText();
			float fontSize = row.getFontSize();
			int messageType = row.getLevel();

			// 직전 메시지와 같으면 이 행은 건너뛴다
			if (lastAppended != null
					&& TextUtils.equals(lastAppended.getName(), userId)
					&& TextUtils.equals(lastAppended.getSender(), userNick)
					&& TextUtils.equals(lastAppended.getText(), message)
					&& lastAppended.getFontSize() == fontSize) {
				// A row equal to the last accepted one in name, sender, text and font size is
				// skipped; only the immediately preceding row is compared, so A, B, A keeps all
				// three.
				continue;
			}
			// Only accepted rows become the base for the next comparison.
			lastAppended = row;

			// Type choice: a nonzero level wins; otherwise a nonzero type gives 12 when userId
			// equals bjId, 14 when Utils.hasFlag reports 32768, 13 when it reports 32, and 1
			// otherwise; a zero type gives 1. A row passing both flag checks gets 14 because 32768
			// is tested first.
			if (messageType != 0) {
				item.type = messageType;
			} else if (row.getType() != 0) {
				if (TextUtils.equals(bjId, userId)) {
					item.type = 12;
				} else {
					int flag = row.getType();
					if (Utils.hasFlag(flag, 32768)) {
						item.type = 14;
					} else if (Utils.hasFlag(flag, 32)) {
						item.type = 13;
					} else {
						item.type = 1;
					}
				}
			} else {
				item.type = 1;
			}

			item.userId = userId;
			item.message = message;
			item.nick = userNick;
			chatMessages.add(item);
			Logger.warning("archivechat", "userid : " + row.getName() + " usernick : " + row.getSender() + " msg : " + row.getText());
		}
		chatAdapter.setItems(chatMessages);
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * An IllegalArgumentException from dismissing a dialog whose window is already detached is
	 * ignored.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// ignored
		}
	}

	public void showToast(String msg) {
		runOnUiThread(new ShowTextRunnable(this, msg));
	}

	/**
	 * While paused no dialog is shown; the shared toast carries the text instead.
	 */
	public void showMessage(String msg, boolean finishable) {
		if (!paused) {
			runOnUiThread(new ShowMessageDialogRunnable(this, msg, finishable));
		} else {
			toast.setText(msg);
			toast.show();
		}
	}

	private void updateResizeButton() {
		runOnUiThread(new UpdateScreenButtonRunnable(this));
	}

	private void showDropdownMenu() {
		dropdownMenu.setVisibility(View.VISIBLE);
		menuButton.setImageResource(R.drawable.selector_player_drop_menu_up);
	}

	final void hideDropdownMenu() {
		dropdownMenu.setVisibility(View.GONE);
		menuButton.setImageResource(R.drawable.selector_player_drop_menu_down);
	}

	public void showShareInput() {
		showShareInput(true);
	}

	/**
	 * refresh true also updates the share buttons; shareVisible lets refreshShareText restore the
	 * text after a rotation.
	 */
	public void showShareInput(boolean refresh) {
		shareVisible = true;
		shareCoverLayout.setVisibility(View.VISIBLE);

		if (refresh) {
			shareInputView.updateShareButtons();
		}
	}

	/**
	 * Drops the kept text so a later rotation does not restore it, and hides the keyboard using
	 * the share view's window token.
	 */
	public void clearShareInput() {
		shareVisible = false;
		presentSnsText = null;
		shareInputView.setText(null);
		shareCoverLayout.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(shareInputView.getWindowToken(), 0);
	}

	private void refreshShareText() {
		Logger.warning(TAG, "setShareText");
		if (shareVisible && presentSnsText != null && shareInputView != null) {
			Logger.warning(TAG, "mPresentSnsText : " + presentSnsText);
			shareInputView.setText(presentSnsText);
		}
	}

	/**
	 * An empty stored cookie opens the login dialog; a user whose stored id equals bjId gets a
	 * PlayerAlertBuilder alert built with 113, shown only if none is visible; anyone else starts
	 * the follow toggle thread unless followInProgress is set.
	 */
	private void onFollowClick() {
		final String cookie = PreferenceHelper.getString(getApplicationContext(),
				getString(R.string.pref_key_cookie));
		if ("".equals(cookie)) {
			showLoginDialog();
		} else {
			String id = PreferenceHelper.getString(getApplicationContext(),
					getString(R.string.pref_key_user_id));
			if (TextUtils.equals(id, bjId)) {
				if (alertDialog == null || !alertDialog.isShowing()) {
					alertDialog = new PlayerAlertBuilder(this, 113).create();
					alertDialog.show();
				}
			} else if (!followInProgress) {
				new Thread(new ArchiveFollowToggleRunnable(this)).start();
			}
		}
	}

	/**
	 * Called at the end of initPlayerViews and after every sign-in dialog outcome.
	 */
	private void refreshFollowState() {
		final String cookie = PreferenceHelper.getString(getApplicationContext(),
				getString(R.string.pref_key_cookie));
		// An empty stored cookie means not logged in, and nothing is fetched. The follow state is
		// fetched from the network once; later calls reuse the cached result through the handler.
		if (!"".equals(cookie)) {
			if (!followStateChecked) {
				new Thread(new FetchAccessRunnable(this)).start();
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
	 * Unlocking returns to UNSPECIFIED. Locking keeps the screen on and pins the current
	 * orientation from the configuration and the display rotation, e.g. landscape at ROTATION_180
	 * or ROTATION_270 becomes reverse landscape. Either way the 7-second auto-hide restarts.
	 */
	private void toggleRotationLock() {
		if (rotationLocked) {
			rotationLocked = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			rotateButton.setImageResource(R.drawable.bt_rotateunlock);
			rotateButton.setBackgroundResource(R.drawable.bg_inactive);
		} else {
			rotationLocked = true;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int rotation;

			// getRotation exists from API 8 (FROYO); older releases use getOrientation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				rotation = display.getRotation();
			} else {
				rotation = display.getOrientation();
			}

			// This local shadows the orientation field and is read fresh from the configuration.
			int orientation = getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				switch (rotation) {
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				default:
					break;
				}
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				switch (rotation) {
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				default:
					break;
				}
			} else {
				// For an undefined orientation the rotation alone decides: 0 portrait, 90
				// landscape, 180 reverse portrait, 270 reverse landscape.
				switch (rotation) {
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				default:
					break;
				}
			}

			rotateButton.setImageResource(R.drawable.bt_rotatelock_active);
			rotateButton.setBackgroundResource(R.drawable.bg_active);
		}
		if (uiHandler.hasMessages(MSG_HIDE_CONTROLS)) {
			uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		}
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
	}

	/**
	 * Shows the loading dialog and keeps at most one MSG_PLAY queued, so rapid requests collapse
	 * into one.
	 */
	private void requestPlay() {
		showLoadingDialog();
		if (uiHandler.hasMessages(MSG_PLAY)) {
			uiHandler.removeMessages(MSG_PLAY);
		}
		uiHandler.sendEmptyMessage(MSG_PLAY);
	}

	final void showLoadingDialog() {
		runOnUiThread(new ShowLoadingRunnable(this));
	}

	/**
	 * The thumbnail load always starts; a play request follows only when the player exists and its
	 * state is neither 1 nor 4.
	 */
	private void startPlayback() {
		showBackgroundThumbnail(true);

		if (vodPlayerView != null && vodPlayerView.getState() != 1 && vodPlayerView.getState() != 4) {
			requestPlay();
		}
	}

	/**
	 * true loads the background image on a new thread; false posts RemoveSettingRunnable to
	 * uiHandler.
	 */
	private void showBackgroundThumbnail(boolean enable) {

		if (enable) {
			new Thread(new BackgroundImageLoader(this)).start();
		} else if (!enable) {
			uiHandler.post(new RemoveSettingRunnable(this));
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		Logger.warning(TAG, "onSurfaceCreated");
		// Replaces any queued MSG_SURFACE_CREATED, so repeated surface creations are handled once.
		if (uiHandler.hasMessages(MSG_SURFACE_CREATED)) {
			uiHandler.removeMessages(MSG_SURFACE_CREATED);
		}
		uiHandler.sendEmptyMessage(MSG_SURFACE_CREATED);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Unless the user chose a ratio, resets the surface to match its parent before recomputing the
	 * ratio and queuing MSG_LAYOUT.
	 */
	public void onVideoInfoReceived(int width, int height, int extra) {
		if (vodPlayerView == null) return;
		if (userSelectedRatio) {
			Log.d(TAG,
					"onVideoInfoReceived 유저가 해상도를 직접 선택한 경우 자동으로 변경되지 않는다.");
		} else {
			Log.d(TAG, "onVideoInfoReceived = " + width + " / " + height + " / "
					+ extra);
			LinearLayout.LayoutParams surfaceParams = new LinearLayout.LayoutParams(
					-1, -1);
			vodPlayerView.setLayoutParams(surfaceParams);
			updateRatioFlag();
			uiHandler.sendEmptyMessage(MSG_LAYOUT);
		}
	}

	/**
	 * Any mode other than 4:3, including RATIO_FULL, switches to 4:3, and 4:3 switches to 16:9;
	 * MSG_LAYOUT applies the result.
	 */
	private void toggleResizeMode() {
		if (ratioMode == RATIO_4_3) {
			ratioMode = RATIO_16_9;
		} else {
			ratioMode = RATIO_4_3;
		}
		uiHandler.sendEmptyMessage(MSG_LAYOUT);
		updateResizeButton();
	}

	/**
	 * Inflates the detail panel without a parent; layoutForOrientation later attaches it to the
	 * container for the current orientation.
	 */
	private void initCommentPanel() {

		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		detailView = li.inflate(R.layout.vod_player_detail_view, null);

		archiveControlLayout = (LinearLayout) detailView.findViewById(R.id.archive_control_layout);

		infoTabButton = (LinearLayout) detailView
				.findViewById(R.id.archive_info_layout_btn);
		chatTabButton = (LinearLayout) detailView
				.findViewById(R.id.archive_chat_layout_btn);
		memoTabButton = (LinearLayout) detailView
				.findViewById(R.id.archive_memo_layout_btn);

		bottomListLayout = (RelativeLayout) detailView
				.findViewById(R.id.archive_bottom_list_layout);

		infoTabButton.setOnClickListener(this);
		chatTabButton.setOnClickListener(this);
		memoTabButton.setOnClickListener(this);

		infoTabText = (TextView) detailView
				.findViewById(R.id.archive_info_layout_txt);
		chatTabText = (TextView) detailView
				.findViewById(R.id.archive_chat_layout_txt);
		memoTabText = (TextView) detailView
				.findViewById(R.id.archive_memo_layout_txt);

		archiveInfoDataLayout = (LinearLayout) detailView
				.findViewById(R.id.archive_info_data_layout);
		infoTitleText = (TextView) detailView
				.findViewById(R.id.archive_info_title_txt);
		infoNicknameText = (TextView) detailView.findViewById(R.id.archive_info_nickname_txt);
		infoIdText = (TextView) detailView
				.findViewById(R.id.archive_info_id_txt);
		infoDateText = (TextView) detailView
				.findViewById(R.id.archive_info_date_txt);
		infoViewerCountText = (TextView) detailView
				.findViewById(R.id.archive_info_viewer_cnt_txt);
		infoCategoryText = (TextView) detailView
				.findViewById(R.id.archive_info_category_txt);

		chatDataLayout = (RelativeLayout) detailView
				.findViewById(R.id.archive_chat_data_layout);
		chatEmptyLayout = (LinearLayout) detailView
				.findViewById(R.id.archive_chat_empty_layout);
		chatEmptyText = (TextView) detailView
				.findViewById(R.id.archive_chat_empty_txt);
		chatProgressLayout = (LinearLayout) detailView
				.findViewById(R.id.archive_chat_progress_layout);
		chatLoadingText = (TextView) detailView
				.findViewById(R.id.archive_chat_loading_txt);
		chatLoadingInfoText = (TextView) detailView
				.findViewById(R.id.archive_chat_loading_info_txt);

		chatListView = (ListView) detailView
				.findViewById(R.id.archive_chat_list);
		chatListView.setDividerHeight(0);
		chatListView.setFooterDividersEnabled(false);
		chatListView.setHeaderDividersEnabled(false);
		chatListView.setSmoothScrollbarEnabled(true);
		chatListView.setDrawSelectorOnTop(false);
		// TRANSCRIPT_MODE_ALWAYS_SCROLL keeps the chat list pinned to its last row as replayed
		// messages are appended.
		chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// The adapter gets the final chatMessages list, the same instance appendChatMessages
		// fills.
		chatAdapter = new ChatAdapter(this, chatMessages);
		chatListView.setAdapter(chatAdapter);
		chatListView.setOnScrollListener(new ChatScrollListener(this));

		memoDataLayout = (LinearLayout) detailView
				.findViewById(R.id.archive_memo_data_layout);
		memoEditText = (NEditText) detailView
				.findViewById(R.id.archive_memo_edit_text);
		memoEditText.addTextChangedListener(new MemoTextWatcher(this));
		memoEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		memoEditText.setOnTouchListener(new CookieTouchListener(this));
		memoSendButton = (Button) detailView
				.findViewById(R.id.archive_memo_send_btn);
		memoSendButton.setOnClickListener(this);

		memoEmptyLayout = (RelativeLayout) detailView
				.findViewById(R.id.archive_memo_empty_layout);
		memoEmptyText = (TextView) detailView
				.findViewById(R.id.archive_memo_empty_txt);
		memoProgress = (ProgressBar) detailView
				.findViewById(R.id.archive_memo_progress);
		memoListView = (ListView) detailView
				.findViewById(R.id.archive_memo_list);
		memoListView.setDividerHeight(0);
		// A loading footer is added to the memo list, and MemoScrollListener is attached below for
		// paging.
		moreFooterView = li.inflate(R.layout.broad_more, null);
		RelativeLayout moreFooter = (RelativeLayout) moreFooterView.findViewById(R.id.broad_more);
		moreFooter.setBackgroundDrawable(null);
		((TextView) moreFooterView.findViewById(R.id.more_text))
				.setText(getString(R.string.ptr_loading));
		((TextView) moreFooterView.findViewById(R.id.more_text))
				.setTextColor(Color.parseColor("#a8a8a8"));
		memoListView.addFooterView(moreFooterView);

		// memoAdapter shares memoList and receives bjId and a delete callback.
		memoAdapter = new MemoAdapter(this, memoList, bjId, new MemoDeleteCallback(this));
		memoListView.setAdapter(memoAdapter);
		memoListView.setOnScrollListener(new MemoScrollListener(this));

		// needInit true: if the starting tab is the memo tab, its first page loads now.
		setTabVisibility(true);
	}

	private void updatePlaylistControls(boolean useTotal) {
		// Posted to the UI thread; useTotal is true during initialization and false after moving
		// within the playlist.
		runOnUiThread(new FileListUpdater(this, useTotal));
	}

	/**
	 * Requires vodInfo and the detail views. Starts the chat load for playlistStartIndex to
	 * playlistEndIndex, fills the info tab with the nickname when present and the id otherwise,
	 * then replaces the player with a message when vodShowFlag is not SHOW_ACTION or, failing
	 * that, when the resolution is unsupported.
	 */
	private void bindVodInfo() {
		infoTabButton.setVisibility(View.VISIBLE);
		chatTabButton.setVisibility(View.VISIBLE);
		memoTabButton.setVisibility(View.VISIBLE);
		loadChat(playlistStartIndex, playlistEndIndex);
		// 정보 탭
		memoTabText.setText(getString(R.string.memo_cnt_tab, Integer.valueOf(vodInfo.totalNote)));
		infoTitleText.setText(title);
		if (!TextUtils.isEmpty(bjNickname)) {
			infoNicknameText.setText(bjNickname);
			infoIdText.setVisibility(View.GONE);
		} else {
			infoIdText.setText(bjId);
			infoNicknameText.setVisibility(View.GONE);
		}
		infoDateText.setText(vodInfo.createTime);
		infoViewerCountText.setText(getString(R.string.vod_view_cnt, Integer.valueOf(vodInfo.viewCount)));
		infoCategoryText.setText(vodInfo.category);
		if (!TextUtils.equals(vodShowFlag, SHOW_ACTION)) {
			playerViewLayout.setVisibility(View.GONE);
			archiveExpireDeleteLayout.setVisibility(View.VISIBLE);
			String topTxt = getString(R.string.vod_admin_delete);
			archiveExpireDeleteText.setText(topTxt);
		} else if (!resolutionSupported) {
			playerViewLayout.setVisibility(View.GONE);
			archiveExpireDeleteLayout.setVisibility(View.VISIBLE);
			String topTxt = getString(R.string.string_not_support_vod_resolution);
			archiveExpireDeleteText.setText(topTxt);
		}
	}

	/**
	 * <p>
	 * TAB: 1. 정보 2. 채팅 3. 메모
	 */
	private void setTabVisibility(boolean needInit) {

		// The memo keyboard closes whenever the tab display changes.
		hideMemoKeyboard();

		// Colors depend on orientation: opaque tabs in portrait and translucent ones in landscape;
		// an undefined orientation skips styling but still switches panels below.
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			bottomListLayout.setBackgroundColor(Color.parseColor("#2e2e2e"));
			switch (currentTab) {
			case 1:
				infoTabButton.setBackgroundResource(R.drawable.vod_tab_bg2);
				chatTabButton.setBackgroundResource(R.drawable.vod_tab_bg);
				memoTabButton.setBackgroundResource(R.drawable.vod_tab_bg);

				infoTabText.setTextColor(Color.parseColor("#FFFFFF"));
				chatTabText.setTextColor(Color.parseColor("#676767"));
				memoTabText.setTextColor(Color.parseColor("#676767"));
				break;
			case 2:
				infoTabButton.setBackgroundResource(R.drawable.vod_tab_bg);
				chatTabButton.setBackgroundResource(R.drawable.vod_tab_bg2);
				memoTabButton.setBackgroundResource(R.drawable.vod_tab_bg);

				infoTabText.setTextColor(Color.parseColor("#676767"));
				chatTabText.setTextColor(Color.parseColor("#FFFFFF"));
				memoTabText.setTextColor(Color.parseColor("#676767"));
				break;
			case 3:
				infoTabButton.setBackgroundResource(R.drawable.vod_tab_bg);
				chatTabButton.setBackgroundResource(R.drawable.vod_tab_bg);
				memoTabButton.setBackgroundResource(R.drawable.vod_tab_bg2);

				infoTabText.setTextColor(Color.parseColor("#676767"));
				chatTabText.setTextColor(Color.parseColor("#676767"));
				memoTabText.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			default:
				break;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			bottomListLayout.setBackgroundColor(Color.parseColor("#cc2e2e2e"));
			switch (currentTab) {
			case 1:
				infoTabButton.setBackgroundColor(Color.parseColor("#cc2e2e2e"));
				chatTabButton.setBackgroundColor(Color.parseColor("#e5000000"));
				memoTabButton.setBackgroundColor(Color.parseColor("#e5000000"));

				infoTabText.setTextColor(Color.parseColor("#FFFFFF"));
				chatTabText.setTextColor(Color.parseColor("#59FFFFFF"));
				memoTabText.setTextColor(Color.parseColor("#59FFFFFF"));
				break;
			case 2:
				infoTabButton.setBackgroundColor(Color.parseColor("#e5000000"));
				chatTabButton.setBackgroundColor(Color.parseColor("#cc2e2e2e"));
				memoTabButton.setBackgroundColor(Color.parseColor("#e5000000"));

				infoTabText.setTextColor(Color.parseColor("#59FFFFFF"));
				chatTabText.setTextColor(Color.parseColor("#FFFFFF"));
				memoTabText.setTextColor(Color.parseColor("#59FFFFFF"));
				break;
			case 3:
				infoTabButton.setBackgroundColor(Color.parseColor("#e5000000"));
				chatTabButton.setBackgroundColor(Color.parseColor("#e5000000"));
				memoTabButton.setBackgroundColor(Color.parseColor("#cc2e2e2e"));

				infoTabText.setTextColor(Color.parseColor("#59FFFFFF"));
				chatTabText.setTextColor(Color.parseColor("#59FFFFFF"));
				memoTabText.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		switch (currentTab) {
		case 1:
			// 정보 탭
			archiveInfoDataLayout.setVisibility(View.VISIBLE);
			chatDataLayout.setVisibility(View.GONE);
			memoDataLayout.setVisibility(View.GONE);
			break;
		case 2:
			// 채팅 탭
			archiveInfoDataLayout.setVisibility(View.GONE);
			chatDataLayout.setVisibility(View.VISIBLE);
			memoDataLayout.setVisibility(View.GONE);
			break;
		case 3:
			// 메모 탭
			archiveInfoDataLayout.setVisibility(View.GONE);
			chatDataLayout.setVisibility(View.GONE);
			memoDataLayout.setVisibility(View.VISIBLE);

			// Only explicit tab selections reload memos; a rotation passes false.
			if (needInit) {
				loadMemos(false);
			}
			break;
		default:
			break;
		}
	}

	final void hideMemoKeyboard() {
		if (memoEditText != null) {
			AndroidUtil.hideKeyboard(this, memoEditText);
		}
	}

	/**
	 * Resets lastMessagePosition to 0 and posts ChatLoader with the range to the UI thread.
	 */
	private void loadChat(int startIndex, int endIndex) {
		this.lastMessagePosition = 0;
		runOnUiThread(new ChatLoader(this, startIndex, endIndex));
	}

	private void clearChat() {
		// Posted the same way as loadChat, so the two run in call order.
		runOnUiThread(new ClearChatTask(this));
	}

	static void loadMemos(VodArchivePlayer player, boolean more) {
		player.loadMemos(more);
	}

	/**
	 * Does nothing while memosLoading is set. more false resets to page 1, empties memoList and
	 * shows only the spinner; more true keeps the list for the next page. MemoListLoadThread does
	 * the fetch.
	 */
	private void loadMemos(boolean more) {

		if (!memosLoading) {
			if (!more) {
				memoList.clear();
				memoPage = 1;
				memoProgress.setVisibility(View.VISIBLE);
				memoEmptyLayout.setVisibility(View.GONE);
				memoListView.setVisibility(View.GONE);
			}
			new MemoListLoadThread(this).start();
		}
	}

	/**
	 * Trims the input; an empty result shows the hint as a toast instead of sending.
	 */
	final void submitMemo() {
		String memoStrg = memoEditText.getText().toString().trim();
		if (TextUtils.isEmpty(memoStrg)) {
			toast.setText(getString(R.string.archive_memo_send_edit_hint));
			toast.show();
		} else {
			sendMemo(memoStrg);
		}
	}

	private void sendMemo(String txt) {
		// The field is cleared before the insert thread starts, so the text lives on only in the
		// thread's argument.
		memoEditText.setText("");
		new MemoInsertThread(this, txt).start();
	}

	public boolean wasDestroyed() {
		// Returns true only after onDestroy has set alive to false.
		return !alive;
	}

	final void showLoginDialog() {
		// Only one sign-in dialog at a time; this activity receives its results through the
		// SignDialogListener methods below.
		if (signInDialog == null || !signInDialog.isShowing()) {
			signInDialog = new SignInDialog(this, this);
			signInDialog.show();
		}
	}

	/**
	 * Reporting requires a stored cookie; otherwise the login dialog opens.
	 */
	private void onReportClick() {
		final String cookie = PreferenceHelper.getString(getApplicationContext(),
				getString(R.string.pref_key_cookie));
		if ("".equals(cookie)) {
			showLoginDialog();
		} else {
			reportWebView.report(bjId, vodNo, false);
		}
	}

	/**
	 * Cancel, login and signup all re-run refreshFollowState, which acts only if a cookie is now
	 * stored.
	 */
	@Override
	public void onSignDialogCancelled() {
		refreshFollowState();
	}

	@Override
	public void onLoginSucceeded(ChannelEvent event) {
		refreshFollowState();
	}

	@Override
	public void onSignupSucceeded(ChannelEvent event) {
		refreshFollowState();
	}
}
