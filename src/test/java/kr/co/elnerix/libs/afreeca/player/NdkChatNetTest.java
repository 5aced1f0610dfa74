/*
 * Starts StandIns and a ChatServer on the port it returns, then joins alice and bob to room 4711.
 * It waits until the server counts both users. Alice sends one message, and bob's listener has
 * five seconds to get it back as a String.
 */
package kr.co.elnerix.libs.afreeca.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChatServer;
import standin.StandIns;

/** Two chat clients in one room: what one sends reaches the other's listener through the native callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NdkChatNetTest {

	@Test
	public void clientsInOneRoomExchangeAMessage() throws Exception {
		StandIns.start();
		ChatServer server = StandIns.chat();
		final int port = server.start();
		final int room = 4711;
		// A one-element array lets the lambda, which may only capture effectively final locals,
		// pass the received text out.
		final String[] got = new String[1];
		final CountDownLatch received = new CountDownLatch(1);
		NdkChatNet.ChatListener bobListener = (NdkChatNet.ChatListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { NdkChatNet.ChatListener.class }, (proxy, method, args) -> {
					// Takes onUserFlag with "alice" as its first argument to be the delivery, and
					// its second argument as the text.
					if (method.getName().equals("onUserFlag") && "alice".equals(args[0])) {
						got[0] = (String) args[1];
						received.countDown();
					}
					return null;
				});
		NdkChatNet.ChatListener quiet = (NdkChatNet.ChatListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { NdkChatNet.ChatListener.class }, (p, m, a) -> null);
		NdkChatNet alice = new NdkChatNet(quiet);
		NdkChatNet bob = new NdkChatNet(bobListener);
		try {
			assertEquals(0, alice.Start("127.0.0.1", port, room, "alice"));
			assertEquals(0, bob.Start("127.0.0.1", port, room, "bob"));
			// The room count is polled every 50 ms, up to 100 times, so joins that land after
			// Start returns still count.
			for (int i = 0; i < 100 && server.usersIn(room) < 2; i++) {
				Thread.sleep(50);
			}
			assertEquals(2, server.usersIn(room));
			// The text is encoded with alice's TARGET_CHARSET, and the assertion below expects the
			// same text back as a String.
			assertTrue(alice.SendChatMessage("hello bob".getBytes(alice.TARGET_CHARSET)));
			assertTrue(received.await(5, TimeUnit.SECONDS));
			assertEquals("hello bob", got[0]);
		}
		finally {
			// Both clients are ended even when an assertion fails.
			alice.End();
			bob.End();
		}
	}
}
