/*
 * Drives a search screen that shows one of two list modes, chosen by an integer extra in the
 * launching intent: a ranking list whose rows offer a live button, or a best-BJ list whose rows
 * offer a favorite button and can expand. Pressing Enter in the search box hides the keyboard,
 * checks the text against a banned-word file through a native search, and then clears the paging
 * state and starts a background load. Scrolling near the end of the list loads further pages while
 * the reported total exceeds what the adapter holds. Background work is started on plain threads,
 * and the loading and requesting flags keep at most one load and one follow request running at a
 * time.
 */
package tw.com.pelvanex.android.lists;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvanex.studio.utils.NdkWordSearch;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.RootActivity;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.custom.WebHelpDialog;
import tw.com.pelvanex.android.custom.expandablelist.ActionSlideExpandableListView;
import tw.com.pelvanex.android.custom.expandablelist.ExpandableAdapter;
import tw.com.pelvanex.android.custom.expandablelist.ItemActions;
import tw.com.pelvanex.android.c.BjListResult.BjItem;
import tw.com.pelvanex.android.c.BjListResult.ListItem;
import tw.com.pelvanex.android.c.BjListResult.LiveItem;
import tw.com.pelvanex.android.player.PlayerAlertBuilder;

public class BjRankSearchActivity extends RootActivity implements
        View.OnClickListener, View.OnKeyListener,
        ActionSlideExpandableListView.OnItemExpandListener,
        ItemActions.OnItemActionListener {

    /**
     * Stays -1 when the intent lacks the extra; only 0 and 1 create an adapter.
     */
    int pageType = -1;

    /**
     * Set before a load thread starts; while it is true, both search and scrolling skip starting
     * another load.
     */
    boolean loading = false;
    /**
     * Set before a follow thread starts, so repeated favorite taps while it is true start no
     * second request.
     */
    boolean requesting = false;
    /**
     * One-based page counter, reset to 1 by resetPaging and advanced by the scroll listener just
     * before each further fetch.
     */
    int page = 1;

    /**
     * Total result count, compared with the adapter's loaded count to decide whether another page
     * exists; zero after a reset, so scrolling fetches nothing more until it is raised.
     */
    int totalCount = 0;

    EditText searchBox = null;
    private ActionSlideExpandableListView rankList = null;
    ExpandableAdapter adapter = null;
    TextView emptyView = null;
    private LinearLayout progressView = null;

    private InputMethodManager inputMethodManager = null;
    Handler handler = new BjRankSearchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_search);

        searchBox = (EditText) findViewById(R.id.edit_searchbox);
        searchBox.setOnKeyListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);

        ImageButton button = (ImageButton) findViewById(R.id.button_clear);
        button.setOnClickListener(this);

        rankList = (ActionSlideExpandableListView) findViewById(R.id.rank_list);
        rankList.setVerticalScrollBarEnabled(false);
        rankList.setSmoothScrollbarEnabled(true);
        // Paging is driven by scroll position, not by a button.
        rankList.setOnScrollListener(new EndlessScrollListener());

        emptyView = (TextView) findViewById(R.id.empty);
        // The empty view doubles as the place where the banned-word message appears.
        rankList.setEmptyView(emptyView);
        progressView = (LinearLayout) findViewById(R.id.progress);

        Intent intent = this.getIntent();
        if (null != intent) {
            pageType = intent.getIntExtra("EXTRA_PAGE_TYPE", -1);
        }

        // Case 1 sets up the best-BJ list and then falls into the default branch, which only
        // breaks.
        if (pageType > -1) {
            switch (pageType) {
                case 0:
                    showRankingList();
                    break;
                case 1:
                    showBestBjList();
                default:
                    break;
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        switch (id) {
            case BjRankActivity.DIALOG_SELF_FOLLOW:
                dialog = new PlayerAlertBuilder(BjRankSearchActivity.this, id).create();
                break;
            // Both ids share one dialog class, which receives the id to tell them apart.
            case -1004:
            case -1003:
                dialog = new WebHelpDialog(BjRankSearchActivity.this, id);
                break;
            case BjRankActivity.DIALOG_SIGN_IN:
                dialog = new SignInDialog(this, new BjRankSearchListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear:
                searchBox.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The adapter records the expanded position so recycled rows keep the right state; the label
     * and arrow icon are then switched to the collapse form.
     */
    @Override
    public void onItemExpand(View parent, View child, int position) {
        adapter.expand(position);
        TextView expandCollapse = (TextView) parent
                .findViewById(R.id.expand_collapse);
        expandCollapse.setText(R.string.collapse_text);
        expandCollapse.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                R.drawable.btn_comment_close, 0);
        // Requesting layout lets the row's new height take effect.
        parent.requestLayout();
    }

    @Override
    public void onItemCollapse(View parent, View child, int position) {
        adapter.collapse(position);
        TextView expandCollapse = (TextView) parent
                .findViewById(R.id.expand_collapse);
        expandCollapse.setText(R.string.expand_text);
        expandCollapse.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                R.drawable.btn_comment_open, 0);
        parent.requestLayout();
    }

    /**
     * The casts depend on the mode: the favorite button is only wired in best-BJ mode and the live
     * button only in ranking mode.
     */
    @Override
    public void onItemAction(View parent, View child, int position) {
        ListItem item = (ListItem) adapter
                .getItem(position);
        switch (child.getId()) {
            case R.id.btn_favorite:
                performAction(String.valueOf(item.userId),
                        ((BjItem) item).followCheck);
                break;
            case R.id.btn_live:
                startPlayer(
                        ((LiveItem) item).broadNo,
                        String.valueOf(item.userId),
                        0
                );
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN triggers a search, so one Enter press, which also sends ACTION_UP, runs
        // a single search.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                search(searchBox.getText().toString());
            }
            // Returning false leaves the key unconsumed, so the EditText still receives it.
            return false;
        }
        return false;
    }

    /**
     * Ranking mode registers row actions for the live button only and sets no expand listener.
     */
    private void showRankingList() {
        searchBox.setHint(R.string.hint_bj_ranking);
        adapter = new RankListAdapter(this);
        rankList.setAdapter(adapter);
        rankList.setItemActionListener(this, R.id.btn_live);
    }

    private void showBestBjList() {
        searchBox.setHint(R.string.hint_best_bj);
        adapter = new BestBjAdapter(this);
        rankList.setAdapter(adapter);
        rankList.setItemActionListener(this, R.id.btn_favorite);
        rankList.setItemExpandListener(this);
    }

    /**
     * Unlike search, this skips the keyboard and banned-word steps and restarts from page 1.
     */
    final void reload() {
        resetPaging();
        fetchNextPage();
    }

    /**
     * Clearing the adapter together with the counters keeps loaded rows in step with page 1.
     */
    private void resetPaging() {
        page = 1;
        totalCount = 0;
        adapter.clear();
    }

    private void search(String text) {
        inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(),
                0);
        // Empty text does nothing, not even clearing the list.
        if (!TextUtils.isEmpty(text)) {
            int result = checkBannedWord(text);
            // A banned word leaves the current list untouched and only shows the message.
            if (result == 1) {
                emptyView.setText(getString(R.string.search_banned_word, text));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                resetPaging();
                fetchNextPage();
            }
        }
    }

    // Returns 1 when the text contains a word from the banned-word file
    private int checkBannedWord(String text) {
        // The word file is read from the app's private files directory.
        NdkWordSearch wordSearch = new NdkWordSearch();
        String path = getFilesDir().getPath();
        return wordSearch.Search(path + "/" + "sbword.txt", text);
    }

    private void showProgress() {
        if (!progressView.isShown()) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private, unlike showProgress, so callers outside this class can dismiss the
     * indicator.
     */
    final void hideProgress() {
        if (progressView.isShown()) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The loading check makes a second call a no-op while a load is in progress; the task is
     * handed this activity.
     */
    private void fetchNextPage() {
        if (!loading) {
            loading = true;
            showProgress();
            new Thread(new BjRankSearchLoadTask(this)).start();
        }
    }

    /**
     * The order matters: a missing cookie shows sign-in first, then following oneself is blocked,
     * and only then is a request sent, carrying the row's followCheck value as followType.
     */
    private void performAction(String bjId, int followType) {
        String userCookie = PreferenceHelper.getString(
                this, getString(R.string.pref_key_cookie));
        if (TextUtils.isEmpty(userCookie)) {
            showDialog(BjRankActivity.DIALOG_SIGN_IN);
        } else {
            String userID = PreferenceHelper.getString(
                    this, getString(R.string.pref_key_user_id));
            // The signed-in user id is compared as a string with the row's user id.
            if (TextUtils.equals(userID, bjId)) {
                showDialog(BjRankActivity.DIALOG_SELF_FOLLOW);
            } else {
                if (!requesting) {
                    requesting = true;
                    new Thread(
                            new BjRankSearchFollowTask(this, followType, bjId)
                    ).start();
                }
            }
        }
    }

    /**
     * Inner class, so it reads and changes the activity's paging fields directly.
     */
    private class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int visibleThreshold = 15;

        public EndlessScrollListener() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // With 40 rows and the first visible at 26, 26 + 15 = 41 ≥ 40 triggers a fetch;
            // requiring fewer visible rows than total skips lists that fit on screen, including an
            // empty one.
            if (!loading && visibleItemCount < totalItemCount
                    && (firstVisibleItem + visibleThreshold) >= totalItemCount) {
                // The page number is advanced only when more results remain, so reaching the true
                // end causes no further requests.
                if (totalCount > adapter.getLoadedCount()) {
                    page++;
                    fetchNextPage();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
