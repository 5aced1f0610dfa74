// Stand-in for the app's API servers (the api, static data and accounts hosts that
// tw.com.pelvanex.android.net.ApiManager calls): an in-memory HTTP server on 127.0.0.1 that answers
// ApiManager's requests in the JSON shapes it parses, with results computed from what it is sent.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ApiServer {

	/**
	 * An account; hosts also carry their broadcast settings (title, category, password, grade, hidden). The id is
	 * null for an account that has none yet (it signs in by e-mail); realName is its real-name (identity) data.
	 */
	public static class User {
		public final int no;
		public String id;
		public String password, nick, email, year = "", month = "", day = "", desc = "", imageUrl, realName;
		public String title, category = "00010001", tags = "", broadPwd = "", streamKey;
		public int gender, grade, hidden, maxViewers = 300, bno, commentAlarm = 1;
		public boolean smsAuthed, emailAuthed, host;
		byte[] thumb, background;
		final Map<String, String> sns = new HashMap<>();
		/** followed user id -> alarm on (1) or off (0) */
		final LinkedHashMap<String, Integer> follows = new LinkedHashMap<>();
		final List<String> popChecked = new ArrayList<>();

		User(int no, String id) {
			this.no = no;
			this.id = id;
		}
	}

	/** A broadcast on air; its title, category, password, grade and hidden flag are its owner's settings. */
	public static class Live {
		public final int bno;
		public final User owner;
		public int view, width = 640, height = 360, state = 1;
		/** Service type ("stype"): 10 and above is a broadcast that takes star gifts; 0 a plain one. */
		public int serviceType;
		public final long start = System.currentTimeMillis();

		Live(int bno, User owner) {
			this.bno = bno;
			this.owner = owner;
		}
	}

	static class Vod {
		int vno, view, seconds;
		User owner;
		String title, cate, ctime;
		final List<String[]> chat = new ArrayList<>(); // {uid, nick, message, seconds}
	}

	static class Note {
		int nno, vno;
		User writer;
		String content, wtime;
	}

	static class Comment {
		int cno;
		User page, writer;
		String memo, wrtime;
	}

	static class PushPrefs {
		User user;
		int featured = 1, silent;
		String zone = "0", silentStart = "0000", silentEnd = "0000";
	}

	static final String[][] CATEGORIES = { { "00010000", "Talk" }, { "00010001", "Daily Talk" },
			{ "00010002", "Study Together" }, { "00020000", "Games" }, { "00020001", "Puzzle Games" },
			{ "00020002", "Strategy Games" }, { "00030000", "Music" }, { "00030001", "Instrument Play" },
			{ "00030002", "Singing" } };
	/** Reply escape tokens of the protocol: character, token. */
	static final String[][] ESCAPES = { { "\"", "&quot" }, { ",", "&acdih2c1" }, { "[", "&e9fe9fao" },
			{ "]", "&akd8dkjf" }, { "\\", "&afejifja13" } };

	final List<User> users = new ArrayList<>();
	final Map<String, User> sessions = new HashMap<>();
	final Map<Integer, Live> lives = new LinkedHashMap<>();
	final List<Vod> vods = new ArrayList<>();
	final List<Note> notes = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final Map<String, PushPrefs> push = new HashMap<>();
	final Map<String, String[]> smsRequests = new HashMap<>(); // message id -> {code, phone, user id}
	final Map<String, User> emailCodes = new HashMap<>();
	final List<String> chatTickets = new ArrayList<>();
	final List<String> mails = new ArrayList<>();
	final Map<String, Integer> snsStatistics = new HashMap<>();
	/** Device id (di) -> the account without a user id that last signed in there (-51), until add_account names it. */
	final Map<String, User> idPending = new HashMap<>();
	/** Home-list banners {kind, number, background}: "live" leads to that broadcast while on air, "vod" to that VOD. */
	final List<String[]> banners = new ArrayList<>();
	/** Banned words: {word, type} with type 1 = title and search, 2 = title, 3 = search; chat words separately. */
	public final List<String[]> liveBannedWords = new ArrayList<>();
	public final List<String> chatBannedWords = new ArrayList<>();
	public String bannedWordVersion = "1.0.0.1";
	/** gmobile_starter.php result: 1 normal, -2 maintenance notice, -3 notice, -4 update required. */
	public int startResult = 1;
	String lastSmsCode;
	int nextNo = 100, nextBno = 1100, nextId = 1;
	final Random random = new Random();
	ToIntFunction<String> viewerCounter = bno -> 0;
	String chatHost = "127.0.0.1", joinHost = "127.0.0.1", gatewayHost = "127.0.0.1", ingestHost = "127.0.0.1";
	int chatPort, joinPort, gatewayPort, ingestPort;
	HttpServer server;
	byte[] placeholder;

	public ApiServer() {
		seed();
	}

	// --------------------------------------------------
	// lifecycle and hooks
	// --------------------------------------------------
	public synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "api-standin");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		return port();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:port/ (api.base.url); static data lives under data/, accounts at entry.php. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public synchronized void setChatServer(String host, int port) {
		chatHost = host;
		chatPort = port;
	}

	public synchronized void setJoinServer(String host, int port) {
		joinHost = host;
		joinPort = port;
	}

	public synchronized void setGatewayServer(String host, int port) {
		gatewayHost = host;
		gatewayPort = port;
	}

	public synchronized void setIngestServer(String host, int port) {
		ingestHost = host;
		ingestPort = port;
	}

	/** Adds live viewers (e.g. JoinServer.viewerCount) to the view counts the lists and liveshow report. */
	public synchronized void setViewerCounter(ToIntFunction<String> counter) {
		viewerCounter = counter;
	}

	/** The code of the last SMS authentication request (cmd SMS_AUTH_SEND). */
	public synchronized String lastSmsCode() {
		return lastSmsCode;
	}

	/** Mails sent (password reset, e-mail authentication), as "to: text". */
	public synchronized List<String> mails() {
		return new ArrayList<>(mails);
	}

	public synchronized User user(String idOrEmail) {
		return find(idOrEmail);
	}

	/** Adds a demo account (see demoUser; nick = id) unless it exists; a host's channel title is its id. */
	public synchronized User addUser(String id, boolean host) {
		User u = find(id) != null ? find(id) : demoUser(id, id);
		u.host |= host;
		u.title = host && u.title == null ? id : u.title;
		return u;
	}

	/** Links an SNS id to the account ("1" Facebook, "2" Twitter), as an SNS sign-up does. */
	public synchronized void linkSns(String userId, String sns, String snsId) {
		find(userId).sns.put(sns, snsId);
	}

	public synchronized Live live(int bno) {
		return lives.get(bno);
	}

	public synchronized boolean isSessionValid(String ticket) {
		return sessions.containsKey(ticket);
	}

	public synchronized boolean isChatTicketValid(String ticket) {
		return chatTickets.contains(ticket);
	}

	public synchronized int snsStatistics(String pt) {
		return snsStatistics.getOrDefault(pt, 0);
	}

	/** Puts the host's broadcast on air (as the studio's start does) and returns its number. */
	public synchronized int setLive(String userId) {
		User u = find(userId);
		if (u.bno == 0) {
			u.bno = nextBno++;
		}
		u.host = true;
		lives.computeIfAbsent(u.bno, n -> new Live(n, u));
		return u.bno;
	}

	/** Sets or clears (empty) the password of the host's broadcast. */
	public synchronized void setBroadcastPassword(String userId, String password) {
		find(userId).broadPwd = password;
	}

	// IngestListener events, handed on by StandIns: the stream key is "<broadNo>-<hex>".
	public synchronized void broadcastStarted(String streamKey, int width, int height) {
		User u = byStreamKey(streamKey);
		if (u != null) {
			Live l = lives.get(setLive(u.id));
			l.width = width > 0 ? width : l.width;
			l.height = height > 0 ? height : l.height;
		}
	}

	public synchronized void broadcastState(String streamKey, int state) {
		User u = byStreamKey(streamKey);
		if (u != null && lives.containsKey(u.bno)) {
			lives.get(u.bno).state = state;
		}
	}

	public synchronized void broadcastStopped(String streamKey) {
		User u = byStreamKey(streamKey);
		if (u != null) {
			lives.remove(u.bno);
		}
	}

	// --------------------------------------------------
	// seed (demo data)
	// --------------------------------------------------
	void seed() {
		String[][] seedUsers = { { "demohost1", "DemoHost1", "Demo talk corner", "00010001" },
				{ "demohost2", "DemoHost2", "Demo puzzle room", "00020001" },
				{ "demohost3", "DemoHost3", "Demo locked room", "00030001" },
				{ "demohost4", "DemoHost4", "Demo strategy desk", "00020002" },
				{ "demoviewer", "DemoViewer", null, null } };
		for (String[] s : seedUsers) {
			User u = demoUser(s[0], s[1]);
			if (s[2] != null) {
				u.host = true;
				u.title = s[2];
				u.category = s[3];
				u.desc = "Demo channel of " + s[1] + ", [sample] \"data\"";
			}
		}
		int[] views = { 120, 80, 40 };
		for (int i = 0; i < 3; i++) {
			User u = users.get(i);
			u.bno = 1001 + i;
			lives.put(u.bno, new Live(u.bno, u));
			lives.get(u.bno).view = views[i];
		}
		users.get(2).broadPwd = "1234";
		lives.get(1002).serviceType = 10;
		addVod(users.get(0), "Demo VOD: talk replay", "00010001", 300, 600, "2024-01-02 10:00:00");
		addVod(users.get(1), "Demo VOD: puzzle run", "00020001", 150, 900, "2024-01-03 11:00:00");
		addVod(users.get(3), "Demo VOD: strategy review", "00020002", 60, 1200, "2024-01-04 12:00:00");
		User viewer = users.get(4);
		viewer.follows.put("demohost1", 1);
		viewer.follows.put("demohost4", 1);
		users.get(1).follows.put("demohost1", 1);
		addComment(users.get(0), viewer, "Nice demo channel!");
		Note n = new Note();
		n.nno = nextId++;
		n.vno = 2001;
		n.writer = viewer;
		n.content = "Demo memo at the start";
		n.wtime = now();
		notes.add(n);
		String[][] words = { { "badword", "1" }, { "titleword", "2" }, { "searchword", "3" } };
		for (String[] w : words) {
			liveBannedWords.add(w);
		}
		chatBannedWords.add("badword");
		chatBannedWords.add("chatword");
		banners.add(new String[] { "vod", "2001", "#336699" });
		banners.add(new String[] { "live", "1002", "#996633" });
		banners.add(new String[] { "vod", "2003", "#339966" });
		// accounts whose id/password sign-in is not complete (see unfinished): no birthday (-50), no user id yet
		// (-51), and one whose real-name data demoviewer already holds (-53)
		addUser("demolegacy", "demo1234", "DemoLegacy", "demolegacy@demo.test");
		addUser(null, "demo1234", "DemoNewcomer", "demonewcomer@demo.test");
		demoUser("demotwin", "DemoTwin").realName = viewer.realName = "Demo Viewer 2000-01-01";
	}

	/** A demo account as sign-up makes it: password demo1234, e-mail <id>@demo.test, a birthday. */
	User demoUser(String id, String nick) {
		User u = addUser(id, "demo1234", nick, id + "@demo.test");
		u.year = "2000";
		u.month = "01";
		u.day = "01";
		return u;
	}

	User addUser(String id, String password, String nick, String email) {
		User u = new User(nextNo++, id);
		u.password = password;
		u.nick = nick;
		u.email = email;
		users.add(u);
		return u;
	}

	void addVod(User owner, String title, String cate, int view, int seconds, String ctime) {
		Vod v = new Vod();
		v.vno = 2001 + vods.size();
		v.owner = owner;
		v.title = title;
		v.cate = cate;
		v.view = view;
		v.seconds = seconds;
		v.ctime = ctime;
		v.chat.add(new String[] { "demoviewer", "DemoViewer", "hello from the demo chat", "1.5" });
		v.chat.add(new String[] { owner.id, owner.nick, "welcome to " + title, "3.0" });
		v.chat.add(new String[] { "demoviewer", "DemoViewer", "see you next time", "12.0" });
		vods.add(v);
	}

	Comment addComment(User page, User writer, String memo) {
		Comment c = new Comment();
		c.cno = nextId++;
		c.page = page;
		c.writer = writer;
		c.memo = memo;
		c.wrtime = serverTime(System.currentTimeMillis());
		comments.add(0, c);
		return c;
	}

	// --------------------------------------------------
	// HTTP
	// --------------------------------------------------
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		String ticket, newTicket;
		User user;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			}
			catch (NumberFormatException e) {
				return def;
			}
		}
	}

	record Raw(int status, String type, byte[] body, String location) {
	}

	void handle(HttpExchange ex) throws IOException {
		Object reply;
		Req r = new Req();
		try {
			parse(ex, r);
			synchronized (this) {
				r.user = r.ticket == null ? null : sessions.get(r.ticket);
				reply = route(ex.getRequestURI().getPath(), r);
			}
		}
		catch (Exception e) {
			reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
		if (reply == null) {
			reply = new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
		}
		if (r.newTicket != null) {
			ex.getResponseHeaders().add("Set-Cookie", "GaftvTicket=" + r.newTicket + "; Path=/");
		}
		Raw raw = reply instanceof Raw ? (Raw) reply
				: new Raw(200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8), null);
		if (raw.location() != null) {
			ex.getResponseHeaders().add("Location", raw.location());
		}
		ex.getResponseHeaders().add("Content-Type", raw.type());
		ex.sendResponseHeaders(raw.status(), raw.body().length == 0 ? -1 : raw.body().length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.body());
		}
	}

	static void parse(HttpExchange ex, Req r) throws IOException {
		for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			Matcher m = Pattern.compile("GaftvTicket=([^;\\s]*)").matcher(c);
			if (m.find()) {
				r.ticket = m.group(1);
			}
		}
		parseForm(ex.getRequestURI().getRawQuery(), r);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/") && bm.find()) {
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!nm.find()) {
					continue;
				}
				String value = part.substring(h + 4);
				byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value)
						.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, h).contains("filename=")) {
					r.files.put(nm.group(1), bytes);
				}
				else {
					r.p.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
		else {
			parseForm(new String(body, StandardCharsets.UTF_8), r);
		}
	}

	static void parseForm(String form, Req r) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	Object route(String path, Req r) {
		String[] seg = path.split("/");
		String file = seg.length == 0 ? "" : seg[seg.length - 1];
		if (path.startsWith("/stream/")) {
			Live l = lives.get(parseInt(file));
			return l == null ? null : text("live " + l.width + " " + l.height);
		}
		if (path.startsWith("/vod/") && seg.length > 2) {
			Vod v = vod(seg[2]);
			return v == null ? null : text("vod 640 360 " + v.seconds);
		}
		if (path.startsWith("/chat/")) {
			return chatReplay(vod(file.replace(".xml", "")));
		}
		if (path.startsWith("/img/")) {
			return image(seg, file);
		}
		if (path.equals("/web/email_auth")) {
			User u = emailCodes.remove(r.get("code"));
			if (u != null) {
				u.emailAuthed = true;
			}
			return new Raw(u == null ? 404 : 200, "text/html; charset=utf-8", ("<html><body>"
					+ (u == null ? "Unknown code" : "E-mail address verified") + "</body></html>").getBytes(StandardCharsets.UTF_8), null);
		}
		if (path.startsWith("/web/")) {
			return new Raw(200, "text/html; charset=utf-8", "<html><body>Demo event page</body></html>".getBytes(
					StandardCharsets.UTF_8), null);
		}
		switch (file) {
		case "entry.php":
			return channel(accounts(r));
		case "gmobile_starter.php":
			return channel(startResult == 1 ? ok("clg", "utf8", "wurl", baseUrl() + "web/")
					: m("result", startResult, "remsg", "Demo service notice", "pmst", "20240101000000", "pmed",
							"20991231000000", "pmmo", "Demo maintenance notice", "pmul", baseUrl() + "web/notice",
							"avs", "1", "avm", "Please update the app", "avu", baseUrl() + "web/update", "lr", 0));
		case "pelvanex_live_category.js":
			return channel(categories());
		case "gmobile_featured_data.js":
			return channel(ok("himg", img(), "gimg", img(), "rlist", liveItems(liveList("", "view").stream().limit(4)
					.collect(Collectors.toList())), "vlist", vodItems(sortedVods("", "view").stream().limit(4)
					.collect(Collectors.toList()))));
		case "mobile_banner.js":
			long now = System.currentTimeMillis();
			return channel(ok("banner_info", List.of(m("display", 1, "sdate", serverTime(now - 86400000L),
					"edate", serverTime(now + 30 * 86400000L), "dtype", 0, "width", 300, "height", 250,
					"web_url", baseUrl() + "web/event"))));
		case "gmobile_bannedword.php":
			if ("chat".equals(r.get("pt"))) {
				return m("ver", bannedWordVersion, "bword", String.join(",", chatBannedWords));
			}
			return m("ver", bannedWordVersion, "wlist", liveBannedWords.stream().map(w -> m("bw", w[0], "tp",
					parseInt(w[1]))).collect(Collectors.toList()));
		case "gmobile_broad_list.php":
			return channel(broadList(r));
		case "gmobile_video_list.php": {
			List<Vod> all = sortedVods(r.get("ct"), r.get("srt"));
			List<Vod> page = page(all, r);
			return channel(m("result", page.size(), "remsg", "", "total", all.size(), "vlist", vodItems(page)));
		}
		case "gmobile_search_list.php":
			return channel(search(r));
		case "gmobile_liveshow.php":
			return channel(liveshow(r));
		case "gmobile_videoshow.php":
			return channel(videoshow(r));
		case "gmobile_video_note.php":
			return channel(videoNote(r));
		case "gmobile_sns_static.php":
			snsStatistics.merge(r.get("pt"), 1, Integer::sum);
			return channel(ok());
		case "gmobile_bestcaster_list.php":
			return channel(casterList(r, false));
		case "gmobile_ranking_list.php":
			return channel(casterList(r, true));
		}
		// the remaining calls need a signed-in user, except push settings that go by token
		if (file.equals("gmobile_set_silent.php")) {
			PushPrefs pp = push.computeIfAbsent(r.get("tk"), k -> new PushPrefs());
			pp.silent = r.num("sm", 0);
			pp.zone = r.get("smz");
			pp.silentStart = r.get("sms");
			pp.silentEnd = r.get("sme");
			return channel(ok());
		}
		if (file.equals("gmobile_set_token.php")) {
			PushPrefs pp = push.computeIfAbsent(r.get("tk"), k -> new PushPrefs());
			pp.user = "unset".equals(r.get("wk")) ? null : r.user;
			return channel(ok());
		}
		if (file.equals("gmobile_comment_list.php")) {
			return channel(comments(r));
		}
		if (file.equals("gmobile_mypage_info.php") && "info".equals(r.get("pt"))) {
			return channel(profile(r));
		}
		if (!file.startsWith("gmobile_")) {
			return null;
		}
		User u = r.user;
		if (u == null) {
			return channel(err(-1, "Please sign in first."));
		}
		return channel(signedIn(file, r, u));
	}

	Map<String, Object> signedIn(String file, Req r, User u) {
		switch (file) {
		case "gmobile_set_channel.php": {
			String nick = r.get("nickname").trim();
			if (nick.isEmpty()) {
				return err(-20, "Please enter a nickname.");
			}
			if (users.stream().anyMatch(o -> o != u && nick.equalsIgnoreCase(o.nick))) {
				return err(-21, "This nickname is already in use.");
			}
			u.nick = nick;
			renewTicket(r, u);
			return ok("unick", nick);
		}
		case "gmobile_mypage_info.php":
			u.desc = r.get("udesc");
			return ok();
		case "gmobile_file_upload.php": {
			String pt = r.get("pt");
			if ("url".equals(pt)) {
				u.imageUrl = r.get("img_url");
				u.thumb = null;
				return ok();
			}
			byte[] image = r.files.get("img_file");
			if (image == null || image.length == 0) {
				return err(-20, "No image was sent.");
			}
			if ("bg".equals(pt)) {
				u.background = image;
			}
			else {
				u.thumb = image;
				u.imageUrl = null;
			}
			return ok();
		}
		case "gmobile_follow_list.php":
			return followList(r, u);
		case "gmobile_set_follow.php": {
			User b = find(r.get("bid"));
			if (b == null) {
				return err(-30, "No such broadcaster.");
			}
			String pt = r.get("pt");
			if ("chk".equals(pt)) {
				return ok("follow", u.follows.containsKey(b.id) ? 1 : 0, "pop_chk", u.popChecked.contains(b.id) ? 1 : 0);
			}
			if (r.num("pop_chk", 0) == 1 && !u.popChecked.contains(b.id)) {
				u.popChecked.add(b.id);
			}
			if ("fw".equals(pt)) {
				if (b == u) {
					return err(-20, "You cannot follow yourself.");
				}
				u.follows.putIfAbsent(b.id, 1);
			}
			else if ("unfw".equals(pt)) {
				u.follows.remove(b.id);
			}
			return ok();
		}
		case "gmobile_following_alarm.php": {
			User b = find(r.get("fid"));
			if (b == null || !u.follows.containsKey(b.id)) {
				return err(-30, "You are not following this broadcaster.");
			}
			u.follows.put(b.id, r.num("vl", 0));
			return ok();
		}
		case "gmobile_set_featured_notification.php": {
			PushPrefs pp = push.computeIfAbsent(r.get("tk"), k -> new PushPrefs());
			pp.featured = r.num("fn", 0);
			return ok();
		}
		case "gmobile_video_note_alarm.php":
			u.commentAlarm = r.num("vl", 0);
			return ok();
		case "gmobile_get_notification.php": {
			PushPrefs pp = push.computeIfAbsent(r.get("tk"), k -> new PushPrefs());
			return ok("fn", pp.featured, "nt", u.commentAlarm, "st", pp.silent, "sttz", (int) parseDouble(pp.zone),
					"stst", pp.silentStart, "stet", pp.silentEnd);
		}
		case "gmobile_livecaster.php": {
			if ("myset".equals(r.get("pt"))) {
				return ok("mcnt", u.maxViewers);
			}
			if (u.bno == 0) {
				u.bno = nextBno++;
			}
			u.host = true;
			if (u.title == null) {
				u.title = u.nick + "'s broadcast";
			}
			u.streamKey = u.bno + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			return ok("clg", "utf8", "stype", 0, "strmkey", u.streamKey, "reip", ingestHost, "rept", ingestPort,
					"mcnt", u.maxViewers, "gimg", img());
		}
		case "gmobile_set_broadcast.php":
			if (r.p.containsKey("bti")) {
				if (r.get("bti").trim().isEmpty()) {
					return err(-20, "Please enter a title.");
				}
				u.title = r.get("bti");
			}
			if (r.p.containsKey("bc")) {
				if (category(r.get("bc")) == null) {
					return err(-20, "No such category.");
				}
				u.category = r.get("bc");
			}
			if (r.p.containsKey("btg")) {
				u.tags = r.get("btg");
			}
			if (r.p.containsKey("bg")) {
				u.grade = r.num("bg", 0);
			}
			if (r.p.containsKey("bh")) {
				u.hidden = r.num("bh", 0);
			}
			if (r.p.containsKey("bpd")) {
				u.broadPwd = r.get("bpd");
			}
			return ok();
		case "gmobile_get_broadcast.php":
			return ok("broad_title", u.title == null ? "" : u.title, "broad_category", u.category, "broad_grade",
					u.grade, "broad_hidden", u.hidden, "broad_tags", u.tags, "broad_pwd", u.broadPwd,
					"allowed_view_cnt", u.maxViewers, "max_view_cnt", u.maxViewers);
		case "gmobile_get_ticket.php": {
			if (u.streamKey == null || !u.streamKey.equals(r.get("strmkey"))) {
				return err(-20, "The stream key does not match.");
			}
			String ticket = token();
			chatTickets.add(ticket);
			return ok("ticket", ticket);
		}
		}
		return null;
	}

	// --------------------------------------------------
	// accounts (entry.php, cmd=...)
	// --------------------------------------------------
	Map<String, Object> accounts(Req r) {
		String cmd = r.get("cmd").toLowerCase();
		switch (cmd) {
		case "login": {
			User u;
			if (!r.get("sns").isEmpty()) {
				u = bySns(r.get("sns"), r.get("sns_id"));
				if (u == null) {
					return err(-11, "No account is linked to this SNS account.");
				}
			}
			else {
				u = find(r.get("uid").trim());
				if (u == null || u.password == null || !u.password.equals(r.get("pwd"))) {
					return err(-52, "Wrong ID or password.");
				}
				Map<String, Object> unfinished = unfinished(r, u);
				if (unfinished != null) {
					return unfinished;
				}
			}
			return signIn(r, u);
		}
		case "join": {
			String email = r.get("email").trim(), nick = r.get("unick").trim(), token = r.get("token");
			if (!email.contains("@")) {
				return err(-20, "Please enter a valid e-mail address.");
			}
			if (nick.isEmpty()) {
				return err(-20, "Please enter a nickname.");
			}
			if (token.isEmpty() && r.get("password").isEmpty()) {
				return err(-20, "Please enter a password.");
			}
			if (users.stream().anyMatch(o -> email.equalsIgnoreCase(o.email))) {
				return err(-21, "This e-mail address is already registered.");
			}
			if (!token.isEmpty() && bySns(r.get("sns"), token) != null) {
				return err(-21, "This SNS account is already registered.");
			}
			User u = addUser(newUserId(email), r.get("password").isEmpty() ? null : r.get("password"), nick, email);
			u.year = r.get("year");
			u.month = r.get("month");
			u.day = r.get("day");
			u.gender = r.num("gender", 0);
			if (!token.isEmpty()) {
				u.sns.put(r.get("sns"), token);
			}
			return signIn(r, u);
		}
		case "add_account": {
			// -50: the account that uid names; -51: the account without an id that signed in from this device,
			// which takes uid as its id
			String uid = r.get("uid").trim();
			User u = idPending.containsKey(r.get("di")) ? idPending.get(r.get("di")) : find(uid);
			if (u == null || u.password == null || !u.password.equals(r.get("pwd"))) {
				return err(-52, "Wrong ID or password.");
			}
			if (u.id == null) {
				if (uid.length() < 2 || find(uid) != null) {
					return err(-21, uid.length() < 2 ? "Please enter a user id of two or more characters."
							: "This user id is already in use.");
				}
				u.id = uid;
				idPending.remove(r.get("di"));
			}
			u.year = r.get("year");
			u.month = r.get("month");
			u.day = r.get("day");
			u.gender = r.num("gender", 0);
			String ticket = token();
			sessions.put(ticket, u);
			return ok("cookie", ticket, "uid", u.id, "real_name", 0);
		}
		case "pwd_send": {
			User u = find(r.get("uid").trim());
			if (u == null) {
				return err(-30, "No account has this ID or e-mail address.");
			}
			u.password = token().substring(0, 8);
			mails.add(u.email + ": your temporary password is " + u.password);
			return ok("remsg", "A temporary password has been sent to your e-mail address.");
		}
		}
		if ("logout".equals(cmd)) {
			sessions.remove(String.valueOf(r.ticket));
			return ok();
		}
		User u = r.user;
		if (u == null) {
			return err(-1, "Please sign in first.");
		}
		switch (cmd) {
		case "delete_account":
			if (u.password != null && !u.password.equals(r.get("password"))) {
				return err(-3, "The password does not match.");
			}
			users.remove(u);
			sessions.values().removeIf(o -> o == u);
			lives.remove(u.bno);
			users.forEach(o -> o.follows.remove(u.id));
			return ok("remsg", "Your account has been deleted.");
		case "pwd_change":
			if (u.password != null && !u.password.equals(r.get("cpw"))) {
				return err(-3, "The current password does not match.");
			}
			if (r.get("npw").isEmpty() || !r.get("npw").equals(r.get("rnpw"))) {
				return err(-20, "The new passwords do not match.");
			}
			u.password = r.get("npw");
			return ok();
		case "email_change": {
			String email = r.get("new_email").trim();
			if (!r.get("old_email").trim().equalsIgnoreCase(u.email)) {
				return err(-3, "The current e-mail address does not match.");
			}
			if (!email.contains("@") || !email.equals(r.get("retry_email").trim())) {
				return err(-20, "The new e-mail addresses do not match.");
			}
			if (users.stream().anyMatch(o -> o != u && email.equalsIgnoreCase(o.email))) {
				return err(-21, "This e-mail address is already registered.");
			}
			u.email = email;
			u.emailAuthed = false;
			renewTicket(r, u);
			return ok();
		}
		case "email_auth": {
			String code = token();
			emailCodes.put(code, u);
			mails.add(u.email + ": confirm your address at " + baseUrl() + "web/email_auth?code=" + code);
			return ok("remsg", "A confirmation mail has been sent.");
		}
		case "get_email":
			return ok("email", u.email);
		case "sms_auth_send": {
			String phone = r.get("nTelNo").replaceAll("[^0-9]", "");
			if (phone.length() < 8) {
				return err(-20, "Please enter a valid phone number.");
			}
			lastSmsCode = String.format("%06d", random.nextInt(1000000));
			String messageId = "sms" + nextId++;
			smsRequests.put(messageId, new String[] { lastSmsCode, phone, u.id });
			return ok("message_id", messageId, "remsg", "The code has been sent to " + phone + ".");
		}
		case "sms_auth_verify": {
			String[] s = smsRequests.get(r.get("szMessageId"));
			if (s == null || !s[2].equals(u.id) || !s[0].equals(r.get("nAuthNo").trim())) {
				return err(-40, "The code does not match.");
			}
			smsRequests.remove(r.get("szMessageId"));
			u.smsAuthed = true;
			return ok("remsg", "Your phone number has been verified.");
		}
		}
		return err(-20, "Unknown command.");
	}

	/**
	 * What keeps an id/password sign-in from completing, or null: -53 an earlier account holds the same real-name
	 * data (its id, or its e-mail when it has no id, and the site it is registered at); -51 the account has no user
	 * id yet; -50 it lacks the birthday that sign-up asks for. The additional-info dialog's add_account completes
	 * the last two.
	 */
	Map<String, Object> unfinished(Req r, User u) {
		idPending.remove(r.get("di"));
		User holder = users.stream().filter(o -> u.realName != null && u.realName.equals(o.realName)).findFirst()
				.orElse(u);
		if (holder != u) {
			return m("result", -53, "remsg", "Your real-name data is already registered.", "uid", holder.id != null
					? holder.id : holder.email, "uid_type", holder.id != null ? 1 : 2, "site", baseUrl());
		}
		if (u.id == null) {
			idPending.put(r.get("di"), u);
			return m("result", -51, "remsg", "Please choose a user id.", "uid", u.email);
		}
		if (u.year.isEmpty()) {
			return m("result", -50, "remsg", "Please add your birthday and gender.", "uid", u.id);
		}
		return null;
	}

	Map<String, Object> signIn(Req r, User u) {
		renewTicket(r, u);
		return ok("uid", u.id, "unick", u.nick, "real_name", 0, "auth", u.smsAuthed ? 1 : 0);
	}

	void renewTicket(Req r, User u) {
		if (r.ticket != null && sessions.get(r.ticket) == u) {
			sessions.remove(r.ticket);
		}
		r.newTicket = token();
		sessions.put(r.newTicket, u);
	}

	// --------------------------------------------------
	// lists
	// --------------------------------------------------
	Map<String, Object> categories() {
		List<Object> top = new ArrayList<>();
		for (String[] c : CATEGORIES) {
			if (c[0].endsWith("0000")) {
				List<Object> sub = new ArrayList<>();
				for (String[] s : CATEGORIES) {
					if (!s[0].equals(c[0]) && inCategory(s[0], c[0])) {
						sub.add(categoryItem(s));
					}
				}
				Map<String, Object> item = categoryItem(c);
				item.put("sub", sub);
				top.add(item);
			}
		}
		return m("result", top.size(), "remsg", "", "clist", top);
	}

	Map<String, Object> categoryItem(String[] c) {
		return m("cno", c[0], "cname", c[1], "iscast", 1, "bcnt", liveList(c[0], "view").size(), "vcnt",
				sortedVods(c[0], "").size());
	}

	static String[] category(String cno) {
		for (String[] c : CATEGORIES) {
			if (c[0].equals(cno)) {
				return c;
			}
		}
		return null;
	}

	/** A category number matches itself; a top category (ending 0000) also matches its sub-categories. */
	static boolean inCategory(String cate, String ct) {
		return ct.isEmpty() || ct.equals(cate) || (ct.endsWith("0000") && cate.startsWith(ct.substring(0, 4)));
	}

	List<Live> liveList(String ct, String srt) {
		return lives.values().stream().filter(l -> l.owner.hidden == 0 && inCategory(l.owner.category, ct))
				.sorted("btime".equals(srt) ? Comparator.comparingLong((Live l) -> -l.start)
						: Comparator.comparingInt((Live l) -> -views(l)))
				.collect(Collectors.toList());
	}

	List<Vod> sortedVods(String ct, String srt) {
		Comparator<Vod> order = "view".equals(srt) ? Comparator.comparingInt((Vod v) -> -v.view)
				: Comparator.comparing((Vod v) -> v.ctime).reversed();
		return vods.stream().filter(v -> inCategory(v.cate, ct)).sorted(order).collect(Collectors.toList());
	}

	Map<String, Object> broadList(Req r) {
		List<Live> all = liveList(r.get("ct"), r.get("srt"));
		List<Live> page = page(all, r);
		Map<String, Object> ch = m("result", page.size(), "remsg", "", "total", all.size(), "himg", img(), "gimg",
				img(), "rlist", liveItems(page));
		List<Object> bannerList = bannerList();
		if (r.get("ct").isEmpty() && r.num("pg", 1) <= 1 && !bannerList.isEmpty()) {
			ch.put("bannerlist", bannerList);
		}
		return ch;
	}

	/** The banners whose broadcast is on air or whose VOD exists, each leading to it. */
	List<Object> bannerList() {
		List<Object> list = new ArrayList<>();
		for (String[] b : banners) {
			Live l = b[0].equals("live") ? lives.get(parseInt(b[1])) : null;
			Vod v = b[0].equals("vod") ? vod(b[1]) : null;
			if (l != null || v != null) {
				list.add(m("scheme", l != null ? "twaftv://player/live?broadNo=" + l.bno + "&userId=" + l.owner.id
						: "twaftv://player/vod?vodNo=" + v.vno + "&userId=" + v.owner.id, "img_url", img() + "banner/"
						+ b[0] + "/" + b[1] + ".jpg", "bg_color", b[2]));
			}
		}
		return list;
	}

	List<Object> liveItems(List<Live> list) {
		return list.stream().map(l -> (Object) m("bno", l.bno, "title", l.owner.title, "bid", l.owner.id, "bnick",
				l.owner.nick, "view", views(l), "cate", l.owner.category, "btime", time(l.start), "dtype", 0, "stype",
				l.serviceType, "pwd", l.owner.broadPwd.isEmpty() ? 0 : 1, "adult", l.owner.grade == 19 ? 1 : 0))
				.collect(Collectors.toList());
	}

	List<Object> vodItems(List<Vod> list) {
		return list.stream().map(v -> (Object) m("vno", v.vno, "bid", v.owner.id, "bnick", v.owner.nick, "cate",
				v.cate, "title", v.title, "view", v.view, "dtime", String.format("%02d:%02d:%02d", v.seconds / 3600,
						v.seconds / 60 % 60, v.seconds % 60), "ctime", v.ctime, "thumb", img() + "vod/" + v.vno + ".jpg"))
				.collect(Collectors.toList());
	}

	Map<String, Object> search(Req r) {
		String q = decode64(r.get("q")).trim().toLowerCase();
		String st = r.get("st");
		// a search that names no sort is in start-time order, as the app's first page (srt=btime) asks
		String srt = r.get("srt").isEmpty() ? "btime" : r.get("srt");
		List<Live> live = liveList("", srt).stream().filter(l -> matches(q, l.owner.title, l.owner.nick, l.owner.id))
				.collect(Collectors.toList());
		List<Vod> vod = sortedVods("", "").stream().filter(v -> matches(q, v.title, v.owner.nick, v.owner.id))
				.collect(Collectors.toList());
		Map<String, Object> ch = ok("live_total_cnt", live.size(), "vod_total_cnt", vod.size(), "himg", img(), "gimg",
				img());
		if (!"vod".equals(st)) {
			ch.put("live_list", liveItems(page(live, r)));
		}
		if (!"live".equals(st)) {
			ch.put("vod_list", vodItems(page(vod, r)));
		}
		return ch;
	}

	static boolean matches(String q, String... fields) {
		for (String f : fields) {
			if (f != null && f.toLowerCase().contains(q)) {
				return true;
			}
		}
		return false;
	}

	Map<String, Object> followList(Req r, User u) {
		List<User> followed = u.follows.keySet().stream().map(this::find).filter(o -> o != null)
				.collect(Collectors.toList());
		if ("live".equals(r.get("pt"))) {
			List<Live> live = followed.stream().map(o -> lives.get(o.bno)).filter(l -> l != null)
					.sorted(Comparator.comparingLong((Live l) -> -l.start)).collect(Collectors.toList());
			return m("result", live.size(), "remsg", "", "himg", img(), "gimg", img(), "rlist", liveItems(page(live, r)));
		}
		followed.sort(Comparator.comparingInt((User o) -> lives.containsKey(o.bno) ? 0 : 1));
		return m("result", followed.size(), "remsg", "", "himg", img(), "gimg", img(), "flist", page(followed, r)
				.stream().map(o -> m("bid", o.id, "bnick", o.nick, "islive", lives.containsKey(o.bno) ? 1 : 0, "isfr",
						0, "thum", profilePath(o, false), "pa", u.follows.get(o.id)))
				.collect(Collectors.toList()));
	}

	Map<String, Object> casterList(Req r, boolean ranking) {
		String q = decode64(r.get("q")).trim().toLowerCase();
		String srt = r.get("srt").toLowerCase();
		List<User> hosts = users.stream().filter(u -> u.host && matches(q, u.nick, u.id, u.title))
				.collect(Collectors.toList());
		ToIntFunction<User> key = srt.contains("avg") ? this::avgView : srt.contains("max") ? this::maxView
				: srt.contains("time") ? this::broadMinutes : srt.contains("fav") || srt.contains("follow")
						? this::followers : u -> followers(u) * 10 + maxView(u);
		hosts.sort(Comparator.comparingInt(u -> -(ranking ? key.applyAsInt(u) : followers(u))));
		int bc = Math.max(1, r.num("bc", 30));
		List<User> page = page(hosts, r);
		int first = (Math.max(1, r.num("pg", 1)) - 1) * bc;
		List<Object> items = new ArrayList<>();
		for (User u : page) {
			int rank = first + items.size() + 1;
			Map<String, Object> item = m("user_id", u.no, "user_nick", u.nick, "channel_name", u.title == null ? u.nick
					: u.title, "user_profile_img", profilePath(u, false));
			if (ranking) {
				item.putAll(m("total_rank", rank, "total_rank_change", 0, "avg_view_data", String.valueOf(avgView(u)),
						"max_view_data", String.valueOf(maxView(u)), "broad_time_data", String.valueOf(broadMinutes(u)),
						"follower_data", String.valueOf(followers(u)), "star_data", "0", "live_check", lives
								.containsKey(u.bno) ? 1 : 0, "broad_no", lives.containsKey(u.bno) ? u.bno : 0));
			}
			else {
				item.putAll(m("memo", u.desc, "new_type", 0, "rank", String.valueOf(rank), "fan", followers(u),
						"follower", followers(u), "follow_check", r.user != null && r.user.follows.containsKey(u.id)
								? 1 : 0));
			}
			items.add(item);
		}
		Map<String, Object> ch = ok("tpage", (hosts.size() + bc - 1) / bc, "total", hosts.size(), "gimg", img());
		ch.put(ranking ? "rankings" : "list", ranking ? m("list", items) : items);
		return ch;
	}

	int followers(User u) {
		return (int) users.stream().filter(o -> o.follows.containsKey(u.id)).count();
	}

	int maxView(User u) {
		int max = lives.containsKey(u.bno) ? views(lives.get(u.bno)) : 0;
		for (Vod v : vods) {
			if (v.owner == u) {
				max = Math.max(max, v.view);
			}
		}
		return max;
	}

	int avgView(User u) {
		return (int) vods.stream().filter(v -> v.owner == u).mapToInt(v -> v.view).average().orElse(0);
	}

	int broadMinutes(User u) {
		return vods.stream().filter(v -> v.owner == u).mapToInt(v -> v.seconds).sum() / 60;
	}

	// --------------------------------------------------
	// playback
	// --------------------------------------------------
	Map<String, Object> liveshow(Req r) {
		Live l = lives.get(parseInt(r.get("bno")));
		User b = find(r.get("bid"));
		if (l == null && b != null) {
			l = lives.get(b.bno);
		}
		if (l == null) {
			return err(-1, "This broadcast is not on air.");
		}
		if (!l.owner.broadPwd.isEmpty() && !l.owner.broadPwd.equals(r.get("bpw"))) {
			return err(-11, r.get("bpw").isEmpty() ? "This broadcast needs a password." : "Wrong password.");
		}
		String ticket = token();
		chatTickets.add(ticket);
		return ok("clg", "utf8", "dtype", 0, "bno", String.valueOf(l.bno), "cate", l.owner.category, "un",
				l.owner.nick, "title", l.owner.title, "kday", 0, "tikt", ticket, "ctip", joinHost,
				"ctpt", joinPort, "chip", chatHost, "chpt", chatPort, "chno", l.bno, "gwip", gatewayHost, "gwpt",
				gatewayPort, "stype", l.serviceType, "himg", img(), "gimg", img(), "ntype", 0, "view", views(l), "strm", baseUrl()
						+ "stream/" + l.bno, "start_time", l.start / 1000, "mark", 0, "bid", l.owner.id);
	}

	Map<String, Object> videoshow(Req r) {
		Vod v = vod(r.get("vno"));
		if (v == null) {
			return err(-30, "No such video.");
		}
		v.view++;
		return ok("total", 1, "total_time", v.seconds, "total_note", notesOf(v.vno).size(), "ctime", v.ctime, "vno",
				String.valueOf(v.vno), "bid", v.owner.id, "bnick", v.owner.nick, "cate", v.cate, "title", v.title,
				"view", v.view, "thumb", img() + "vod/" + v.vno + ".jpg", "resolution", "640x360", "status", "show",
				"vtype", "REVIEW", "mark", 0, "ps", 0, "pe", v.seconds, "flist", List.of(m("strm", baseUrl() + "vod/"
						+ v.vno + "/1", "chat_url", baseUrl() + "chat/" + v.vno + ".xml", "pos_start", 0, "pos_end",
						v.seconds)));
	}

	Raw chatReplay(Vod v) {
		if (v == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
		for (String[] c : v.chat) {
			sb.append("<chat><permit>0</permit><user><![CDATA[").append(c[0]).append("]]></user><nick><![CDATA[")
					.append(c[1]).append("]]></nick><message><![CDATA[").append(c[2])
					.append("]]></message><color>0</color><time>").append(c[3]).append("</time></chat>\n");
		}
		return new Raw(200, "text/xml; charset=utf-8", sb.append("</root>\n").toString().getBytes(
				StandardCharsets.UTF_8), null);
	}

	List<Note> notesOf(int vno) {
		return notes.stream().filter(n -> n.vno == vno).collect(Collectors.toList());
	}

	Map<String, Object> videoNote(Req r) {
		Vod v = vod(r.get("vno"));
		if (v == null) {
			return err(-30, "No such video.");
		}
		String pt = r.get("pt");
		User u = r.user;
		if ("list".equals(pt)) {
			List<Note> all = notesOf(v.vno);
			int bc = Math.max(1, r.num("bc", 50));
			return ok("total_page", (all.size() + bc - 1) / bc, "total", String.valueOf(all.size()), "note_list",
					page(all, r).stream().map(n -> m("nno", String.valueOf(n.nno), "vno", String.valueOf(n.vno),
							"status", "show", "wid", n.writer.id, "wnick", n.writer.nick, "content", n.content, "wtime",
							n.wtime, "del_grade", u != null && (u == n.writer || u == v.owner) ? 1 : 0))
							.collect(Collectors.toList()));
		}
		if (u == null) {
			return err(-1, "Please sign in first.");
		}
		if ("ins".equals(pt)) {
			if (r.get("content").trim().isEmpty()) {
				return err(-20, "Please enter a memo.");
			}
			Note n = new Note();
			n.nno = nextId++;
			n.vno = v.vno;
			n.writer = u;
			n.content = r.get("content");
			n.wtime = now();
			notes.add(0, n);
			return ok();
		}
		if ("del".equals(pt)) {
			Note n = notes.stream().filter(o -> String.valueOf(o.nno).equals(r.get("nno"))).findFirst().orElse(null);
			if (n == null) {
				return err(-30, "No such memo.");
			}
			if (n.writer != u && v.owner != u) {
				return err(-3, "You cannot delete this memo.");
			}
			notes.remove(n);
			return ok();
		}
		return err(-20, "Unknown request.");
	}

	// --------------------------------------------------
	// page: profile and comments
	// --------------------------------------------------
	Map<String, Object> profile(Req r) {
		User b = find(r.get("bid"));
		if (b == null) {
			return err(-30, "No such broadcaster.");
		}
		boolean live = lives.containsKey(b.bno);
		long total = vods.stream().filter(v -> v.owner == b).mapToLong(v -> v.view).sum();
		return ok("himg", img(), "bjinfo", m("bid", b.id, "bnick", b.nick, "bno", live ? String.valueOf(b.bno) : "",
				"thumb", b.thumb != null || b.imageUrl != null ? "Y" : "N", "bg_thumb", b.background != null ? "Y" : "N",
				"btime", live ? serverTime(lives.get(b.bno).start) : "", "fcnt", followers(b), "tview", total, "bjdesc",
				escape(b.desc), "isfw", r.user != null && r.user.follows.containsKey(b.id) ? 1 : 0, "isfr", 0, "stype",
				String.valueOf(live ? lives.get(b.bno).serviceType : 0)));
	}

	Map<String, Object> comments(Req r) {
		User b = find(r.get("bid"));
		if (b == null) {
			return err(-30, "No such broadcaster.");
		}
		String pt = r.get("pt");
		User u = r.user;
		if (!"list".equals(pt) && u == null) {
			return err(-1, "Please sign in first.");
		}
		if ("cins".equals(pt)) {
			if (r.get("umemo").trim().isEmpty()) {
				return err(-20, "Please enter a comment.");
			}
			addComment(b, u, r.get("umemo"));
		}
		else if ("cdel".equals(pt)) {
			Comment c = comments.stream().filter(o -> o.page == b && o.cno == r.num("cno", -1)).findFirst().orElse(null);
			if (c == null) {
				return err(-30, "No such comment.");
			}
			if (c.writer != u && b != u) {
				return err(-3, "You cannot delete this comment.");
			}
			comments.remove(c);
		}
		List<Comment> all = comments.stream().filter(c -> c.page == b).collect(Collectors.toList());
		return ok("total", all.size(), "himg", img(), "clist", page(all, r).stream().map(c -> m("cno", c.cno, "uid",
				c.writer.id, "unick", c.writer.nick, "memo", escape(c.memo), "wrtime", c.wrtime))
				.collect(Collectors.toList()));
	}

	Raw image(String[] seg, String file) {
		// profile images: img/<id[0..2]>/<id>/<id>.jpg and <id>_bg.jpg
		if (seg.length == 5) {
			User u = find(seg[3]);
			if (u != null && file.equals(u.id + "_bg.jpg") && u.background != null) {
				return new Raw(200, "image/png", u.background, null);
			}
			if (u != null && file.equals(u.id + ".jpg")) {
				if (u.imageUrl != null) {
					return new Raw(302, "text/plain", new byte[0], u.imageUrl);
				}
				if (u.thumb != null) {
					return new Raw(200, "image/png", u.thumb, null);
				}
			}
		}
		if (placeholder == null) {
			BufferedImage bi = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 90; y++) {
					bi.setRGB(x, y, Color.GRAY.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(bi, "png", out);
			}
			catch (IOException e) {
				throw new IllegalStateException(e);
			}
			placeholder = out.toByteArray();
		}
		return new Raw(200, "image/png", placeholder, null);
	}

	// --------------------------------------------------
	// helpers
	// --------------------------------------------------
	User find(String idOrEmail) {
		for (User u : users) {
			if (idOrEmail.equalsIgnoreCase(u.id) || idOrEmail.equalsIgnoreCase(u.email)
					|| String.valueOf(u.no).equals(idOrEmail)) {
				return u;
			}
		}
		return null;
	}

	User bySns(String type, String snsId) {
		return users.stream().filter(u -> !snsId.isEmpty() && snsId.equals(u.sns.get(type))).findFirst().orElse(null);
	}

	/** The studio sends the key as "<strmkey>*<device id>": the part before the first '*' names the user. */
	User byStreamKey(String key) {
		return users.stream().filter(u -> key != null && key.split("\\*", 2)[0].equals(u.streamKey)).findFirst().orElse(null);
	}

	Vod vod(String vno) {
		return vods.stream().filter(v -> String.valueOf(v.vno).equals(vno)).findFirst().orElse(null);
	}

	String newUserId(String email) {
		String base = email.substring(0, email.indexOf('@')).toLowerCase().replaceAll("[^a-z0-9]", "");
		base = base.length() < 2 ? "user" + base : base;
		String id = base;
		for (int i = 2; find(id) != null; i++) {
			id = base + i;
		}
		return id;
	}

	int views(Live l) {
		return l.view + viewerCounter.applyAsInt(String.valueOf(l.bno));
	}

	String img() {
		return baseUrl() + "img/";
	}

	static String profilePath(User u, boolean background) {
		return u.id.substring(0, 2) + "/" + u.id + "/" + u.id + (background ? "_bg.jpg" : ".jpg");
	}

	static <T> List<T> page(List<T> all, Req r) {
		int bc = Math.max(1, r.num("bc", 30));
		int from = Math.min(all.size(), (Math.max(1, r.num("pg", 1)) - 1) * bc);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + bc)));
	}

	String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	static String escape(String s) {
		for (String[] e : ESCAPES) {
			s = s.replace(e[0], e[1]);
		}
		return s;
	}

	static String decode64(String s) {
		try {
			return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e) {
			return s;
		}
	}

	static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The time form that the app parses (banner dates, comment and broadcast start times: utils.DateUtil). */
	static String serverTime(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static Raw text(String s) {
		return new Raw(200, "text/plain", s.getBytes(StandardCharsets.UTF_8), null);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** A success reply: result 1, remsg (ApiManager reads it on some successes), then the given keys. */
	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> map = m("result", 1, "remsg", "OK");
		map.putAll(m(kv));
		return map;
	}

	static Map<String, Object> err(int code, String message) {
		return m("result", code, "remsg", message);
	}

	static Map<String, Object> channel(Map<String, Object> ch) {
		return ch == null ? null : m("channel", ch);
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		}
		else if (o instanceof Map<?, ?> map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : map.entrySet()) {
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		}
		else if (o instanceof Collection<?> list) {
			sb.append('[');
			String sep = "";
			for (Object e : list) {
				sb.append(sep);
				write(sb, e);
				sep = ",";
			}
			sb.append(']');
		}
		else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		}
		else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				}
				else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				}
				else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
