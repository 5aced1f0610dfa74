/*
 * Base for broadcast screens. It runs full screen, creates a bright-screen wake lock and a
 * preparing dialog, and requests stream settings on a background task. When the broadcaster
 * reports chat details through onNdkJoin, it connects to the chat server on a separate thread. A
 * result of 1 hands the stream key to the UI handler; notice codes open notice dialogs, and
 * failures open alerts. stopBroadcast ends chat and the broadcaster, then resets flags, the lock
 * and the dialog. Dialogs are shown through runnables posted to the UI thread, and the last one
 * built is kept so it can be dismissed on pause.
 */
package tw.com.pelvanex.android.studio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvanex.studio.Broadcaster;
import com.pelvanex.studio.utils.NdkWordSearch;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.libs.afreeca.player.NdkChatNet;

import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.RootActivity;
import tw.com.pelvanex.android.b.ChatAdapter;
import tw.com.pelvanex.android.custom.InstantNoticeDialog;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * @class Streaming base
 */
public abstract class BroadcastBaseActivity extends RootActivity implements Broadcaster.Listener {

	protected static final String TAG = "BroadBaseActivity";
    
	// ==============================================================
	// Constants
	// ==============================================================

	public static final int TYPE_NONE = 0;
	public static final int TYPE_THIRD = 3;
	public static final int TYPE_FOURTH = 4;
	
	// ==============================================================
	// Member Variables
	// ==============================================================

	protected Message2 castInfo = null;
	protected Broadcaster broadcaster = null;

	protected View previewView = null;
    protected long castStartTime = 0;
	protected int elapsedSeconds = 0;
	/**
	 * isStreaming decides whether back finishes the activity or raises alert 206; resetState
	 * clears both this flag and isReady.
	 */
	protected boolean isStreaming;
	protected boolean isReady = false;
	
	public ProgressDialog progressDialog = null;
	/**
	 * Set from the stream key of a cast-info reply whose result is 1.
	 */
	public String castKey = null;
	
	protected TextView castTimeText = null;
	protected TitleLayout titlePanel = null;
	/**
	 * The dialog most recently built by onCreateDialog; it is dismissed on pause if it is showing.
	 */
	protected Dialog currentDialog = null;
	
	private CastInfoTask castInfoTask = null;
	
	/**
	 * Created in onCreate; resetState releases it only while it is held.
	 */
	PowerManager.WakeLock wakeLock = null;
	
	protected NdkChatNet chatNet = null;
	/** Cleared by a disconnect, so a connect still under way ends the connection it opens. */
	volatile boolean chatWanted = false;
	protected ChatCallback chatListener = null;
	
	public ChatAdapter chatAdapter = null;
	protected boolean chatEnabled = true;
	
	/**
	 * Starts at TYPE_NONE; onNdkJoin overwrites it with the value it receives.
	 */
	int broadNo = TYPE_NONE;
	/**
	 * Chat server address, port and number from the last onNdkJoin; they stay null and -1 until
	 * then.
	 */
	String chatIp = null;
	int chatPort = -1;
	int chatNo = -1;
	
	protected boolean forceClosed = false;

