/*
 * Checks paging and following in BjRankActivity. The test adds 31 broadcaster users and one fan,
 * signs the fan in, and opens page type 1. It waits for 30 rows with loading false and totalCount
 * above 30. Selecting row 29 brings in the rest, and every loaded userId must then be distinct,
 * with their number equal to totalCount. The favorite button on rankhost31's row must turn
 * followCheck from 0 to 1 and show 1 as its favor value.
 */
package tw.com.pelvanex.android.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.BjListResult;
import tw.com.pelvanex.android.net.ApiManager;

/** The best BJ list (30 a page) against the API stand-in: scrolling to its end loads page 2; follow updates the row. */
@RunWith(RobolectricTestRunner.class)
public class BjRankActivityTest {

	/**
	 * Linear search by userNick that returns -1 when absent. Callers look the row up again at each
	 * use because the list can reload and shift positions.
	 */
	static int position(BjRankActivity activity, String nick) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (nick.equals(((BjListResult.BjItem) activity.adapter.getItem(i)).userNick)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void secondPageLoadsOnScrollAndFollowChangesTheRow() throws Exception {
		StandIns.start();
		// The 31 added broadcasters guarantee more than one 30-row page, which the totalCount
		// check confirms.
		for (int i = 1; i <= 31; i++) {
			StandIns.api().addUser("rankhost" + i, true);
		}
		StandIns.api().addUser("rankfan", false);
		assertEquals(1, ApiManager.loginWithIdPassword(RuntimeEnvironment.getApplication(), "rankfan", "demo1234"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BjRankActivity.class).putExtra("EXTRA_PAGE_TYPE", 1);
		BjRankActivity activity = (BjRankActivity) Start.launch(intent);
		// Both conditions are needed: a count of 30 could be seen while loading is still true.
		Start.idleUntil(() -> activity.adapter.getCount() == 30 && !activity.loading);
		assertTrue(activity.totalCount > 30);

		ListView list = activity.findViewById(R.id.rank_list);
		// Index 29 is the last row of page one, so selecting it scrolls the list to its end.
		list.setSelection(29);
		Start.idleUntil(() -> activity.adapter.getCount() == activity.totalCount && !activity.loading);
		Set<Integer> users = new HashSet<>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			users.add(((BjListResult.BjItem) activity.adapter.getItem(i)).userId);
		}
		// A userId repeated across pages would leave the set smaller than totalCount.
		assertEquals(activity.totalCount, users.size());

		int row = position(activity, "rankhost31");
		BjListResult.BjItem before = (BjListResult.BjItem) activity.adapter.getItem(row);
		assertEquals(0, before.followCheck);
		list.getAdapter().getView(row, null, list).findViewById(R.id.btn_favorite).performClick();
		// rankhost31 is looked up afresh inside the wait, since the follow can reload the list and
		// move the row.
		Start.idleUntil(() -> position(activity, "rankhost31") >= 0 && !activity.loading
				&& ((BjListResult.BjItem) activity.adapter.getItem(position(activity, "rankhost31"))).followCheck == 1);
		View after = list.getAdapter().getView(position(activity, "rankhost31"), null, list);
		assertEquals("1", ((TextView) after.findViewById(R.id.favor_value)).getText().toString());
	}
}
