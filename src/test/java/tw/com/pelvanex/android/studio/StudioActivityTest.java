package tw.com.pelvanex.android.studio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.widget.EditText;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import kr.co.elnerix.libs.afreeca.player.NdkChatNet;
import standin.ApiServer;
import standin.StandIns;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiManager;

/** The camera studio as the app opens it: going on air, the chat overlay, the title's banned-word check, the ingest's notices, stopping. */
@RunWith(RobolectricTestRunner.class)
public class StudioActivityTest {

	// Its own host: other tests' broadcasters (the screen recorder's chat) stay in their rooms.
	private static final String HOST = "studiohost";

	private ActivityController<StudioActivity> controller;

	@BeforeClass
	public static void startStandIns() {
		StandIns.start();
	}

	@After
	public void closeStudio() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
			assertTrue(waitFor(() -> !listsLive(controller.get())));
		}
	}

	@Test
	public void startGoesOnAirAndStopTakesItOffTheList() throws Exception {
		StudioActivity studio = startCast();
		studio.findViewById(R.id.start_button).performClick();
		shadowOf(getMainLooper()).idle();
		// Start while on air asks to finish (206); confirming stops the broadcast.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(studio.getString(R.string.alert_cast_finish), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !listsLive(studio)));
		assertFalse(studio.isStreaming());
	}

	@Test
	public void viewerChatShowsInTheStudioChat() throws Exception {
		StudioActivity studio = startCast();
		int room = StandIns.api().user(HOST).bno;
		assertTrue(waitFor(() -> StandIns.chat().usersIn(room) == 1));
		NdkChatNet viewer = new NdkChatNet((NdkChatNet.ChatListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { NdkChatNet.ChatListener.class }, (p, m, a) -> null));
		try {
			assertEquals(0, viewer.Start("127.0.0.1", StandIns.chat().start(), room, "demoviewer"));
			assertTrue(waitFor(() -> StandIns.chat().usersIn(room) == 2));
			assertTrue(viewer.SendChatMessage("hello studio".getBytes(viewer.TARGET_CHARSET)));
			assertTrue(waitFor(() -> chatShows(studio, "demoviewer", "hello studio"::equals)));
			viewer.End();
			assertTrue(waitFor(() -> chatShows(studio, "demoviewer", text -> text.endsWith(" has left."))));
		}
		finally {
			viewer.End();
		}
	}

	@Test
	public void ingestUpdateShowsTheCategoryChangedNotice() throws Exception {
		StudioActivity studio = startCast();
		// An administrator moves the broadcast to another category; the ingest sends the update line.
		ApiServer.User host = StandIns.api().user(HOST);
		assertTrue(StandIns.ingest().update(host.bno, host.maxViewers, 30002, host.grade, host.hidden));
		assertTrue(waitFor(() -> studio.getString(R.string.notify_category_force_changed_by_admin)
				.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void bannedTitleIsRefused() throws Exception {
		StudioActivity studio = openStudio();
		assertTrue(ApiManager.updateLiveBannedWords(studio));
		studio.findViewById(R.id.title_button).performClick();
		TitleLayout panel = (TitleLayout) studio.titlePanel;
		assertTrue(waitFor(panel::isShown));
		EditText title = (EditText) panel.findViewById(R.id.title_text);
		title.setText("My titleword show");
		panel.findViewById(R.id.ok_button).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("", title.getText().toString());
		assertEquals(studio.getString(R.string.alert_banned_word),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A clean title goes through to the server.
		title.setText("My clean show");
		panel.findViewById(R.id.ok_button).performClick();
		assertTrue(waitFor(() -> "My clean show".equals(StandIns.api().user(HOST).title)));
		assertNotEquals("My titleword show", StandIns.api().user(HOST).title);
	}

	/** Signed in and SMS-certified as the app stores it (the login reply), then the studio opened as the app does. */
	private StudioActivity openStudio() throws Exception {
		StandIns.api().addUser(HOST, true).smsAuthed = true;
		assertEquals(1, ApiManager.loginWithIdPassword(RuntimeEnvironment.getApplication(), HOST, "demo1234"));
		// AAC buffers large enough for the recorder's chunks (Robolectric's default ones are smaller).
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
				new ShadowMediaCodec.CodecConfig(1 << 15, 1 << 15, (in, out) -> out.put(in)));
		controller = Robolectric.buildActivity(StudioActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StudioActivity.class)).setup();
		return controller.get();
	}

	/** Presses start and waits until the ingest's onJoin put the studio on air and the live list shows it. */
	private StudioActivity startCast() throws Exception {
		StudioActivity studio = openStudio();
		studio.findViewById(R.id.start_button).performClick();
		assertTrue(waitFor(studio::isStreaming));
		assertTrue(waitFor(() -> listsLive(studio)));
		return studio;
	}

	/** Whether the studio chat has a line from the user whose text matches. */
	private static boolean chatShows(StudioActivity studio, String userId, Predicate<String> text) {
		for (int i = 0; i < studio.chatAdapter.getCount(); i++) {
			ChatMessage line = (ChatMessage) studio.chatAdapter.getItem(i);
			if (userId.equals(line.userId) && text.test(line.message)) {
				return true;
			}
		}
		return false;
	}

	private static boolean listsLive(StudioActivity studio) throws Exception {
		ItemList list = ApiManager.getBroadcastList(studio, null, 1, 1);
		for (Object item : list.items) {
			if (HOST.equals(((StreamInfo2) item).url)) {
				return true;
			}
		}
		return false;
	}

	private static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return condition.call();
	}
}