	// ==============================================================
	// Override methods
	// ==============================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set, so it comes ahead of
		// super.onCreate and initLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BroadBaseActivity");
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.broadcasting_is_preparing));
		progressDialog.setCancelable(false);

		// Chatting callback
		chatListener = new ChatCallback(this);
		// The chat client reports through ChatCallback and uses the app's current charset for
		// text.
		chatNet = new NdkChatNet(chatListener);
		chatNet.TARGET_CHARSET = AppConstants.currentCharset;

		// initLayout runs before initData, and both run after the progress dialog and chat client
		// exist, so subclasses can use them.
		initLayout();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismissing on pause keeps a showing dialog from outliving the activity's window.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		castInfoTask = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity only when not streaming; while live it raises alert 206
		// instead. Menu and search return false so the system handles them, and every other key is
		// consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isStreaming) {
				finish();
			} else {
				showStudioAlert(206);
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			return false;
		default:
			return true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Logger.warning(TAG, "dialog id : " + id);

		Dialog dialog = null;
		switch (id) {
		// Ids -1000 to -1002 are server notices whose dialog uses dialogListener. The other listed
		// 2xx ids are fixed studio alerts. Ids 200 and 212 also read a message from args, so they
		// need a non-null bundle.
		case -1002:
		case -1001:
		case -1000:
			dialog = new InstantNoticeDialog(this, id, args, dialogListener).create();
			break;
		case 202:
		case 203:
		case 205:
		case 206:
		case 207:
		case 208:
		case 209:
		case 210:
		case 214:
			dialog = new StudioAlertDialog(this, id).create();
			break;
		case 200:
		case 212:
			String msg = args.getString("message");
			dialog = new StudioAlertDialog(this, id, msg).create();
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		// Whatever is built becomes the current dialog, including a superclass dialog or null.
		currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * Alerts pass no arguments, so they must use ids that don't read args, which excludes 200 and
	 * 212.
	 */
	protected void showStudioAlert(int id) {
		showStudioDialog(id, null);
	}
	
	public void showStudioDialog(int id, Bundle args) {
		Logger.warning(TAG, "studio dialog id : " + id);
		// Posting to the UI thread lets background code such as loadCastInfo request dialogs.
		runOnUiThread(new ShowDialogRunnable(this, args, id));
	}
	
	/* dialog listener */
	private InstantNoticeDialog.NoticeListener dialogListener = new ActivityFinishListener(this);
	
	// ==============================================================
	// Protected methods
	// ==============================================================
	
	/**
	 * Requests broadcast start to the chat server
	 */
	protected void requestBroadcastStart() {
		Logger.warning(TAG, "requestBroadcastStart");
		// A new task is made for each request because an AsyncTask instance can run only once.
		castInfoTask = new CastInfoTask();
		castInfoTask.execute();
	}
	
	/**
	 * Stops broadcasting and deinit all classes
	 */
	protected void stopBroadcast() {
		Logger.warning(TAG, "requestBroadcastFinish");
		// Chat is closed first, then the broadcaster is stopped, and only then are flags and the
		// UI reset. The broadcaster must already be set.
		disconnectChattingServer();
		broadcaster.stop();
		
		resetState();
		refreshStatusAndUrl();
	}
	
	/**
	 * Stops broadcasting and finishes current activity 
	 */
	protected void finishBroadcast() {
		stopBroadcast();
		finish();
	}
	
	/**
	 * Reset all states to the default
	 */
	protected void resetState() {
		Logger.warning(TAG, "initAll");
		isStreaming = false;
		isReady = false;
		// Works whether or not the dialog is showing or the lock is held.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	protected void checkBannedWords(String word) {
		// The banned-word list is read from tbword.txt in the app's private files directory.
		String dataPath = getFilesDir().getPath();
		String dataFilePath = dataPath + "/" + "tbword.txt";
		// tbword.txt is the file containing banned words
		NdkWordSearch wordSearch = new NdkWordSearch();
		int checkingResult = wordSearch.Search(dataFilePath, word); // -1 : file loading error / 0 : OK / 1 : banned words appear
		
		// Result 1 resets the title and shows alert 205. Result 0 accepts the word as the title.
		// Result -1 shows alert 210 and redisplays the title. Any other value does nothing.
		switch (checkingResult) {
		case 1: // not available words
			titlePanel.resetTitle();
			showStudioAlert(205);
			break;
		case 0: // ok
			titlePanel.setTitle(word);
			break;
		case -1: // error
			showStudioAlert(210);
			titlePanel.displayTitle();
			break;
		}
	}
	
	// ==============================================================
	// Public methods
	// ==============================================================
	
	@Override
	public void onNdkJoin(String chatIp, int chatPort, int chatNo, int broadNo) {
		// Called by the broadcaster; the chat details are stored in fields before connecting.
		Logger.warning(TAG, "onNdkJoin");
		this.chatIp = chatIp;
		this.chatPort = chatPort;
		this.chatNo = chatNo;
		this.broadNo = broadNo;
		
		connectChattingServer();
	}

	/**
	 * Returns the flag value of the given user from NdkChatNet
	 * @param userId
	 * @return
	 */
	protected int getUserFlag(String userId) {
		return chatNet.getUserFlag(userId);
	}
	
	/**
	 * Connects to the chatting server
	 */
	protected void connectChattingServer() {
		Logger.warning(TAG, "connectChattingServer");
		// A new thread starts only when the chat client isn't already running, so a repeated join
		// doesn't open a second connection.
		chatWanted = true;
		if (!chatNet.IsRun()) {
			Thread thread = new Thread(new StartStreamRunnable(this));
			thread.start();
		}
	}
	
	/**
	 * Disconnects from the chatting server
	 */
	protected void disconnectChattingServer() {
		Logger.warning(TAG, "disconnectChattingServer");
		chatWanted = false;
		if (chatNet != null) { 
			chatNet.End(); 
		}
	}
	
    
	
	// ==============================================================
	// Abstract methods
	// ==============================================================

	/**
	 * Initializes the UI
	 */
	protected abstract void initLayout();

	/**
	 * Refreshes the on-screen status and the cast URL
	 */
	public abstract void refreshStatusAndUrl();
    
	/**
	 * Updates the UI
	 */
	public abstract void updateStatus();
	
	/**
	 * Initializes the activity
	 */
	public abstract void initData();
	
	// ==============================================================
	// Tasks
	// ==============================================================
	
	/**
	 * Asynchronous task to request cast key
	 */
	private class CastInfoTask extends AsyncTask<Object, Void, Message2> {

		/**
		 * Runs off the UI thread; both the API call and the host lookup happen here.
		 */
		@Override
		protected Message2 doInBackground(Object... params) {
			return loadCastInfo(params);
		}
		
		/**
		 * After loadCastInfo cancels on an API error, this runs instead of onPostExecute. Only the
		 * progress dialog is dismissed, and handleCastInfo is skipped.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			Logger.warning(TAG, "onPreExcute");
			
			// Shows the preparing dialog on the UI thread before the request starts.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		protected void onPostExecute(Message2 result) {
			handleCastInfo(result);
		}
		
		protected Message2 loadCastInfo(Object... params) {
			Logger.warning(TAG, "doInBackground");
			
			Message2 castInfo = null;
			
			try {
				castInfo = ApiManager.initBroadcast(getApplicationContext());
				
				// The link is replaced by its resolved host only when the lookup returns text. Only a
				// result of 1 carries a link; notices (-1000..-1002) and a null reply go on to
				// handleCastInfo as they are.
				if (castInfo != null && castInfo.relayIp != null) {
					String broadHost = ApiManager.lookupHostAddress(castInfo.relayIp);
					if (!TextUtils.isEmpty(broadHost)) {
						castInfo.relayIp = broadHost;
					}
				}
			} catch (ApiException e) {
				// The API error text goes into alert 200 and the task is cancelled, so the null
				// result never reaches handleCastInfo.
				Logger.fatal(TAG, e.getMessage());
				String errorMessage = e.getMessage();
				Logger.fatal(TAG, "getCastInfo failed.", e);
				
				Bundle args = new Bundle();
				args.putString("message", errorMessage);
				showStudioDialog(200, args);
				cancel(true);
			}
			
			return castInfo;
		}
		
		protected void handleCastInfo(Message2 result) {
			
			// Assigns the activity's castInfo field, not a local, and stores null as well.
			castInfo = result;
			if (castInfo != null) {
				
				// Result 1 saves the stream key and posts the whole reply to uiHandler as message
				// 0. The three notice codes pass their text to the instant-notice dialogs in args.
				// Any other code does nothing.
				switch (castInfo.resultCode) {
				case 1:
					castKey = castInfo.streamKey;
					Message msg = uiHandler.obtainMessage(0, castInfo);
					uiHandler.sendMessage(msg);
					break;
				case -1000:
				{
					// in-activity dialog callback sequence
					Bundle args = new Bundle();
					args.putString("instantNoticeMessage", castInfo.noticeMessage);
					args.putString("instantNoticeStartTime", castInfo.noticeStartTime);
					args.putString("instantNoticeEndTime", castInfo.noticeEndTime);
					args.putString("instantUrl", castInfo.noticeUrl);
					showStudioDialog(-1000, args);
				}
					break;
				case -1001:
				{
					Bundle args = new Bundle();
					args.putString("instantNoticeMessage", castInfo.versionMessage);
					args.putString("instantUrl", castInfo.versionUrl);
					args.putInt("reset_login_data", castInfo.resetLoginData);
					showStudioDialog(-1001,args);
				}
					break;
				case -1002:
				{
					Bundle args = new Bundle();
					args.putString("instantNoticeMessage", castInfo.noticeMessage);
					showStudioDialog(-1002, args);
				}
					break;
				default:
					break;
				}
				
			} else {
				// A null reply that raised no API error shows alert 202.
				showStudioAlert(202);
			}
		}
	}
	
	// ==============================================================
	// UI handlers
	// ==============================================================
	
	/**
	 * Send handler
	 *
	 */
	protected Handler uiHandler = new SendHandler(this);
}
