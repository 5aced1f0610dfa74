/*
 * Static helpers that send HTTP GET, URL-encoded form POST and multipart POST requests and parse a
 * 2xx response body as a JSON value. Each builder sets a User-Agent from the shared userAgent
 * field, adds an optional ticket cookie, and hands the request to execute, which creates a new
 * client for that single call. The postForJson, postMultipartForJson and getForJson wrappers
 * return the result only when it is a JSONObject, and null otherwise. Failures are logged rather
 * than thrown, so callers see only a null result, or -1 from postForStatusCode.
 */
package tw.com.pelvanex.android.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpHelper {
	/**
	 * Shared by every request builder; when it is null or empty, the header falls back to
	 * "android", so setUserAgent affects only requests built after it is called.
	 */
	private static String userAgent = null;
	private final static String TAG = "ConnectHttpPost";

	/**
	 * Invoked at most once per request, only on a 2xx response, with the ticket value taken from
	 * the first Set-Cookie header that contains it.
	 */
	public interface TicketCallback {
		public void receiveTicket(String ticket);
	}

	public static void setUserAgent(String agent) {
		userAgent = agent;
	}

	/**
	 * Posts form data to the url and returns the response as a JSON object, or null.
	 */
	public static JSONObject postForJson(ArrayList formdata, String url, int timeout) {
		Object obj = executePost(formdata, url, null, timeout);
		// A top-level JSON array, string or number, a non-2xx status and any failure all produce
		// null here.
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}
	
	
	/**
	 * Posts form data to the url with the default timeout and returns the response as a JSON object, or null.
	 */
	public static JSONObject postForJson(ArrayList formdata, String url) {
		// 10000 ms is used as both the connect timeout and the socket read timeout in execute.
		Object obj = executePost(formdata, url, null, 10000);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}
	
	
	public static JSONObject postForJson(ArrayList formdata, String url, TicketCallback callback) {
		Object obj = executePost(formdata, url, null, 10000, callback);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}

	public static JSONObject postForJson(ArrayList formdata, String url, int timeout, TicketCallback callback) {
		Object obj = executePost(formdata, url, null, timeout, callback);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}


	/**
	 * A non-empty ticket is sent as a Cookie header; a null or empty ticket sends no cookie.
	 */
	public static JSONObject postForJson(ArrayList formdata, String url, String ticket) {
		Object obj = executePost(formdata, url, ticket, 10000);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}
	
	public static JSONObject postForJson(ArrayList formdata, String url, String ticket, TicketCallback callback) {
		Object obj = executePost(formdata, url, ticket, 10000, callback);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}

	/**
	 * The multipart path takes no TicketCallback, so a ticket returned in its response is not
	 * reported.
	 */
	public static JSONObject postMultipartForJson(MultipartEntity formdata, String url, String ticket) {
		Object obj = executeMultipartPost(formdata, url, ticket, 10000);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}

	public static JSONObject getForJson(String url) {
		Object obj = executeGet(url, 10000);
		return (obj instanceof JSONObject) ? (JSONObject) obj : null;
	}

	private static Object executePost(ArrayList formdata, String url, String ticket, int timeout) {
		return executePost(formdata, url, ticket, timeout, null);
	}

	/**
	 * A malformed url is only printed and not rethrown, so the request still reaches execute, and
	 * any resulting failure is logged there.
	 */
	private static Object executePost(ArrayList formdata, String url, String ticket, int timeout,
			TicketCallback callback) {
		HttpPost httppost = new HttpPost();
		try {
			httppost.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(userAgent)) {
			httppost.setHeader("User-Agent", userAgent);
		} else {
			httppost.setHeader("User-Agent", "android");
		}
		if (!TextUtils.isEmpty(ticket)) {
			httppost.setHeader("Cookie", "GaftvTicket=" + ticket);
		}

		// With null formdata, the POST has no body; if the UTF-8 encoding were unsupported, entity
		// would stay null and the POST would also be sent without a body.
		if (formdata != null) {
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formdata,
                        "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httppost.setEntity(entity);
		}

		return execute(httppost, timeout, callback);
	}

	private static Object executeMultipartPost(MultipartEntity formdata, String url, String ticket, int timeout) {
		HttpPost httppost = new HttpPost();

		try {
			httppost.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(userAgent)) {
			httppost.setHeader("User-Agent", userAgent);
		} else {
			httppost.setHeader("User-Agent", "android");
		}
		if (!TextUtils.isEmpty(ticket)) {
			httppost.setHeader("Cookie", "GaftvTicket=" + ticket);
		}

		httppost.setEntity(formdata);
		return execute(httppost, timeout);
	}

	/**
	 * Public, and unlike getForJson it returns the raw parsed value, which may be a JSONObject, a
	 * JSONArray or a scalar, or null.
	 */
	public static Object executeGet(String url, int timeout) {
		HttpGet httpget = new HttpGet();

		try {
			httpget.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(userAgent)) {
			httpget.setHeader("User-Agent", userAgent);
		} else {
			httpget.setHeader("User-Agent", "android");
		}

		return execute(httpget, timeout);
	}

	private static Object execute(HttpRequestBase httpbase, int timeout) {
		return execute(httpbase, timeout, null);
	}

	/**
	 * A fresh client is built per call and shut down in finally, so no connections or cookies
	 * carry over between calls. A positive timeout applies to both connect and read; zero or a
	 * negative value leaves the client defaults.
	 */
	private static Object execute(HttpRequestBase httpbase, int timeout, TicketCallback callback) {

		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		if (timeout > 0) {
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}

		InputStream mInputStream = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		Object objectResult = null;
		StringBuffer strBuffer = new StringBuffer();
		int nStatusCode = 0 ;

		try {
			Logger.debug(TAG, "========================================시작==");
			HttpResponse response = httpclient.execute(httpbase);
			Logger.debug(TAG, "========================================종료==");
			nStatusCode = response.getStatusLine().getStatusCode();
			// Any status outside 200–299 returns null without reading the body or invoking the
			// callback.
			if (200 <= nStatusCode && nStatusCode < 300) {
				if (callback != null) {
					// Hand the GaftvTicket value from the first matching Set-Cookie header to the callback
					Header[] headers = response.getHeaders("Set-Cookie");
					for (int i = 0; i < headers.length; i++) {
						String cookieInfo = headers[i].getValue();
						// For "GaftvTicket=abc; Path=/", index moves past the "=", end stops at
						// the ";", and the callback gets "abc". Without a ";", the value runs to
						// the end of the header.
						int index = cookieInfo.indexOf("GaftvTicket=");
						if (index != -1) {
							index += "GaftvTicket=".length();
							int end = cookieInfo.indexOf(";", index);
							if (end == -1) {
								end = cookieInfo.length();
							}
							callback.receiveTicket(cookieInfo.substring(index, end));
							break;
						}
					}
				}

				mInputStream = response.getEntity().getContent();
				isr = new InputStreamReader(mInputStream, "UTF-8");
				br = new BufferedReader(isr);
				String line = "";
				// readLine drops line endings, so one "\n" is added back per line; the trailing
				// newline does not affect JSON parsing.
				while ((line = br.readLine()) != null) {
					strBuffer.append(line).append("\n");
				}
				// nextValue parses only the first JSON value, so any text after it is ignored.
				objectResult = new JSONTokener(strBuffer.toString())
						.nextValue();
			}
		} catch (ClientProtocolException e) {
			Logger.fatal(TAG, "requestObject error", e);
		} catch (IllegalStateException e) {
			Logger.fatal(TAG, "requestObject error", e);
		} catch (IOException e) {
			Logger.fatal(TAG, "requestObject error", e);
		} catch (JSONException e) {
			Logger.fatal(TAG, "requestObject error", e);
		} catch (Exception e) {
			// This catch-all means every failure ends in a null result. The callback may already
			// have received a ticket before a later read or parse failure.
			Logger.fatal(TAG, "requestObject error", e);
		} finally {

			// Each close has its own try, so a failure closing the reader still lets the remaining
			// streams and the client shutdown run.
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				Logger.fatal(TAG, "requestObject error", e);
			}
			try {
				if (isr != null)
					isr.close();
			} catch (IOException e) {
				Logger.fatal(TAG, "requestObject error", e);
			}
			try {
				if (mInputStream != null)
					mInputStream.close();
			} catch (IOException e) {
				Logger.fatal(TAG, "requestObject error", e);
			}
			httpclient.getConnectionManager().shutdown();
		}
		return objectResult;
	}

	/**
	 * Sends no ticket, and its -1 timeout means no timeout is configured.
	 */
	public static int postForStatusCode(ArrayList formdata, String url) {
		HttpPost httppost = new HttpPost();

		try {
			httppost.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(userAgent)) {
			httppost.setHeader("User-Agent", userAgent);
		} else {
			httppost.setHeader("User-Agent", "android");
		}

		if (formdata != null) {
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formdata,
                        "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httppost.setEntity(entity);
		}

		return executeForStatusCode(httppost, -1);
	}

	/**
	 * Returns the status code of any response, including 4xx and 5xx, or -1 if the request fails;
	 * the body is never read. Only the connect timeout is applied, and only when timeout is
	 * positive.
	 */
	private static int executeForStatusCode(HttpRequestBase httpbase, int timeout) {

		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		if (timeout > 0)
			HttpConnectionParams.setConnectionTimeout(params, timeout);

		InputStream mInputStream = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		int objectResult = -1;

		try {
			HttpResponse response = httpclient.execute(httpbase);
			objectResult = response.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			Logger.fatal(TAG, "requestObject error", e);
		} catch (IOException e) {
			Logger.fatal(TAG, "requestObject error", e);
		} catch (Exception e) {
			Logger.fatal(TAG, "requestObject error", e);
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				Logger.fatal(TAG, "requestObject error", e);
			}
			try {
				if (isr != null)
					isr.close();
			} catch (IOException e) {
				Logger.fatal(TAG, "requestObject error", e);
			}
			try {
				if (mInputStream != null)
					mInputStream.close();
			} catch (IOException e) {
				Logger.fatal(TAG, "requestObject error", e);
			}
			// Shutting down the per-call client releases its connection, since the client is never
			// reused.
			httpclient.getConnectionManager().shutdown();
		}
		return objectResult;
	}
}
