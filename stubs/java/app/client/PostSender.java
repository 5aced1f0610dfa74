// Stand-in for the me2day SDK's PostSender (app.client), which no registry serves: sends a post
// as a multipart form to <me2day.api.url>/create_post/<userId>.json (system property, default the
// me2day API host the app's sign-in uses).
package app.client;

import app.media.MediaSource;
import app.model.Post;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class PostSender {

	private String appKey;
	private String userId;
	private String userKey;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	/** Throws IOException unless the server answers 2xx. */
	public void send(Post post) throws IOException {
		String base = System.getProperty("me2day.api.url", "https://me2day.net/api");
		URL url = new URL(base + "/create_post/" + URLEncoder.encode(userId, "UTF-8") + ".json");
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			field(out, boundary, "akey", appKey);
			field(out, boundary, "uid", userId);
			field(out, boundary, "ukey", userKey);
			field(out, boundary, "post[body]", post.getBody());
			field(out, boundary, "post[tags]", post.getTags());
			field(out, boundary, "post[subtitle]", post.getSubtitle());
			field(out, boundary, "post[view_count]", String.valueOf(post.getViewCount()));
			MediaSource media = post.getContent();
			if (media != null) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\""
						+ media.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				media.writeTo(out);
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
			out.close();
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("me2day post failed: HTTP " + code);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void field(OutputStream out, String boundary, String name, String value) throws IOException {
		write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n");
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
