/*
 * Drives the side menu of BaseActivity screens under Robolectric, with StandIns started before
 * each launch. The first test opens the home list, then opens the menu and scans its groups for
 * the one named Talk. It expands that group, clicks its first child, and checks the intent the
 * click starts. It then launches that intent and reads the new list's title and rows. The second
 * test clears menuData before opening the menu and waits until the categories are filled in again.
 */
package tw.com.pelvanex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.featured.FeaturedActivity;
import tw.com.pelvanex.android.lists.BroadListActivity;

/** A category tapped in the side menu opens the list of that category's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@Test
	public void categoryTapOpensThatCategorysList() {
		StandIns.start();
		BaseActivity home = (BaseActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), BroadListActivity.class));
		// The group scan below reads the menu's adapter, so the test first waits until
		// categoryAdapter is set.
		Start.idleUntil(() -> home.categoryAdapter != null);
		home.findViewById(R.id.base_toolbar_menubutton).performClick();

		ExpandableListView menu = home.categoryList;
		int talk = 0;
		// The loop has no upper bound, so it relies on a group named Talk being present.
		while (!"Talk".equals(((Category) menu.getExpandableListAdapter().getGroup(talk)).name)) {
			talk++;
		}
		// The group must be expanded first, or its child 0 has no flat position.
		menu.expandGroup(talk);
		// getFlatListPosition counts group headers and expanded children. For example, with Talk
		// at group 2 and no other group open, child 0 is flat position 3.
		int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(talk, 0));
		menu.setSelection(flat);
		// performItemClick needs the row's view, which exists only while the position is laid out
		// on screen. So the test waits until setSelection has brought flat between the first and
		// last visible positions.
		Start.idleUntil(() -> menu.getFirstVisiblePosition() <= flat && flat <= menu.getLastVisiblePosition());
		// getChildAt counts from the first visible row, hence the subtraction.
		menu.performItemClick(menu.getChildAt(flat - menu.getFirstVisiblePosition()), flat, menu.getItemIdAtPosition(flat));

		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BroadListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("00010001", opened.getStringExtra("EXTRA_CATEGORY_NO"));
		assertEquals("Daily Talk", opened.getStringExtra("EXTRA_CATEGORY_NAME"));

		Activity list = Start.launch(opened);
		// The rows arrive after launch, so the test waits for a non-empty list before comparing
		// the title and the rows.
		Start.idleUntil(() -> !Start.rows(list).isEmpty());
		assertEquals("Daily Talk", ((TextView) list.findViewById(R.id.base_toolbar_title)).getText().toString());
		assertEquals(Arrays.asList("Demo talk corner"), Start.rows(list));
	}

	@Test
	public void menuOpensBeforeTheCategoriesArrive() {
		StandIns.start();
		BaseActivity featured = (BaseActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		featured.menuData = null; // the category load has not come back yet
		// With menuData null, opening the menu must still end with menuData filled and more than
		// one group in the adapter.
		featured.findViewById(R.id.base_toolbar_menubutton).performClick();
		Start.idleUntil(() -> featured.menuData != null && featured.categoryAdapter.getGroupCount() > 1);
	}
}
