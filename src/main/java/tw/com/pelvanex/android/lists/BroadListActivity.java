/*
 * Shows a category's live broadcasts and videos as two paged, pull-to-refresh lists under a tab
 * bar, and opens the matching player activity when an item or a push message is picked. The
 * enabled state of liveButton is the single tab selector that loadList, clearActiveList,
 * onItemClick, showLoadError and the scroll listener all consult: disabled means the live list is
 * active. A load always goes clearActiveList (page 1, reloading set), then loadList, which starts
 * a background LoadListTask; its result comes back through applyListResult on the UI thread. The
 * category, sort and selected menu positions come from the current intent.
 */
package tw.com.pelvanex.android.lists;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.SideMenuAdapter;
import tw.com.pelvanex.android.custom.AllCategory;
import tw.com.pelvanex.android.custom.ContentViewPagerLayout;
import tw.com.pelvanex.android.custom.CustomListView;
import tw.com.pelvanex.android.featured.FeaturedActivity;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.player.PlayerActivity;
import tw.com.pelvanex.android.player.VodArchivePlayer;
import tw.com.pelvanex.android.push.PushMessage;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

/**
 * Handles list row clicks itself; button clicks are handled in onClick and fall back to the base
 * class for any ids not handled here.
 */
public class BroadListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "BroadListActivity";
    /**
     * Request codes for the two player activities; onActivityResult reloads the active list when
     * either one returns.
     */
    private static final int REQUEST_PLAYER = 0;
    private static final int REQUEST_MAIN = 0;
    private static final int REQUEST_VOD = 1;

    private GoogleAnalyticsTracker analytics = null;

    Handler uiHandler = new BroadListHandler(this);

    TextView toolbarTitle = null;

    private LinearLayout midFunctionBar = null;

    /**
     * Its enabled state also marks the active tab: disabled means the live (small) list is shown
     * and loaded, enabled means the video list is.
     */
    Button liveButton = null;
    private Button videoButton = null;
    private Button starButton = null;
    private ImageButton smallTypeButton = null;
    private ImageButton thumbnailTypeButton = null;

    private FrameLayout smallListLayout = null;
    SwipeRefreshLayout smallRefresh = null;
    CustomListView smallList = null;
    SmallListAdapter smallListAdapter = null;

    private FrameLayout videoListLayout = null;
    SwipeRefreshLayout videoRefresh = null;
    CustomListView videoList = null;
    SmallListAdapter2 videoAdapter = null;

    /**
     * Live list data: the items, an index map cleared together with them, and the total reported
     * for the list, which caps paging in PagingScrollListener.
     */
    ArrayList smallItems = new ArrayList();
    HashMap smallItemIndex = new HashMap();
    int smallTotalCount = 0;

    ArrayList videoItems = new ArrayList();
    HashMap videoItemIndex = new HashMap();
    int videoTotalCount = 0;

    /**
     * One-based page numbers of the two lists; paging assumes 30 items per page, so page 2 starts
     * at item 31.
     */
    int smallPage = 1;
    int videoPage = 1;

    /**
     * Stays -1 only until onCreate sets it to 1, the sort every later load uses.
     */
    private int sortType = -1;
    /**
     * An empty string means no category: the title then shows the logo, and onResume always shows
     * the mid function bar.
     */
    private String categoryNo = "";

    private AsyncImageLoader asyncImageLoader = null;

    /**
     * Side menu selection read from the intent and reapplied each time refreshCategoryList runs.
     */
    private int groupPosition = 0;
    private int childPosition = -1;

    private boolean intentChanged = false;

    /**
     * Video count from the intent; with a category set, a count of 0 hides the mid function bar in
     * onResume.
     */
    private int videoCount = 0;

    /**
     * Set while a next-page load runs so that scroll events can't start a second one;
     * showLoadError clears it.
     */
    boolean loadingMore = false;

    /**
     * Set by clearActiveList for a full reload; it hides the footer in loadList and blocks paging
     * until cleared.
     */
    boolean reloading = false;

    /**
     * Always the footer of the active list; selectLiveTab and selectVideoTab swap it between the
     * two saved footers.
     */
    View showMoreFooter = null;

    private View liveShowMoreFooter = null;

    private View videoShowMoreFooter = null;

    private FrameLayout introductionLayout = null;

    /**
     * A push read from the intent but not yet opened; onPause and openPendingPush both drop it.
     */
    private PushMessage pushMessage = null;

    ContentViewPagerLayout smallBannerLayout = null;
    BannerPagerAdapter smallBannerAdapter = null;

    /**
     * Banner data for the live list; clearActiveList detaches the banner adapter only when this
     * list is non-empty.
     */
    ArrayList smallBannerItems = null;

    ContentViewPagerLayout videoBannerLayout = null;

    BannerPagerAdapter videoBannerAdapter = null;

    ArrayList videoBannerItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // When launched from the intro screen, the activity sends its own intent on to
        // FeaturedActivity with no animation and still builds itself underneath; the extra is
        // removed first from that same intent object.
        if (intent != null && intent.hasExtra("EXTRA_FROM_INTRO")) {
            intent.removeExtra("EXTRA_FROM_INTRO");
            intent.setClass(this, FeaturedActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        toolbarTitle = (TextView) findViewById(R.id.base_toolbar_title);
        toolbarTitle.setText(R.string.category_all);

        // categoryNo is still empty here, so the logo replaces the title text.
        applyTitleLogo();

        asyncImageLoader = new AsyncImageLoader(this);

        midFunctionBar = (LinearLayout) findViewById(R.id.mid_function_bar);

        // Each list has its own footer view. showMoreFooter points at the footer of the visible list.
        showMoreFooter = inflater.inflate(R.layout.list_footer_item_showmore, null);
        // Kept so that selectLiveTab can point showMoreFooter back at the live list's footer after
        // the video tab was used.
        liveShowMoreFooter = showMoreFooter;

        smallListLayout = (FrameLayout) findViewById(R.id.small_list_layout);
        smallRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_small_list);
        smallRefresh.setOnRefreshListener(new LiveRefreshListener(this));

        smallList = (CustomListView) findViewById(R.id.small_list);
        smallList.setDividerHeight(0);
        smallList.setOnItemClickListener(this);
        smallList.setVerticalScrollBarEnabled(false);
        smallList.setSmoothScrollbarEnabled(true);
        // Each list gets its own listener, but the listener decides which list to page by the tab
        // state, not by the list it is attached to.
        smallList.setOnScrollListener(new PagingScrollListener());

        TextView emptyLiveView = (TextView) smallListLayout.findViewById(R.id.live_empty);
        emptyLiveView.setText(R.string.empty_live);

        // The empty view also carries the loading and error messages that loadList and
        // showLoadError write into it.
        smallList.setEmptyView(emptyLiveView);

        smallListAdapter = new SmallListAdapter(this, smallItems, asyncImageLoader);
        smallBannerLayout = (ContentViewPagerLayout) inflater.inflate(R.layout.include_banner_layout, null);
        smallBannerItems = new ArrayList();
        // Header and footer go in before setAdapter, which older ListView versions require; the
        // banner header is why onItemClick subtracts the header count.
        smallList.addHeaderView(smallBannerLayout);
        smallList.addFooterView(showMoreFooter);
        smallList.setAdapter(smallListAdapter);

        videoListLayout = (FrameLayout) findViewById(R.id.video_list_layout);
        videoRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_video_list);
        videoRefresh.setOnRefreshListener(new VideoRefreshListener(this));

        videoList = (CustomListView) findViewById(R.id.video_list);
        videoList.setDividerHeight(0);
        videoList.setOnItemClickListener(this);
        videoList.setVerticalScrollBarEnabled(false);
        videoList.setSmoothScrollbarEnabled(true);
        videoList.setOnScrollListener(new PagingScrollListener());

        TextView emptyVideoView = (TextView) videoListLayout.findViewById(R.id.video_empty);
        emptyVideoView.setText(R.string.empty_video);

        videoList.setEmptyView(emptyVideoView);

        videoAdapter = new SmallListAdapter2(this, videoItems, asyncImageLoader);
        videoBannerLayout = (ContentViewPagerLayout) inflater.inflate(R.layout.include_banner_layout, null);
        videoBannerItems = new ArrayList();
        videoList.addHeaderView(videoBannerLayout);
        videoShowMoreFooter = inflater.inflate(R.layout.list_footer_item_showmore, null);
        videoList.addFooterView(videoShowMoreFooter);
        videoList.setAdapter(videoAdapter);

        // The guide overlay is laid over the whole content, so it must be hidden before the lists
        // can be used.
        FrameLayout rootView = (FrameLayout) getLayoutInflater().inflate(R.layout.guide_list, null);
        addContentView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        introductionLayout = (FrameLayout) rootView.findViewById(R.id.introduction_layout);
        introductionLayout.setOnClickListener(this);
        rootView.findViewById(R.id.introduction_close).setOnClickListener(this);

        // The sort is written as 1 both to preferences and to the field, so every load from this
        // activity uses sort 1.
        PreferenceHelper.putInt(this, getString(R.string.pref_key_sort), 1);
        this.sortType = 1;
        // The tab is chosen before loading because clearActiveList and loadList act on whichever
        // list the tab state marks active.
        selectLiveTab();
        loadListFromIntent();
        // The tracker session started here is dispatched and stopped in onDestroy.
        analytics = GoogleAnalyticsTracker.getInstance();
        analytics.startNewSession("UA-00000000-0", this);

        analytics.trackEvent("", "", "", 0);
    }

    @Override
    protected View createContentView() {

        // The type buttons are wired to this activity, but onClick has no case for them, so their
        // clicks go to the base class.
        LinearLayout mainView = (LinearLayout) inflater.inflate(R.layout.lists, null);

        liveButton = (Button) mainView.findViewById(R.id.button_live);
        liveButton.setOnClickListener(this);
        videoButton = (Button) mainView.findViewById(R.id.button_video);
        videoButton.setOnClickListener(this);
        starButton = (Button) mainView.findViewById(R.id.button_star);
        starButton.setOnClickListener(this);
        mainView.findViewById(R.id.button_refresh).setOnClickListener(this);

        smallTypeButton = (ImageButton) mainView.findViewById(R.id.button_type_small);
        smallTypeButton.setOnClickListener(this);

        thumbnailTypeButton = (ImageButton) mainView.findViewById(R.id.button_type_thumbnail);
        thumbnailTypeButton.setOnClickListener(this);

        return mainView;
    }

    @Override
    protected void refreshContent() {
        Logger.warning(TAG, "initContent");
    }

    @Override
    protected void onResume() {
        Logger.warning(TAG, "===================onResume====================");
        super.onResume();

        // A push in the intent is taken before anything else, so it can open a player right away
        // when the app was already running.
        handlePushIntent();

        showIntroductionIfNotShown();

        GlobalAfreecaApplication application = (GlobalAfreecaApplication) getApplication();
        // pickedListTab 1 only clears the flag. pickedListTab 2 also switches to the video list and
        // reloads from the intent. Both cases reset it to 0 so the action runs once.
        if (application.pickedListTab == 1) {
            application.pickedListTab = 0;
        }
        else if (application.pickedListTab == 2) {
            selectVideoTab();
            loadListFromIntent();
            application.pickedListTab = 0;
        }

        // The bar shows for the all-categories view or for a category that has videos, and hides
        // otherwise.
        if (TextUtils.isEmpty(this.categoryNo)) {
            midFunctionBar.setVisibility(View.VISIBLE);
        }
        else if (videoCount > 0) {
            midFunctionBar.setVisibility(View.VISIBLE);
        }
        else {
            midFunctionBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here means a push that was not opened while visible is never opened on a later
        // return.
        this.pushMessage = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Banner auto scroll is stopped so the pagers stop scrolling once the activity is gone.
        if (smallBannerLayout != null) {
            smallBannerLayout.stopAutoScroll();
            smallBannerLayout = null;
        }

        if (videoBannerLayout != null) {
            videoBannerLayout.stopAutoScroll();
            videoBannerLayout = null;
        }

        asyncImageLoader.clearCache();
        asyncImageLoader = null;

        analytics.dispatch();
        analytics.stopSession();
        analytics = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.warning(TAG, "onNewIntent");

        // A true EXTRA_FINISH extra finishes the activity.
        if (intent.getBooleanExtra("EXTRA_FINISH", false)) {
            finish();
        }

        super.onNewIntent(intent);

        // The new intent replaces the old one so that loadListFromIntent and handlePushIntent read
        // its extras.
        setIntent(intent);
        (((GlobalAfreecaApplication)getApplicationContext())).isSoundEnabled = false;
        this.intentChanged = true;

        // A new intent always brings the live tab back before loading, whatever tab was showing.
        selectLiveTab();
        loadListFromIntent();
    }

    @Override
    protected void openMenu() {
        super.openMenu();
    }

    @Override
    protected void refreshCategoryList() {
        ArrayList allList = new ArrayList();
        // Without menu data the side menu is left as it is.
        if (menuData == null) {
            return;
        }

        // An "all" entry goes first, ahead of the root's children.
        Category cat0 = new AllCategory(this.getApplicationContext());

        allList.add(cat0);
        // Example: a root with children A and B gives the rows [all, A, B], so the "all" entry
        // sits at group 0, the default groupPosition.
        allList.addAll(menuData.children);

        // The adapter is made on the first call; later calls swap in the new items, reapply the
        // selection and notify.
        if (categoryAdapter == null) {
            categoryAdapter = new SideMenuAdapter(getApplicationContext(), categoryList, allList);
            categoryAdapter.setSelectedPositions(groupPosition, childPosition);

            categoryList.setAdapter(categoryAdapter);
        }
        else {
            categoryAdapter.setItems(allList);
            categoryAdapter.setSelectedPositions(groupPosition, childPosition);

            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_refresh:
                // Refresh reloads only the active list, from page 1.
                reloadList();
                return;

            case R.id.introduction_layout:
            case R.id.introduction_close:
                hideIntroduction();
                return;

            case R.id.button_live:
                // Switching tabs clears and reloads the newly active list; the other list keeps
                // its items until it is selected again.
                selectLiveTab();
                clearActiveList();
                loadList(this.categoryNo, this.sortType);
                return;

            case R.id.button_video:
                selectVideoTab();
                clearActiveList();
                loadList(this.categoryNo, this.sortType);
                return;

            case R.id.button_star:
                openBestBj();
                return;
        }

        // Any id not matched above, such as the type buttons, is handled by the base class.
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // While the guide overlay is up, back only hides it and records it as seen.
        if (this.introductionLayout.isShown()) {
            hideIntroduction();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        StreamInfo2 streamInfo = null;

        // the banner header always shifts item positions, and the footer row has no item
        if (!this.liveButton.isEnabled()) { // small type
            // Example: with one banner header and 5 items, position 1 maps to index 0, while
            // position 6 (the footer) gives index 5 and is ignored.
            int index = position - smallList.getHeaderViewsCount();
            if (index < 0 || index >= smallItems.size()) {
                return;
            }
            streamInfo = (StreamInfo2) smallItems.get(index);
        }
        else {
            int index = position - videoList.getHeaderViewsCount();
            if (index < 0 || index >= videoItems.size()) {
                return;
            }
            streamInfo = (StreamInfo2) videoItems.get(index);
        }

        // A live item opens only with an index, a url and a state; its url goes in the bjId slot
        // and its state as the stream type.
        if (!this.liveButton.isEnabled()) { // small type
            if (streamInfo.index != StreamInfo2.NO_VALUE
                    && !TextUtils.isEmpty(streamInfo.url)
                    && streamInfo.state != StreamInfo2.NO_VALUE) {
                // play
                startPlayer(streamInfo.index, streamInfo.url, streamInfo.state);
            }
        }
        else {
            // A video item needs only an index and a url; the index becomes the video number and
            // the url the station id.
            if (streamInfo.index != StreamInfo2.NO_VALUE
                    && !TextUtils.isEmpty(streamInfo.url)) {
                // play
                startVodPlayer(String.valueOf(streamInfo.index), streamInfo.url);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the result code, coming back from either player reloads the active list from
        // page 1.
        switch (requestCode) {
            case REQUEST_PLAYER:
            case REQUEST_VOD:
                reloadList();
                break;

            default:
                break;
        }
    }

    @Override
    protected void showMainMenu() {
        super.showMainMenu();
    }

    @Override
    protected void startPlayer(int broadNo, String bjId, int streamType) {

        Intent intent = new Intent(this, PlayerActivity.class);
        // The broadcast number is sent as a string; a push sends -1 as its stream type.
        intent.putExtra("key_broad_no", String.valueOf(broadNo));
        intent.putExtra("EXTRA_BJ_ID", bjId);
        intent.putExtra("EXTRA_SERVICE_TYPE", streamType);
        startActivityForResult(intent, REQUEST_PLAYER);
    }

    @Override
    protected void startVodPlayer(String videoNo, String stationId) {

        Intent intent = new Intent(this, VodArchivePlayer.class);
        intent.putExtra("EXTRA_BJ_ID", stationId);
        intent.putExtra("EXTRA_VIDEO_NUMBER", videoNo);
        startActivityForResult(intent, REQUEST_VOD);
    }

    /**
     * Same launch as startVodPlayer plus a tab to open in; openPendingPush uses tab 3 for "note"
     * pushes.
     */
    private void playVodArchiveTab(String videoNo, String stationId, int tab) {

        Intent intent = new Intent(this, VodArchivePlayer.class);
        intent.putExtra("EXTRA_BJ_ID", stationId);
        intent.putExtra("EXTRA_VIDEO_NUMBER", videoNo);
        intent.putExtra("EXTRA_VIDEO_TAB", tab);
        startActivityForResult(intent, REQUEST_VOD);
    }

    @Override
    protected void dispatchMessage(Message inputMessage) {
        // Message 0 opens any pending push; all other messages go to the base class.
        switch (inputMessage.what) {
            case 0:
                openPendingPush();
                return;

            default:
                super.dispatchMessage(inputMessage);
        }
    }

    /**
     * Shared by the refresh button and by returning players: the active list is emptied, then page
     * 1 is fetched again.
     */
    final void reloadList() {
        clearActiveList();
        loadList(this.categoryNo, this.sortType);
    }

    private void openPendingPush() {
        // A "note" push opens the archive player on tab 3 with its broadcast number as the video
        // number; otherwise a push with a video number opens that video, and any other opens the
        // live player. Example: type "live" with an empty videoNo starts the live player with
        // broadNo and stream type -1.
        if (pushMessage != null) {
            if (TextUtils.equals(pushMessage.type, "note")) {
                playVodArchiveTab(String.valueOf(pushMessage.broadNo), pushMessage.userId, 3);
            }
            else if (!TextUtils.isEmpty(pushMessage.videoNo)) {
                startVodPlayer(pushMessage.videoNo, pushMessage.userId);
            }
            else {
                startPlayer(pushMessage.broadNo, pushMessage.userId, -1);
            }

            // Cleared after opening so that the same push can't open twice.
            pushMessage = null;
        }
    }

    private void showIntroductionIfNotShown() {
        // The overlay appears on every resume until hideIntroduction stores the shown flag as
        // true.
        if (!PreferenceHelper.getBoolean(this, getString(R.string.pref_key_shown_introduction))) {
            if (!introductionLayout.isShown()) {
                introductionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideIntroduction() {
        PreferenceHelper.putBoolean(this, getString(R.string.pref_key_shown_introduction), true);
        introductionLayout.setVisibility(View.GONE);
    }

    private void handlePushIntent() {

        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA")) {
            this.pushMessage = (PushMessage) intent.getParcelableExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA");
            // The extra is removed so that a later onResume with the same intent doesn't take the
            // push again.
            intent.removeExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA");

            GlobalAfreecaApplication application = (GlobalAfreecaApplication) getApplicationContext();

            // If the app is already logged in and not relaunched from history, the push opens now;
            // otherwise a daily visit is sent, the app is marked logged in, and the push stays
            // pending until openPendingPush runs.
            if (application.isLoggedIn && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                Logger.warning(TAG, "app executed already.");
                openPendingPush();
            }
            else {
                Logger.warning(TAG, "app executed by message.");
                sendDailyVisit();
                application.isLoggedIn = true;
            }
        }
    }

    private void loadListFromIntent() {
        Logger.warning(TAG, "loadBroadList()");

        Intent intent = getIntent();

        if (intent != null) {
            String categoryNo = intent.getStringExtra("EXTRA_CATEGORY_NO");
            String categoryName = intent.getStringExtra("EXTRA_CATEGORY_NAME");
            // Missing extras fall back to a video count of 0, group 0 and child -1 (no child
            // selected).
            this.videoCount = intent.getIntExtra("EXTRA_VIDEO_COUNT", 0);
            this.groupPosition = intent.getIntExtra("EXTRA_CATEGORY_GROUP_POSITION", 0);
            this.childPosition = intent.getIntExtra("EXTRA_CATEGORY_CHILD_POSITION", -1);

            // Clearing first also sets reloading, which the load started below depends on.
            clearActiveList();

            if (categoryNo != null) {
                setCategory(categoryNo, categoryName);
                loadList(this.categoryNo, this.sortType);

                // Dropping the intent makes later calls here and in handlePushIntent find no
                // intent and do nothing, so the category is applied once.
                setIntent(null);
            }
            else {
                // Without a category extra, the current category is loaded again and the intent is
                // kept.
                loadList(this.categoryNo, this.sortType);
            }
        }
    }

    private void loadList(String categoryNo, int sortType) {
        // The active list's empty view shows the loading text until results or an error replace
        // it.
        if (!liveButton.isEnabled()) { // small type
            ((TextView) smallList.getEmptyView()).setText(R.string.ptr_loading);
        }
        else {
            ((TextView) videoList.getEmptyView()).setText(R.string.ptr_loading);
        }

        // During a full reload the footer is hidden; a next-page load keeps it visible.
        if (this.reloading) {
            showMoreFooter.setVisibility(View.GONE);
        }

        // The list is fetched off the UI thread. The task runs with the reloading flag already set
        // by clearActiveList.
        Thread loadThread = new Thread(new LoadListTask(this, categoryNo, sortType));
        // The worker thread gets the highest priority.
        loadThread.setPriority(Thread.MAX_PRIORITY);
        loadThread.start();
    }

    private void clearActiveList() {

        Logger.warning(TAG, "clearBroadList");
        // While set, the scroll listener starts no next-page load.
        this.reloading = true;

        if (!liveButton.isEnabled()) { // small type
            // Only the active list is reset; page 1 and an empty list make the next load start
            // over.
            smallPage = 1;
            smallItems.clear();
            smallItemIndex.clear();
            if (!smallBannerItems.isEmpty()) {
                smallBannerItems.clear();
                smallBannerLayout.setAdapter(null);
                smallBannerAdapter = null;
            }
            // Notifying now shows the emptied list at once instead of the stale rows.
            smallListAdapter.notifyDataSetChanged();
        }
        else {
            videoPage = 1;
            videoItems.clear();
            videoItemIndex.clear();
            if (!videoBannerItems.isEmpty()) {
                videoBannerItems.clear();
                videoBannerLayout.setAdapter(null);
                videoBannerAdapter = null;
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    private void selectLiveTab() {

        Logger.warning(TAG, "selectBtnLive");
        // Disabling liveButton is what marks the live list active for every other method.
        this.liveButton.setEnabled(false);
        showMoreFooter = liveShowMoreFooter;

        this.videoButton.setEnabled(true);

        // Visibility changes only when the live layout isn't already shown.
        if (!smallListLayout.isShown()) {
            smallListLayout.setVisibility(View.VISIBLE);
            videoListLayout.setVisibility(View.GONE);
        }
    }

    private void selectVideoTab() {

        Logger.warning(TAG, "selectBtnVideo");
        // Enabling liveButton marks the video list active.
        this.liveButton.setEnabled(true);
        showMoreFooter = videoShowMoreFooter;

        this.videoButton.setEnabled(false);

        if (!videoListLayout.isShown()) {
            smallListLayout.setVisibility(View.GONE);
            videoListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May be called from the loading thread; the item count is handed to ApplyListResultTask on
     * the UI thread, since views can only be changed there.
     */
    void applyListResult(int pageItemCount) {

        Logger.warning(TAG, "setSmallTypeList");
        runOnUiThread(new ApplyListResultTask(this, pageItemCount));
    }

    /**
     * A list load that got no result: the list shows the error and another load may start.
     */
    final void showLoadError() {
        // The message goes to the active list's empty view, picked by the same tab rule as
        // elsewhere.
        ListView list = liveButton.isEnabled() ? videoList : smallList;
        ((TextView) list.getEmptyView()).setText(R.string.alert_error_occured);
        // Both spinners are stopped, since the failed load could have come from either
        // pull-to-refresh.
        smallRefresh.setRefreshing(false);
        videoRefresh.setRefreshing(false);
        reloading = false;
        loadingMore = false;
    }

    private void setCategory(String categoryNo, String categoryName) {
        this.categoryNo = categoryNo;
        // A non-empty category keeps the plain name as the title; only an empty one gets the logo
        // below.
        toolbarTitle.setText(categoryName);
        applyTitleLogo();
    }

    private void applyTitleLogo() {
        // without a category the title shows the logo image instead of text
        if (TextUtils.equals("", this.categoryNo)) {
            Spannable span = (Spannable) toolbarTitle.getText();
            // The image span covers the whole title text, so the logo shows in place of every
            // character.
            span.setSpan(new ImageSpan(this, R.drawable.logo_list), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Starts the next page of the active list when the user scrolls near its end and more items
     * remain.
     */
    public class PagingScrollListener implements AbsListView.OnScrollListener {

        public PagingScrollListener() {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Example: 10 rows visible and 32 rows in total give a preload of 20; with 15 in total
            // it stays 10.
            int preLoadCount = totalItemCount > visibleItemCount * 2 ? visibleItemCount * 2 : visibleItemCount;
            int flag = -1; // 0 : video list,  1 : small list
            if (liveButton.isEnabled()) {
                flag = 0;
            }
            else {
                flag = 1;
            }

            int totalCount = flag != 0 ? smallTotalCount : videoTotalCount;
            int currentPageNumber = flag != 0 ? smallPage : videoPage;
            // Example: 10 visible of 32 rows and preload 20 trigger once firstVisibleItem reaches
            // 2, and only if page*30 is below the total: page 1 with a total of 45 loads page 2,
            // page 2 doesn't.
            if (!loadingMore && !reloading && totalItemCount > visibleItemCount && totalItemCount - visibleItemCount <= firstVisibleItem + preLoadCount && currentPageNumber * 30 < totalCount) {
                // The flag is set before the load starts, so further scroll events can't start the
                // same page twice.
                loadingMore = true;
                Logger.warning(TAG, "load more");
                // The page is advanced before loadList, so the task started there fetches the new
                // page.
                if (flag != 0) {
                    smallPage += 1;
                }
                else {
                    videoPage += 1;
                }

                loadList(categoryNo, sortType);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }
    }
}
