/*
 * Tests writing and deleting a comment on demohost3's page. demoviewer signs in, and the page
 * opens with EXTRA_BJ_ID as the follow list sends it. The test waits for commentAdapter, types a
 * unique text and presses send. comments() collects the text of each Profile item in the list
 * adapter. The delete button on that comment's row must bring the deletion toast, and the text
 * must be gone afterwards.
 */
package tw.com.pelvanex.android.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Profile;
import tw.com.pelvanex.android.net.ApiManager;

/** A signed-in viewer writes a comment on a broadcaster's page (opened as the follow list opens it) and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class UserPageActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	/**
	 * The adapter can be null before the page loads, and the loop guard then yields an empty list.
	 */
	static List<String> comments(BasePageActivity page) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = page.listView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Profile) {
				texts.add(((Profile) adapter.getItem(i)).text);
			}
		}
		return texts;
	}

	@Test
	public void commentShowsInListAndCanBeDeleted() throws Exception {
		assertEquals(1, ApiManager.loginWithIdPassword(RuntimeEnvironment.getApplication(), "demoviewer", "demo1234"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class);
		intent.putExtra("EXTRA_BJ_ID", "demohost3");
		UserPageActivity page = (UserPageActivity) Start.launch(intent);
		Start.idleUntil(() -> page.commentAdapter != null); // the profile is shown

		// nanoTime makes the text unique, so no other comment with the same text can satisfy the
		// waits.
		String text = "Hello from the page test " + System.nanoTime();
		((EditText) page.findViewById(R.id.comment_edittext)).setText(text);
		page.findViewById(R.id.send_button).performClick();
		Start.idleUntil(() -> comments(page).contains(text));

		ListAdapter adapter = page.listView.getAdapter();
		// comments() skips non-Profile items, so the header count is added to the index to get the
		// adapter row. This assumes the Profile rows start right after the headers.
		int row = page.listView.getHeaderViewsCount() + comments(page).indexOf(text);
		adapter.getView(row, null, page.listView).findViewById(R.id.comment_delete_button).performClick();
		String done = page.getString(R.string.toast_comment_delete_complete);
		// The toast marks the end of the deletion, so the list is checked only after it appears.
		Start.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comments(page).contains(text));
	}
}
