/*
 * Tests PlayerActivity with the extras open() sets: the broadcast number as a String, the BJ id
 * and service type 0. StandIns starts once for the class, and each step waits with
 * Start.idleUntil. The cases are a live broadcast whose title, viewer count and sent chat line
 * appear, and a broadcast that is not live, which must alert with a fixed message. The test also
 * makes a broadcast and stops it, and the resulting dialog must close the player. Others cover the
 * star button signed out, without SMS certification, and with both in place, and a password
 * broadcast.
 */
package tw.com.pelvanex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.b.ChatMessage;
import tw.com.pelvanex.android.net.ApiManager;

/** The live player opened with the intent RootActivity.startPlayer sends, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	static PlayerActivity open(int broadNo, String bjId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		// key_broad_no is put as a String, not an int.
		intent.putExtra("key_broad_no", String.valueOf(broadNo));
		intent.putExtra("EXTRA_BJ_ID", bjId);
		intent.putExtra("EXTRA_SERVICE_TYPE", 0);
		return (PlayerActivity) Start.launch(intent);
	}

	static String text(PlayerActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void liveBroadcastShowsTitleViewersAndChat() {
		PlayerActivity player = open(1001, "demohost1");
		Start.idleUntil(() -> text(player, R.id.player_title).equals("Demo talk corner"));
		// The label must match StandIns' join viewer count for 1001, formatted through
		// player_viewer_count. The count must also be above zero, so the wait cannot pass before
		// anyone has joined.
		Start.idleUntil(() -> StandIns.join().viewerCount("1001") > 0 && text(player, R.id.viewer_count).equals(
				player.getString(R.string.player_viewer_count, String.valueOf(StandIns.join().viewerCount("1001")))));

		EditText chat = player.findViewById(R.id.chat_edit);
		// The text is sent only once the chat box is enabled.
		Start.idleUntil(chat::isEnabled);
		chat.setText("hello from the test");
		// onEditorAction with IME_ACTION_SEND acts as the keyboard's send key.
		chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView list = player.findViewById(R.id.chat_list);
		// The sent text must come back as a ChatMessage row in the chat list.
		Start.idleUntil(() -> {
			for (int i = 0; i < list.getCount(); i++) {
				Object row = list.getItemAtPosition(i);
				if (row instanceof ChatMessage && "hello from the test".equals(((ChatMessage) row).message)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void broadcastNotLiveShowsErrorAlert() {
		open(1004, "demohost4");
		// Both checks are needed, since an older dialog could be the latest one while no longer
		// showing.
		Start.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals("This broadcast is not on air.(2005-1)", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void broadcastEndShowsEndAlertAndTheViewerLeaves() {
		ApiServer.User host = StandIns.api().addUser("endinghost", true);
		// setLive returns the new broadcast number, used both in the intent and in the stream key
		// below.
		int bno = StandIns.api().setLive(host.id);
		PlayerActivity player = open(bno, host.id);
		// the stream plays once the player reported its 16:9 aspect
		Start.idleUntil(() -> player.keepRatio);
		// The stream key is derived from the number, so 5 would give "5-end". The same key is
		// passed to broadcastStopped.
		host.streamKey = bno + "-end";
		StandIns.api().broadcastStopped(host.streamKey);
		// Dialog 109 must be showing, and its positive button must finish the activity.
		Start.idleUntil(() -> showing(player, 109));
		((AlertDialog) shadowOf(player).getDialogById(109)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idleUntil(player::isFinishing);
	}

	static boolean showing(PlayerActivity player, int dialog) {
		// getDialogById gives null until a dialog with that id has been created.
		return shadowOf(player).getDialogById(dialog) != null && shadowOf(player).getDialogById(dialog).isShowing();
	}

	@Test
	public void starButtonOnAStarBroadcastGoesThroughSignInAndSmsCertToTheStarPage() throws Exception {
		PlayerActivity player = open(1002, "demohost2");
		Start.idleUntil(() -> text(player, R.id.player_title).equals("Demo puzzle room"));
		View star = player.findViewById(R.id.chat_star_button);
		star.performClick();
		// Signed out, the star button must show dialog 101.
		Start.idleUntil(() -> showing(player, 101));

		ApiServer.User fan = StandIns.api().addUser("starfan", false);
		assertEquals(1, ApiManager.loginWithIdPassword(player, fan.id, "demo1234"));
		star.performClick();
		// Signed in without SMS certification, the star button must show dialog 300.
		Start.idleUntil(() -> showing(player, 300));

		fan.smsAuthed = true;
		// smsAuthed is set on the server record and the fan signs in again. Only then is the third
		// press expected to open the star page.
		assertEquals(1, ApiManager.loginWithIdPassword(player, fan.id, "demo1234"));
		star.performClick();
		Start.idleUntil(() -> player.findViewById(R.id.gift_star_layout).isShown());
		String page = shadowOf((WebView) player.findViewById(R.id.gift_star_webview)).getLastLoadedUrl();
		// The loaded URL must name this broadcaster and broadcast; it also serves as the failure
		// message.
		assertTrue(page, page.contains("bid=demohost2&bno=1002"));
	}

	@Test
	public void passwordBroadcastAsksForPasswordThenPlays() {
		PlayerActivity player = open(1003, "demohost3");
		// inputDialog is the password prompt; the test enters 1234 and waits for the locked room's
		// title.
		Start.idleUntil(() -> player.inputDialog != null && player.inputDialog.isShowing());
		player.inputDialog.getEditText().setText("1234");
		player.inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idleUntil(() -> text(player, R.id.player_title).equals("Demo locked room"));
	}
}
