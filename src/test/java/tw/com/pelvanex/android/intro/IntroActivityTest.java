package tw.com.pelvanex.android.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Start;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.lists.BroadListActivity;

/** The launcher's start chain ends on the home list, filled with the API stand-in's live broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void launcherReachesHomeListWithStandInBroadcasts() {
		Activity home = Start.openHome();

		assertTrue(home instanceof BroadListActivity);
		assertTrue(((GlobalAfreecaApplication) home.getApplication()).isLoggedIn);
		assertEquals(Arrays.asList("Demo talk corner", "Demo puzzle room", "Demo locked room"), Start.rows(home));
	}
}
