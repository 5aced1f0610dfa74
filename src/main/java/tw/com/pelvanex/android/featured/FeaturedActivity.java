/*
 * Shows a featured screen: one large header entry, followed by a list of the remaining entries in
 * rows of three. refreshContent starts a FeaturedLoader thread. The loader takes the first fetched
 * entry as currentItem and posts the rest to FeaturedHandler. On the main thread the handler binds
 * the header, regroups the rest into the rows list it shares with FeaturedAdapter, and notifies
 * the adapter. Taps on the header or on a row element end in onItemSelected, which opens the VOD
 * or live player. The screen finishes itself whenever it is paused or a dialog is hidden.
 */
package tw.com.pelvanex.android.featured;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.elnerix.core.util.DateUtils;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.CategoryManager;
import tw.com.pelvanex.android.custom.EventPopupDialog;
import tw.com.pelvanex.android.lists.BroadListActivity;
import tw.com.pelvanex.android.c.Event;
import tw.com.pelvanex.android.c.ExtendedStreamInfo;
import tw.com.pelvanex.android.c.StreamInfo2;

public class FeaturedActivity extends BaseActivity {
	private static final String TAG = "FeaturedActivity";
	static final int MSG_FEATURED_LOADED = 0;

	/**
	 * Created while the activity is constructed on the main thread, so the loader's messages are
	 * handled there, where views may be touched.
	 */
	Handler handler = new FeaturedHandler(this);

	private View contentView = null;
	private ListView listView = null;
	FeaturedAdapter adapter = null;
	/**
	 * Shared by reference with FeaturedAdapter, and each element is itself a list of up to three
	 * entries; populateRows refills this list in place so the adapter keeps seeing it.
	 */
	ArrayList rows = new ArrayList();
	/**
	 * Set by FeaturedLoader from its background thread and read on the main thread once the loaded
	 * message arrives; stays null until the first successful load.
	 */
	StreamInfo2 currentItem = null;

	private ImageView thumbnailView = null;
	private ImageView liveImageView = null;
	private TextView playTimeView = null;
	private TextView titleView = null;
	private TextView nicknameView = null;
	private TextView categoryView = null;
	private TextView viewerCountView = null;

	/**
	 * Pixel height of the header view; -1 until computeItemHeight runs.
	 */
	protected int itemHeight = -1;
	protected int lastIndex = -1;
	/**
	 * Holds the dialog last built by onCreateDialog so that onBackPressed can tell whether it is
	 * showing.
	 */
	private Dialog dialog = null;

	/**
	 * Maps a category code to its display name; filled by bindHeaderItem and null until the first
	 * load is bound.
	 */
	private HashMap categoryNames = null;

	@Override
	protected View createContentView() {
		Logger.warning(TAG, "inflateContent");

		// contentView has to be assigned before setUpFeaturedList, which looks up its views through it.
		contentView = inflater.inflate(R.layout.featured, null);

		setUpFeaturedList();

		// buttons
		contentView.findViewById(R.id.button_refresh).setOnClickListener(this);
		contentView.findViewById(R.id.button_show_list).setOnClickListener(this);
        ((TextView) findViewById(R.id.base_toolbar_title)).setText(getString(R.string.title_featured));

		return contentView;
	}

