// Stand-in for the two outside SNS services the maker's sns library calls (kr/co/elnerix/libs/sns):
// Twitter's OAuth 1.0a PIN flow and REST calls as twitter4j 3.0.6 sends them (under /twitter/, the
// twitter.base.url property) and me2day's auth-URL and post API (under /me2day, me2day.api.url).
// In-memory, on 127.0.0.1; OAuth signatures are not checked, tokens and PINs are.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SnsServer {

	/** A Twitter account; statuses are the texts it posted, newest last. */
	public static class TwitterUser {
		public final long id;
		public final String screenName, name;
		public final List<String> statuses = new ArrayList<>();

		TwitterUser(long id, String screenName, String name) {
			this.id = id;
			this.screenName = screenName;
			this.name = name;
		}
	}

	final Map<Long, TwitterUser> twitterUsers = new HashMap<>();
	/** request token -> {secret, pin, user id}; access token -> user id */
	final Map<String, String[]> requestTokens = new HashMap<>();
	final Map<String, Long> accessTokens = new HashMap<>();
	/** The account signed in at the stand-in's authorize page (the one a PIN is issued for). */
	public long twitterUser;
	/** me2day: pending auth tokens, user id -> user key, posts {user id, body, tags, attachment bytes}. */
	final List<String> me2dayTokens = new ArrayList<>();
	final Map<String, String> me2dayKeys = new HashMap<>();
	public final List<String[]> me2dayPosts = new ArrayList<>();
	/** The account signed in at the me2day auth page, and where approval sends the browser. */
	public String me2dayUser = "demome2";
	public String me2dayCallbackUrl;
	final Random random = new Random();
	HttpServer server;

	public SnsServer() {
		twitterUser = addTwitterUser(300000000000001L, "demotweeter", "Demo Tweeter").id;
	}

	public synchronized TwitterUser addTwitterUser(long id, String screenName, String name) {
		return twitterUsers.computeIfAbsent(id, k -> new TwitterUser(id, screenName, name));
	}

	public synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "sns-standin");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			me2dayCallbackUrl = base() + "me2day/callback";
		}
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** twitter.base.url (twitter4j adds oauth/... and 1.1/...). */
	public String twitterBaseUrl() {
		return base() + "twitter/";
	}

	/** me2day.api.url (the app adds /get_auth_url.json and /create_post/<user>.json). */
	public String me2dayApiUrl() {
		return base() + "me2day";
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// Query, form and multipart fields as the API stand-in reads them; file parts in r.files.
		ApiServer.Req r = new ApiServer.Req();
		ApiServer.parse(ex, r);
		Map<String, String> q = r.p;
		q.putAll(oauth(ex));
		Object[] reply;
		synchronized (this) {
			reply = path.startsWith("/twitter/") ? twitter(path.substring(9), q)
					: path.startsWith("/me2day/") ? me2day(path.substring(8), q, r.files)
							: new Object[] { 404, "text/plain", "not found" };
		}
		if (reply[0].equals(302)) {
			ex.getResponseHeaders().set("Location", (String) reply[2]);
		}
		byte[] out = ((String) reply[2]).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply[1] + "; charset=utf-8");
		ex.sendResponseHeaders((Integer) reply[0], out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// --------------------------------------------------
	// Twitter
	// --------------------------------------------------
	Object[] twitter(String path, Map<String, String> q) {
		switch (path) {
		case "oauth/request_token": {
			if (q.getOrDefault("oauth_consumer_key", "").isEmpty()) {
				return text(401, "Failed to validate oauth signature and token");
			}
			String token = token(), secret = token();
			requestTokens.put(token, new String[] { secret, null, null });
			return text(200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
		}
		case "oauth/authorize": {
			String[] pending = requestTokens.get(q.getOrDefault("oauth_token", ""));
			if (pending == null) {
				return new Object[] { 403, "text/html", "<html><body><p>This page is no longer valid.</p></body></html>" };
			}
			// The PIN is issued for whichever account twitterUser names, with no sign-in step as
			// on Twitter. Opening the page again for the same request token replaces the PIN with
			// a new one.
			pending[1] = String.format("%07d", random.nextInt(10000000));
			pending[2] = String.valueOf(twitterUser);
			return new Object[] { 200, "text/html", "<html><body><p>You authorized the app as @"
					+ twitterUsers.get(twitterUser).screenName + ". Enter this PIN in the app:</p><code>" + pending[1]
					+ "</code></body></html>" };
		}
		case "oauth/access_token": {
			String[] pending = requestTokens.get(q.getOrDefault("oauth_token", ""));
			if (pending == null || pending[1] == null || !pending[1].equals(q.get("oauth_verifier"))) {
				return text(401, "Invalid request token or PIN");
			}
			requestTokens.remove(q.get("oauth_token"));
			TwitterUser u = twitterUsers.get(Long.parseLong(pending[2]));
			String token = u.id + "-" + token();
			accessTokens.put(token, u.id);
			return text(200, "oauth_token=" + token + "&oauth_token_secret=" + token() + "&user_id=" + u.id
					+ "&screen_name=" + u.screenName);
		}
		}
		Long caller = accessTokens.get(q.getOrDefault("oauth_token", ""));
		if (caller == null) {
			return error(401, 89, "Invalid or expired token.");
		}
		TwitterUser me = twitterUsers.get(caller);
		switch (path) {
		case "1.1/users/show.json": {
			TwitterUser u = null;
			for (TwitterUser o : twitterUsers.values()) {
				if (String.valueOf(o.id).equals(q.get("user_id")) || o.screenName.equalsIgnoreCase(q.getOrDefault("screen_name", ""))) {
					u = o;
				}
			}
			return u == null ? error(404, 50, "User not found.") : json(200, user(u));
		}
		case "1.1/statuses/update.json": {
			String status = q.getOrDefault("status", "");
			if (status.trim().isEmpty() || status.codePointCount(0, status.length()) > 140) {
				return error(403, 186, "Status is over 140 characters or empty.");
			}
			if (me.statuses.contains(status)) {
				return error(403, 187, "Status is a duplicate.");
			}
			me.statuses.add(status);
			// Status ids come from the account and its post count, not from Twitter's time-based
			// ids. For the default account 300000000000001, 300000000000001 % 1000 * 1000 = 1000,
			// so its first status gets 400000000000000 + 1 + 1000 = 400000000001001.
			long id = 400000000000000L + me.statuses.size() + me.id % 1000 * 1000;
			return json(200, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":" + ApiServer.json(status)
					+ ",\"created_at\":\"" + date() + "\",\"user\":" + user(me) + "}");
		}
		}
		return error(404, 34, "Sorry, that page does not exist.");
	}

	String user(TwitterUser u) {
		// Unlike Twitter, created_at is the time of this call rather than a fixed account creation
		// date. profile_image_url points back at this server, where a twitter/img/ path gets an
		// error reply (401, or 404 "Sorry, that page does not exist.") and no image.
		return "{\"id\":" + u.id + ",\"id_str\":\"" + u.id + "\",\"screen_name\":" + ApiServer.json(u.screenName) + ",\"name\":"
				+ ApiServer.json(u.name) + ",\"created_at\":\"" + date() + "\",\"statuses_count\":" + u.statuses.size()
				+ ",\"profile_image_url\":\"" + base() + "twitter/img/" + u.id + ".png\"}";
	}

	/** OAuth parameters of the Authorization header (oauth_consumer_key, oauth_token, ...). */
	static Map<String, String> oauth(HttpExchange ex) {
		Map<String, String> p = new HashMap<>();
		String h = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(h == null ? "" : h);
		while (m.find()) {
			p.put(m.group(1), decode(m.group(2)));
		}
		return p;
	}

	// --------------------------------------------------
	// me2day
	// --------------------------------------------------
	Object[] me2day(String path, Map<String, String> q, Map<String, byte[]> files) {
		if (path.equals("get_auth_url.json")) {
			if (q.getOrDefault("akey", "").isEmpty()) {
				return json(400, "{\"code\":\"1\",\"message\":\"akey is required\"}");
			}
			String token = token();
			me2dayTokens.add(token);
			return json(200, "{\"url\":\"" + base() + "me2day/auth?token=" + token + "\",\"token\":\"" + token + "\"}");
		}
		if (path.equals("auth")) {
			String t = q.getOrDefault("token", "");
			return new Object[] { 200, "text/html", "<html><body><p>Allow the app to post as " + me2dayUser
					+ "?</p><a href=\"" + base() + "me2day/approve?token=" + t + "\">Allow</a> <a href=\"" + base()
					+ "me2day/approve?deny=1&token=" + t + "\">Deny</a></body></html>" };
		}
		if (path.equals("approve")) {
			boolean ok = me2dayTokens.remove(q.getOrDefault("token", "")) && !q.containsKey("deny");
			String key = token();
			if (ok) {
				me2dayKeys.put(me2dayUser, key);
			}
			return new Object[] { 302, "text/html", me2dayCallbackUrl + (ok ? "?result=true&user_id=" + me2dayUser
					+ "&user_key=" + key : "?result=false") };
		}
		if (path.equals("callback")) {
			return new Object[] { 200, "text/html", "<html><body>done</body></html>" };
		}
		Matcher post = Pattern.compile("create_post/([^/]+)\\.json").matcher(path);
		if (post.matches()) {
			String uid = decode(post.group(1));
			if (!uid.equals(q.get("uid")) || q.get("ukey") == null || !q.get("ukey").equals(me2dayKeys.get(uid))) {
				return json(401, "{\"code\":\"1007\",\"message\":\"user key is not valid\"}");
			}
			if (q.getOrDefault("post[body]", "").trim().isEmpty()) {
				return json(400, "{\"code\":\"1\",\"message\":\"post body is required\"}");
			}
			me2dayPosts.add(new String[] { uid, q.get("post[body]"), q.get("post[tags]"),
					String.valueOf(files.containsKey("attachment") ? files.get("attachment").length : 0) });
			int id = me2dayPosts.size();
			return json(200, "{\"post_id\":\"p" + id + "\",\"permalink\":\"" + base() + "me2day/" + uid + "/" + id
					+ "\",\"body\":" + ApiServer.json(q.get("post[body]")) + "}");
		}
		return json(404, "{\"code\":\"404\",\"message\":\"not found\"}");
	}

	// --------------------------------------------------
	// helpers
	// --------------------------------------------------
	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String date() {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	static Object[] text(int code, String s) {
		return new Object[] { code, "text/plain", s };
	}

	static Object[] json(int code, String s) {
		return new Object[] { code, "application/json", s };
	}

	static Object[] error(int code, int twitterCode, String message) {
		return json(code, "{\"errors\":[{\"code\":" + twitterCode + ",\"message\":" + ApiServer.json(message) + "}]}");
	}
}
