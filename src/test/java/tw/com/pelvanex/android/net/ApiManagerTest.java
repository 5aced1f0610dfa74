/*
 * Robolectric tests that call ApiManager's static methods with the application context, one area
 * of the API per test. Each test checks three things: the integer result codes, the fields of the
 * parsed model objects, and the preferences ApiManager stores. Refusals come back as an
 * ApiException, and subCode() turns that into the sub code to compare. The sign-in is kept by
 * ApiManager between calls, so tests that need an account call signIn first and then act as that
 * account. A few refusals come back inside the result instead, such as deleteVideoNote's page
 * value.
 */
package tw.com.pelvanex.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import kr.co.elnerix.core.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.BjListResult;
import tw.com.pelvanex.android.c.Channel;
import tw.com.pelvanex.android.c.ChatRoomInfo;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.c.ItemInfo;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.c.MessagePage;
import tw.com.pelvanex.android.c.NamedBadge;
import tw.com.pelvanex.android.c.PageInfo;
import tw.com.pelvanex.android.c.Profile;
import tw.com.pelvanex.android.c.StreamInfo;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.c.Summary;
import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.c.VodInfo;

/** ApiManager's families against the stand-in API server (seed: demohost1..4, demoviewer, password demo1234). */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

	@BeforeClass
	public static void startStandIns() {
		StandIns.start(); // before ApiManager reads the base URLs
	}

	/**
	 * The application context, which all ApiManager calls here share.
	 */
	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static void signIn(String id) throws ApiException {
		// Every account that signIn uses shares this password.
		assertEquals(1, ApiManager.loginWithIdPassword(ctx(), id, "demo1234"));
	}

	private static int subCode(ThrowingRunnable call) {
		// Fails the test when no ApiException is thrown; otherwise it returns the exception's sub
		// code.
		return assertThrows(ApiException.class, call).getSubCode();
	}

	private static String pref(int key) {
		// The preference key's name is itself read from a string resource.
		return PreferenceHelper.getString(ctx(), ctx().getString(key));
	}

	@Test
	public void accountRegistersKeepsItsSessionAndChangesPassword() throws Exception {
		FormRequest form = new FormRequest();
		form.email = "apimanager@demo.test";
		form.nickname = "ApiTester";
		form.password = "first123";
		form.year = "1999";
		// Month and day are two-digit strings.
		form.month = "02";
		form.day = "03";
		assertEquals(1, ApiManager.registerAccount(ctx(), form));
		// Registering also signs in: the nickname is stored, and getAccountEmail works without a
		// separate login.
		assertEquals("ApiTester", pref(R.string.pref_key_nickname));
		assertEquals(form.email, ApiManager.getAccountEmail(ctx()));
		// The arguments are the current password and then the new one twice.
		assertEquals(1, ApiManager.changePassword(ctx(), "first123", "second123", "second123"));
		assertEquals(1, ApiManager.logout(ctx()));
		// After logout, a call that needs a session fails with sub code -1.
		assertEquals(-1, subCode(() -> ApiManager.getAccountEmail(ctx())));
		// Read after logout, so the encrypted password is still stored and loginWithSavedAccount
		// can use it.
		String saved = pref(R.string.pref_key_password);
		assertEquals(1, ApiManager.loginWithSavedAccount(ctx()));
		// the same password is saved again under a fresh IV
		assertNotEquals(saved, pref(R.string.pref_key_password));
		ApiException wrong = assertThrows(ApiException.class,
				() -> ApiManager.loginWithIdPassword(ctx(), form.email, "first123"));
		assertEquals(-52, wrong.getSubCode());
		assertNotNull(wrong.getBaseMessage());
		// The returned badge's description ties the verify call to this request. A wrong code
		// gives -40, and the code the server last sent gives badge id 1.
		NamedBadge sms = ApiManager.requestSmsAuth(ctx(), "0912345678");
		assertEquals(-40, subCode(() -> ApiManager.verifySmsAuth(ctx(), "000000x", sms.description)));
		assertEquals(1, ApiManager.verifySmsAuth(ctx(), StandIns.api().lastSmsCode(), sms.description).badgeId);
	}

	@Test
	public void listsFilterByCategoryAndSearchFindsLiveAndVod() throws Exception {
		assertEquals(3, ApiManager.getLiveCategories().children.size());
		// Category code 00020000 narrows the live list to a single stream, number 1002.
		ItemList games = ApiManager.getBroadcastList(ctx(), "00020000", 1, 1);
		assertEquals(1, games.items.size());
		assertEquals(1002, ((StreamInfo2) games.items.get(0)).index);
		ItemList gameVods = ApiManager.getVideoList(ctx(), "00020000", 2, 1);
		assertEquals(2, gameVods.items.size());
		assertEquals(2003, ((StreamInfo2) gameVods.items.get(0)).index);
		// The search returns live results in incoming and VOD results in outgoing.
		Channel found = ApiManager.searchAll(ctx(), "all", "puzzle", 1);
		assertEquals(1, found.selected);
		assertEquals("demohost2", ((StreamInfo2) found.incoming.items.get(0)).url);
		assertEquals(2002, ((StreamInfo2) found.outgoing.items.get(0)).index);
		BjListResult best = ApiManager.getBestCasterList(ctx(), 1, "");
		assertEquals("DemoHost1", ((BjListResult.BjItem) best.items.get(0)).userNick);
		// A successful update stores the banned-word list's version in the preferences.
		assertTrue(ApiManager.updateChatBannedWords(ctx()));
		assertEquals("1.0.0.1", pref(R.string.pref_key_ch_bword_ver));
	}

	@Test
	public void followShowsInFollowListsUntilUnfollowed() throws Exception {
		signIn("demohost3");
		assertEquals(1, ApiManager.followBroadcaster(ctx(), "demohost2"));
		// Entries in the follow list carry the host's id in url and whether it is live.
		StreamInfo2 followed = (StreamInfo2) ApiManager.getFollowAllList(ctx(), 1).items.get(0);
		assertEquals("demohost2", followed.url);
		assertTrue(followed.live);
		assertEquals(1002, ((StreamInfo2) ApiManager.getFollowLiveList(ctx(), 1).items.get(0)).index);
		assertEquals(1, ApiManager.setFollowingAlarm(ctx(), "demohost2", false));
		// The follow state is read from width: 1 while following and 0 after unfollowing. Turning
		// the alarm off does not end the follow.
		assertEquals(1, ApiManager.checkFollowStatus(ctx(), "demohost2").width);
		assertEquals(1, ApiManager.unfollowBroadcaster(ctx(), "demohost2"));
		assertEquals(0, ApiManager.checkFollowStatus(ctx(), "demohost2").width);
		// An empty follow list comes back as null, not as an empty list.
		assertNull(ApiManager.getFollowAllList(ctx(), 1));
		// An unknown host id is refused with -30.
		assertEquals(-30, subCode(() -> ApiManager.followBroadcaster(ctx(), "nobody")));
	}

	@Test
	public void pageShowsProfileAndComments() throws Exception {
		signIn("demohost2");
		UserInfo host = ApiManager.getBroadcasterInfo(ctx(), "demohost1");
		// Brackets and quotes in the description survive the parsing unchanged.
		assertEquals("Demo channel of DemoHost1, [sample] \"data\"", host.description);
		assertEquals(1001, host.broadcastNo);
		assertEquals(1, ApiManager.updateDescription(ctx(), "My page"));
		assertEquals(1, ApiManager.uploadProfileImage(ctx(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		UserInfo me = ApiManager.getBroadcasterInfo(ctx(), "demohost2");
		assertEquals("My page", me.description);
		assertNotNull(me.thumbnailUrl);
		// insertComment returns the comment page with the new comment first, and its writer is the
		// signed-in account.
		Profile comment = (Profile) ApiManager.insertComment(ctx(), "demohost4", "Hi, [you]").items.get(0);
		assertEquals("Hi, [you]", comment.text);
		assertEquals("demohost2", comment.writerId);
		PageInfo after = ApiManager.deleteComment(ctx(), "demohost4", comment.commentNo);
		assertEquals(0, after.pageNo);
		int seeded = ((Profile) ApiManager.getCommentList(ctx(), "demohost1", 1).items.get(0)).commentNo;
		// A comment written by someone else on another page cannot be deleted: sub code -3.
		assertEquals(-3, subCode(() -> ApiManager.deleteComment(ctx(), "demohost1", seeded)));
	}

	@Test
	public void pushSettingsAreStoredAndReadBack() throws Exception {
		// Before any sign-in, reading the settings fails with -1.
		assertEquals(-1, subCode(() -> ApiManager.getNotificationSettings(ctx())));
		signIn("demoviewer");
		assertEquals(1, ApiManager.setFeaturedPushEnabled(ctx(), false));
		assertEquals(1, ApiManager.setCommentNotification(ctx(), false));
		assertEquals(1, ApiManager.setSilentStart(ctx(), "23:30"));
		assertEquals(1, ApiManager.setSilentEnd(ctx(), "07:00"));
		assertEquals(1, ApiManager.setSilentMode(ctx(), true));
		Summary settings = ApiManager.getNotificationSettings(ctx());
		assertEquals(0, settings.count);
		assertEquals(0, settings.total);
		assertEquals(1, settings.offset);
		// The five settings come back in Summary's fields. The silent times lose their colon, so
		// "23:30" reads back as "2330".
		assertEquals("2330", settings.title);
		assertEquals("0700", settings.subtitle);
		assertEquals(-1, ApiManager.registerPushToken(ctx())); // no GCM registration id yet: nothing sent
	}

	@Test
	public void playbackInfoForLiveAndVod() throws Exception {
		StreamInfo live = ApiManager.getLiveStreamInfo(ctx(), "demohost1", "1001", null);
		// The stream URL is the server's base URL plus "stream/" and the broadcast number.
		assertEquals(StandIns.api().baseUrl() + "stream/1001", live.streamUrl);
		assertEquals(1001, live.chatNo);
		assertTrue(StandIns.api().isChatTicketValid(live.ticket));
		// With a null last argument this broadcast is refused with -11. The same call with "1234"
		// returns it.
		assertEquals(-11, subCode(() -> ApiManager.getLiveStreamInfo(ctx(), "demohost3", "1003", null)));
		assertEquals("1003", ApiManager.getLiveStreamInfo(ctx(), "demohost3", "1003", "1234").broadcastNo);
		VodInfo vod = ApiManager.getVideoInfo(ctx(), "2001", "demohost1");
		assertEquals(600, vod.totalTime);
		ItemInfo file = (ItemInfo) vod.files.get(0);
		assertEquals(StandIns.api().baseUrl() + "vod/2001/1", file.label);
		// The replay of the whole 600-second video is read from the file's value and the video
		// type.
		assertEquals(3, ApiManager.loadChatReplay(ctx(), file.value, vod.videoType, 0, 600).idMap.size());
		// An unknown VOD number is refused with -30.
		assertEquals(-30, subCode(() -> ApiManager.getVideoInfo(ctx(), "9999", "demohost1")));
	}

	@Test
	public void videoNotesAreWrittenListedAndDeletedByTheirWriter() throws Exception {
		signIn("demohost2");
		// Note results carry their code in getPage(); "ins", "list" and "del" select the action.
		assertEquals(1, ApiManager.writeVideoNote(ctx(), "2002", "demohost2", "ins", "Nice move").getPage());
		MessagePage list = ApiManager.getVideoNotes(ctx(), "2002", "demohost2", "list", "50", 1);
		ChatRoomInfo note = (ChatRoomInfo) list.getMessages().get(0);
		assertEquals("Nice move", note.getContent());
		assertEquals(1, ApiManager.deleteVideoNote(ctx(), "2002", "demohost2", "del", note.getNoteNo()).getPage());
		ChatRoomInfo seeded = (ChatRoomInfo) ApiManager.getVideoNotes(ctx(), "2001", "demohost1", "list", "50", 1)
				.getMessages().get(0);
		// A note written by someone else is refused without an exception: the page is -3 and a
		// next URL is still set.
		MessagePage denied = ApiManager.deleteVideoNote(ctx(), "2001", "demohost1", "del", seeded.getNoteNo());
		assertEquals(-3, denied.getPage());
		assertNotNull(denied.getNextUrl());
	}

	@Test
	public void broadcastInitSettingsAndChatTicket() throws Exception {
		signIn("demohost4");
		Message2 init = ApiManager.initBroadcast(ctx());
		assertEquals(1, init.resultCode);
		// The stream key begins with the broadcast number before '-', so "1234-x" gives 1234.
		int bno = Integer.parseInt(init.streamKey.substring(0, init.streamKey.indexOf('-')));
		assertEquals(1, ApiManager.setBroadcastTitle(ctx(), "Strategy live"));
		// An unknown category code is refused with -20.
		assertEquals(-20, subCode(() -> ApiManager.setBroadcastCategory(ctx(), "99999999")));
		// The title preference is cleared so that getBroadcastSettings has to restore it from the
		// server.
		PreferenceHelper.putString(ctx(), ctx().getString(R.string.pref_key_broadcast_title), "");
		assertEquals(1, ApiManager.getBroadcastSettings(ctx()));
		assertEquals("Strategy live", pref(R.string.pref_key_broadcast_title));
		assertEquals(300, ApiManager.getMaxViewerCount(ctx()));
		String ticket = ApiManager.requestChattingTicket(ctx(), "127.0.0.1", 0, bno, bno, init.streamKey);
		assertTrue(StandIns.api().isChatTicketValid(ticket));
		// A stream key the server did not issue is refused with -20.
		assertEquals(-20, subCode(() -> ApiManager.requestChattingTicket(ctx(), "127.0.0.1", 0, bno, bno, "bad")));
	}
}
