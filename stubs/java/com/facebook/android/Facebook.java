// Stand-in for the old Facebook SDK's Facebook class (com.facebook.android), which no registry
// serves. The sign-in service cannot be had: authorize signs in the stand-in's default user from a
// small in-memory store and hands out an access token; request answers "me" from that store.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Users by id; tokens handed out, by token, to the user id. */
	private static final Map<String, JSONObject> USERS = new HashMap<String, JSONObject>();
	private static final Map<String, String> TOKENS = new HashMap<String, String>();
	private static String defaultUserId;
	private static int postCount;

	static {
		addUser("100000000000001", "Facebook User", "fbuser@example.com");
		setDefaultUser("100000000000001");
	}

	/** Adds (or replaces) a user of the stand-in. */
	public static synchronized void addUser(String id, String name, String email) {
		try {
			USERS.put(id, new JSONObject().put("id", id).put("name", name).put("email", email)
					.put("picture", new JSONObject().put("data", new JSONObject().put("url", ""))));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The user that authorize signs in; null makes the user cancel the dialog. */
	public static synchronized void setDefaultUser(String id) {
		defaultUserId = id;
	}

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * The activity, permissions and activityCode are ignored here; the SDK opens a sign-in dialog
	 * or the Facebook app.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		final String userId;
		synchronized (Facebook.class) {
			userId = defaultUserId;
			if (userId != null) {
				accessToken = appId + "|" + UUID.randomUUID();
				accessExpires = 0;
				TOKENS.put(accessToken, userId);
			}
		}
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userId == null) {
					listener.onCancel();
				} else {
					listener.onComplete(values);
				}
			}
		});
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** Answers a Graph API call with JSON, as the service would. */
	String request(String graphPath, Bundle parameters, String httpMethod) {
		synchronized (Facebook.class) {
			return answer(graphPath, parameters, httpMethod);
		}
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod) {
		try {
			String userId = accessToken == null ? null : TOKENS.get(accessToken);
			if (userId == null) {
				return error("Invalid OAuth access token.", 190);
			}
			JSONObject user = USERS.get(userId);
			if ("me".equals(graphPath) && !"POST".equals(httpMethod)) {
				String fields = parameters == null ? null : parameters.getString("fields");
				if (fields == null) {
					return user.toString();
				}
				JSONObject answer = new JSONObject();
				for (String field : fields.split(",")) {
					Object value = user.opt(field.trim());
					if (value != null) {
						answer.put(field.trim(), value);
					}
				}
				return answer.put("id", userId).toString();
			}
			if ("POST".equals(httpMethod) && graphPath.startsWith("me/")) {
				return new JSONObject().put("id", userId + "_" + (++postCount)).toString();
			}
			// Any other path gets this error, whereas the SDK sends every path to the Graph API
			// over HTTP.
			return error("Unknown path components: /" + graphPath, 2500);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	String logout(Context context) {
		synchronized (Facebook.class) {
			if (accessToken != null) {
				TOKENS.remove(accessToken);
			}
		}
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	private static String error(String message, int code) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("message", message)
				.put("type", "OAuthException").put("code", code)).toString();
	}
}
