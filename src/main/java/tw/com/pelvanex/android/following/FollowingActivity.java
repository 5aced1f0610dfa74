/*
 * Shows followed broadcasters in a live tab and an all tab, each a pull-to-refresh list with its
 * own item list, adapter and page number. A tab tap or a pull starts a worker thread that fetches
 * one page from the API. The worker posts to handler so the rows are appended on the main thread,
 * then sends a message that calls setLiveList, setAllList or one of the empty views. Rows of the
 * all list set selectedBjId and pushEnabled, then open the unfollow dialog or start the push
 * worker, whose result updates that row's flag.
 */
package tw.com.pelvanex.android.following;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.lists.SmallListAdapter;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.page.UserPageActivity;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

/**
 * Screen listing followed broadcasters in two tabs, live now and all. Loading runs on worker
 * threads and results come back through handler.
 */
public class FollowingActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener<ListView> {
	private static final String TAG = "FollowingActivity";
	/**
	 * Message codes sent to handler and handled by ActivityHandler.
	 */
	static final int MSG_LIVE_LOADED = 0;
	/**
	 * The two loaded codes carry the page's item count in arg1.
	 */
	static final int MSG_ALL_LOADED = 1;
	static final int MSG_LIVE_EMPTY = 4;
	static final int MSG_ALL_EMPTY = 5;
	static final int MSG_RELOAD_ALL = 6;
	static final int MSG_NOTIFY_ALL = 7;
	static final int MSG_PUSH_UPDATED = 8;
	private Button liveTabButton = null;
	private Button allTabButton = null;
	/* Live List */
	private LinearLayout liveLayout = null;
	PullToRefreshListView liveRefreshList = null;
	ListView liveListView = null;
	/**
	 * Passed to liveAdapter and handed to it again through setItems after each load; it is cleared
	 * when the tab is selected and grown on the main thread by the loader's posted runnable.
	 */
	ArrayList<StreamInfo2> liveItems = new ArrayList<StreamInfo2>();
	SmallListAdapter liveAdapter = null;
	/* All List */
	private LinearLayout allLayout = null;
	PullToRefreshListView allRefreshList = null;
	ListView allListView = null;
	ArrayList<StreamInfo2> allItems = new ArrayList<StreamInfo2>();
	FollowingListAdapter allAdapter = null;
	/**
	 * Page numbers sent to the API, starting at 1. Selecting a tab resets its page to 1 and each
	 * pull adds one, so two pulls on the live list request page 3.
	 */
	int livePage = 1;
	int allPage = 1;
	/**
	 * Broadcaster id of the row whose unfollow or push button was tapped. FollowingListAdapter
	 * sets it; UnfollowRunnable, PushToggleRunnable and updatePushState read it.
	 */
	protected String selectedBjId = "";
	/**
	 * Checked state the tapped push toggle changed to, which is the state requested from the
	 * server.
	 */
	protected boolean pushEnabled = false;
	private TextView emptyText = null;
	/* Utils */
	private AsyncImageLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Selecting the tab first resets livePage to 1 and empties liveItems, so the load fills a
		// fresh list. The tab views must already have been found by createContentView.
		selectLiveTab();
		loadLiveList();
	}

	@Override
	protected View createContentView() {
		Logger.warning(TAG, "inflateContent");
		View layoutMain = inflater.inflate(R.layout.following, null);
		liveTabButton = (Button) layoutMain.findViewById(R.id.live_button);
		liveTabButton.setOnClickListener(this);
		allTabButton = (Button) layoutMain.findViewById(R.id.all_button);
		allTabButton.setOnClickListener(this);
		imageLoader = new AsyncImageLoader(this);
		liveLayout = (LinearLayout) layoutMain.findViewById(R.id.following_live_list_layout);
		liveRefreshList = (PullToRefreshListView) layoutMain.findViewById(R.id.following_live_list);
		liveRefreshList.setPullLabel(getString(R.string.pull_down_to_refresh), Mode.PULL_DOWN_TO_REFRESH);
		liveRefreshList.setReleaseLabel(getString(R.string.release_to_refresh), Mode.PULL_DOWN_TO_REFRESH);
		liveRefreshList.setPullLabel(getString(R.string.pull_up_show_more), Mode.PULL_UP_TO_REFRESH);
		liveRefreshList.setReleaseLabel(getString(R.string.release_to_load), Mode.PULL_UP_TO_REFRESH);
		liveRefreshList.setRefreshingLabel(getString(R.string.ptr_loading));
		liveRefreshList.setOnRefreshListener(this);
		liveRefreshList.setShowIndicator(false);
		// The adapter is not set here; ShowLiveRunnable attaches it when the first page arrives.
		liveListView = liveRefreshList.getRefreshableView();
		liveAdapter = new SmallListAdapter(this, liveItems, imageLoader);
		liveListView.setDividerHeight(0);
		liveListView.setOnItemClickListener(this);
		allLayout = (LinearLayout) layoutMain.findViewById(R.id.following_all_list_layout);
		allRefreshList = (PullToRefreshListView) layoutMain.findViewById(R.id.following_all_list);
		allRefreshList.setPullLabel(getString(R.string.pull_down_to_refresh), Mode.PULL_DOWN_TO_REFRESH);
		allRefreshList.setReleaseLabel(getString(R.string.release_to_refresh), Mode.PULL_DOWN_TO_REFRESH);
		allRefreshList.setPullLabel(getString(R.string.pull_up_show_more), Mode.PULL_UP_TO_REFRESH);
		allRefreshList.setReleaseLabel(getString(R.string.release_to_load), Mode.PULL_UP_TO_REFRESH);
		allRefreshList.setRefreshingLabel(getString(R.string.ptr_loading));
		allRefreshList.setOnRefreshListener(this);
		allRefreshList.setShowIndicator(false);
		allListView = allRefreshList.getRefreshableView();
		allAdapter = new FollowingListAdapter(this, allItems, imageLoader);
		allListView.setOnItemClickListener(this);
		emptyText = (TextView) layoutMain.findViewById(R.id.empty_text);
		// This view is looked up on the activity rather than on layoutMain, so the toolbar title
		// must already be in the activity's views.
		final TextView title = (TextView) findViewById(R.id.base_toolbar_title);
		title.setText(getString(R.string.menu_following));
		return layoutMain;
	}

	@Override
	protected void refreshContent() {
		Logger.warning(TAG, "initContent");
		menuButton.setSelected(true);
		final String cookie = PreferenceHelper.getString(this, getString(R.string.pref_key_cookie));
		// The screen closes when the stored cookie preference is empty. updateLoginView repeats
		// this check when the login view changes.
		if ("".equals(cookie)) {
			finish();
		}
	}

	@Override
	protected void updateLoginView() {
		super.updateLoginView();
		final String cookie = PreferenceHelper.getString(this, getString(R.string.pref_key_cookie));
		if ("".equals(cookie)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearCache();
		imageLoader = null;
	}

	@Override
	protected void onError(Exception e) {
		// Any error passed to the base class closes this screen.
		super.onError(e);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog.Builder builder;
		Dialog dialog;
		// Id 61 asks the user to confirm unfollowing selectedBjId. Ids 71 and 72 are notices shown
		// after a push change succeeds: 71 when push is now on, 72 when it is now off.
		switch (id) {
			case 61:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title_notice);
				builder.setMessage(R.string.alert_unfollow);
				builder.setPositiveButton(R.string.button_confirm, new UnfollowConfirmListener(this));
				// Cancel only dismisses the dialog by its id, so the same dialog is reused by the
				// next showDialog(61).
				builder.setNegativeButton(R.string.button_cancel, new DismissDialogListener(this, id));
				dialog = builder.create();
				break;
			case 71:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title_notice);
				builder.setMessage(R.string.alert_push_on);
				builder.setPositiveButton(R.string.button_confirm, new PushOffAckListener(this));
				dialog = builder.create();
				break;
			case 72:
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title_notice);
				builder.setMessage(R.string.alert_push_off);
				builder.setPositiveButton(R.string.button_confirm, new PushOnAckListener(this));
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping a tab clears its list and loads it again from page 1.
			case R.id.live_button:
				selectLiveTab();
				loadLiveList();
				break;
			case R.id.all_button:
				selectAllTab();
				loadAllList();
				break;
			default:
				super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == liveListView) {
			// Row positions are one higher than indices into the item list, so position 1 maps to
			// item 0.
			StreamInfo2 item = liveItems.get(position - 1);
			startPlayer(item.index, item.url, item.state);
		} else {
			StreamInfo2 item = allItems.get(position - 1);
			Intent intent = new Intent(this, UserPageActivity.class);
			// The user page receives the row's url as the broadcaster id.
			intent.putExtra("EXTRA_BJ_ID", item.url);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions arrive here. Either one requests the next page, and its rows are
		// appended to the current list.
		if (refreshView.getRefreshableView() == liveListView) {
			livePage++;
			loadLiveList();
		} else {
			allPage++;
			loadAllList();
		}
	}

	private void loadLiveList() {
		Logger.warning(TAG, "loadLiveList");
		// The worker reads livePage when it runs and reports back through handler.
		new Thread(new LoadLiveRunnable(this)).start();
	}

	private void loadAllList() {
		Logger.warning(TAG, "loadAllList");
		new Thread(new LoadAllRunnable(this)).start();
	}

	private void selectLiveTab() {
		Logger.warning(TAG, "selectBtnLiveList");
		liveItems.clear();
		livePage = 1;
		allTabButton.setEnabled(true);
		liveTabButton.setEnabled(false);
		emptyText.setVisibility(View.GONE);
		// isShown is false while the layout or any ancestor is hidden. This brings the live layout
		// back after an empty message has hidden both layouts.
		if (!liveLayout.isShown()) {
			allLayout.setVisibility(View.GONE);
			liveLayout.setVisibility(View.VISIBLE);
		}
	}

	private void selectAllTab() {
		Logger.warning(TAG, "selectBtnAllList");
		allItems.clear();
		allPage = 1;
		liveTabButton.setEnabled(true);
		allTabButton.setEnabled(false);
		emptyText.setVisibility(View.GONE);
		if (!allLayout.isShown()) {
			liveLayout.setVisibility(View.GONE);
			allLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called when a page came back short. It acts on whichever list's layout is visible, not on
	 * the list that loaded.
	 */
	final void disablePullOnShownList() {
		if (liveLayout.isShown()) {
			liveRefreshList.setMode(Mode.DISABLED);
		} else {
			allRefreshList.setMode(Mode.DISABLED);
		}
	}

	/**
	 * Hides both lists behind the empty text. Selecting a tab hides the text and shows that tab's
	 * layout again.
	 */
	final void showLiveListEmpty() {
		emptyText.setText(R.string.empty_live_list);
		emptyText.setVisibility(View.VISIBLE);
		liveLayout.setVisibility(View.GONE);
		allLayout.setVisibility(View.GONE);
	}

	final void showAllListEmpty() {
		emptyText.setText(R.string.empty_all_list);
		emptyText.setVisibility(View.VISIBLE);
		liveLayout.setVisibility(View.GONE);
		allLayout.setVisibility(View.GONE);
	}

	/**
	 * Called by the handler for MSG_LIVE_LOADED after the page has been appended; count is that
	 * page's size. The handler runs on the main thread, so runOnUiThread runs ShowLiveRunnable at
	 * once.
	 */
	void setLiveList(int count) {
		Logger.warning(TAG, "setLiveList");
		liveAdapter.setItems(liveItems);
		runOnUiThread(new ShowLiveRunnable(this, count));
	}

	void setAllList(int count) {
		Logger.warning(TAG, "setAllList");
		allAdapter.setItems(allItems);
		runOnUiThread(new ShowAllRunnable(this, count));
	}

	/**
	 * Called after a successful unfollow. It empties and redraws the all list, then loads page 1
	 * again, so the list is rebuilt from the server.
	 */
	protected void reloadAllList() {
		allItems.clear();
		allAdapter.notifyDataSetChanged();
		allPage = 1;
		loadAllList();
	}

	final void startUnfollow() {
		new Thread(new UnfollowRunnable(this)).start();
	}

	final void notifyAllListChanged() {
		allAdapter.notifyDataSetChanged();
	}

	/**
	 * 71 follows a change that turned push on, and 72 follows one that turned it off.
	 */
	void showPushDialog(boolean PushOn) {
		if (PushOn) {
			showDialog(71);
		} else {
			showDialog(72);
		}
	}

	/**
	 * The server call runs on a worker thread. Its result decides between applyPushToggle and
	 * revertPushToggle.
	 */
	protected void startPushToggle() {
		new Thread(new PushToggleRunnable(this)).start();
	}

	/**
	 * Called from the worker when the server accepted the change. It stores pushEnabled on the
	 * row, then asks handler to show the notice dialog.
	 */
	final void applyPushToggle() {
		updatePushState(selectedBjId, pushEnabled);
		handler.sendEmptyMessage(MSG_PUSH_UPDATED);
	}

	/**
	 * Called from the worker when the change failed. It stores the opposite of the requested
	 * state, which restores the toggle's state from before the tap: a tap that checked it shows
	 * unchecked on the next redraw.
	 */
	final void revertPushToggle() {
		updatePushState(selectedBjId, !pushEnabled);
	}

	/**
	 * Marks only the first row whose url equals bjId. The adapter binds visible to the row's push
	 * toggle. The redraw goes through handler because this runs on the worker thread.
	 */
	private void updatePushState(String bjId, boolean value) {
		for (int i = 0; i < allItems.size(); i++) {
			StreamInfo2 item = allItems.get(i);
			if (item.url.equals(bjId)) {
				item.visible = value;
				break;
			}
		}
		allAdapter.setItems(allItems);
		handler.sendEmptyMessage(MSG_NOTIFY_ALL);
	}

	/**
	 * Android's no-argument Handler binds to the looper of the thread that creates it. The
	 * activity is created on the main thread, so messages are handled there.
	 */
	Handler handler = new ActivityHandler(this);
}
