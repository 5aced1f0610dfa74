/*
 * Runs a keyword search over live streams and videos, showing results in two pull-to-refresh lists
 * driven by a ListPagerManager. Pressing Enter in the search box hides the keyboard, checks the
 * keyword against a banned-word file in the app's files directory, and asks the manager to load
 * results for it. The tab buttons switch which source the manager shows and bind it again. The
 * disabled tab button marks the selected tab, and several methods read liveButton.isEnabled() to
 * tell which list is active. The scroll listener requests further pages while the loadingMore flag
 * is clear, and the tab labels carry the result counts set through setLiveCount and setVideoCount.
 */
package tw.com.pelvanex.android.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvanex.studio.utils.NdkWordSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.RootActivity;
import tw.com.pelvanex.android.feed.ListPagerManager;
import tw.com.pelvanex.android.feed.SourceType;
import tw.com.pelvanex.android.c.StreamInfo2;

/**
 * Search screen for live streams and videos
 */
public class SearchActivity extends RootActivity implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "SearchActivity";
    /**
     * Count meaning no results; setLiveCount and setVideoCount show the bare tab label for it.
     */
    public static final int NO_COUNT = 0;
    public static final int INVALID_ID = -1;
    /**
     * Passed as the flags argument of InputMethodManager.showSoftInput in showKeyboard.
     */
    public static final int SHOW_FLAG = 1;

    // Views
    private EditText searchBox = null;
    private ImageButton clearButton = null;
    private TextView emptyText = null;
    private LinearLayout progressLayout = null;
    private Button liveButton = null;
    private Button videoButton = null;

    // Values
    private String keyword = "";
    /**
     * Set by showKeyboard during onCreate; search dereferences it, so it must be set before the
     * first Enter key reaches search.
     */
    private InputMethodManager inputMethodManager = null;
    /**
     * True from when the scroll listener requests the next page until unmarkLoading is called, so
     * scrolling starts at most one page request at a time.
     */
    private boolean loadingMore = false;
    /**
     * Each count feeds both its tab label and, in the scroll listener, the paging limit.
     */
    private int liveCount = 0;
    private int videoCount = 0;
    ListPagerManager listManager;
    Handler handler = new SearchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        // Created before the init calls because initTabs hands the list views to it and selects
        // the live tab through it.
        listManager = new ListPagerManager();

        initSearchBox();
        initEmptyText();
        initTabs();
        initProgress();
    }

    @Override
    protected void onDestroy() {
        // Releases the manager before the activity is torn down.
        listManager.release();
        super.onDestroy();
    }

    private void initProgress() {
        progressLayout = (LinearLayout) findViewById(R.id.progress);
    }

    private void initTabs() {
        liveButton = (Button) findViewById(R.id.button_live);
        liveButton.setOnClickListener(this);

        videoButton = (Button) findViewById(R.id.button_video);
        videoButton.setOnClickListener(this);

        // Both result lists, this activity as item click listener and one shared scroll listener
        // go to the manager, which selectLiveTab and selectVideoTab then switch with showSource.
        listManager.setup(getApplicationContext(),
                setupListView(this, R.id.list_live_search_result),
                setupListView(this, R.id.list_video_search_result),
                this,
                new SearchScrollListener());

        // Starts on the live tab; the disabled live button marks it as selected.
        selectLiveTab();
    }

    private PullToRefreshListView setupListView(Activity activity, int resId) {
        PullToRefreshListView listView = (PullToRefreshListView) activity.findViewById(resId);
        listView.setShowIndicator(false);
        String pullLabel = getString(R.string.pull_down_to_refresh);
        String releaseLabel = getString(R.string.release_to_refresh);
        // Pull and release labels are set only for the pull-down mode; the refreshing label takes
        // no mode.
        listView.setPullLabel(pullLabel, PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setReleaseLabel(releaseLabel, PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setRefreshingLabel(getString(R.string.ptr_loading));
        return listView;
    }


    /**
     * Initializes and binds the empty result text view.
     */
    private void initEmptyText() {
        emptyText = (TextView) findViewById(R.id.text_empty);
    }

    private void showKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchBox, SHOW_FLAG);
    }

    private void initSearchBox() {
        searchBox = (EditText) findViewById(R.id.edit_searchbox);
        searchBox.setOnKeyListener(this);
        clearButton = (ImageButton) findViewById(R.id.button_clear);
        clearButton.setOnClickListener(this);
        showKeyboard();
    }

    /**
     * Builds a notice dialog for id 1002 saying the search failed, with one confirm button; any
     * other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1002:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alert_title_notice);
                builder.setMessage(R.string.alert_search_failed);
                builder.setPositiveButton(R.string.button_confirm, new DialogDismissListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity with the stored buttons, so only these three views are
        // handled and any other click does nothing.
        if (view == clearButton) {
            onClearClicked();
        } else if (view == liveButton) {
            searchLives();
        } else if (view == videoButton) {
            searchVideos();
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // The position is shifted down by one before lookup, so position 1 maps to item 0 of the
        // manager's current list.
        int adjustedPosition = position - 1;
        StreamInfo2 item = listManager.getItem(adjustedPosition);
        // A disabled live button means the live tab is showing, so the item opens in the live
        // player with its index, url and state; otherwise it opens in the video player with its
        // index as text.
        if (!liveButton.isEnabled()) {
            //온에어
            startPlayer(item.index, item.url, item.state);
        } else {
            //동영상
            startVodPlayer(String.valueOf(item.index), item.url);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Logger.warning(LOG_TAG, "onKey : " + keyCode);

        // Only the key-down event of Enter searches, so one press starts one search; returning
        // false lets the box still handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String value = searchBox.getText().toString();
            search(value);
        }
        return false;
    }

    private void onClearClicked() {
        // An empty box closes the screen; otherwise the box and keyword are cleared and results
        // and tab counts reset.
        if (searchBox.getText().toString().isEmpty())
            //예외처리
            finish();
        else {
            //검색을 취소한다.
            searchBox.setText("");
            keyword = "";
            resetSearch();
        }
    }

    /**
     * Switches to the live tab, then binds the manager if the stored keyword passes the
     * banned-word check; a banned keyword instead clears results, hides progress and shows the
     * banned-word message.
     */
    private void searchLives() {
        clearEmptyText();
        selectLiveTab();

        if (isAllowedWord(keyword))
            listManager.bindActivity(this, handler);
        else {
            resetSearch();
            hideProgress();
            showBannedWordMessage(keyword);
        }
    }

    private void selectLiveTab() {
        listManager.showSource(SourceType.LIVE);
        liveButton.setEnabled(false);
        videoButton.setEnabled(true);
    }

    /**
     * Same flow as searchLives, for the video tab.
     */
    private void searchVideos() {
        clearEmptyText();
        selectVideoTab();

        if (isAllowedWord(keyword))
            listManager.bindActivity(this, handler);
        else {
            resetSearch();
            hideProgress();
            showBannedWordMessage(keyword);
        }
    }

    private void selectVideoTab() {
        listManager.showSource(SourceType.VIDEO);
        liveButton.setEnabled(true);
        videoButton.setEnabled(false);
    }

    /**
     * Progress shows and the keyboard hides before the empty check, so an empty value only hides
     * progress again and leaves keyword unchanged.
     */
    private void search(String value) {
        showProgress();
        inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

        if (!TextUtils.isEmpty(value)) {
            keyword = value;

            if (isAllowedWord(keyword))
                requestSearch();     // Request search for keyword
            else {
                resetSearch();
                hideProgress();
                showBannedWordMessage(value);
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Only a result of exactly 1 from checkBannedWord counts as banned; any other value allows the
     * word.
     */
    private boolean isAllowedWord(String keyword) {
        return checkBannedWord(keyword) != 1;
    }

    /**
     * Looks the keyword up in sbword.txt under the app's files directory through NdkWordSearch,
     * creating a new searcher on each call.
     */
    private int checkBannedWord(String keyword) {
        String filesPath = getFilesDir().getPath();
        String wordPath = filesPath + "/" + "sbword.txt";

        NdkWordSearch search = new NdkWordSearch();
        return search.Search(wordPath, keyword);
    }

    private void requestSearch() {
        // Loads results for the current keyword starting at page 1, passing the shared handler.
        listManager.loadAll(this, keyword, handler, 1);
    }

    /**
     * Show progress indicator.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hide progress indicator.
     */
    final void hideProgress() {
        // The checks make a call before initProgress, or while the indicator is not shown, do
        // nothing.
        if (progressLayout != null && progressLayout.isShown())
            progressLayout.setVisibility(View.GONE);
    }

    /**
     * Show empty result indicator.
     */
    final void showEmptyResult() {
        emptyText.setText(R.string.search_result_empty);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the text from the empty result indicator and hide.
     */
    final void clearEmptyText() {
        emptyText.setText("");
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Reuses the empty-result text view to show the keyword inside the search_banned_word format
     * string.
     */
    private void showBannedWordMessage(String keyword) {
        emptyText.setText(getString(R.string.search_banned_word, keyword));
        emptyText.setVisibility(View.VISIBLE);
    }

    private void markLoading() {
        loadingMore = true;
    }

    final void unmarkLoading() {
        loadingMore = false;
    }

    /**
     * Resets search results and counts
     */
    private void resetSearch() {
        // Clears the manager's cached results and sets both counts to NO_COUNT, which also resets
        // both tab labels.
        listManager.resetCaches();
        setLiveCount(NO_COUNT);
        setVideoCount(NO_COUNT);
    }

    /**
     * The label gets the count in parentheses unless it is NO_COUNT; a count of 12 gives the live
     * label followed by (12), while 0 gives the bare label.
     */
    void setLiveCount(int count) {
        String text = getString(R.string.content_live);
        liveCount = count;
        if (count != NO_COUNT)
            text += "(" + count + ")";
        liveButton.setText(text);
    }

    void setVideoCount(int count) {
        String text = getString(R.string.content_video);
        videoCount = count;
        if (count != NO_COUNT)
            text += "(" + count + ")";
        videoButton.setText(text);
    }

    public class SearchScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisible, int countPerPage,
                             int countTotal) {

            // The limit is the active tab's result count plus 2, using the live count when the
            // live button is disabled.
            int LOAD_ITEM_LIMIT;

            if (!liveButton.isEnabled())
                LOAD_ITEM_LIMIT = liveCount;
            else
                LOAD_ITEM_LIMIT = videoCount;

            LOAD_ITEM_LIMIT += 2;

            //count per page가 1페이지에 나오는 개수의 2배가 넘을때, 2배의 값을 사용하여 최대페이지의 +2가 되면 더보기를 실행한다.
            int countMaxPage = (countTotal > countPerPage * 2) ? countPerPage * 2 : countPerPage;

            // countMaxPage is twice the visible row count once more than that many rows are
            // loaded, else one screen. With 8 rows visible and 20 loaded, 20 > 16 so countMaxPage
            // is 16 and criteria is 4, and the bottom check passes once the first visible row is 4
            // or more; with 12 loaded, countMaxPage is 8 and criteria is again 4.
            int criteria = countTotal - countMaxPage;

            if (!loadingMore) {

                // More pages are requested only while the manager reports a page number above 0.
                if (listManager.getPage() > 0)  // Not reached end of results
                {
                    // Check if user at bottom of current loaded list
                    if (firstVisible >= criteria) {
                        // Check previous request complete AND count not load up
                        // to limit

                        if (countTotal != 0) {
                            // A next page is requested only while fewer rows are loaded than the
                            // limit and hasMore() is false; the loading flag is set first so later
                            // scroll events skip this block until unmarkLoading is called.
                            if (countTotal < LOAD_ITEM_LIMIT && !listManager.hasMore()) {
                                markLoading();  // Mark loading
                                // Load next page
                                listManager.nextPage();
                                listManager.loadPage(getApplicationContext(), keyword, handler);
                            }


                        }
                    }
                }
            }
        }
    }
}
