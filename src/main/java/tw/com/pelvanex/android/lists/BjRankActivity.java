/*
 * Shows a paged list of BJs in one of two modes chosen by EXTRA_PAGE_TYPE, each mode with its own
 * adapter and row button. createContentView builds the adapter from listType, and reload() then
 * clears it and fetches page 1. Pages load on a worker thread running BjRankLoadTask, and the
 * loading flag keeps a second load from starting. The scroll listener raises page and fetches
 * again while totalCount is larger than the rows the adapter holds. Follow taps run
 * BjRankFollowTask on its own thread, and the requesting flag stops repeated taps from starting
 * more.
 */
package tw.com.pelvanex.android.lists;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.BjListResult;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.custom.WebHelpDialog;
import tw.com.pelvanex.android.custom.expandablelist.ActionSlideExpandableListView;
import tw.com.pelvanex.android.custom.expandablelist.ExpandableAdapter;
import tw.com.pelvanex.android.custom.expandablelist.ItemActions;
import tw.com.pelvanex.android.player.PlayerAlertBuilder;

/**
 * BJ ranking (EXTRA_PAGE_TYPE 0, ordered by the chosen rank type, live button per row) or best BJ
 * list (1, follow button and expandable memo per row), 30 a page, loaded on scrolling. The search
 * box opens BjRankSearchActivity for the same list; help opens the list's help page.
 */
