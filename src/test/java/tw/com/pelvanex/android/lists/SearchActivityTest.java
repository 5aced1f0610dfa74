/*
 * Tests keyword search in SearchActivity, with StandIns started once for the class. search()
 * refreshes the live banned-word list through ApiManager, launches the screen, types the word and
 * dispatches Enter. titles() reads the StreamInfo2 titles from the ListView inside a
 * PullToRefreshListView. The tests cover a keyword that finds one live and one VOD item, paging
 * across more than 20 live results with each host listed once, and a banned word. The banned word
 * must show the empty message naming it and no results.
 */
package tw.com.pelvanex.android.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiManager;

/** Keyword search of live and VOD items against the API stand-in, with the search banned-word list the intro saves. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	static SearchActivity search(String word) throws Exception {
		ApiManager.updateLiveBannedWords(RuntimeEnvironment.getApplication()); // as IntroTask does (sbword.txt)
		SearchActivity activity = (SearchActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		EditText box = activity.findViewById(R.id.edit_searchbox);
		box.setText(word);
		// Only a key-down Enter is dispatched after setText. The tests expect results to follow
		// from it.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return activity;
	}

	static List<String> titles(SearchActivity activity, int listId) {
		// The inner ListView's positions include any header rows; the instanceof check skips them.
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof StreamInfo2) {
				titles.add(((StreamInfo2) list.getItemAtPosition(i)).title);
			}
		}
		return titles;
	}

	@Test
	public void keywordFindsLiveAndVodItems() throws Exception {
		SearchActivity activity = search("puzzle");
		Start.idleUntil(() -> !titles(activity, R.id.list_live_search_result).isEmpty());
		assertEquals(Arrays.asList("Demo puzzle room"), titles(activity, R.id.list_live_search_result));
		// The Live tab label carries the live result count in parentheses, 1 for this keyword.
		assertEquals(activity.getString(R.string.content_live) + "(1)", ((TextView) activity.findViewById(R.id.button_live)).getText().toString());

		activity.findViewById(R.id.button_video).performClick();
		Start.idleUntil(() -> !titles(activity, R.id.list_video_search_result).isEmpty());
		assertEquals(Arrays.asList("Demo VOD: puzzle run"), titles(activity, R.id.list_video_search_result));
	}

	/** Page 1 comes from the combined search (srt=btime), page 2 from the live search, which names no sort. */
	@Test
	public void pagingShowsEachResultOnce() throws Exception {
		List<String> hosts = new ArrayList<>();
		for (int i = 0; i < 23; i++) { // more than the 20 rows of a page; viewers in the reverse order of start
			hosts.add("quokkahost" + i);
			// The viewer count is 100 - i, so quokkahost0 has 100 and quokkahost22 has 78. The
			// sleep puts time between successive starts.
			StandIns.api().live(StandIns.api().setLive(StandIns.api().addUser(hosts.get(i), true).id)).view = 100 - i;
			Thread.sleep(2);
		}
		SearchActivity activity = search("quokka");
		// The first page is complete at 20 rows.
		Start.idleUntil(() -> titles(activity, R.id.list_live_search_result).size() >= 20);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_live_search_result)).getRefreshableView();
		// Selecting the last row scrolls to the end of the list, which must bring in page 2.
		list.setSelection(list.getCount() - 1);
		Start.idleUntil(() -> titles(activity, R.id.list_live_search_result).size() >= 23);
		List<String> shown = titles(activity, R.id.list_live_search_result);
		// Sorting both lists compares them regardless of order, and a repeated or missing entry
		// makes them differ. The comparison is against host ids, so it relies on each of these
		// live titles being its host's id.
		shown.sort(null);
		hosts.sort(null);
		assertEquals(hosts, shown);
	}

	@Test
	public void bannedWordIsRefused() throws Exception {
		SearchActivity activity = search("searchword");
		// The condition is always true, so the wait ends at its first check.
		Start.idleUntil(() -> true);
		TextView message = activity.findViewById(R.id.text_empty);
		assertEquals(View.VISIBLE, message.getVisibility());
		// The expected text is the search_banned_word string with the word filled in.
		assertEquals(activity.getString(R.string.search_banned_word, "searchword"), message.getText().toString());
		assertTrue(titles(activity, R.id.list_live_search_result).isEmpty());
	}
}
