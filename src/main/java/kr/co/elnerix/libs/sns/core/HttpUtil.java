/*
 * Sends an HTTP POST and turns the reply into a JSONObject. executeForJson calls executePost,
 * which builds a new DefaultHttpClient for each call with HTTP/1.1 and a 20-second limit on both
 * connecting and reading, and returns the body text only for a 2xx status. Any IOException, a
 * connect timeout included, leaves executePost through rethrow without being wrapped.
 */
package kr.co.elnerix.libs.sns.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpUtil {
	
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";
	
	private static final int TIMEOUT_MS = 20000;
	private final static String TAG = HttpUtil.class.getSimpleName();
	
	/**
	 * Returns null when the status is not 2xx or the body does not parse as JSON; a body whose
	 * top-level value is not an object makes the cast throw ClassCastException. A connect timeout
	 * reaches the caller as ConnectTimeoutException.
	 */
	public static JSONObject executeForJson(HttpEntity entity, String url) throws ConnectTimeoutException {
		String response = executePost(entity, url);
		if (response == null) {
			return null;
		}
		JSONObject json = null;
		try {
			// nextValue reads only the first JSON value of the text, so anything after a complete
			// object is ignored.
			json = (JSONObject) new JSONTokener(response).nextValue();
		} catch (JSONException e) {
		}
		return json;
	}
	
	private static String executePost(HttpEntity entity, String url){
		StringBuffer sb = new StringBuffer();
		HttpPost req = new HttpPost(url);
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		
		if (entity != null) {
			req.setEntity(entity);
		}
		
		// A new client for each call means no connections or cookies carry over between requests.
		HttpClient client = new DefaultHttpClient(params);
		HttpResponse response;
		try {
			response = client.execute(req);
			
			int resCode = response.getStatusLine().getStatusCode();
			// Only 200 through 299 are read; a 301 or 404 skips the body and reaches the null
			// return.
			if (200 <= resCode && resCode < 300) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				String tmp = null;
				while (true) {
					tmp = br.readLine();
					if (tmp == null)
						break;
					// Lines are rejoined with \n, so CRLF endings become LF and each line, the
					// last included, ends in a newline.
					sb.append(tmp).append("\n");
				}
				return sb.toString();

			}
		} catch (IOException e) {
			// I/O errors reach the caller unchecked
			throw HttpUtil.<RuntimeException>rethrow(e);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