	@Override
	protected void refreshContent() {
		Logger.warning(TAG, "initContent");
		// Every call, including each refresh tap, starts a new loader thread, and results arrive
		// later through handler, so no view changes here.
		new Thread(new FeaturedLoader(this)).start();
		{
			final GlobalAfreecaApplication ctx = (GlobalAfreecaApplication) getApplicationContext();
			// The event popup (id 4) is shown only when the application holds a banner event that
			// passes shouldShowEvent; the check repeats on every refresh.
			if (ctx.bannerEvent != null && shouldShowEvent(ctx.bannerEvent)) {
				showDialog(4);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 4: // event popup
			// Managed dialogs are created once per id, so later showDialog(4) calls reuse this
			// instance, which is kept in the field.
			dialog = new EventPopupDialog(this);
			break;
			
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.button_refresh:
				refreshContent();
				break;
			case R.id.button_show_list: {
				Intent intent;
				intent = new Intent(this, BroadListActivity.class);
				// CLEAR_TOP brings an existing list screen to the front and closes the activities
				// above it, instead of stacking a new list screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case R.id.layout_featured_big:
				// The header can be tapped before any load finishes, and onItemSelected needs both
				// of these values.
				if (currentItem != null && categoryNames != null) {
					onItemSelected(currentItem);
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Because the screen finishes on every pause, leaving it (including by launching a player)
        // destroys it, and coming back needs a new launch.
        finish();
    }
	
	@Override
	public void onBackPressed() {
		// While the event popup is showing, back gets the default handling; otherwise the user is
		// sent to the list screen.
		if (dialog != null && dialog.isShowing()) {
			super.onBackPressed();
		} else {
			Intent intent;
			intent = new Intent(this, BroadListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes EXTRA_FINISH true together with CLEAR_TOP, then finishes this screen so it is
			// not left in the back stack.
			intent.putExtra("EXTRA_FINISH", true);
			startActivity(intent);
            finish();
		}
	}
	
	/**
	 * Needs categoryNames, which bindHeaderItem loads, so clicks before the first load would
	 * dereference null.
	 */
	protected void onItemSelected(StreamInfo2 info) {
		// tag is overwritten with the display name of the entry's category, or with null when the
		// map lacks the code.
		info.tag = (String) categoryNames.get(info.category);

		final GlobalAfreecaApplication ctx = (GlobalAfreecaApplication) getApplication();
		if (info instanceof ExtendedStreamInfo) {
			// pickedListTab is 2 for VOD items and 1 for live streams.
			ctx.pickedListTab = 2;
			// The VOD player takes the index as a string; the live player takes it as stored,
			// together with the stream state.
			startVodPlayer(String.valueOf(info.index), info.url);
		} else {
			ctx.pickedListTab = 1;
			startPlayer(info.index, info.url, info.state);
		}
	}

    private void setUpFeaturedList() {
        Logger.warning(TAG, "setFeaturedContentsLayout");

        computeItemHeight();
        listView = (ListView) contentView.findViewById(R.id.featured_scroll);
        adapter = new FeaturedAdapter(this, rows);
        View item = inflater.inflate(R.layout.item_featured_big, null);
        // Header height comes from computeItemHeight, so that must run before this line.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        LinearLayout layout = (LinearLayout) item.findViewById(R.id.layout_featured_big);
        layout.setOnClickListener(this);
        layout.setLayoutParams(params);
        thumbnailView = (ImageView) item.findViewById(R.id.thumbnail_featured_big);
        // Keeps the thumbnail at least as tall as the header even before any image is loaded.
        thumbnailView.setMinimumHeight(itemHeight);
        liveImageView = (ImageView) item.findViewById(R.id.live_image);
        playTimeView = (TextView) item.findViewById(R.id.video_play_time);
        titleView = (TextView) item.findViewById(R.id.title);
        nicknameView = (TextView) item.findViewById(R.id.username);
        categoryView = (TextView) item.findViewById(R.id.category);
        viewerCountView = (TextView) item.findViewById(R.id.viewer_count);
        // The header is added before setAdapter, because ListView on older platform versions
        // rejects addHeaderView once an adapter is set.
        listView.addHeaderView(item);
        listView.setAdapter(adapter);
    }

	/**
	 * The header height is 0.55 × 0.78 = 0.429 of the screen width, truncated to int; a
	 * 1080-pixel-wide screen gives 463 pixels.
	 */
	private void computeItemHeight() {
		// get item height
		itemHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.55 * 0.78);
	}

	// groups the items into rows of three
	void populateRows(ArrayList items) {
		// countInRow cycles 1, 2, 0 as items are added, and each 0 closes the filled row; seven
		// items give rows of sizes 3, 3 and 1.
		int countInRow = 0;

		// Cleared rather than replaced, since the adapter holds this same list.
		rows.clear();

		ArrayList row = new ArrayList();

		for (Object o : items) {
			row.add(o);
			if ((countInRow = (countInRow + 1) % 3) == 0) {
				rows.add(row);
				row = new ArrayList();
			}
		}

		// Keeps a final short row. When the item count is a multiple of three this row is empty
		// and is skipped, and an empty input leaves rows empty.
		if (!row.isEmpty()) {
			rows.add(row);
		}
	}

	/**
	 * Runs on the main thread after FeaturedLoader has set currentItem, which must be non-null
	 * here. Reloads categoryNames on every call before filling the header views.
	 */
	final void bindHeaderItem() {
		categoryNames = CategoryManager.getInstance().getCategoryMap(this);

		// VOD entries show their token as a play time in place of the live marker.
		if (currentItem instanceof ExtendedStreamInfo) {
			liveImageView.setVisibility(View.GONE);
			playTimeView.setVisibility(View.VISIBLE);
			playTimeView.setText(((ExtendedStreamInfo) currentItem).token);
		} else {
			liveImageView.setVisibility(View.VISIBLE);
			playTimeView.setVisibility(View.GONE);
		}

		// With priority 0, Glide loads currentItem.owner; the time-based signature and the
		// disabled memory and disk caches force a fresh fetch on every bind. Any other priority
		// shows a fixed placeholder drawable.
		if(currentItem.priority == 0) {
			Glide.with(this)
				.load(currentItem.owner)
				.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(thumbnailView);
		} else {
			thumbnailView.setImageResource(R.drawable.thumb_big_pw);
		}

		titleView.setText(currentItem.title);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String thumbnail = currentItem.thumbnail;

		// A non-empty thumbnail value is shown in the nickname color; otherwise url is shown in
		// the id color.
		if (!TextUtils.isEmpty(thumbnail)) {

			SpannableString ss = new SpannableString(thumbnail);
			ss.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.player_bj_nickname)), 0,
					thumbnail.length(), 0);
			ssb.append(ss);
		} else {
			SpannableString ss = new SpannableString(currentItem.url);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.player_bj_id)), 0, ss.length(), 0);
			ssb.append(ss);
		}

		nicknameView.setText(ssb);
		// When the category code is not in the map, the lookup gives null and the text is cleared.
		categoryView.setText((CharSequence) categoryNames.get(currentItem.category));
		viewerCountView.setText(String.valueOf(currentItem.viewers));
	}

	private boolean shouldShowEvent(Event e) {
        // Reads the date string stored under the once-a-day preference key; this method only reads
        // that value.
        String lastDate = PreferenceHelper.getString(this, getString(R.string.pref_key_featured_event_view_today_once));

        // Both the stored value and today's date are parsed in yyMMdd form, so the time of day is
        // ignored. The event shows only if the stored date is strictly earlier than today and the
        // event url is non-empty.
        return DateUtils.parseDate("yyMMdd", lastDate) < DateUtils.parseDate("yyMMdd", DateUtils.formatDate("yyMMdd", System.currentTimeMillis())) &&
                !TextUtils.isEmpty(e.url);
	}

    @Override
    protected void hideDialog(int id) {
        super.hideDialog(id);
        // Hiding any dialog, the event popup included, also closes this screen.
        finish();
    }
}
