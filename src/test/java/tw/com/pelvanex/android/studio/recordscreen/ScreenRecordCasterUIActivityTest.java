package tw.com.pelvanex.android.studio.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.IngestServer;
import standin.StandIns;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

/** Screen-record broadcasting driven by the caster's events: start, pause/resume, end/finish. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordCasterUIActivityTest {
	private Application app;
	private ScreenRecordCasterUIActivity activity;
	/**
	 * Taken from the activity once broadcasting starts; ingest() looks the broadcast up by it, and
	 * the live-list test matches its "index-" prefix.
	 */
	private String streamKey;

	@BeforeClass
	public static void startStandIns() {
		StandIns.start();
	}

	/** Signs in, opens the caster with the screen-capture consent given, and sends the start event. */
	@Before
	public void goOnAir() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reports a connected Wi-Fi network as the active one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Robolectric's default AAC buffers are smaller than the recorder's chunks.
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(1 << 15, 1 << 15, (in, out) -> out.put(in)));
		// The rest of setup needs a signed-in session, so login has to return 1 here.
		assertEquals(1, ApiManager.loginWithIdPassword(app, "demohost4", "demo1234"));
		ScreenRecordPrefs.setCategory(app, "00010001");
		ScreenRecordPrefs.setQuality(app, app.getString(R.string.video_quality_high));
		ScreenRecordPrefs.setFirstNetworkChk(app, true);
		// Lists ScreenRecordNotiService as an enabled notification listener.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				new ComponentName(app, ScreenRecordNotiService.class).flattenToString());
		ScreenRecordCasterUIService service = Robolectric.setupService(ScreenRecordCasterUIService.class);
		// Makes any bind to the caster service return this instance's binder, so the activity and
		// the test share one service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecordCasterUIService.class), service.onBind(null));

		activity = Robolectric.buildActivity(ScreenRecordCasterUIActivity.class).setup().get();
		// Every projection call answers by return type: false for boolean, 0 for int, null
		// otherwise.
		IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[] { IMediaProjection.class }, (p, m, a) -> m.getReturnType() == boolean.class ? false
						: m.getReturnType() == int.class ? 0 : null);
		Binder binder = new Binder();
		binder.attachInterface(projection, "android.media.projection.IMediaProjection");
		Intent consent = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
		// Answers the capture request the activity started during setup with RESULT_OK and the
		// consent intent holding the wrapped projection.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent);

		send("intent.event.start");
		waitFor(() -> ScreenRecordPrefs.isBroadcast(app));
		// Read only after the broadcast flag is set, because ingest() needs it before the live
		// check below can work.
		streamKey = activity.streamKey;
		waitFor(() -> ingest() != null && ingest().live);
	}

	@After
	public void endBroadcast() throws Exception {
		// The end test has already stopped the stream, so end is sent only while it is still live.
		if (ingest() != null && ingest().live) {
			send("intent.event.end");
			waitFor(() -> !ingest().live);
		}
	}

	@Test
	public void startGoesOnAirAndIsListedLive() throws Exception {
		boolean listed = false;
		// Asks for page 1 with one item, and the test passes if any returned item matches the
		// key's prefix and the host.
		for (Object item : ApiManager.getBroadcastList(app, null, 1, 1).items) {
			StreamInfo2 info = (StreamInfo2) item;
			listed |= streamKey.startsWith(info.index + "-") && "demohost4".equals(info.url);
		}
		assertTrue(listed);
	}

	@Test
	public void pauseAndResumeReachTheIngest() throws Exception {
		send("intent.event.pause");
		// The ingest's state reads 0 while paused and 1 once the resume reaches it.
		waitFor(() -> ScreenRecordPrefs.isBroadcastPause(app) && ingest().state == 0);
		send("intent.event.resume");
		waitFor(() -> !ScreenRecordPrefs.isBroadcastPause(app));
		// The resumed state goes out after the activity's long timeout.
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		waitFor(() -> ingest().state == 1);
	}

	@Test
	public void messageFromTheMmsAppPausesTheBroadcast() throws Exception {
		Notification message = new Notification.Builder(app, "sms").setContentTitle("New message").build();
		// The notification claims to come from com.android.mms, and that sender alone has to pause
		// the broadcast.
		Robolectric.setupService(ScreenRecordNotiService.class).onNotificationPosted(new StatusBarNotification(
				"com.android.mms", "com.android.mms", 1, null, 0, 0, message, Process.myUserHandle(), null, 0));
		waitFor(() -> ScreenRecordPrefs.isBroadcastPause(app));
	}

	@Test
	public void endStopsAndFinishCloses() throws Exception {
		send("intent.event.end");
		waitFor(() -> !ScreenRecordPrefs.isBroadcast(app) && !ingest().live);
		send("intent.event.finish");
		waitFor(activity::isFinishing);
	}

	private IngestServer.Broadcast ingest() {
		return StandIns.ingest().broadcast(streamKey);
	}

	private void send(String event) {
		// Every event goes out on the same action, named by a boolean extra.
		app.sendBroadcast(new Intent(ScreenRecordCasterUIActivity.actionPrefix).putExtra(event, true));
	}

	/** Idles the main looper until the condition holds (the API and the ingest answer on other threads). */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 tries with a 50 ms sleep after each give about the 10 s named in the failure
		// message.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("condition not reached in 10 s");
	}
}
