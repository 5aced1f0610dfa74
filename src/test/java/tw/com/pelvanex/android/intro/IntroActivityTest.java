package tw.com.pelvanex.android.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Start;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.lists.BroadListActivity;

/** The launcher's start chain ends on the home list, filled with the API stand-in's live broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void launcherReachesHomeListWithStandInBroadcasts() {
		// Runs the launcher chain to the first screen past the intro; the checks below expect a
		// signed-in session.
		Activity home = Start.openHome();

		assertTrue(home instanceof BroadListActivity);
		assertTrue(((GlobalAfreecaApplication) home.getApplication()).isLoggedIn);
		assertEquals(Arrays.asList("Demo talk corner", "Demo puzzle room", "Demo locked room"), Start.rows(home));

		// The Videos tab's first row shows its VOD's title on screen.
		home.findViewById(R.id.button_video).performClick();
		// The Videos tab loads asynchronously, so rows must exist before child 0 is read.
		Start.idleUntil(() -> !Start.rows(home).isEmpty());
		ListView videos = home.findViewById(R.id.video_list);
		TextView title = videos.getChildAt(0).findViewById(R.id.title);
		assertEquals(Start.rows(home).get(0), title.getText().toString());
		// getGlobalVisibleRect is false when the view is not on screen, so this proves the title
		// is laid out visibly.
		assertTrue(title.getGlobalVisibleRect(new Rect()));
	}
}
