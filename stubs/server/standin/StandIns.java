// Starts the stand-ins of the app's servers on 127.0.0.1: the API server (ApiServer, standing in for
// the api, static data and accounts hosts) and the chat, join and ingest servers; points ApiManager
// at them through the system properties api.base.url, api.secure.url, api.static.url, api.accounts.url;
// SnsServer (Twitter, me2day) through twitter.base.url, twitter4j.oauth.authorizationURL, me2day.api.url.
package standin;

public final class StandIns {
	private static ApiServer api;
	private static ChatServer chat;
	private static JoinServer join;
	private static IngestServer ingest;
	private static SnsServer sns;

	private StandIns() {
	}

	/** Starts every stand-in once; later calls only return. */
	public static synchronized void start() {
		if (api != null) {
			return;
		}
		try {
			ApiServer server = new ApiServer();
			server.start();
			chat = new ChatServer();
			int chatPort = chat.start();
			server.setChatServer("127.0.0.1", chatPort);
			join = new JoinServer();
			int joinPort = join.start();
			server.setJoinServer("127.0.0.1", joinPort);
			server.setGatewayServer("127.0.0.1", joinPort);
			server.setViewerCounter(join::viewerCount);
			ingest = new IngestServer(new IngestListener() {
				@Override
				public void onBroadcastStart(String streamKey) {
					IngestServer.Broadcast b = ingest.broadcast(streamKey);
					server.broadcastStarted(streamKey, b == null ? 0 : b.width, b == null ? 0 : b.height);
				}

				@Override
				public void onBroadcastState(String streamKey, int state) {
					server.broadcastState(streamKey, state);
				}

				@Override
				public void onBroadcastStop(String streamKey) {
					server.broadcastStopped(streamKey);
				}
			});
			ingest.setChatPort(chatPort);
			ingest.setJoinServer(join);
			server.setIngestServer("127.0.0.1", ingest.start());
			String base = server.baseUrl();
			System.setProperty("api.base.url", base);
			System.setProperty("api.secure.url", base);
			System.setProperty("api.static.url", base + "data/");
			System.setProperty("api.accounts.url", base + "entry.php");
			System.setProperty("stream.relay.host", "127.0.0.1");
			sns = new SnsServer();
			sns.start();
			System.setProperty("twitter.base.url", sns.twitterBaseUrl());
			// twitter4j's RequestToken.getAuthorizationURL reads twitter4j's global configuration, not the app's
			System.setProperty("twitter4j.oauth.authorizationURL", sns.twitterBaseUrl() + "oauth/authorize");
			System.setProperty("me2day.api.url", sns.me2dayApiUrl());
			api = server;
		}
		catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
	}

	public static ApiServer api() {
		start();
		return api;
	}

	public static ChatServer chat() {
		start();
		return chat;
	}

	public static JoinServer join() {
		start();
		return join;
	}

	public static SnsServer sns() {
		start();
		return sns;
	}

	public static IngestServer ingest() {
		start();
		return ingest;
	}
}
