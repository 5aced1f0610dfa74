/*
 * Tests VodArchivePlayer opened for demohost1's video 2001, with StandIns started once for the
 * class. The chat test waits for messagesById and vodUrl, and registers media info for that URL
 * with ShadowMediaPlayer. It fires surfaceCreated on the player view's holder, opens the chat tab,
 * and advances the main looper in 200 ms steps until the replayed line shows. The memo test signs
 * demoviewer in, opens the memo tab, waits for the existing memo and then for one it writes.
 * memos() reads each memo's text as the adapter draws the row.
 */
package tw.com.pelvanex.android.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import tw.com.pelvanex.android.b.ChatMessage;
import tw.com.pelvanex.android.net.ApiManager;

/** The VOD archive player opened with the intent RootActivity.startVodPlayer sends: chat replay, memo tab, list and writing. */
@RunWith(RobolectricTestRunner.class)
public class VodArchivePlayerTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	/** Texts the memo list shows, as its rows draw them. */
	static List<String> memos(ListView list) {
		List<String> texts = new ArrayList<>();
		// Footer rows are counted by the adapter but hold no memo, so they are left out. This
		// assumes the footers sit at the end.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Building each row with getView reads the drawn text even for rows that are off
			// screen.
			TextView content = list.getAdapter().getView(i, null, list).findViewById(R.id.memo_content);
			texts.add(content.getText().toString());
		}
		return texts;
	}

	static VodArchivePlayer open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodArchivePlayer.class);
		intent.putExtra("EXTRA_BJ_ID", "demohost1");
		intent.putExtra("EXTRA_VIDEO_NUMBER", "2001");
		return (VodArchivePlayer) Start.launch(intent);
	}

	@Test
	public void chatTabShowsTheReplayedChat() {
		VodArchivePlayer player = open();
		// vodUrl must be known first, because addMediaInfo registers that exact data source, here
		// with a 600000 ms duration and no preparation delay.
		Start.idleUntil(() -> player.messagesById != null && player.vodUrl != null);
		// The device's part: the video surface is created and the media player plays the stream.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.vodUrl), new ShadowMediaPlayer.MediaInfo(600000, 0));
		FakeSurfaceHolder holder = shadowOf(player.vodPlayerView).getFakeSurfaceHolder();
		// Robolectric does not create the surface itself, so each registered callback is given
		// surfaceCreated by hand.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		player.findViewById(R.id.archive_chat_layout_btn).performClick();
		ListView list = player.findViewById(R.id.archive_chat_list);
		Start.idleUntil(() -> {
			// Each poll moves the main looper's clock forward 200 ms, so time-driven work on it
			// can run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Rows are read only once the list is shown, and each item is cast to ChatMessage.
			for (int i = 0; list.isShown() && i < list.getCount(); i++) {
				if ("hello from the demo chat".equals(((ChatMessage) list.getItemAtPosition(i)).message)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void vodShowsMemosAndAWrittenMemoAppears() throws Exception {
		// demoviewer is signed in before opening, for the memo-writing step.
		assertEquals(1, ApiManager.loginWithIdPassword(RuntimeEnvironment.getApplication(), "demoviewer", "demo1234"));
		VodArchivePlayer player = open();
		// The test waits for the memo tab button to exist before clicking it.
		Start.idleUntil(() -> player.findViewById(R.id.archive_memo_layout_btn) != null);
		player.findViewById(R.id.archive_memo_layout_btn).performClick();
		ListView list = player.findViewById(R.id.archive_memo_list);
		Start.idleUntil(() -> memos(list).contains("Demo memo at the start"));

		((EditText) player.findViewById(R.id.archive_memo_edit_text)).setText("memo from the test");
		player.findViewById(R.id.archive_memo_send_btn).performClick();
		// The written memo must appear in the drawn rows alongside the existing one.
		Start.idleUntil(() -> memos(list).contains("memo from the test"));
	}
}
