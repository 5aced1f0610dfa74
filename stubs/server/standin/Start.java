// The README start command's runner (mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false;
// not named *Test, so the plain `mvn test` leaves it out). Starts the stand-in servers, launches the
// app from the manifest's MAIN/LAUNCHER activity in Robolectric as Android would, follows the intents
// the app sends to the home list, prints what that screen shows and saves target/screens/start.png.
// Tests drive screens with the same steps (launch, next, idleUntil, rows).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.StreamInfo2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** Screens opened by the last openHome(), in order. */
	static final List<String> path = new ArrayList<>();

	@Test
	public void start() throws Exception {
		Activity home = openHome();
		Button live = home.findViewById(R.id.button_live);
		Button tab = live.isEnabled() ? home.findViewById(R.id.button_video) : live;
		System.out.println("Start: " + String.join(" -> ", path)
				+ "\n  (FeaturedActivity is the first screen a user sees: the list opens it on top from the intro; its list button leads to the home list)"
				+ "\nHome list: title \"" + ((TextView) home.findViewById(R.id.base_toolbar_title)).getText()
				+ "\", tab \"" + tab.getText() + "\", rows " + rows(home));
		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screens/start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Launcher (intro) -> lists.BroadListActivity, which opens featured.FeaturedActivity on top ->
	 * the featured page's list button -> the home list, once its rows came from the API stand-in.
	 */
	public static Activity openHome() {
		StandIns.start();
		path.clear();
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		launch(next());
		Activity featured = launch(next());
		idleUntil(() -> ((ListView) featured.findViewById(R.id.featured_scroll)).getCount() > 1);
		featured.findViewById(R.id.button_show_list).performClick();
		Activity home = launch(next());
		idleUntil(() -> !rows(home).isEmpty());
		return home;
	}

	/** Builds the activity that the intent names and brings it to the resumed, visible state. */
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			path.add(type.getSimpleName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity intent the app starts (waiting for background work to post it). */
	public static Intent next() {
		Application app = RuntimeEnvironment.getApplication();
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the main looper (background tasks post to it) until done holds; fails after 20 s. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Titles of the rows that a list screen shows in its open tab (empty while it loads). */
	public static List<String> rows(Activity list) {
		boolean live = !list.findViewById(R.id.button_live).isEnabled();
		ListView view = list.findViewById(live ? R.id.small_list : R.id.video_list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; view.getVisibility() == View.VISIBLE && i < view.getCount(); i++) {
			if (view.getItemAtPosition(i) instanceof StreamInfo2) {
				titles.add(((StreamInfo2) view.getItemAtPosition(i)).title);
			}
		}
		return titles;
	}
}
