/*
 * Sends the app a live push as a broadcast and checks where tapping it leads. The intent the
 * receiver starts is itself launched, and the intent that launch starts next must open
 * PlayerActivity for that push's broadcast and host.
 */
package tw.com.pelvanex.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.Start;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.player.PlayerActivity;

/** A tapped live push (BROADCAST_PUSH with its PushMessage) opens the live player of its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiverTest {

	@Test
	public void livePushOpensPlayerOfItsBroadcast() {
		StandIns.start();
		Application app = RuntimeEnvironment.getApplication();
		((GlobalAfreecaApplication) app).isLoggedIn = true; // the app is running
		PushMessage message = new PushMessage();
		message.type = "live";
		message.broadNo = 1002;
		message.userId = "demohost2";

		app.sendBroadcast(new Intent("tw.com.pelvanex.intent.action.BROADCAST_PUSH")
				.putExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA", message));
		// The receiver's own started intent is not the player; launching it is what starts the
		// player's intent, read next.
		Start.launch(Start.next());

		Intent player = Start.next();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		// broadNo is set as the int 1002 but must arrive as the string extra "1002".
		assertEquals("1002", player.getStringExtra("key_broad_no"));
		assertEquals("demohost2", player.getStringExtra("EXTRA_BJ_ID"));
	}
}
