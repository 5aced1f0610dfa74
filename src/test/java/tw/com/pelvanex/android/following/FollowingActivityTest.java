/*
 * Tests the "all" tab of FollowingActivity. signInFollowingTwo creates a user, signs it in and
 * follows demohost1 and demohost4 through ApiManager. openAllTab launches the screen, clicks the
 * all button and waits until ids() finds exactly two StreamInfo2 rows. The unfollow test confirms
 * the dialog, waits until only demohost1 remains, then clicks that row and checks the
 * UserPageActivity intent. The alarm test turns demohost4's alarm off before opening the screen,
 * then reads each row's toggle through alarm().
 */
package tw.com.pelvanex.android.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.page.UserPageActivity;

/** The "all" tab of the following list: unfollow (confirmed) removes the broadcaster, a row tap opens its page, alarm toggles show their stored state; against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {

	/**
	 * Collects the url of each StreamInfo2 item, here the broadcaster id, in list order and skips
	 * every other item. When the only skipped item is the header at list position 0, an index into
	 * the result equals the adapter position passed to allAdapter.getView.
	 */
	static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof StreamInfo2) {
				ids.add(((StreamInfo2) list.getItemAtPosition(i)).url);
			}
		}
		return ids;
	}

	/** A new account signed in that follows demohost1 and demohost4. */
	static void signInFollowingTwo(String user) throws Exception {
		StandIns.start();
		// Each test signs in a user of its own, so the followed set is exactly the two hosts that
		// openAllTab waits for.
		StandIns.api().addUser(user, false);
		assertEquals(1, ApiManager.loginWithIdPassword(RuntimeEnvironment.getApplication(), user, "demo1234"));
		ApiManager.followBroadcaster(RuntimeEnvironment.getApplication(), "demohost1");
		ApiManager.followBroadcaster(RuntimeEnvironment.getApplication(), "demohost4");
	}

	static FollowingActivity openAllTab() {
		FollowingActivity activity = (FollowingActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class));
		activity.findViewById(R.id.all_button).performClick();
		Start.idleUntil(() -> ids(activity.allListView).size() == 2);
		return activity;
	}

	@Test
	public void unfollowRemovesBroadcasterFromAllList() throws Exception {
		signInFollowingTwo("followfan");
		FollowingActivity activity = openAllTab();
		int row = ids(activity.allListView).indexOf("demohost4");
		// getView with a null convertView builds a fresh row for that position. Its unfollow
		// button reaches the adapter's handler even if the row is not on screen.
		activity.allAdapter.getView(row, null, activity.allListView).findViewById(R.id.button_unfollow).performClick();

		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Unfollow asks for confirmation first, so the list is expected to change only after the
		// positive button.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait compares the whole id list, so demohost4 must be gone and demohost1 must be the
		// only row left.
		Start.idleUntil(() -> ids(activity.allListView).equals(Arrays.asList("demohost1")));

		activity.allListView.performItemClick(null, 1, 0); // row 0 is the pull-to-refresh header
		Intent page = Start.next();
		assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("demohost1", page.getStringExtra("EXTRA_BJ_ID"));
	}

	@Test
	public void alarmToggleShowsTheStoredAlarm() throws Exception {
		signInFollowingTwo("alarmfan");
		// The alarm is switched off on the server before the screen opens. The toggles must
		// therefore reflect the stored state: demohost1 stays on and demohost4 shows off.
		assertEquals(1, ApiManager.setFollowingAlarm(RuntimeEnvironment.getApplication(), "demohost4", false));
		FollowingActivity activity = openAllTab();
		assertTrue(alarm(activity, "demohost1").isChecked());
		assertFalse(alarm(activity, "demohost4").isChecked());
	}

	static Checkable alarm(FollowingActivity activity, String bjId) {
		int row = ids(activity.allListView).indexOf(bjId);
		// Reads the toggle from a newly built row for that broadcaster, as the unfollow click
		// does.
		return (Checkable) activity.allAdapter.getView(row, null, activity.allListView).findViewById(R.id.togglebutton_push);
	}
}
