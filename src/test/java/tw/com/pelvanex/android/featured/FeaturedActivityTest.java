package tw.com.pelvanex.android.featured;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;

/** The featured page's big header, tapped before the loader has delivered its first item, does nothing. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedActivityTest {

	@Test
	public void headerTapBeforeTheFirstItemIsIgnored() {
		StandIns.start();
		FeaturedActivity featured = (FeaturedActivity) Start.launch(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		// Cleared in case the loader has already delivered; the tap must start nothing and not
		// throw.
		featured.currentItem = null; // nothing has arrived yet
		featured.findViewById(R.id.layout_featured_big).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
