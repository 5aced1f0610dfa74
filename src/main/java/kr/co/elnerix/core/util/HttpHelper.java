/*
 * Sends HTTP POST requests and hands back the response as a raw stream, a string or a JSON object.
 * Two stacks do the work. The Apache HttpClient paths set HTTP/1.1 and connect and socket
 * timeouts, and postStream also adds no-cache headers and an "Android" user agent. openUrlStream
 * and its retry wrapper use HttpURLConnection with the same headers. The string and JSON methods
 * all go through executePost, which buffers the whole body, while the stream methods leave reading
 * and closing the returned stream to the caller.
 */
package kr.co.elnerix.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpHelper {
	public static final String HTTP_POST_METHOD = "POST";
	public static final String HTTP_GET_METHOD = "GET";
	/**
	 * Milliseconds, applied to both connecting and reading.
	 */
	public static final int DEFAULT_TIMEOUT = 20000;
	public static final int MAX_RETRIES = 3;

	private static final String TAG = HttpHelper.class.getSimpleName();

	/**
	 * HttpClient를 이용하여 POST method 수행하여 결과를 InputStream으로 반환한다.
	 * timeout시간은 20초
	 * 
	 * @param uri
	 * @return
	 */
	public static InputStream postStream(final URI uri) {
		return postStream(uri, DEFAULT_TIMEOUT);
	}

	public static InputStream postStream(final URI uri, int timeout) {
		InputStream result = null;

		HttpPost post = new HttpPost();
		post.setURI(uri);
		post.setHeader("Pragma", "no-cache");
		post.setHeader("Cache-Control", "no-cache");

		try {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setUserAgent(params, "Android");
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);

			// Each call builds a new DefaultHttpClient, so no connection state is shared between
			// requests.
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse response = httpClient.execute(post);

			final int statusCode = response.getStatusLine().getStatusCode();
			// Any 2xx status counts as success; other statuses, and every exception caught below,
			// give null.
			if (HttpStatus.SC_OK <= statusCode && statusCode < 300) {
				HttpEntity entity = response.getEntity();
				result = entity.getContent();
			}
		} catch (ConnectTimeoutException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		} catch (ClientProtocolException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		} catch (IllegalStateException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		} catch (IOException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		} catch (Exception e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		}

		return result;
	}
	
	public static InputStream getStream(final String url) throws IOException {
		// Sends a POST, not a GET, through openUrlStream with the 20-second default and up to
		// MAX_RETRIES attempts.
		return getStreamWithRetry(url, DEFAULT_TIMEOUT);
	}
	
	public static InputStream getStreamWithRetry(final String url, int timeout) throws IOException {
		InputStream result = null;
		int retries = 0;
		// Another attempt happens only when openUrlStream returns null; an exception it throws
		// leaves the loop at once and reaches the caller.
		while (retries < MAX_RETRIES && result == null) {
			result = openUrlStream(url, timeout);
			retries++;
		}
		return result;
	}
	
	/**
	 * HttpUrlConnection을 이용하여 POST method 수행하여 결과를 InputStream으로 반환한다.
	 */
	public static InputStream openUrlStream(final String url, int timeout) throws IOException {
		InputStream result = null;

		try {
			URL u = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) u.openConnection();
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("User-agent", "Android");
			connection.setRequestMethod("POST");
			// No body is written; getInputStream opens the connection, and for a status of 400 or
			// above HttpURLConnection throws an IOException, which is logged and rethrown.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);

			result = connection.getInputStream();
		} catch (MalformedURLException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			throw e;
		} catch (SocketTimeoutException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			throw e;
		} catch (IOException e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			throw e;
		} catch (Exception e) {
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			// This compiles with only IOException declared because Java's precise rethrow knows
			// that only IOException or unchecked exceptions can reach here.
			throw e;
		}

		return result;
	}
	
	private static String executePost(final HttpEntity entity, final String url) {
		try {
			String result = null;
			StringBuffer buffer = new StringBuffer();
			
			HttpPost post = new HttpPost(url);
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);

			// A null entity sends the POST with no body.
			if (entity != null) {
				post.setEntity(entity);
			}

			HttpClient httpClient = new DefaultHttpClient(params);
			
			HttpResponse response = null;
			
			response = httpClient.execute(post);

			final int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK <= statusCode && statusCode < 300) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
				                            response.getEntity().getContent()));
				
				String line = null;
				// readLine drops each line ending and one '\n' is appended per line, so "a\r\nb"
				// becomes "a\nb\n"; the text is decoded with the platform default charset.
				while((line=reader.readLine())!=null) {
					buffer.append(line).append("\n");
				}

				result = buffer.toString();
			}

			return result;
		} catch (IOException e) {
			// IOException은 감싸지 않고 선언 없이 그대로 호출부로 전달한다.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * HttpClient를 이용하여 POST method 수행하여 결과를 String 반환한다.
	 * timeout시간은 20초
	 * 
	 * @param url
	 * @return
	 */
	public static String postString(final String url) {
		return postString(null, url);
	}
	
	public static String postString(final HttpEntity entity, final String url) {
		// Network failures reach the caller as an IOException that is not declared here; a non-2xx
		// status gives null.
		return executePost(entity, url);
	}
	
	
	/**
	 * HttpClient를 이용하여 POST method 수행하여 결과를 JSONObject를 반환한다.
	 * timeout시간은 20초
	 * 
	 * @param uri
	 * @return
	 */
	public static JSONObject postJson(final String uri) {
		return postJson(null, uri);
	}
	
	public static JSONObject postJson(final HttpEntity entity, String uri) {
		String strResult = executePost(entity, uri);

		JSONObject jsonResult = null;
		
		// null here means a non-2xx status; malformed JSON is logged in the catch and also gives
		// null.
		if (strResult != null) {
			try {
				JSONTokener jtok = new JSONTokener(strResult);
				// A body whose top-level value is an array or a literal yields null.
				Object value = jtok.nextValue();
				if (value instanceof JSONObject) {
					jsonResult = (JSONObject) value;
				}
			} catch (JSONException je) {
				Logger.fatal(TAG, "[NLog][" + je + "]", je);
			}
		}

		return jsonResult;
	}
	
	
	/*
	 * Deprecated Start
	 */
	
	@Deprecated
	public static String postStringLegacy(final String url) {
		return postStringLegacy(null, url);
	}
	
	@Deprecated
	public static String postStringLegacy(final HttpEntity entity, final String url) {
		return executePost(entity, url);
	}
	
	@Deprecated
	public static JSONObject postJsonLegacy(final String uri) {
		return postJsonLegacy(null, uri);
	}
	
	@Deprecated
	public static JSONObject postJsonLegacy(final HttpEntity entity, String uri) {
		String strResult = executePost(entity, uri);

		JSONObject jsonResult = null;
		
		if (strResult != null) {
			try {
				JSONTokener jtok = new JSONTokener(strResult);
				// Unlike postJson, the value is cast directly, so a top-level array or literal
				// throws ClassCastException, which the JSONException handler does not catch.
				jsonResult = (JSONObject) jtok.nextValue();
			} catch (JSONException je) {
				Logger.fatal(TAG, "[NLog][" + je + "]", je);
			}
		}

		return jsonResult;
	}

	/**
	 * T is inferred as RuntimeException at the call site, so the compiler treats the throw as
	 * unchecked, while the erased cast leaves the original exception intact; the RuntimeException
	 * return type only lets callers write "throw sneakyThrow(e)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
