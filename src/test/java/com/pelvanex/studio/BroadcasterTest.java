/*
 * Runs one broadcast against StandIns, which start once for the class. It logs in a demo host and
 * asks for broadcast details. It connects a Broadcaster to the returned relay and waits for its
 * join callback. Then it polls the broadcast list: the host must appear while live and disappear
 * after stop.
 */
package com.pelvanex.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import standin.StandIns;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.utils.DeviceUtils;

/** A studio broadcast: the ingest answers with onJoin, the broadcast is listed live, and stopping takes it off. */
@RunWith(RobolectricTestRunner.class)
public class BroadcasterTest {

	@BeforeClass
	public static void startStandIns() {
		StandIns.start();
	}

	@Test
	public void connectListsTheBroadcastAndStopRemovesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(1, ApiManager.loginWithIdPassword(activity, "demohost4", "demo1234"));
		Message2 cast = ApiManager.initBroadcast(activity);
		assertEquals(1, cast.resultCode);
		final CountDownLatch joined = new CountDownLatch(1);
		// A dynamic proxy implements every Listener method: onNdkJoin opens the latch, methods
		// returning boolean answer false, and all others return null.
		Broadcaster.Listener listener = (Broadcaster.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Broadcaster.Listener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onNdkJoin")) {
						joined.countDown();
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		// An AAC "encoder" whose buffers hold the recorder's chunks (the default ones are smaller).
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(1 << 15, 1 << 15, (in, out) -> out.put(in)));
		Broadcaster broadcaster = new Broadcaster(activity, 640, 360, 15, 500, 64, listener);
		// The key as the studio's SendHandler builds it.
		broadcaster.start(cast.relayIp, cast.relayPort, cast.streamKey + "*" + DeviceUtils.getEncryptedDeviceId(activity));
		// Idles the main looper between 50 ms waits so that work posted to it runs. It stops as
		// soon as the latch opens, or after 100 rounds, about five seconds.
		for (int i = 0; i < 100 && joined.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			joined.await(50, TimeUnit.MILLISECONDS);
		}
		assertEquals(0, joined.getCount());
		assertTrue(listsLive(activity, "demohost4"));
		broadcaster.stop();
		// The list is polled every 50 ms, up to 100 times, so a removal that shows up only some
		// time after stop still passes.
		for (int i = 0; i < 100 && listsLive(activity, "demohost4"); i++) {
			Thread.sleep(50);
		}
		assertFalse(listsLive(activity, "demohost4"));
	}

	private static boolean listsLive(Activity activity, String userId) throws Exception {
		// Items are cast to StreamInfo2 and their url is compared with the user id, so the test
		// depends on the list holding that type.
		ItemList list = ApiManager.getBroadcastList(activity, null, 1, 1);
		for (Object item : list.items) {
			if (userId.equals(((StreamInfo2) item).url)) {
				return true;
			}
		}
		return false;
	}
}
