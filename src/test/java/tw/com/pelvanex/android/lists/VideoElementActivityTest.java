package tw.com.pelvanex.android.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ExtendedStreamInfo;
import tw.com.pelvanex.android.player.VODPlayerActivity;
import tw.com.pelvanex.android.player.VODPlayerView;

/** The clip list opened with the extras it reads (no screen in the tree opens it): a tap plays that clip in the clip player. */
@RunWith(RobolectricTestRunner.class)
public class VideoElementActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void tappedClipPlaysInTheClipPlayer() {
		// A clip as the list's adapter reads it: url is the BJ id, sourceName the stream URL.
		ExtendedStreamInfo clip = new ExtendedStreamInfo();
		clip.title = "Demo VOD: strategy review";
		clip.url = "demohost4";
		clip.viewers = 60;
		clip.sourceName = StandIns.api().baseUrl() + "vod/2003/1";
		ArrayList<ExtendedStreamInfo> clips = new ArrayList<>();
		clips.add(clip);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoElementActivity.class);
		intent.putExtra("EXTRA_CATEGORY_NAME", "Clips");
		intent.putExtra("EXTRA_VIDEO_ELEMENT", clips);
		VideoElementActivity list = (VideoElementActivity) Start.launch(intent);

		// Tapping position 0 must start VODPlayerActivity with the clip's title and its sourceName
		// as the stream.
		shadowOf((ListView) list.findViewById(R.id.list_video_element)).performItemClick(0);
		Intent opened = Start.next();
		assertEquals(VODPlayerActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(clip.title, opened.getStringExtra("EXTRA_VIDEO_TITLE"));
		assertEquals(clip.sourceName, opened.getStringExtra("EXTRA_VIDEO_ELEMENT"));

		// Robolectric only records started intents, so the player is launched by hand.
		VODPlayerActivity player = (VODPlayerActivity) Start.launch(opened);
		// The device's part: the media player knows the stream and the video surface is created.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.sourceName), new ShadowMediaPlayer.MediaInfo(1200000, 0));
		VODPlayerView view = player.findViewById(R.id.vodplayer_view);
		FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Robolectric creates no real surface, so each registered callback is told by hand.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Playing, and the layout passes after playback started run through.
		Start.idleUntil(() -> {
			// Each poll advances the main looper by 200 ms, so timed posts from playback get to
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Also requires the layout to settle and the activity not to be finishing, so an error
			// that closes the player fails the wait.
			return view.isPlaying() && !view.isLayoutRequested() && !player.isFinishing();
		});
	}
}