public class BjRankActivity extends BaseActivity implements ActionSlideExpandableListView.OnItemExpandListener,
    ItemActions.OnItemActionListener {
  private static final int DIALOG_RANK_TYPE = 1003;
  static final int DIALOG_SIGN_IN = -9999;
  static final int DIALOG_SELF_FOLLOW = 113;

  int listType = 0;
  String rankType = "";
  String[] rankTypeLabels;
  String[] rankTypeValues;
  TextView rankTypeText;
  int page = 1;
  int totalCount = 0;
  boolean loading = false;
  boolean requesting = false;
  ExpandableAdapter adapter;
  Handler handler = new BjRankHandler(this);
  private ActionSlideExpandableListView rankList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // listType is read first and reload() runs last, because reload() needs the adapter that
    // createContentView builds from this mode; the default 0 means the ranking.
    listType = getIntent().getIntExtra("EXTRA_PAGE_TYPE", 0);
    super.onCreate(savedInstanceState);
    reload();
  }

  @Override
  protected View createContentView() {
    View layout = inflater.inflate(R.layout.lists_expand, null);
    ((TextView) findViewById(R.id.base_toolbar_title)).setText(listType == 0 ? R.string.menu_bj_ranking : R.string.menu_best_bj);
    rankTypeLabels = getResources().getStringArray(R.array.rank_text);
    rankTypeValues = getResources().getStringArray(R.array.rank_value);
    // rank_text and rank_value are used as parallel arrays: the label at index 0 is shown for the
    // value at index 0, which is the starting rank type.
    rankType = rankTypeValues[0];
    rankTypeText = (TextView) layout.findViewById(R.id.sort_select);
    rankTypeText.setText(rankTypeLabels[0]);
    View sortLayout = layout.findViewById(R.id.sort_layout);
    sortLayout.setOnClickListener(this);
    // Only the ranking can be sorted, so the best BJ list hides the sort row.
    sortLayout.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
    ((TextView) layout.findViewById(R.id.header_text)).setText(listType == 0 ? R.string.ranking_text : R.string.menu_best_bj);
    layout.findViewById(R.id.help).setOnClickListener(this);

    rankList = (ActionSlideExpandableListView) layout.findViewById(R.id.rank_list);
    rankList.setEmptyView(layout.findViewById(R.id.rank_empty));
    rankList.setOnScrollListener(new EndlessScrollListener());
    if (listType == 0) {
      adapter = new RankListAdapter(this);
      rankList.setAdapter(adapter);
      // Ranking rows act through btn_live only; best BJ rows act through btn_favorite and also
      // expand, so only that mode registers the expand listener.
      rankList.setItemActionListener(this, R.id.btn_live);
    } else {
      adapter = new BestBjAdapter(this);
      rankList.setAdapter(adapter);
      rankList.setItemActionListener(this, R.id.btn_favorite);
      rankList.setItemExpandListener(this);
    }
    return layout;
  }

  @Override
  protected void refreshContent() {
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    switch (id) {
      case DIALOG_RANK_TYPE:
        // The dialog lists the labels, and BjRankDialogClickListener handles the pick.
        return new AlertDialog.Builder(this).setItems(rankTypeLabels, new BjRankDialogClickListener(this)).create();
      case -1003:
      case -1004:
        return new WebHelpDialog(this, id);
      case DIALOG_SIGN_IN:
        return new SignInDialog(this, new BjRankListener(this));
      case DIALOG_SELF_FOLLOW:
        return new PlayerAlertBuilder(this, id).create();
    }
    return super.onCreateDialog(id, args);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.sort_layout:
        showDialog(DIALOG_RANK_TYPE);
        break;
      case R.id.help:
        // -1003 is the best BJ help page, -1004 the ranking help page.
        showDialog(listType == 0 ? -1004 : -1003);
        break;
      case R.id.edit_searchbox:
        Intent intent = new Intent(this, BjRankSearchActivity.class);
        intent.putExtra("EXTRA_PAGE_TYPE", listType);
        startActivity(intent);
        break;
      default:
        super.onClick(v);
    }
  }

  @Override
  public void onItemExpand(View parent, View child, int position) {
    // The expanded position is recorded in the adapter, and the notify call redraws the rows with
    // that state.
    adapter.expand(position);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemCollapse(View parent, View child, int position) {
    adapter.collapse(position);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemAction(View parent, View child, int position) {
    // The cast to LiveItem or BjItem below matches the button each mode registers: ranking rows
    // hold LiveItem and best BJ rows hold BjItem.
    BjListResult.ListItem item = (BjListResult.ListItem) adapter.getItem(position);
    if (child.getId() == R.id.btn_live) {
      startPlayer(((BjListResult.LiveItem) item).broadNo, String.valueOf(item.userId), 0);
    } else if (child.getId() == R.id.btn_favorite) {
      String bjId = String.valueOf(item.userId);
      // Following needs a signed-in user, so the sign-in dialog is shown instead. A BJ cannot
      // follow their own entry: a row id of 12345 against a stored user id of "12345" shows dialog
      // 113.
      if (!isLoggedIn()) {
        showDialog(DIALOG_SIGN_IN);
      } else if (bjId.equals(PreferenceHelper.getString(this, getString(R.string.pref_key_user_id)))) {
        showDialog(DIALOG_SELF_FOLLOW);
      } else if (!requesting) {
        requesting = true;
        new Thread(new BjRankFollowTask(this, ((BjListResult.BjItem) item).followCheck, bjId)).start();
      }
    }
  }

  /** Starts over from page 1. */
  final void reload() {
    // Resetting totalCount to 0 stops the scroll listener from paging until a new count is known.
    page = 1;
    totalCount = 0;
    adapter.clear();
    adapter.notifyDataSetChanged();
    fetchNextPage();
  }

  private void fetchNextPage() {
    // Only one load runs at a time. loading is set here and must be cleared when the load ends, or
    // no further page is ever fetched.
    if (!loading) {
      loading = true;
      new Thread(new BjRankLoadTask(this)).start();
    }
  }

  /** Loads the next page when the list is scrolled near its end. */
  private class EndlessScrollListener implements AbsListView.OnScrollListener {
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // A page is fetched only when no load is running, the list overflows the screen, the last
      // row is visible and the total exceeds the loaded rows. With 30 of 45 loaded and rows 20–29
      // visible out of 30, 20 + 10 >= 30 and 45 > 30, so page 2 loads.
      if (!loading && visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount
          && totalCount > adapter.getLoadedCount()) {
        // page is raised before the fetch, so the load task asks for the next page.
        page++;
        fetchNextPage();
      }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
  }
}
