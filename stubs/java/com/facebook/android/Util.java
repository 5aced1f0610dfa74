// Stand-in for the old Facebook SDK's Util (com.facebook.android), which no registry serves:
// parses a Graph API answer, turning its error object into a FacebookError.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	private Util() {
	}

	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Only "true" gets special handling here, so "false" fails as a JSONException, whereas the
		// SDK throws FacebookError for it.
		if ("true".equals(response)) {
			response = "{\"value\":true}";
		}
		JSONObject json = new JSONObject(response);
		JSONObject error = json.optJSONObject("error");
		if (error != null) {
			throw new FacebookError(error.optString("message"), error.optInt("code"));
		}
		return json;
	}
}
