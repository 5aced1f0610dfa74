/*
 * Client for the app's HTTP JSON API. Each public method builds a form of name-value pairs, posts
 * it through HttpHelper and unwraps the "channel" object of the reply, then either maps its fields
 * onto model objects or throws ApiException with a request code, a result code and a message.
 * Nearly every request starts from buildCommonParams, which also sets HttpHelper's user agent, and
 * most send the session cookie kept in preferences. Login, join, nickname and email changes take a
 * refreshed cookie from the static pendingCookie slot, copy it into preferences and clear the
 * slot. Passwords and SNS ids are saved encrypted with a per-install key from cryptoKey, and the
 * saved-login methods read them back. Chat replay files are fetched directly with Apache
 * HttpClient and sorted into 200 ms buckets by hand-written tag parsers.
 */
package tw.com.pelvanex.android.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.pelvanex.android.AppConstants;
import tw.com.pelvanex.android.GlobalAfreecaApplication;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Badge;
import tw.com.pelvanex.android.c.BaseMessage;
import tw.com.pelvanex.android.c.BjListResult;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.c.Channel;
import tw.com.pelvanex.android.c.ChatMessage;
import tw.com.pelvanex.android.c.ChatRoomInfo;
import tw.com.pelvanex.android.c.Event;
import tw.com.pelvanex.android.c.ExtendedStreamInfo;
import tw.com.pelvanex.android.c.FormRequest;
import tw.com.pelvanex.android.c.ItemInfo;
import tw.com.pelvanex.android.c.ItemList;
import tw.com.pelvanex.android.c.Label;
import tw.com.pelvanex.android.c.MapHolder;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.c.MessagePage;
import tw.com.pelvanex.android.c.NamedBadge;
import tw.com.pelvanex.android.c.PageInfo;
import tw.com.pelvanex.android.c.Profile;
import tw.com.pelvanex.android.c.Size;
import tw.com.pelvanex.android.c.StreamInfo;
import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.c.Summary;
import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.c.VodInfo;
import tw.com.pelvanex.android.utils.CryptoUtils;
import tw.com.pelvanex.android.utils.DateUtil;
import tw.com.pelvanex.android.utils.DeviceUtils;
import tw.com.pelvanex.android.utils.UserAgent;

/**
 * All members are static and the class is never instantiated here. Its only non-final state is
 * pendingCookie, plus what HttpHelper keeps, such as the user agent that every common-param build
 * sets again.
 */
public class ApiManager {

	/**
	 * The base URLs are JVM system properties read once when the class loads, with the defaults
	 * shown as fallback. Endpoint names are appended with no separator, so an overriding value
	 * must end with a slash.
	 */
	public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example/");
	private static final String SECURE_BASE_URL = System.getProperty("api.secure.url", "https://api.example/");
	/**
	 * The static JSON files (featured list, live categories, mobile banner) come from this host,
	 * not from BASE_URL.
	 */
	private static final String STATIC_DATA_URL = System.getProperty("api.static.url", "http://static.example/data/");
	// --------------------------------------------------
	private static final String ACCOUNTS_URL = System.getProperty("api.accounts.url", "https://accounts.example/entry.php");
	// --------------------------------------------------
	private static final String LOG_TAG = "ApiManager";
	/**
	 * This preference key is a literal string, while the other preference keys come from R.string
	 * resources.
	 */
	private static final String PREF_KEY_CRYPTO_KEY = "pref_key_crypto_key";

	// common request parameters
	private static class RequestParams {
		/**
		 * These are the field names of the POST forms, so changing a value changes what goes over
		 * the wire.
		 */
		private static final String LOCALE = "lc";
		private static final String DEVICE_TYPE = "dt";
		private static final String DEVICE_ID = "di";
		private static final String APP_VERSION = "av";
		private static final String CATEGORY = "ct";
		private static final String SORT = "srt";
		private static final String PAGE_SIZE = "bc";
		private static final String PAGE = "pg";
		private static final String PART_TYPE = "pt";
		private static final String BANNED_WORD_VERSION = "bv";
		private static final String VALUE_2 = "2";
		private static final String USER_ID = "uid";
		private static final String PASSWORD = "pwd";
		private static final String BROADCASTER_ID = "bid";
		private static final String COMMAND = "cmd";
		private static final String SEARCH_TYPE = "st";
		private static final String FOLLOW_ID = "fid";
		private static final String VALUE = "vl";
		private static final String USER_MAC_ADDRESS = "umac";
		/**
		 * updatePushToken sends the GCM registration id under tk and the mode ("set" or "unset")
		 * under wk.
		 */
		private static final String PUSH_TOKEN = "tk";
		private static final String PUSH_MODE = "wk";
		private static final String VIDEO_NO = "vno"; // note
		private static final String CONTENT = "content"; // note
		private static final String NOTE_NO = "nno"; // note
	}

	// common response value
	private static class ResponseKeys {
		/**
		 * These are the JSON keys read from the "channel" object of replies. Some keys, such as
		 * "flist" and "clist", are written inline at their use instead.
		 */
		private static final String VOD_LIST = "vod_list";
		private static final String LIVE_FOLDER_LIST = "live_flist";
		private static final String VOD_FOLDER_LIST = "vod_flist";
		private static final String CHANNEL = "channel";
		private static final String RESULT = "result";
		private static final String REMSG = "remsg";
		private static final String TOTAL = "total";
		private static final String HOST_IMAGE = "himg";
		private static final String GENERAL_IMAGE = "gimg";
		private static final String RECORD_LIST = "rlist";
		private static final String VIDEO_LIST = "vlist";
		private static final String BROADCAST_NO = "bno";
		private static final String TITLE = "title";
		private static final String BROADCASTER_ID = "bid";
		private static final String VIEW_COUNT = "view";
		private static final String CATEGORY = "cate";
		private static final String BROADCAST_TIME = "btime";
		private static final String DISPLAY_TYPE = "dtype";
		private static final String BROADCASTER_NICK = "bnick";
		private static final String THUMBNAIL = "thumb";
		private static final String VERSION = "ver";
		private static final String WORD_LIST = "wlist";
		private static final String STREAM_TYPE = "stype";
		private static final String ADULT = "adult";
		private static final String PASSWORD_REQUIRED = "pwd";
		private static final String PAY_FLAG = "pa";
		private static final String LIVE_TOTAL_COUNT = "live_total_cnt";
		private static final String VOD_TOTAL_COUNT = "vod_total_cnt";
		private static final String LIVE_LIST = "live_list";
	}

	// server result codes
	public static final int RESULT_NEG_11 = -11;
	/**
	 * handleLoginResponse returns these result codes instead of throwing. RESULT_NEG_11 is
	 * returned for any command. -50 and -51 are handled only for the login command, where they
	 * also set the application object's signInResult to 2 and 1.
	 */
	public static final int RESULT_LOGIN_USER_ID_KNOWN = -50;
	public static final int RESULT_LOGIN_UID_ONLY = -51;
	public static final int RESULT_RESERVED_52 = -52;

	/**
	 * One process-wide slot for a freshly issued cookie. It is read only after a postForJson call
	 * that was given a ticket callback. When non-empty it is copied into preferences with its save
	 * time and then set back to null. An empty slot at that point is reported as code 505.
	 */
	static String pendingCookie = null;

	// --------------------------------------------------
	// private helpers
	// --------------------------------------------------
	private static ArrayList buildCommonParams(final int arg, final Context context) throws ApiException {
		// init useragent
		HttpHelper.setUserAgent(UserAgent.buildUserAgent(context));
		// Every form built from this list starts with locale and device id. Most callers append
		// their own fields afterwards, but requestLogin, requestAccountCommand and the silent and
		// broadcast setting helpers add these pairs after theirs. arg is used only as the request
		// code of the exception thrown when the device id cannot be produced.
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair(ApiManager.RequestParams.LOCALE, DeviceUtils.getLocale(context)));
		params.add(new BasicNameValuePair(ApiManager.RequestParams.DEVICE_ID, buildDeviceId(arg, context)));
		return params;
	}

	/**
	 * Any failure inside DeviceUtils.getEncryptedDeviceId becomes ApiException 504 under the
	 * caller's request code. The multipart uploads call this directly because they cannot use the
	 * name-value list.
	 */
	private static String buildDeviceId(final int arg, final Context context) throws ApiException {
		String deviceId = null;
		try {
			deviceId = DeviceUtils.getEncryptedDeviceId(context);
		}
		catch (Exception e) {
			throw new ApiException(arg, 504, "encryptMD5 failed.");
		}
		return deviceId;
	}

	// --------------------------------------------------
	// startApp()
	// --------------------------------------------------
	public static BaseMessage startApp(final Context context) throws ApiException {
		final String url = BASE_URL + "gmobile_starter.php";
		Logger.debug("ApiManager", "startApp");
		final JSONObject jsonObject = HttpHelper.postForJson(buildCommonParams(1001, context), url);
		// A missing reply is an error here (-2 with a localized message), unlike the list calls,
		// which return null.
		if (jsonObject == null) {
			throw new ApiException(1001, -2, context.getString(R.string.alert_error_occured));
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int resultCode = responseObject.getInt(ResponseKeys.RESULT);
			final BaseMessage base = new BaseMessage();
			base.resultCode = resultCode;
			// Only result 1 and the notice codes -2, -3 and -4 return normally. The default case
			// throws, so its place before the other cases cannot make them fall through.
			switch (resultCode) {
			case 1:
				// clg "euckr" is stored as "euc-kr". Any other value, including an unknown one, is
				// stored as "utf-8".
				base.characterSet = responseObject.getString("clg");
				if (TextUtils.equals("euckr", base.characterSet)) {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_current_characterset),
							"euc-kr");
				}
				else {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_current_characterset),
							"utf-8");
				}
				// wurl is optional, and webUrl stays unset when it is absent.
				if (responseObject.has("wurl")){
					base.webUrl = responseObject.getString("wurl");
				}
				break;

			default:
				final String remsg = responseObject.getString(ResponseKeys.REMSG);
				throw new ApiException(1001, resultCode, remsg);
			// Result -2 is a notice with start time, end time, text and link. All four keys are
			// required, so a partial notice fails the call with 500.
			case -2:
				base.noticeStartTime = responseObject.getString("pmst");
				base.noticeEndTime = responseObject.getString("pmed");
				base.noticeMessage = responseObject.getString("pmmo");
				base.noticeUrl = responseObject.getString("pmul");
				break;
			// Result -3 reuses remsg as the notice text.
			case -3:
				base.noticeMessage = responseObject.getString("remsg");
				break;

			// Result -4 carries version status, message and link, all required. lr is optional and
			// reads as 0 when missing.
			case -4:
				base.versionStatus = responseObject.getString("avs");
				base.versionMessage = responseObject.getString("avm");
				base.versionUrl = responseObject.getString("avu");
				base.resetLoginData = responseObject.optInt("lr");
			}

			// uv 날짜를 갱신한다.
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			// The date uses the device's default time zone. It is written for every result that
			// reaches this point, the notice codes included.
			final String date = formatter.format(new Date(System.currentTimeMillis()));
			PreferenceHelper.putString(context, context.getString(R.string.pref_key_uv_date), date);
			return base;
		}
		catch (JSONException e) {
			// Any missing key or wrong type in the reply becomes code 500 carrying the JSON error
			// message.
			Logger.fatal("ApiManager", "start app parsing failed : ", e);
			throw new ApiException(1001, 500, e.getMessage());
		}
	}

	// --------------------------------------------------
	// getBroadcastList()
	// --------------------------------------------------
	public static ItemList getBroadcastList(final Context context, final String category, final int sortType,
			final int page) throws ApiException {
		final String url = BASE_URL + "gmobile_broad_list.php";
		final ArrayList commonParams = buildCommonParams(2001, context);
		// An empty or null category leaves the field out instead of sending an empty value.
		if (!TextUtils.isEmpty(category)) {
			commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.CATEGORY, category));
		}
		// sortType 2 sorts by broadcast time ("btime"). Any other value, 0 included, sorts by view
		// count.
		String sort = ApiManager.SORT_VIEW;
		if (sortType == 2) {
			sort = "btime";
		}
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SORT, sort));
		// The page size is fixed at 30. The page field is sent only when positive, so 0 or below
		// leaves it out.
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE_SIZE, String.valueOf(30)));
		if (page > 0) {
			commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE, String.valueOf(page)));
		}
		// Request code 2001 tags every error from the list parsing.
		return requestBroadcastList(2001, commonParams, url, 10000);
	}

	/**
	 * These are sort values for the srt field. getVideoList maps sortType onto them, while
	 * getBroadcastList uses "view" or the literal "btime".
	 */
	public static final String SORT_VIEW = "view";
	public static final String SORT_CTIME = "ctime";
	public static final String SORT_ORDER = "order";

	// --------------------------------------------------
	// searchAll()
	// --------------------------------------------------
	public static Channel searchAll(Context context, String st, String q, int page) throws ApiException {
		final String url = BASE_URL + "gmobile_search_list.php";
		final ArrayList commonParams = buildCommonParams(9006, context);
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SEARCH_TYPE, "all"));
		// The query is Base64-encoded from its bytes in the platform default charset.
		// Base64.DEFAULT adds line terminators to the encoded text. A null query throws
		// NullPointerException before any request is made.
		commonParams.add(new BasicNameValuePair("q", Base64.encodeToString(q.getBytes(), Base64.DEFAULT)));
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SORT, "btime"));
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE_SIZE, String.valueOf(20)));
		// Search always sends the page, even 0, in pages of 20, and this variant also sorts by
		// broadcast time.
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE, String.valueOf(page)));
		return requestSearchList(9006, commonParams, url, page);
	}

	// --------------------------------------------------
	// requestSearchList()
	// --------------------------------------------------
	private static Channel requestSearchList(final int arg, final ArrayList commonParams, final String url,
			final int page) throws ApiException {
		// A missing reply returns null instead of throwing, so callers must handle both null and
		// ApiException.
		final JSONObject jsonObject = HttpHelper.postForJson(commonParams, url);
		if (jsonObject == null) {
			return null;
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);

			final int resultCode = responseObject.getInt(ResponseKeys.RESULT);
			// Any negative result is a server error whose remsg is required. If remsg is missing,
			// the failure becomes code 500 instead.
			if (resultCode < 0) {
				final String remsg = responseObject.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(arg, resultCode, remsg);
			}

			Channel summary = new Channel();
			// Channel's selected and lastSelected fields are reused to carry the live total and
			// the video total.
			summary.selected = responseObject.getInt(ResponseKeys.LIVE_TOTAL_COUNT);
			summary.lastSelected = responseObject.getInt(ResponseKeys.VOD_TOTAL_COUNT);

			// Each list is optional. himg and gimg are read, and required, only when live_list is
			// present, because the live thumbnail URLs are built from them.
			if (responseObject.has(ResponseKeys.LIVE_LIST)) {
				final JSONArray jsonArray = responseObject.getJSONArray(ResponseKeys.LIVE_LIST);
				final int count = jsonArray.length();
				final String himg = responseObject.getString(ResponseKeys.HOST_IMAGE);
				final String gimg = responseObject.getString(ResponseKeys.GENERAL_IMAGE);
				if (count > 0) {
					// Live results are parsed as ungrouped (muted false). An empty array leaves
					// incoming.items as it was.
					summary.incoming.items = parseStreamInfo2s(jsonArray, count, himg, gimg, false);
				}
			}

			if (responseObject.has(ResponseKeys.VOD_LIST)) {
				final JSONArray jsonArray = responseObject.getJSONArray(ResponseKeys.VOD_LIST);
				final int count = jsonArray.length();
				if (count > 0) {
					// Video results are parsed without file details and with muted false.
					summary.outgoing.items = parseVideoItems(jsonArray, count, false, false);
				}
			}

			return summary;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(arg, 500, e.getMessage());
		}
	}

	// --------------------------------------------------
	// searchLive()
	// --------------------------------------------------
	public static Channel searchLive(final Context context, final String q, final int page) throws ApiException {
		// Live-only search. No srt field is sent, unlike in searchAll.
		final String url = BASE_URL + "gmobile_search_list.php";
		final ArrayList commonParams = buildCommonParams(9006, context);
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SEARCH_TYPE, "live"));
		commonParams.add(new BasicNameValuePair("q", Base64.encodeToString(q.getBytes(), Base64.DEFAULT)));
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE_SIZE, String.valueOf(20)));
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE, String.valueOf(page)));
		return requestSearchList(9006, commonParams, url, page);
	}

	// --------------------------------------------------
	// searchVod()
	// --------------------------------------------------
	public static Channel searchVod(final Context context, final String q, final int page) throws ApiException {
		// Video-only search, with the same fields as searchLive apart from st.
		final String url = BASE_URL + "gmobile_search_list.php";
		final ArrayList commonParams = buildCommonParams(9006, context);
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SEARCH_TYPE, "vod"));
		commonParams.add(new BasicNameValuePair("q", Base64.encodeToString(q.getBytes(), Base64.DEFAULT)));
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE_SIZE, String.valueOf(20)));
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE, String.valueOf(page)));
		return requestSearchList(9006, commonParams, url, page);
	}

	// --------------------------------------------------
	// requestBroadcastList()
	// --------------------------------------------------
	private static ItemList requestBroadcastList(final int arg, final ArrayList commonParams, final String url,
			final int n) throws ApiException {
		final JSONObject jsonObject = HttpHelper.postForJson(commonParams, url);
		// A missing reply gives null. Callers cannot tell it from an empty list except by the
		// null.
		if (jsonObject == null) {
			return null;
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int result = responseObject.getInt(ResponseKeys.RESULT);
			if (result < 0) {
				final String remsg = responseObject.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(arg, result, remsg);
			}

			ItemList list = new ItemList();
			// ItemList fields are reused here: pageIndex receives the non-negative result code and
			// selectedIndex the total count.
			list.pageIndex = result;
			list.selectedIndex = responseObject.getInt(ResponseKeys.TOTAL);

			// himg, gimg and rlist are required, so a reply without any of them fails with 500.
			final String himg = responseObject.getString(ResponseKeys.HOST_IMAGE);
			final String gimg = responseObject.getString(ResponseKeys.GENERAL_IMAGE);
			final JSONArray rlist = responseObject.getJSONArray(ResponseKeys.RECORD_LIST);

			final int length = rlist.length();
			if (length > 0) {
				// Top-level records are parsed with grouped false, so their muted flag is false.
				list.items = parseStreamInfo2s(rlist, length, himg, gimg, false);
			}

			// flist holds folders, each with a title and its own rlist. Folder records are parsed
			// with grouped true, which sets muted on each item. A folder with an empty rlist is
			// still added, with no items.
			if (responseObject.has("flist")) {
				JSONArray jsonArray = responseObject.getJSONArray("flist");
				final int count = jsonArray.length();
				if (count > 0) {
					ArrayList<ItemList> arrayList = new ArrayList<ItemList>();
					for (int i = 0; i < count; i++) {
						ItemList itemList = new ItemList();
						final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						itemList.header = jsonObject2.getString(ResponseKeys.TITLE);
						final JSONArray folderList = jsonObject2.getJSONArray(ResponseKeys.RECORD_LIST);
						final int length2 = folderList.length();
						if (length2 > 0) {
							itemList.items = parseStreamInfo2s(folderList, length2, himg, gimg, true);
						}
						arrayList.add(itemList);
					}
					list.groups = arrayList;
				}
			}

			// Banners replace list.banners only when the array has entries, because
			// parseBannerList returns null for an empty one.
			if (responseObject.has("bannerlist")) {
				ArrayList<Label> banners = parseBannerList(responseObject);
				if (banners != null) {
					list.banners = banners;
				}
			}

			return list;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(arg, 500, e.getMessage());
		}
	}

	/**
	 * Reads scheme, img_url and bg_color for each banner; all three are required. It returns null
	 * instead of an empty list when bannerlist is empty.
	 */
	private static ArrayList parseBannerList(JSONObject jsonObject) throws JSONException {
		final JSONArray bannerlist = jsonObject.getJSONArray("bannerlist");
		final int count = bannerlist.length();
		if (count > 0) {
			final ArrayList<Label> arrayList = new ArrayList<Label>();
			for (int i = 0; i < count; i++) {
				final Label banner = new Label();
				final JSONObject jsonObject2 = bannerlist.getJSONObject(i);
				banner.scheme = jsonObject2.getString("scheme");
				banner.imageUrl = jsonObject2.getString("img_url");
				banner.backgroundColor = jsonObject2.getString("bg_color");
				arrayList.add(banner);
			}
			return arrayList;
		}
		return null;
	}

	// -------------------------------------------------
	// parseStreamInfo2s()
	// -------------------------------------------------
	private static ArrayList parseStreamInfo2s(final JSONArray jsonArray, final int size, final String hostImageServer,
			final String generalImageServer, final boolean grouped) throws JSONException {
		// Maps each record onto StreamInfo2. index is the broadcast number, url the broadcaster
		// id, thumbnail the nick, language the broadcast time, width the display type, state the
		// stream type, priority the password flag and height the adult flag. size must not exceed
		// the array length, and every caller passes jsonArray.length().
		final ArrayList<StreamInfo2> items = new ArrayList<StreamInfo2>();
		for (int i = 0; i < size; ++i) {
			final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			final StreamInfo2 item = new StreamInfo2();
			// All reads use opt*, so a missing key gives 0 or an empty string instead of failing
			// the whole list.
			final int broadcastNo = jsonObject2.optInt(ResponseKeys.BROADCAST_NO);
			item.index = broadcastNo;
			item.title = jsonObject2.optString(ResponseKeys.TITLE);
			item.url = jsonObject2.optString(ResponseKeys.BROADCASTER_ID);
			item.thumbnail = jsonObject2.optString(ResponseKeys.BROADCASTER_NICK);
			item.viewers = jsonObject2.optInt(ResponseKeys.VIEW_COUNT);
			item.category = jsonObject2.optString(ResponseKeys.CATEGORY);
			item.language = jsonObject2.optString(ResponseKeys.BROADCAST_TIME);
			item.width = jsonObject2.optInt(ResponseKeys.DISPLAY_TYPE);
			item.state = jsonObject2.optInt(ResponseKeys.STREAM_TYPE);
			// A stream type below 10 takes the host image server, 10 or more the general one, and
			// owner receives the built thumbnail URL. For example, bno 12345 with server S gives
			// S/05/12345.jpg.
			if (item.state < 10) {
				item.owner = buildThumbUrl(hostImageServer, broadcastNo);
			}
			else {
				item.owner = buildThumbUrl(generalImageServer, broadcastNo);
			}
			item.priority = jsonObject2.optInt(ResponseKeys.PASSWORD_REQUIRED);
			item.height = jsonObject2.optInt(ResponseKeys.ADULT);
			// muted records whether the item came from a folder or featured (grouped) list.
			item.muted = grouped;
			items.add(item);
		}
		return (ArrayList) items;
	}

	// -------------------------------------------------
	// getVideoList()
	// -------------------------------------------------
	public static ItemList getVideoList(final Context context, final String category, final int sortType,
			final int page) throws ApiException {
		final String url = BASE_URL + "gmobile_video_list.php";
		final ArrayList commonParams = buildCommonParams(9001, context);
		if (!TextUtils.isEmpty(category)) {
			commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.CATEGORY, category));
		}
		// sortType above 0 sorts by view count, or by creation time when it is 2. Zero or below
		// sends "order".
		if (sortType > 0) {
			String sort = ApiManager.SORT_VIEW;
			if (sortType == 2) {
				sort = ApiManager.SORT_CTIME;
			}
			commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SORT, sort));
		}
		else {
			commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.SORT, ApiManager.SORT_ORDER));
		}
		commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE_SIZE, String.valueOf(30)));
		if (page > 0) {
			commonParams.add(new BasicNameValuePair(ApiManager.RequestParams.PAGE, String.valueOf(page)));
		}
		// Request code 9001 tags every error from the parsing.
		return requestVideoList(9001, commonParams, url, -1);
	}

	/**
	 * Same shape as requestBroadcastList, but the records come from vlist, at the top and in each
	 * folder, and are parsed as video items. Folder items get muted true.
	 */
	private static ItemList requestVideoList(final int arg, final ArrayList commonParams, final String url, final int n)
			throws ApiException {
		final JSONObject jsonObject = HttpHelper.postForJson(commonParams, url);
		if (jsonObject == null) {
			return null;
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int result = responseObject.getInt(ResponseKeys.RESULT);
			if (result < 0) {
				final String remsg = responseObject.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(arg, result, remsg);
			}

			ItemList list = new ItemList();
			// As for broadcasts, pageIndex carries the result code and selectedIndex the total.
			list.pageIndex = result;
			list.selectedIndex = responseObject.getInt(ResponseKeys.TOTAL);
			// vlist is required even when it is empty.
			final JSONArray rlist = responseObject.getJSONArray(ResponseKeys.VIDEO_LIST);
			final int length = rlist.length();
			if (length > 0) {
				list.items = parseVideoItems(rlist, length, false, false);
			}

			if (responseObject.has("flist")) {
				JSONArray jsonArray = responseObject.getJSONArray("flist");
				final int count = jsonArray.length();
				if (count > 0) {
					ArrayList<ItemList> arrayList = new ArrayList<ItemList>();
					for (int i = 0; i < count; i++) {
						ItemList itemList = new ItemList();
						final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						itemList.header = jsonObject2.getString(ResponseKeys.TITLE);
						final JSONArray folderList = jsonObject2.getJSONArray(ResponseKeys.VIDEO_LIST);
						final int length2 = folderList.length();
						if (length2 > 0) {
							itemList.items = parseVideoItems(folderList, length2, true, false);
						}
						arrayList.add(itemList);
					}
					list.groups = arrayList;
				}
			}

			if (responseObject.has("bannerlist")) {
				ArrayList<Label> banners = parseBannerList(responseObject);
				if (banners != null) {
					list.banners = banners;
				}
			}

			return list;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(arg, 500, e.getMessage());
		}
	}

	// -------------------------------------------------
	// parseVideoItems()
	// -------------------------------------------------
	private static ArrayList parseVideoItems(final JSONArray jsonArray, final int size, final boolean flag,
			final boolean withFileInfo) throws JSONException {
		// Maps each video record onto ExtendedStreamInfo. index is vno, url the broadcaster id,
		// thumbnail the nick, token dtime, signature ctime, and owner the thumb URL exactly as
		// received. Stream items instead get a thumbnail URL built here.
		final ArrayList<ExtendedStreamInfo> items = new ArrayList<ExtendedStreamInfo>();
		for (int i = 0; i < size; ++i) {
			final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			final ExtendedStreamInfo item = new ExtendedStreamInfo();
			item.index = jsonObject2.optInt("vno");
			item.url = jsonObject2.optString(ResponseKeys.BROADCASTER_ID);
			item.thumbnail = jsonObject2.optString(ResponseKeys.BROADCASTER_NICK);
			item.category = jsonObject2.optString(ResponseKeys.CATEGORY);
			item.title = jsonObject2.optString(ResponseKeys.TITLE);
			item.viewers = jsonObject2.optInt(ResponseKeys.VIEW_COUNT);
			item.token = jsonObject2.optString("dtime");
			item.signature = jsonObject2.optString("ctime");
			item.owner = jsonObject2.optString("thumb");
			// flag ends up in muted. Callers pass true for folder and featured entries.
			item.muted = flag;
			// withFileInfo also copies the file number, file order and stream name into ranking,
			// sequence and sourceName.
			if (withFileInfo) {
				item.ranking = jsonObject2.optInt("fno");
				item.sequence = jsonObject2.optInt("file_order");
				item.sourceName = jsonObject2.optString("strm");
			}
			items.add(item);
		}
		return (ArrayList) items;
	}

	/**
	 * Turns a video's file list into ItemInfo entries. label is the stream, value the chat URL,
	 * and startIndex and endIndex the pos_start and pos_end values, 0 when absent.
	 */
	private static ArrayList parseChatItems(final JSONArray jsonArray, final int n) throws JSONException {
		final ArrayList<ItemInfo> list = new ArrayList<>();
		for (int i = 0; i < n; ++i) {
			final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			final ItemInfo itemInfo = new ItemInfo();
			itemInfo.label = jsonObject2.optString("strm");
			itemInfo.value = jsonObject2.optString("chat_url");
			itemInfo.startIndex = jsonObject2.optInt("pos_start");
			itemInfo.endIndex = jsonObject2.optInt("pos_end");
			list.add(itemInfo);
		}
		return list;
	}

	// --------------------------------------------------
	// getFeaturedList()
	// --------------------------------------------------
	public static ArrayList getFeaturedList() throws ApiException {
		// Reads a static featured file with no form fields. Result 1 gives one list with live
		// records first, then video records. Any other result, or a missing reply, gives null.
		final String url = STATIC_DATA_URL + "gmobile_featured_data.js";
		final JSONObject jsonObject = HttpHelper.postForJson(null, url);
		if (jsonObject == null) {
			return null;
		}
		final ArrayList<StreamInfo2> featuredList = new ArrayList<StreamInfo2>();
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int result = responseObject.getInt(ResponseKeys.RESULT);
			if (result == 1) {
				final String himg = responseObject.getString(ResponseKeys.HOST_IMAGE);
				final String gimg = responseObject.getString(ResponseKeys.GENERAL_IMAGE);
				// Here rlist and vlist are both optional (optJSONArray), unlike in the live and
				// video list calls.
				final JSONArray jsonArray = responseObject.optJSONArray(ResponseKeys.RECORD_LIST);
				if (jsonArray != null) {
					final int length = jsonArray.length();
					if (length > 0) {
						// Featured live items are parsed as grouped and featured videos with flag
						// true, so muted is true on all of them.
						featuredList.addAll(parseStreamInfo2s(jsonArray, length, himg, gimg, true));
					}
				}
				final JSONArray array = responseObject.optJSONArray(ResponseKeys.VIDEO_LIST);
				if (array != null) {
					final int length2 = array.length();
					if (length2 > 0) {
						featuredList.addAll(parseVideoItems(array, length2, true, false));
					}
				}
				return featuredList;
			}
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			// Parse failures here use request code 2002.
			throw new ApiException(2002, 500, e.getMessage());
		}
		return null;
	}

	// -------------------------------------------------
	// buildThumbUrl()
	// -------------------------------------------------
	private static String buildThumbUrl(String serverUrl, final int n) {
		// Builds server/0d/n.jpg, where d is the last decimal digit of n. n 12345 gives
		// server/05/12345.jpg, and a missing broadcast number (0) gives server/00/0.jpg. serverUrl
		// is used as given, and a slash is always added after it.
		StringBuffer sb = new StringBuffer();
		final int n2 = n % 10;
		sb.append(serverUrl);
		sb.append("/");
		sb.append("0").append(String.valueOf(n2));
		sb.append("/").append(String.valueOf(n));
		sb.append(".jpg");
		return sb.toString();
	}

	// -------------------------------------------------
	// buildProfileImageUrl()
	// -------------------------------------------------
	private static String buildProfileImageUrl(String serverUrl, String broadcasterId, boolean flag) {
		// Builds serverUrl, then the first two characters of the id, then /id/id.jpg, or
		// /id/id_bg.jpg when flag is set. With serverUrl "S/" and id "abcd" this is
		// S/ab/abcd/abcd.jpg. No slash is added after serverUrl, and an id shorter than two
		// characters throws StringIndexOutOfBoundsException.
		StringBuffer sb = new StringBuffer();
		sb.append(serverUrl);
		sb.append(broadcasterId.substring(0, 2));
		sb.append("/").append(broadcasterId);
		sb.append("/").append(broadcasterId);
		if (flag) {
			sb.append("_bg.jpg");
		}
		else {
			sb.append(".jpg");
		}
		return sb.toString();
	}

	// --------------------------------------------------
	// getLiveCategories()
	// --------------------------------------------------
	public static Category getLiveCategories() throws ApiException {
		// The categories are fetched with executeGet instead of the usual POST, and the reply is
		// cast to JSONObject.
		final String url = STATIC_DATA_URL + "pelvanex_live_category.js";
		final JSONObject jsonObject = (JSONObject) HttpHelper.executeGet(url, 0);
		if (jsonObject == null) {
			return null;
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int result = responseObject.getInt(ResponseKeys.RESULT);
			// Negative results throw under request code 2003 with the logged remsg.
			if (result < 0) {
				final String remsg = responseObject.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(2003, result, remsg);
			}

			Category category = new Category();
			// The root Category's broadcastCount carries the non-negative result code, and its
			// children hold the category tree.
			category.broadcastCount = result;
			final JSONArray clist = responseObject.getJSONArray("clist");
			if (clist != null) {
				// The key "clist" marks the top level. Each of its entries must have a "sub"
				// array, which is parsed with key "sub", and that key stops the recursion after
				// two levels.
				category.children = parseCategories(clist, "clist");
			}

			return category;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(2003, 500, e.getMessage());
		}
	}

	// --------------------------------------------------
	// parseCategories()
	// --------------------------------------------------
	private static ArrayList parseCategories(final JSONArray jsonArray, final String listKey) throws ApiException {
		// Returns null, not an empty list, for an empty array, so a category without subcategories
		// has null children.
		final int length = jsonArray.length();
		ArrayList<Category> liveCategories = null;
		if (length > 0) {
			liveCategories = new ArrayList<Category>();
			for (int i = 0; i < length; ++i) {
				try {
					final JSONObject jsonObject = jsonArray.getJSONObject(i);
					final Category category = new Category();
					// cno, cname and iscast are required, while bcnt and vcnt default to 0.
					category.categoryNo = jsonObject.getString("cno");
					category.name = jsonObject.getString("cname");
					// The reply carries one name, so all three localized name fields receive the
					// same cname.
					category.nameJapan = category.name;
					category.nameSimplifiedChinese = category.name;
					category.nameTraditionalChinese = category.name;
					category.isCast = jsonObject.getInt("iscast");
					category.broadcastCount = jsonObject.optInt("bcnt", 0);
					category.videoCount = jsonObject.optInt("vcnt", 0);
					if ("clist".equals(listKey)) {
						final JSONArray array = jsonObject.getJSONArray("sub");
						if (array != null) {
							category.children = parseCategories(array, "sub");
						}
					}
					liveCategories.add(category);
				}
				catch (JSONException e) {
					Logger.fatal("ApiManager", "", e);
					throw new ApiException(2003, 500, e.getMessage());
				}
			}
		}
		return liveCategories;
	}

	// -------------------------------------------------
	// updateLiveBannedWords()
	// -------------------------------------------------
	public static boolean updateLiveBannedWords(final Context context) throws ApiException {
		final String url = BASE_URL + "gmobile_bannedword.php";
		final ArrayList params = buildCommonParams(1002, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "live"));
		final String ver = PreferenceHelper.getString(context,
				context.getString(R.string.pref_key_st_bword_ver), "1.0.0.0");
		params.add(new BasicNameValuePair(RequestParams.BANNED_WORD_VERSION, Base64.encodeToString(ver.getBytes(),
				Base64.DEFAULT)));
		final JSONObject jsonObject = HttpHelper.postForJson(params, url);
		boolean ret = false;
		if (jsonObject != null) {
			FileOutputStream fos = null;
			FileOutputStream fos1 = null;
			try {
				// ver and wlist are read from the top level of the reply, not from the channel
				// object as elsewhere.
				String ver1 = jsonObject.getString(ResponseKeys.VERSION);
				if (!ver.equals(ver1)) {
					final JSONArray wordlist = jsonObject.getJSONArray(ResponseKeys.WORD_LIST);
					final int size = wordlist.length();
					// Mode 0 is Context.MODE_PRIVATE, which truncates, so both files are rewritten
					// from scratch instead of appended to.
					fos = context.openFileOutput("tbword.txt", 0);
					fos1 = context.openFileOutput("sbword.txt", 0);
					if (size > 0) {
						JSONObject jsonObject2;
						String tbWord;
						int type;
						byte[] buffer;
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < size; i++) {
							jsonObject2 = wordlist.getJSONObject(i);
							// Each word becomes one line. The shared StringBuffer is emptied after
							// each use so that words do not pile up.
							tbWord = sb.append(jsonObject2.getString("bw")).append("\n").toString();
							sb.delete(0, sb.length());
							type = jsonObject2.getInt("tp");
							buffer = tbWord.getBytes();
							// tp 2 goes only to tbword.txt, tp 3 only to sbword.txt and tp 1 to
							// both. Any other type is dropped. For example, {bw:"x", tp:1} appends
							// "x\n" to both files.
							switch (type) {
							case 2:
								fos.write(buffer);
								break;
							case 3:
								fos1.write(buffer);
								break;
							case 1:
								fos.write(buffer);
								fos1.write(buffer);
								break;
                            default:
                                break;
							}
						}
					}
					else {
						// An empty word list leaves both truncated files empty.
						fos.write("".getBytes());
						fos1.write("".getBytes());
					}
					fos.flush();
					fos1.flush();
					// The new version is saved only after both files flush. After a file error the
					// old version remains, and the next call downloads the list again.
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_st_bword_ver), ver1);
				}
			}
			catch (JSONException e) {
				// JSON errors propagate as 1002/500. File errors are only logged, and the method
				// still returns true.
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(1002, 500, e.getMessage());
			}
			catch (FileNotFoundException e2) {
				Logger.fatal("ApiManager", "", e2);
			}
			catch (IOException e3) {
				Logger.fatal("ApiManager", "", e3);
			}
			finally {
				// The two streams are closed separately, so a failure closing one still lets the
				// other be closed.
				if (fos1 != null) {
					try {
						fos1.close();
					}
					catch (IOException e2) {
						Logger.fatal("ApiManager", "", e2);
					}
				}
				if (fos != null) {
					try {
						fos.close();
					}
					catch (IOException e3) {
						Logger.fatal("ApiManager", "", e3);
					}
				}
			}
			// true means a reply arrived, whether or not the version changed. false means there
			// was no reply.
			ret = true;
		}
		return ret;
	}

	// -------------------------------------------------
	// updateChatBannedWords()
	// -------------------------------------------------
	public static boolean updateChatBannedWords(final Context context) throws ApiException {
		// Same version check as the live list, but the chat list arrives as one comma-separated
		// bword string. It is written one word per line to cbword.txt, so "a,b" becomes "a\nb\n".
		final String url = BASE_URL + "gmobile_bannedword.php";
		final ArrayList params = buildCommonParams(1002, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "chat"));
		final String ver = PreferenceHelper.getString(context,
				context.getString(R.string.pref_key_ch_bword_ver), "1.0.0.0");
		params.add(new BasicNameValuePair(RequestParams.BANNED_WORD_VERSION, Base64.encodeToString(ver.getBytes(),
				Base64.DEFAULT)));
		boolean ret = false;
		final JSONObject jsonObject = HttpHelper.postForJson(params, url);
		if (jsonObject != null) {
			FileOutputStream fos = null;
			try {
				String ver1 = jsonObject.getString(ResponseKeys.VERSION);
				if (!ver.equals(ver1)) {
					String word = jsonObject.getString("bword");
					final String[] words = word.split(",");
					final int size = words.length;
					// MODE_PRIVATE truncates the previous file before the words are written.
					fos = context.openFileOutput("cbword.txt", Context.MODE_PRIVATE);
					if (size > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < size; i++) {
							fos.write(sb.append(words[i]).append("\n").toString().getBytes());
							sb.delete(0, sb.length());
						}
					}
					else {
						fos.write("".getBytes());
					}
					fos.flush();
					// The version is stored only after a successful flush.
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_ch_bword_ver), ver1);
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(1002, 500, e.getMessage());
			}
			catch (FileNotFoundException e2) {
				Logger.fatal("ApiManager", "", e2);
				// File errors return true right away, and the finally block still closes the
				// stream first.
				return true;
			}
			catch (IOException e3) {
				Logger.fatal("ApiManager", "", e3);
				return true;
			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					}
					catch (IOException e4) {
						Logger.fatal("ApiManager", "", e4);
					}
				}
			}
			ret = true;
		}
		return ret;
	}

	// --------------------------------------------------
	// getLiveStreamInfo()
	// --------------------------------------------------
	public static StreamInfo getLiveStreamInfo(final Context context, final String broadcasterId,
			final String broadcastNo, final String password) throws ApiException {
		// Request code 2005 with pt rtmp. The broadcast password field bpw is added only when
		// non-empty.
		final String url = BASE_URL + "gmobile_liveshow.php";
		final ArrayList params = buildCommonParams(2005, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "rtmp"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, broadcasterId));
		params.add(new BasicNameValuePair("bno", broadcastNo));
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("bpw", password));
		}
		// The stored cookie is attached only when non-empty; otherwise the call posts without one.
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		JSONObject jsonObject;
		if (TextUtils.isEmpty(cookie)) {
			jsonObject = HttpHelper.postForJson(params, url);
		}
		else {
			jsonObject = HttpHelper.postForJson(params, url, cookie);
		}
		if (jsonObject != null) {
			StreamInfo info = null;
			try {
				final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				// Negative results other than -4 always throw. -1001 and -1002 put their details
				// in a Bundle with a null message, while -5, -6 and every other code carry remsg.
				if (result < 0) {
					if (result != -4) {
						if (result == -1001) {
							// For -1001 the Bundle holds the version message, its link and the lr
							// reset flag, which is 0 when missing.
							final Bundle exBundle = new Bundle();
							exBundle.putString("instantNoticeMessage", responseObject.optString("avm"));
							exBundle.putString("instantUrl", responseObject.optString("avu"));
							exBundle.putInt("reset_login_data", responseObject.optInt("lr"));
							throw new ApiException(2005, -1001, null, exBundle);
						}
						if (result == -1002) {
							final Bundle exBundle = new Bundle();
							exBundle.putString("instantNoticeMessage", responseObject.optString(ResponseKeys.REMSG));
							throw new ApiException(2005, -1002, null, exBundle);
						}
						// -5 and -6 are thrown without logging, while the other negative codes are
						// logged first.
						if (result == -5) {
							final String remsg = responseObject.getString(ResponseKeys.REMSG);
							throw new ApiException(2005, -5, remsg);
						}
						if (result == -6) {
							final String remsg = responseObject.getString(ResponseKeys.REMSG);
							throw new ApiException(2005, -6, remsg);
						}
						final String remsg = responseObject.getString(ResponseKeys.REMSG);
						Logger.fatal("ApiManager", remsg);
						throw new ApiException(2005, result, remsg);
					}
					// -4 throws only when pmst, pmed and pmmo are all present, with pmul optional.
					// -4 without them falls through and is parsed like a success.
					if (responseObject.has("pmst") && responseObject.has("pmed") && responseObject.has("pmmo")) {
						final Bundle exBundle = new Bundle();
						exBundle.putString("instantNoticeMessage", responseObject.getString("pmmo"));
						exBundle.putString("instantNoticeStartTime", responseObject.getString("pmst"));
						exBundle.putString("instantNoticeEndTime", responseObject.getString("pmed"));
						if (responseObject.has("pmul")) {
							exBundle.putString("instantUrl", responseObject.getString("pmul"));
						}
						throw new ApiException(2005, -4, null, exBundle);
					}
				}

				info = new StreamInfo();
				// The chat character set decides both info.characterSet and the stored preference:
				// "euckr" maps to euc-kr and anything else to utf-8.
				if (TextUtils.equals("euckr", responseObject.getString("clg"))) {
					info.characterSet = "euc-kr";
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_current_characterset),
							"euc-kr");
				}
				else {
					info.characterSet = "utf-8";
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_current_characterset),
							"utf-8");
				}

				info.displayType = responseObject.getInt(ResponseKeys.DISPLAY_TYPE);
				info.broadcasterId = broadcasterId;
				// bno falls back to the requested broadcast number when the reply omits it.
				info.broadcastNo = responseObject.optString(ResponseKeys.BROADCAST_NO, broadcastNo);
				// Most fields below use get*, so one missing field fails the whole call with 500.
				// un, stype, view, start_time and mark are optional.
				info.category = responseObject.getString(ResponseKeys.CATEGORY);
				info.userName = responseObject.optString("un");
				info.title = responseObject.getString(ResponseKeys.TITLE);
				info.kday = responseObject.getInt("kday");
				info.ticket = responseObject.getString("tikt");
				info.ctIp = responseObject.getString("ctip");
				info.ctPort = responseObject.getInt("ctpt");
				info.chIp = responseObject.getString("chip");
				info.chPort = responseObject.getInt("chpt");
				info.chatNo = responseObject.getInt("chno");
				info.gatewayIp = responseObject.getString("gwip");
				info.gatewayPort = responseObject.getInt("gwpt");
				// A missing stype reads as -1, which is below 10, so the host image server is
				// chosen.
				info.streamType = responseObject.optInt(ResponseKeys.STREAM_TYPE, -1);
				if (info.streamType < 10) {
					info.imageServer = responseObject.getString(ResponseKeys.HOST_IMAGE);
				}
				else {
					info.imageServer = responseObject.getString(ResponseKeys.GENERAL_IMAGE);
				}
				info.nType = responseObject.getInt("ntype");
				info.viewCount = responseObject.optInt("view");
				// strm is either an array of bitrate entries or a single URL string. Any other
				// type leaves both streamUrls and streamUrl unset.
				final Object streamObject = responseObject.get("strm");
				if (streamObject instanceof JSONArray) {
					final HashMap entries = new HashMap();
					for (int length = ((JSONArray) streamObject).length(), i = 0; i < length; ++i) {
						final JSONObject jsonObject3 = ((JSONArray) streamObject).getJSONObject(i);
						final int bps = jsonObject3.optInt("bps");
						final String purl = jsonObject3.optString("purl").trim();
						// Entries with bps 0 or an empty purl are skipped, and a repeated bps
						// keeps the later URL. For [{bps:500, purl:" a "}, {bps:0, purl:"b"}] the
						// map holds 500 -> "a".
						if (bps != 0 && !TextUtils.isEmpty(purl)) {
							entries.put(bps, purl);
						}
					}
					info.streamUrls = entries;
				}
				else if (streamObject instanceof String) {
					info.streamUrl = String.valueOf(streamObject).trim();
				}
				info.startTime = responseObject.optLong("start_time");
				info.mark = responseObject.optInt("mark");
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(2005, 500, e.getMessage());
			}
			return info;
		}
		return null;
	}

	// --------------------------------------------------
	// getVideoInfo()
	// --------------------------------------------------
	public static VodInfo getVideoInfo(Context context, String vno, String bid) throws ApiException {
		// Request code 9005 with pt view. Cookie handling and error codes follow
		// getLiveStreamInfo, except that -5 and -6 have no branch of their own.
		final String url = BASE_URL + "gmobile_videoshow.php";
		final ArrayList params = buildCommonParams(9005, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "view"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		params.add(new BasicNameValuePair(RequestParams.VIDEO_NO, vno));

		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		JSONObject jsonObject;
		if (TextUtils.isEmpty(cookie)) {
			jsonObject = HttpHelper.postForJson(params, url);
		}
		else {
			jsonObject = HttpHelper.postForJson(params, url, cookie);
		}
		if (jsonObject != null) {
			VodInfo info = null;
			try {
				final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				if (result < 0) {
					if (result != -4) {
						if (result == -1001) {
							final Bundle exBundle = new Bundle();
							exBundle.putString("instantNoticeMessage", responseObject.optString("avm"));
							exBundle.putString("instantUrl", responseObject.optString("avu"));
							exBundle.putInt("reset_login_data", responseObject.optInt("lr"));
							throw new ApiException(9005, -1001, null, exBundle);
						}
						if (result == -1002) {
							final Bundle exBundle = new Bundle();
							exBundle.putString("instantNoticeMessage", responseObject.optString(ResponseKeys.REMSG));
							throw new ApiException(9005, -1002, null, exBundle);
						}
						final String remsg = responseObject.getString(ResponseKeys.REMSG);
						Logger.fatal("ApiManager", remsg);
						throw new ApiException(9005, result, remsg);
					}
					if (responseObject.has("pmst") && responseObject.has("pmed") && responseObject.has("pmmo")) {
						final Bundle exBundle = new Bundle();
						exBundle.putString("instantNoticeMessage", responseObject.getString("pmmo"));
						exBundle.putString("instantNoticeStartTime", responseObject.getString("pmst"));
						exBundle.putString("instantNoticeEndTime", responseObject.getString("pmed"));
						if (responseObject.has("pmul")) {
							exBundle.putString("instantUrl", responseObject.getString("pmul"));
						}
						throw new ApiException(9005, -4, null, exBundle);
					}
				}

				// The fields here use opt*, so missing values become 0 or empty. Apart from
				// channel and result, only flist is required, plus remsg on negative results.
				info = new VodInfo();
				info.total = responseObject.optInt("total");
				info.totalTime = responseObject.optInt("total_time");
				info.totalNote = responseObject.optInt("total_note");
				info.createTime = responseObject.optString("ctime");
				info.videoNo = responseObject.optString("vno");
				info.broadcasterId = responseObject.optString(ResponseKeys.BROADCASTER_ID);
				info.broadcasterNick = responseObject.optString(ResponseKeys.BROADCASTER_NICK);
				info.category = responseObject.optString(ResponseKeys.CATEGORY);
				info.title = responseObject.optString(ResponseKeys.TITLE);
				info.viewCount = responseObject.optInt(ResponseKeys.VIEW_COUNT);
				info.thumbnailUrl = responseObject.optString("thumb");
				info.resolution = responseObject.optString("resolution");
				info.status = responseObject.optString("status");
				info.videoType = responseObject.optString("vtype");
				info.mark = responseObject.optInt("mark");
				info.playStart = responseObject.optInt("ps");
				info.playEnd = responseObject.optInt("pe");
				final JSONArray flist = responseObject.getJSONArray("flist");
				// flist becomes the file list, each file with its chat URL and positions.
				info.files = parseChatItems(flist, flist.length());
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(9005, 500, e.getMessage());
			}
			return info;
		}
		return null;
	}

	// --------------------------------------------------
	// updateNickname()
	// --------------------------------------------------
	public static int updateNickname(final Context context, final String nickname) throws ApiException {
		// Request code 4003 with pt upd_nick, sent with the stored user id, the cookie and
		// TicketCallbackOne. On success pendingCookie must be non-empty after the post, or the
		// call fails with 505.
		final String url = BASE_URL + "gmobile_set_channel.php";
		final ArrayList params = buildCommonParams(4003, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "upd_nick"));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, PreferenceHelper.getString(context,
				context.getString(R.string.pref_key_user_id))));
		params.add(new BasicNameValuePair("nickname", nickname));
		final JSONObject jsonObject = HttpHelper.postForJson(params, url,
				PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie)),
				new TicketCallbackOne());
		if (jsonObject != null) {
			try {
				final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				if (result == 1) {
					// The new cookie is stored with its save time and the slot is cleared, so a
					// later call cannot pick this cookie up again.
					if (!TextUtils.isEmpty(ApiManager.pendingCookie)) {
						PreferenceHelper.putString(context, context.getString(R.string.pref_key_cookie),
								new String(ApiManager.pendingCookie));
						PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time),
								System.currentTimeMillis());
						ApiManager.pendingCookie = null;
						// unick is required on success, but it is stored only when the requested
						// nickname was non-empty.
						final String nick = responseObject.getString("unick");
						if (!TextUtils.isEmpty(nickname)) {
							PreferenceHelper.putString(context, context.getString(R.string.pref_key_nickname), nick);
						}
					}
					else {
						throw new ApiException(4003, 505, "cookie receive failed.");
					}
				}
				else {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(4003, result, remsg);
				}
				// Returns 1 on success, since every other result has thrown. -1 means there was no
				// reply.
				return result;
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(4003, 500, e.getMessage());
			}
		}
		return -1;
	}

	// --------------------------------------------------
	// loginWithSavedAccount()
	// --------------------------------------------------
	public static int loginWithSavedAccount(final Context context) throws ApiException {
		// Rebuilds the id and password login from preferences. Any decryption failure becomes
		// 5001/502 before a request is sent.
		final String id = PreferenceHelper.getString(context, context.getString(R.string.pref_key_inserted_id));
		String pw = null;
		final String pwForEncryption = PreferenceHelper.getString(context, context.getString(R.string.pref_key_password));

		try {
		    pw = CryptoUtils.decrypt(cryptoKey(context), pwForEncryption);

		} catch (Exception e) {
		    Logger.fatal(ApiManager.LOG_TAG, "", e);
		    throw new ApiException(5001, 502, "");
		}
		// On success loginWithIdPassword encrypts and saves the password again.
		return loginWithIdPassword(context, id, pw);
	}

	// --------------------------------------------------
	// loginWithIdPassword()
	// --------------------------------------------------
	public static int loginWithIdPassword(Context context, String id, String pw) throws ApiException {
		// Posts uid and pwd with cmd login. Only result 1 saves the password encrypted and
		// remembers the id. -11, -50, -51 and -53 are returned without saving credentials.
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("uid", id));
		params.add(new BasicNameValuePair(ApiManager.RequestParams.PASSWORD, pw));
		int responseCode = requestLogin(5001, context, "login", params);
		if (responseCode == 1) {
			// saveCredentials takes the password before the user id.
			saveCredentials(5001, context, pw, id);
		}
		return responseCode;
	}

	// --------------------------------------------------
	// loginWithSavedFacebook
	// --------------------------------------------------
	public static int loginWithSavedFacebook(final Context context) throws ApiException {
		// The Facebook id is stored encrypted, and a failure to decrypt it is 5001/502.
		String id = null;
		final String keyForEncryption = PreferenceHelper.getString(context, context.getString(R.string.pref_key_facebook_key));

		try {
			id = CryptoUtils.decrypt(cryptoKey(context), keyForEncryption);
		} 
		catch (Exception e) {
			Logger.fatal(LOG_TAG, "", e);
			throw new ApiException(5001, 502, "");
		}
		return loginWithFacebook(context, id);
	}

	// --------------------------------------------------
	// loginWithFacebook
	// --------------------------------------------------
	public static int loginWithFacebook(final Context context, final String id) throws ApiException {
		// sns 1 marks a Facebook id. On success the id is stored encrypted and the sign-in status
		// becomes 2.
		final ArrayList params = new ArrayList<>();
		params.add(new BasicNameValuePair("sns", "1"));
		params.add(new BasicNameValuePair("sns_id", id));
		int responseCode = requestLogin(5001, context, "login", params);
		if (responseCode == 1) {
			saveFacebookKey(5001, context, id);
		}
		return responseCode;
	}

	// --------------------------------------------------
	// loginWithSavedTwitter
	// --------------------------------------------------
	public static int loginWithSavedTwitter(final Context context) throws ApiException {
		String id = null;
		final String keyForEncryption = PreferenceHelper.getString(context, context.getString(R.string.pref_key_twitter_key));

		try {
			id = CryptoUtils.decrypt(cryptoKey(context), keyForEncryption);
		} 
		catch (Exception e) {
			Logger.fatal(LOG_TAG, "", e);
			throw new ApiException(5001, 502, "");
		}
		return loginWithTwitter(context, id);
	}

	// --------------------------------------------------
	// loginWithTwitter
	// --------------------------------------------------
	public static int loginWithTwitter(final Context context, final String id) throws ApiException {
		final ArrayList params = new ArrayList<>();
		// sns 2 marks a Twitter id. On success the id is stored encrypted and the sign-in status
		// becomes 3.
		params.add(new BasicNameValuePair("sns", "2"));
		params.add(new BasicNameValuePair("sns_id", id));
		int responseCode = requestLogin(5001, context, "login", params);
		if (responseCode == 1) {
			saveTwitterKey(5001, context, id);
		}
		return responseCode;
	}

	// --------------------------------------------------
	// requestLogin() - auxiliary functionality
	// --------------------------------------------------
	private static int requestLogin(final int requestCode, final Context context, final String command,
			final ArrayList params) throws ApiException {
		// cmd is appended after the caller's fields and the common params after cmd. Every login
		// then goes to ACCOUNTS_URL through handleLoginResponse.
		params.add(new BasicNameValuePair(RequestParams.COMMAND, command));
		params.addAll(ApiManager.buildCommonParams(requestCode, context));
		int result = handleLoginResponse(requestCode, context, command, ACCOUNTS_URL, params);
		// After a successful login the push token is registered. An ApiException from that call
		// reaches the caller even though the cookie and user id are already stored. When there is
		// no GCM registration id it just returns -1, which is ignored here.
		if (result == 1) {
            registerPushToken(context);
		}
		return result;
	}

	// --------------------------------------------------
	// registerAccount()
	// --------------------------------------------------
	public static int registerAccount(final Context context, FormRequest bundle) throws ApiException {
		// Joins with the form, and on result 1 saves the password encrypted with the email as the
		// remembered id. Unlike login, a join does not register the push token.
		int ret = requestJoin(5002, context, bundle);
		if (ret == 1) {
			saveCredentials(5002, context, bundle.password, bundle.email);
		}
		return ret;
	}

	// --------------------------------------------------
	// registerWithFacebook()
	// --------------------------------------------------
	public static int registerWithFacebook(final Context context, FormRequest bundle) throws ApiException {
		int ret = requestJoin(5002, context, bundle);
		if (ret == 1) {
			// For SNS joins the form's token is what gets stored as the saved SNS key.
			saveFacebookKey(5002, context, bundle.token);
		}
		return ret;
	}

	// --------------------------------------------------
	// registerWithTwitter()
	// --------------------------------------------------
	public static int registerWithTwitter(final Context context, FormRequest bundle) throws ApiException {
		int ret = requestJoin(5002, context, bundle);
		if (ret == 1) {
			saveTwitterKey(5002, context, bundle.token);
		}
		return ret;
	}

	// --------------------------------------------------
	// requestJoin() - 회원 가입
	// --------------------------------------------------
	private static int requestJoin(final int requestCode, final Context context, FormRequest bundle)
			throws ApiException {
		// Common params come first, then cmd join and the profile fields. The optional fields are
		// left out when empty.
		final ArrayList params = ApiManager.buildCommonParams(requestCode, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "join"));
		params.add(new BasicNameValuePair("email", bundle.email));
		params.add(new BasicNameValuePair("unick", bundle.nickname));
		params.add(new BasicNameValuePair("gender", String.valueOf(bundle.gender)));
		if (!TextUtils.isEmpty(bundle.password)) {
			params.add(new BasicNameValuePair("password", bundle.password));
		}
		if (!TextUtils.isEmpty(bundle.year)) {
			params.add(new BasicNameValuePair("year", bundle.year));
		}
		if (!TextUtils.isEmpty(bundle.month)) {
			params.add(new BasicNameValuePair("month", bundle.month));
		}
		if (!TextUtils.isEmpty(bundle.day)) {
			params.add(new BasicNameValuePair("day", bundle.day));
		}
		// A token turns the join into an SNS join: the sns type and the token are sent, and
		// token_secret is added only for type 2 when present.
		if (!TextUtils.isEmpty(bundle.token)) {
			params.add(new BasicNameValuePair("sns", String.valueOf(bundle.snsType)));
			params.add(new BasicNameValuePair("token", bundle.token));
			if (bundle.snsType == 2) {
				if (!TextUtils.isEmpty(bundle.tokenSecret)) {
					params.add(new BasicNameValuePair("token_secret", bundle.tokenSecret));
				}
			}
		}
		// The command "join" skips the login-only branches in handleLoginResponse, so -50, -51 and
		// -53 throw here.
		return handleLoginResponse(requestCode, context, "join", ACCOUNTS_URL, params);
	}

	// --------------------------------------------------
	// handleLoginResponse() - auxiliary
	// --------------------------------------------------
	private static int handleLoginResponse(int arg, Context context, String command, String url, ArrayList commonParams)
			throws ApiException {
		// The -1 and TicketCallbackTwo are passed straight to HttpHelper. pendingCookie is read
		// only after this post returns. No reply gives 0.
		JSONObject jsonObject = HttpHelper.postForJson(commonParams, url, -1, new TicketCallbackTwo());
		if (jsonObject != null) {
			try {
				JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				// Result 1 requires a pending cookie (505 otherwise) and a non-empty uid (506, or
				// 500 when the key is missing). The nickname is stored only when present.
				if (result == 1) {
					// cookie 정보 저장
					if (!TextUtils.isEmpty(ApiManager.pendingCookie)) {
						PreferenceHelper.putString(context, context.getString(R.string.pref_key_cookie), new String(ApiManager.pendingCookie));
						PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time), System.currentTimeMillis());
						ApiManager.pendingCookie = null;
					}
					else {
						throw new ApiException(arg, 505, "cookie receive failed.");
					}

					// uid 검사
					String uid = responseObject.getString("uid");
					if (!TextUtils.isEmpty(uid)) {
						PreferenceHelper.putString(context, context.getString(R.string.pref_key_user_id), uid);
					}
					else {
						throw new ApiException(arg, 506, "user id receive failed");
					}

					// unick 검사
					String unick = responseObject.optString("unick");
					if (!TextUtils.isEmpty(unick)) {
						PreferenceHelper.putString(context, context.getString(R.string.pref_key_nickname), unick);
					}

					// 실명인증 여부
					if (responseObject.has("real_name") && responseObject.getInt("real_name") == 1) {
						// The real-name and SMS-auth flags are rewritten on every success, as
						// false when absent, so a true value from a previous account does not
						// remain.
						PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_has_real_name), true);
					}
					else {
						PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_has_real_name), false);
					}

					// sms 인증 여부
					int authorized = responseObject.optInt("auth");
					if (authorized == 1) {
						PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_sms_auth), true);
					}
					else {
						PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_sms_auth), false);
					}
					return result;
				}
				else if (result == RESULT_NEG_11) {
					// -11 is handed back without throwing or storing anything.
					return result;
				}
				else if (result == -1001) {
					// -1001 and -1002 throw with a Bundle and a null message, as in the stream
					// info calls.
					final Bundle exBundle = new Bundle();
					exBundle.putString("instantNoticeMessage", responseObject.optString("avm"));
					exBundle.putString("instantUrl", responseObject.optString("avu"));
					exBundle.putInt("reset_login_data", responseObject.optInt("lr"));
					throw new ApiException(arg, -1001, null, exBundle);
				}
				else if (result == -1002) {
					final Bundle exBundle = new Bundle();
					exBundle.putString("instantNoticeMessage", responseObject.optString(ResponseKeys.REMSG));
					throw new ApiException(arg, -1002, null, exBundle);
				}
				else if (TextUtils.equals("login", command) && result == RESULT_LOGIN_USER_ID_KNOWN) {
					// uid 검사
					String uid = responseObject.getString("uid");
					((GlobalAfreecaApplication)context.getApplicationContext()).signInResult = 2;
					// -50, login only: uid is required and stored, and the application object's
					// signInResult becomes 2.
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_user_id), uid);
					return result;
				}
				else if (TextUtils.equals("login", command) && result == RESULT_LOGIN_UID_ONLY) {
					// -51, login only: uid must be present but is not stored, and signInResult
					// becomes 1.
					responseObject.getString("uid");
					((GlobalAfreecaApplication)context.getApplicationContext()).signInResult = 1;
					return result;
				}
				else if (TextUtils.equals("login", command) && result == -53) {
					// -53, login only: uid and uid_type are required. uid_type is kept on the
					// application object, and the uid is stored only for type 1. A site value is
					// kept too when present.
					String uid = responseObject.getString("uid");
					if (!TextUtils.isEmpty(uid) && responseObject.has("uid_type")) {
						((GlobalAfreecaApplication)context.getApplicationContext()).existingUidType = responseObject.getInt("uid_type");
						if (((GlobalAfreecaApplication)context.getApplicationContext()).existingUidType == 1) {
							PreferenceHelper.putString(context, context.getString(R.string.pref_key_user_id), uid);
						}
						else {
							int uidType = ((GlobalAfreecaApplication)context.getApplicationContext()).existingUidType;
						}
						if (responseObject.has("site")) {
							((GlobalAfreecaApplication)context.getApplicationContext()).siteAddress = responseObject.getString("site");
						}
					}
					else {
						// -53 without a uid or uid_type fails with 506.
						throw new ApiException(arg, 506, "user id receive failed");
					}
					return result;
				}
				else {
					// Every other result is logged and thrown with its remsg.
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(arg, result, remsg);
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(arg, 500, e.getMessage());
			}
		}
		// 0 means no reply. Callers that test for 1 treat it as a failure.
		return 0;
	}

	/** This install's random key for the saved password and SNS ids (CryptoUtils), made on first use. */
	private static synchronized String cryptoKey(final Context context) {
		// synchronized, so two threads that arrive before a key exists cannot each create and save
		// a different key. If the stored key is cleared, a new one is made, and values encrypted
		// earlier are then decrypted with a different key.
		String key = PreferenceHelper.getString(context, PREF_KEY_CRYPTO_KEY);
		if (TextUtils.isEmpty(key)) {
			key = CryptoUtils.newKey();
			PreferenceHelper.putString(context, PREF_KEY_CRYPTO_KEY, key);
		}
		return key;
	}

	/**
	 * Stores the password encrypted and sets sign-in status 1. userId is written only when
	 * non-empty, so changePassword passes null to keep the remembered id. Any failure, encryption
	 * included, becomes 503 under the caller's request code.
	 */
	private static void saveCredentials(final int requestCode, final Context context, String pw, String userId)
			throws ApiException {
		try {
			String ret2 = CryptoUtils.encrypt(cryptoKey(context), pw);
			PreferenceHelper.putString(context, context.getString(R.string.pref_key_password), ret2);
			PreferenceHelper.putInt(context, context.getString(R.string.pref_key_sign_in_status), 1);
			if (!TextUtils.isEmpty(userId)) {
				PreferenceHelper.putString(context, context.getString(R.string.pref_key_inserted_id), userId);
			}
		}
		catch (Exception e) {
			Logger.fatal(LOG_TAG, "", e);
			throw new ApiException(requestCode, 503, "");
		}
	}

	/**
	 * Stores the Facebook id encrypted and sets sign-in status 2. Any failure is 503 under the
	 * caller's request code.
	 */
	private static void saveFacebookKey(final int requestCode, final Context context, String id) throws ApiException {
		try {
			String encryptedId = CryptoUtils.encrypt(cryptoKey(context), id);
			PreferenceHelper.putString(context, context.getString(R.string.pref_key_facebook_key), encryptedId);
			PreferenceHelper.putInt(context, context.getString(R.string.pref_key_sign_in_status), 2);
		}
		catch (Exception e) {
			Logger.fatal(LOG_TAG, "", e);
			throw new ApiException(requestCode, 503, "");
		}
	}

	/**
	 * Stores the Twitter id encrypted and sets sign-in status 3. Any failure is 503 under the
	 * caller's request code.
	 */
	private static void saveTwitterKey(final int requestCode, final Context context, String id) throws ApiException {
		try {
			String encryptedId = CryptoUtils.encrypt(cryptoKey(context), id);
			PreferenceHelper.putString(context, context.getString(R.string.pref_key_twitter_key), encryptedId);
			PreferenceHelper.putInt(context, context.getString(R.string.pref_key_sign_in_status), 3);
		}
		catch (Exception e) {
			Logger.fatal(LOG_TAG, "", e);
			throw new ApiException(requestCode, 503, "");
		}
	}

	// --------------------------------------------------
	// logout()
	// --------------------------------------------------
	public static int logout(final Context context) throws ApiException {
		// Posts cmd logout with the stored cookie. Only on result 1 is the push token sent again
		// with mode unset. This method does not touch the stored cookie or credentials.
		final ArrayList params = ApiManager.buildCommonParams(5008, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "logout"));
		int ret = ApiManager.requestAndCheckResult(5008, ACCOUNTS_URL, params,
				PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie)));
		if (ret == 1) {
			updatePushToken(context, "unset");
		}
		return ret;
	}

	// --------------------------------------------------
	// deleteAccount() - 회원 탈퇴
	// --------------------------------------------------
	public static Badge deleteAccount(final Context context, String password) throws ApiException {
		// Badge serves as a plain holder: badgeId receives the result code and badgeName the
		// remsg, which is required even on success.
		final ArrayList params = buildCommonParams(5003, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "delete_account"));
		// The password field is sent only when non-empty.
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final JSONObject jsonObject = HttpHelper.postForJson(params, ACCOUNTS_URL, cookie);
		if (jsonObject != null) {
			final Badge base = new Badge();
			try {
				final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				base.badgeId = responseObject.getInt(ResponseKeys.RESULT);
				base.badgeName = responseObject.getString(ResponseKeys.REMSG);
				// Any result other than 1 throws with the server's message.
				if (base.badgeId != 1) {
					throw new ApiException(5003, base.badgeId, base.badgeName);
				}
				return base;
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(5003, 500, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * pw1, pw2 and pw3 go out as cpw, npw and rnpw. On success pw2 is saved encrypted as the
	 * stored password, and the remembered id is kept.
	 */
	public static int changePassword(Context context, String pw1, String pw2, String pw3) throws ApiException {
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "pwd_change"));
		params.add(new BasicNameValuePair("cpw", pw1));
		params.add(new BasicNameValuePair("npw", pw2));
		params.add(new BasicNameValuePair("rnpw", pw3));
		String sessionID = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		int responseCode = ApiManager.requestAccountCommand(5004, context, params, sessionID);
		if (responseCode == 1) {
            saveCredentials(5004, context, pw2, null);
		}
		return responseCode;
	}

	public static int requestPasswordReset(Context context, String accoutId) throws ApiException {
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "pwd_send"));
		params.add(new BasicNameValuePair("uid", accoutId));
		// No cookie is sent with this request.
		return requestAccountCommand(5007, context, params, null);
	}
	
	// -------------------------------------------------
	// changeEmail()
	// -------------------------------------------------
	public static int changeEmail(final Context context, final String oldEmail, final String newEmail,
			final String retryNewEmail) throws ApiException {
		// Works like updateNickname: on result 1 a pending cookie must exist after the
		// TicketCallbackThree post, and it replaces the stored cookie.
		final ArrayList params = buildCommonParams(5010, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "EMAIL_CHANGE"));
		params.add(new BasicNameValuePair("old_email", oldEmail));
		params.add(new BasicNameValuePair("new_email", newEmail));
		params.add(new BasicNameValuePair("retry_email", retryNewEmail));
		final JSONObject jsonObject = HttpHelper.postForJson(params, ACCOUNTS_URL,
				PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie)),
				new TicketCallbackThree());
		if (jsonObject != null) {
			try {
				final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				if (result == 1) {
					if (!TextUtils.isEmpty(ApiManager.pendingCookie)) {
						PreferenceHelper
								.putString(context, context.getString(R.string.pref_key_cookie), new String(pendingCookie));
						PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time),
								System.currentTimeMillis());
						ApiManager.pendingCookie = null;
					}
					else {
						throw new ApiException(5010, 505, "cookie receive failed.");
					}
				}
				else {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(5010, result, remsg);
				}
				return result;
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(5010, 500, e.getMessage());
			}
		}
		return -1;
	}
	
	/**
	 * Appends the common params after the caller's fields and posts to ACCOUNTS_URL. It returns 1,
	 * or 0 when there is no reply, because checkResult throws on anything else.
	 */
	private static int requestAccountCommand(int requestCode, Context context, ArrayList params, String cookie)
			throws ApiException {
		params.addAll(buildCommonParams(requestCode, context));
		return requestAndCheckResult(requestCode, ACCOUNTS_URL, params, cookie);
	}

	/**
	 * Unlike the login calls, the new cookie arrives in the reply body as "cookie", not through
	 * pendingCookie.
	 */
	public static int addAccount(Context context, String accountId, String userId, FormRequest bundle)
			throws ApiException {
		Logger.fatal("ApiManager", " >> requestAdditionalData : " + accountId);
		final ArrayList params = buildCommonParams(5005, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "add_account"));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
		params.add(new BasicNameValuePair(RequestParams.PASSWORD, bundle.password));
		params.add(new BasicNameValuePair("aid", accountId));
		params.add(new BasicNameValuePair("year", bundle.year));
		params.add(new BasicNameValuePair("month", bundle.month));
		params.add(new BasicNameValuePair("day", bundle.day));
		params.add(new BasicNameValuePair("gender", String.valueOf(bundle.gender)));
		final JSONObject jsonObject = HttpHelper.postForJson(params, ACCOUNTS_URL);
		if (jsonObject != null) {
			int ret = 0;
			try {
				final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				ret = responseObject.getInt(ResponseKeys.RESULT);
				// Negative results throw. Zero or positive results other than 1 are returned
				// without storing anything.
				if (ret < 0) {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(5005, ret, remsg);
				}

				if (ret == 1) {
					final String cookie = responseObject.getString("cookie");
					if (!TextUtils.isEmpty(cookie)) {
						PreferenceHelper.putString(context, context.getString(R.string.pref_key_cookie), cookie);
						PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time),
								System.currentTimeMillis());
					}
					else {
						throw new ApiException(5005, 505, "cookie receive failed.");
					}
					final String uid = responseObject.getString("uid");
					if (!TextUtils.isEmpty(uid)) {
						PreferenceHelper.putString(context, context.getString(R.string.pref_key_user_id), uid);
					}
					else {
						throw new ApiException(5005, 506, "user id receive failed");
					}
					if (responseObject.has("real_name") && responseObject.getInt("real_name") == 1) {
						PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_has_real_name), true);
					}
					else {
						PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_has_real_name), false);
					}
					// The credentials are saved with bundle.email as the remembered id.
					saveCredentials(5005, context, bundle.password, bundle.email);
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(5005, 500, e.getMessage());
			}
			return ret;
		}
		else {
			// 0 means there was no reply.
			return 0;
		}
	}

	// --------------------------------------------------
	// requestEmailAuth() - 이메일 인증
	// --------------------------------------------------
	public static int requestEmailAuth(final Context context) throws ApiException {
		// Returns 1, or 0 when there is no reply. Other results throw with code 5006.
		final ArrayList params = buildCommonParams(5006, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "email_auth"));
		return ApiManager.requestAndCheckResult(5006, ACCOUNTS_URL, params,
				PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie)));
	}

	// --------------------------------------------------
	// getFollowLiveList()
	// --------------------------------------------------
	public static ItemList getFollowLiveList(final Context context, final int page) throws ApiException {
		// Returns null both when there is no reply and for result 0. A positive result is kept in
		// selectedIndex, and pageIndex becomes the record count only when there are records.
		ItemList list = null;
		JSONObject jsonObject = requestFollowList(3001, context, "live", page);
		if (jsonObject != null) {
			try {
				JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				if (result < 0) {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(3001, result, remsg);
				}

				if (result != 0) {
					list = new ItemList();
					list.selectedIndex = result;
					final String gimg = responseObject.getString(ResponseKeys.GENERAL_IMAGE);
					final String himg = responseObject.getString(ResponseKeys.HOST_IMAGE);
					JSONArray rlist = responseObject.getJSONArray(ResponseKeys.RECORD_LIST);
					final int length = rlist.length();
					if (length > 0) {
						list.pageIndex = length;
						ArrayList<StreamInfo2> items = new ArrayList<StreamInfo2>();
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject2 = rlist.getJSONObject(i);
							StreamInfo2 item = new StreamInfo2();
							// Unlike parseStreamInfo2s, bno, title, bid, view, cate, btime and
							// dtype are required here, so one incomplete record fails the call
							// with 500.
							final int broadcastNo = jsonObject2.getInt(ResponseKeys.BROADCAST_NO);
							item.index = broadcastNo;
							item.title = jsonObject2.getString(ResponseKeys.TITLE);
							item.url = jsonObject2.getString(ResponseKeys.BROADCASTER_ID);
							item.thumbnail = jsonObject2.optString(ResponseKeys.BROADCASTER_NICK);
							item.viewers = jsonObject2.getInt(ResponseKeys.VIEW_COUNT);
							item.category = jsonObject2.getString(ResponseKeys.CATEGORY);
							item.state = jsonObject2.optInt(ResponseKeys.STREAM_TYPE);
							// A stream type below 10 uses the host image server and sets recording
							// false. 10 or more uses the general server and sets recording true.
							if (item.state < 10) {
								item.owner = buildThumbUrl(himg, broadcastNo);
								item.recording = false;
							}
							else {
								item.owner = buildThumbUrl(gimg, broadcastNo);
								item.recording = true;
							}
							item.language = jsonObject2.getString(ResponseKeys.BROADCAST_TIME);
							item.width = jsonObject2.getInt(ResponseKeys.DISPLAY_TYPE);
							item.height = jsonObject2.optInt(ResponseKeys.ADULT);
							item.priority = jsonObject2.optInt(ResponseKeys.PASSWORD_REQUIRED);
							items.add(item);
						}
						list.items = (ArrayList) items;
					}
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(3001, 500, e.getMessage());
			}
		}
		return list;
	}

	// --------------------------------------------------
	// getFollowAllList()
	// --------------------------------------------------
	public static ItemList getFollowAllList(final Context context, final int page) throws ApiException {
		// Same envelope as the live list, but it reads flist, the followed broadcasters whether
		// live or not. bid, islive, isfr and pa are required for each one.
		ItemList list = null;
		JSONObject jsonObject = requestFollowList(3001, context, "all", page);
		if (jsonObject != null) {
			try {
				JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				if (result < 0) {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(3001, result, remsg);
				}

				if (result != 0) {
					list = new ItemList();
					list.selectedIndex = result;
					final String gimg = responseObject.getString(ResponseKeys.GENERAL_IMAGE);
					final String himg = responseObject.getString(ResponseKeys.HOST_IMAGE);
					JSONArray flist = responseObject.getJSONArray("flist");
					final int length = flist.length();
					if (length > 0) {
						list.pageIndex = length;
						ArrayList<StreamInfo2> items = new ArrayList<StreamInfo2>();
						ArrayList<StreamInfo2> offlineItems = new ArrayList<StreamInfo2>();
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject2 = flist.getJSONObject(i);
							StreamInfo2 item = new StreamInfo2();
							item.url = jsonObject2.getString(ResponseKeys.BROADCASTER_ID);
							item.thumbnail = jsonObject2.optString(ResponseKeys.BROADCASTER_NICK);
							// The item is added now and filled in below. The list holds this same
							// object, so the later fields show up in it.
							if (jsonObject2.getInt("islive") == 1) {
								item.live = true;
                                items.add(item);
							}
							else {
								item.live = false;
                                offlineItems.add(item);
							}
							// isfr 1 builds the thumbnail from the general server and sets
							// recording; otherwise the host server is used. thum is optional, and
							// owner stays unset without it.
							if (jsonObject2.getInt("isfr") == 1) {
                                if (jsonObject2.has("thum")) {
                                	item.owner = gimg + jsonObject2.getString("thum");
                                }
								item.recording = true;
							}
							else {
                                if (jsonObject2.has("thum")) {
                                	item.owner = himg + jsonObject2.getString("thum");
                                }
								item.recording = false;
							}
							// visible is true only when pa is 1.
							item.visible = (jsonObject2.getInt("pa") == 1);
							
						}
						// Live broadcasters come first and offline ones after, each group in reply
						// order, so [A offline, B live, C offline] becomes [B, A, C].
						items.addAll(offlineItems);
						list.items = (ArrayList) items;
					}
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(3001, 500, e.getMessage());
			}
		}
		return list;
	}

	private static JSONObject requestFollowList(int requestCode, Context context, String type, int page)
			throws ApiException {
		// Shared by both follow lists: page size 30, sorted by broadcast time and posted with the
		// stored cookie. It returns the raw reply for the caller to parse.
		final ArrayList params = buildCommonParams(requestCode, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, type));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, String.valueOf(30)));
		params.add(new BasicNameValuePair(RequestParams.PAGE, String.valueOf(page)));
		params.add(new BasicNameValuePair(RequestParams.SORT, "btime"));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		String url = BASE_URL + "gmobile_follow_list.php";
		return HttpHelper.postForJson(params, url, cookie);
	}

	// --------------------------------------------------
	// followBroadcaster()
	// --------------------------------------------------
	public static int followBroadcaster(Context context, String bid) throws ApiException {
		// pt fw with no pop_chk field, because -1 is not 1.
		return requestFollowChange(3002, context, bid, "fw", -1);
	}

	// --------------------------------------------------
	// changeFollowing()
	// --------------------------------------------------
	public static int changeFollowing(Context context, String bid, boolean onOff, int popCheck) throws ApiException {
		// onOff false sends no pt at all, not unfw. popCheck 1 adds pop_chk=1, and any other value
		// leaves it out.
		String pt = "fw";
		if (!onOff) {
			pt = null;
		}
		return requestFollowChange(3002, context, bid, pt, popCheck);
	}

	// --------------------------------------------------
	// unfollowBroadcaster()
	// --------------------------------------------------
	public static int unfollowBroadcaster(Context context, String bid) throws ApiException {
		// pt unfw with no pop_chk field.
		return requestFollowChange(3002, context, bid, "unfw", -1);
	}

	// --------------------------------------------------
	// checkFollowStatus() - 방송자와의 관계 알아보기
	// --------------------------------------------------
	public static Size checkFollowStatus(Context context, String bid) throws ApiException {
		ArrayList params = buildCommonParams(3002, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "chk"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		String url = BASE_URL + "gmobile_set_follow.php";
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final JSONObject jsonObject = HttpHelper.postForJson(params, url, cookie);
		if (jsonObject != null) {
			// Size serves as a plain holder: width is the follow value and height the pop_chk
			// value, and both are required once result is 1.
			Size size = new Size();
			try {
				JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = responseObject.getInt(ResponseKeys.RESULT);
				if (result != 1) {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(3002, result, remsg);
				}
				size.width = responseObject.getInt("follow");
				size.height = responseObject.getInt("pop_chk");
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(3002, 500, e.getMessage());
			}
			return size;
		}
		return null;
	}

	private static int requestFollowChange(int requestCode, Context context, String bid, String pt, int popCheck)
			throws ApiException {
		// Returns 1, or 0 when there is no reply. Other results throw under the caller's request
		// code.
		final ArrayList params = buildCommonParams(requestCode, context);
		if (!TextUtils.isEmpty(pt)) {
			params.add(new BasicNameValuePair(RequestParams.PART_TYPE, pt));
		}
		if (popCheck == 1) {
			params.add(new BasicNameValuePair("pop_chk", "1"));
		}
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		final String url = BASE_URL + "gmobile_set_follow.php";
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return ApiManager.requestAndCheckResult(requestCode, url, params, cookie);
	}

	// -------------------------------------------------
	// getBroadcasterInfo()
	// -------------------------------------------------
	public static UserInfo getBroadcasterInfo(final Context context, final String bid) throws ApiException {
		// Request code 6001 with pt info. The user id and the cookie are sent unless the stored
		// cookie equals the empty string.
		final String url = BASE_URL + "gmobile_mypage_info.php";
		final ArrayList params = buildCommonParams(6001, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "info"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		JSONObject jsonObject;
		if (!"".equals(cookie)) {
			params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
			jsonObject = HttpHelper.postForJson(params, url, cookie);
		}
		else {
			jsonObject = HttpHelper.postForJson(params, url);
		}
		if (jsonObject != null) {
			UserInfo userInfo = null;
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = jsonObject2.getInt(ResponseKeys.RESULT);
				if (result < 0) {
					final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(6001, result, remsg);
				}

				// himg is required because both profile image URLs are built from it.
				String himg = jsonObject2.getString(ResponseKeys.HOST_IMAGE);
				final JSONObject jsonObject3 = jsonObject2.getJSONObject("bjinfo");
				userInfo = new UserInfo();
				userInfo.broadcasterId = jsonObject3.getString(ResponseKeys.BROADCASTER_ID);
				userInfo.broadcasterNick = jsonObject3.getString(ResponseKeys.BROADCASTER_NICK);
				// bno and stype arrive as strings and are parsed only when non-empty. A
				// non-numeric value throws NumberFormatException, which is reported like a JSON
				// error: 500 with a localized message.
				if (jsonObject3.has(ResponseKeys.BROADCAST_NO)) {
					final String broadcastNo = jsonObject3.getString(ResponseKeys.BROADCAST_NO);
					if (!TextUtils.isEmpty(broadcastNo)) {
						userInfo.broadcastNo = Integer.valueOf(broadcastNo);
					}
				}
				// thumb and bg_thumb are "Y" flags. Only then are the profile and background URLs
				// built; otherwise they stay unset.
				if ("Y".equals(jsonObject3.getString("thumb"))) {
					userInfo.thumbnailUrl = buildProfileImageUrl(himg, userInfo.broadcasterId, false);
				}
				if ("Y".equals(jsonObject3.getString("bg_thumb"))) {
					userInfo.backgroundUrl = buildProfileImageUrl(himg, userInfo.broadcasterId, true);
				}
				userInfo.broadcastTime = jsonObject3.getString(ResponseKeys.BROADCAST_TIME);
				if (jsonObject3.has("fcnt")) {
					userInfo.fanCount = jsonObject3.getInt("fcnt");
				}
				if (jsonObject3.has("tview")) {
					userInfo.totalView = jsonObject3.getLong("tview");
				}
				// bjdesc is required, and its escape tokens are replaced, in this order, by the
				// characters shown.
				userInfo.description = jsonObject3.getString("bjdesc").replace("&quot", "\"").replace("&acdih2c1", ",")
						.replace("&e9fe9fao", "[").replace("&akd8dkjf", "]").replace("&afejifja13", "\\");
				// When the profile is the signed-in user's own, the cached description is
				// refreshed.
				if (TextUtils.equals(userInfo.broadcasterId, userId)) {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_description),
							userInfo.description);
				}
				// isfw 1 means the user follows this broadcaster. isfr is kept as the raw number.
				userInfo.isFollowing = (jsonObject3.getInt("isfw") == 1);
				userInfo.friendType = jsonObject3.getInt("isfr");
				if (jsonObject3.has(ResponseKeys.STREAM_TYPE)) {
					final String streamType = jsonObject3.getString(ResponseKeys.STREAM_TYPE);
					if (!TextUtils.isEmpty(streamType)) {
						userInfo.streamType = Integer.valueOf(streamType);
					}
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(6001, 500, context.getString(R.string.alert_error_occured));
			}
			catch (NumberFormatException e2) {
				Logger.fatal("ApiManager", "", e2);
				throw new ApiException(6001, 500, context.getString(R.string.alert_error_occured));
			}
			return userInfo;
		}
		return null;
	}

	// -------------------------------------------------
	// updateDescription()
	// -------------------------------------------------
	public static int updateDescription(final Context context, final String description) throws ApiException {
		// Sends the signed-in user id and udesc with the cookie. The cached description changes
		// only on result 1.
		ArrayList params = buildCommonParams(6003, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "upd_desc"));
		String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
		params.add(new BasicNameValuePair("udesc", description));
		String url = BASE_URL + "gmobile_mypage_info.php";
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		int result = ApiManager.requestAndCheckResult(6003, url, params, cookie);
		if (result == 1) {
		    PreferenceHelper.putString(context, context.getString(R.string.pref_key_description), description);
		}
		return result;
	}

	// -------------------------------------------------
	// getCommentList()
	// -------------------------------------------------
	public static PageInfo getCommentList(Context context, String bid, int page) throws ApiException {
		// Comment pages of 20. uid is added unless the stored id equals the empty string, and the
		// list is fetched without a cookie.
		ArrayList params = buildCommonParams(6006, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "list"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, String.valueOf(20)));
		params.add(new BasicNameValuePair(RequestParams.PAGE, String.valueOf(page)));
		String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		if (!"".equals(userId)) {
			params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
		}
		return requestCommentList(6006, params, null);
	}

	// -------------------------------------------------
	// insertComment()
	// -------------------------------------------------
	public static PageInfo insertComment(Context context, String bid, String memo) throws ApiException {
		// Insert and delete share code 6007, send the cookie and uid, and have their reply read as
		// a comment page. That reply must carry total, himg and clist.
		ArrayList params = buildCommonParams(6007, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "cins"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, String.valueOf(20)));
		params.add(new BasicNameValuePair("umemo", memo));
		String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return requestCommentList(6007, params, cookie);
	}

	// -------------------------------------------------
	// deleteComment()
	// -------------------------------------------------
	public static PageInfo deleteComment(Context context, String bid, int cno) throws ApiException {
		ArrayList params = buildCommonParams(6007, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "cdel"));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, String.valueOf(20)));
		String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
		// cno selects the comment to delete.
		params.add(new BasicNameValuePair("cno", String.valueOf(cno)));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return requestCommentList(6007, params, cookie);
	}

	// --------------------------------------------------
	// requestCommentList()
	// --------------------------------------------------
	private static PageInfo requestCommentList(final int arg, final ArrayList params, final String cookie)
			throws ApiException {
		// A null cookie posts without one, while an empty cookie still uses the cookie overload.
		final String url = BASE_URL + "gmobile_comment_list.php";
		JSONObject jsonObject;
		if (cookie != null) {
			jsonObject = HttpHelper.postForJson(params, url, cookie);
		}
		else {
			jsonObject = HttpHelper.postForJson(params, url);
		}
		if (jsonObject != null) {
			PageInfo info = null;
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = jsonObject2.getInt(ResponseKeys.RESULT);
				// Only result 1 is accepted; anything else throws with its remsg.
				if (result != 1) {
					final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(arg, result, remsg);
				}

				info = new PageInfo();
				// PageInfo fields are reused: pageNo carries the total comment count and pageSize
				// the number of comments in this reply.
				info.pageNo = jsonObject2.getInt(ResponseKeys.TOTAL);
				final String himg = jsonObject2.getString(ResponseKeys.HOST_IMAGE);
				final JSONArray clist = jsonObject2.getJSONArray("clist");
				final int clistSize = clist.length();
				if (clistSize > 0) {
					info.pageSize = clistSize;
					ArrayList<Profile> arrayList = new ArrayList<Profile>();
					for (int i = 0; i < clistSize; i++) {
						JSONObject jsonObject3 = clist.getJSONObject(i);
						Profile profile = new Profile();
						profile.commentNo = jsonObject3.getInt("cno");
						profile.writerId = jsonObject3.getString("uid");
						profile.writerNick = jsonObject3.getString("unick");
						// Comment text gets the same token replacement as a channel description.
						profile.text = jsonObject3.getString("memo").replace("&quot", "\"").replace("&acdih2c1", ",")
								.replace("&e9fe9fao", "[").replace("&akd8dkjf", "]").replace("&afejifja13", "\\");
						// Writer images are built from the writer id, which must therefore have at
						// least two characters.
						profile.writerImageUrl = buildProfileImageUrl(himg, profile.writerId, false);
						profile.writtenTime = jsonObject3.getString("wrtime");
						arrayList.add(profile);
					}
					info.items = (ArrayList) arrayList;
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(arg, 500, e.getMessage());
			}
			return info;
		}
		return null;
	}

	// --------------------------------------------------
	// requestAndCheckResult()
	// --------------------------------------------------
	private static int requestAndCheckResult(final int requestCode, final String url, final ArrayList commonParams,
			final String cookie) throws ApiException {
		// Posts with the given cookie, which may be null, and returns what checkResult returns.
		final JSONObject jsonObject = HttpHelper.postForJson(commonParams, url, cookie);
		int result = checkResult(requestCode, jsonObject);
		return result;
	}

	/**
	 * Returns 0 for a null reply and 1 otherwise, because any other result throws with its remsg
	 * and a missing channel or key throws 500. Callers that compare with 1 therefore see either
	 * success or no reply.
	 */
	private static int checkResult(final int arg, final JSONObject jsonObject) throws ApiException {
		int result = 0;
		if (jsonObject != null) {
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				result = jsonObject2.getInt(ResponseKeys.RESULT);
				if (result != 1) {
					final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(arg, result, remsg);
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(arg, 500, e.getMessage());
			}
		}
		return result;
	}

	// -------------------------------------------------
	// uploadProfileImage()
	// -------------------------------------------------
	public static int uploadProfileImage(final Context context, final Bitmap bitmap) throws ApiException {
		// The multipart form is built by hand because the image cannot go through the name-value
		// list. It holds locale, device id, pt thum, uid, and the PNG bytes named after the user
		// id.
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			final Charset charset = Charset.forName(AppConstants.CHARSET);
			entity.addPart(RequestParams.LOCALE, new StringBody(DeviceUtils.getLocale(context), charset));
			// The device id part is created without the charset argument, unlike the other text
			// parts. A device id failure is 6002/504.
			entity.addPart(RequestParams.DEVICE_ID, new StringBody(buildDeviceId(6002, context)));
			entity.addPart(RequestParams.PART_TYPE, new StringBody("thum", charset));
			final String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
			entity.addPart(RequestParams.USER_ID, new StringBody(userId, charset));
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			final byte[] bytes = stream.toByteArray();
			entity.addPart("img_file", new ByteArrayBody(bytes, userId + "_thumb.png"));
		}
		catch (UnsupportedEncodingException e) {
			Logger.fatal("ApiManager", "", e);
			// An encoding failure while building the text parts becomes 6002/501.
			throw new ApiException(6002, 501, "");
		}
		final String url = BASE_URL + "gmobile_file_upload.php";
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		// The reply goes through checkResult, so the method returns 1 or 0 and throws otherwise.
		return checkResult(6002, HttpHelper.postMultipartForJson(entity, url, cookie));
	}

	// -------------------------------------------------
	// updateProfileImageUrl()
	// -------------------------------------------------
	public static int updateProfileImageUrl(final Context context, final String imageUrl) throws ApiException {
		// Points the profile image at an existing URL (pt url) instead of uploading bytes.
		final ArrayList params = buildCommonParams(6002, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "url"));
		final String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, userId));
		params.add(new BasicNameValuePair("img_url", imageUrl));
		final String url = BASE_URL + "gmobile_file_upload.php";
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return requestAndCheckResult(6002, url, params, cookie);
	}

	// -------------------------------------------------
	// uploadBackgroundImage()
	// -------------------------------------------------
	public static int uploadBackgroundImage(final Context context, final Bitmap bitmap) throws ApiException {
		// Same as the profile upload, but with pt bg and a file named with _bg.png.
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try {
			final Charset charset = Charset.forName(AppConstants.CHARSET);
			entity.addPart(RequestParams.LOCALE, new StringBody(DeviceUtils.getLocale(context), charset));
			entity.addPart(RequestParams.DEVICE_ID, new StringBody(buildDeviceId(6002, context)));
			entity.addPart(RequestParams.PART_TYPE, new StringBody("bg", charset));
			final String userId = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
			entity.addPart(RequestParams.USER_ID, new StringBody(userId, charset));
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			final byte[] bytes = stream.toByteArray();
			entity.addPart("img_file", new ByteArrayBody(bytes, userId + "_bg.png"));
		}
		catch (UnsupportedEncodingException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(6002, 501, "");
		}
		final String url = BASE_URL + "gmobile_file_upload.php";
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return checkResult(6002, HttpHelper.postMultipartForJson(entity, url, cookie));
	}

	// -------------------------------------------------
	// initBroadcast()
	// -------------------------------------------------
	public static Message2 initBroadcast(final Context context) throws ApiException {
		// Unlike most calls here, several negative codes return normally, and the caller inspects
		// info.resultCode.
		final JSONObject jsonObject = requestLiveCaster(2006, context, "init");
		if (jsonObject == null) {
			return null;
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int result = responseObject.getInt(ResponseKeys.RESULT);
			final Message2 info = new Message2();
			info.resultCode = result;
			// Result 1 carries the stream key, the relay address and port, the stream type (kept
			// in id), mcnt (kept in level) and the general image server. clg, stype, strmkey, reip
			// and rept are required.
			if (result == 1) {
				info.characterSet = responseObject.getString("clg");
				info.id = responseObject.getInt(ResponseKeys.STREAM_TYPE);
				info.streamKey = responseObject.getString("strmkey");
				info.relayIp = responseObject.getString("reip");
				info.relayPort = responseObject.getInt("rept");
				info.level = responseObject.optInt("mcnt");
				info.imageUrl = responseObject.optString(ResponseKeys.GENERAL_IMAGE);
			}
			else if (result == -1000) {
				// -1000 is a notice with times, text and link. -1001 is a version notice with an
				// optional lr, and -1002 a plain notice from remsg. Any other non-1 result throws.
				info.noticeStartTime = responseObject.getString("pmst");
				info.noticeEndTime = responseObject.getString("pmed");
				info.noticeMessage = responseObject.getString("pmmo");
				info.noticeUrl = responseObject.getString("pmul");
			}
			else if (result == -1001) {
				info.versionStatus = responseObject.getString("avs");
				info.versionMessage = responseObject.getString("avm");
				info.versionUrl = responseObject.getString("avu");
				info.resetLoginData = responseObject.optInt("lr");
			}
			else {
				if (result != -1002) {
					final String remsg = responseObject.getString(ResponseKeys.REMSG);
					throw new ApiException(2006, result, remsg);
				}
				info.noticeMessage = responseObject.getString(ResponseKeys.REMSG);
			}
			// Only result 1 sets characterSet, so only then is the character-set preference
			// rewritten.
			if (!TextUtils.isEmpty(info.characterSet)) {
				if (TextUtils.equals("euckr", info.characterSet)) {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_current_characterset),
							"euc-kr");
				}
				else {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_current_characterset),
							"utf-8");
				}
			}
			return info;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(2006, 500, e.getMessage());
		}
	}

	// -------------------------------------------------
	// getMaxViewerCount() - 응답이 없으면 300
	// -------------------------------------------------
	public static int getMaxViewerCount(final Context context) throws ApiException {
		// pt myset. The result must be 1 and mcnt is required, so a reply either yields mcnt or
		// throws.
		final JSONObject jsonObject = requestLiveCaster(8003, context, "myset");
		if (jsonObject == null) {
			return 300;
		}
		try {
			final JSONObject responseObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
			final int result = responseObject.getInt(ResponseKeys.RESULT);
			if (result != 1) {
				final String remsg = responseObject.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(8003, result, remsg);
			}
			return responseObject.getInt("mcnt");
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(8003, 500, e.getMessage());
		}
	}

	private static JSONObject requestLiveCaster(final int requestCode, final Context context, final String pt)
			throws ApiException {
		// bid is the signed-in user's own id, so these calls act on the user's own broadcast.
		final ArrayList params = buildCommonParams(requestCode, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, pt));
		final String bid = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		final String url = BASE_URL + "gmobile_livecaster.php";
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return HttpHelper.postForJson(params, url, cookie);
	}

	// -------------------------------------------------
	// sendFacebookStatistics()
	// -------------------------------------------------
	public static int sendFacebookStatistics(final Context context) {
		// A failure to build the common params is logged, and the request still goes out with only
		// pt. The return value is the HTTP status from HttpHelper, not a server result code.
		final ArrayList params = new ArrayList<>();
		try {
			params.addAll(buildCommonParams(6001, context));
		}
		catch (ApiException e) {
			Logger.fatal("ApiManager", "", e);
		}
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "fb"));
		return HttpHelper.postForStatusCode(params, BASE_URL + "gmobile_sns_static.php");
	}

	// -------------------------------------------------
	// sendTwitterStatistics()
	// -------------------------------------------------
	public static int sendTwitterStatistics(final Context context) {
		// Same as the Facebook counter, but with pt tt.
		final ArrayList params = new ArrayList<>();
		try {
			params.addAll(buildCommonParams(6001, context));
		}
		catch (ApiException e) {
			Logger.fatal("ApiManager", "", e);
		}
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "tt"));
		return HttpHelper.postForStatusCode(params, BASE_URL + "gmobile_sns_static.php");
	}

	// -------------------------------------------------
	// registerPushToken()
	// -------------------------------------------------
	public static int registerPushToken(final Context context) throws ApiException {
		// Mode "set" registers the token. logout sends "unset" through updatePushToken.
		return updatePushToken(context, "set");
	}

	// -------------------------------------------------
	// updatePushToken() - GCM 등록 id가 없으면 -1
	// -------------------------------------------------
	public static int updatePushToken(final Context context, final String mode) throws ApiException {
		// With a registration id, the result is 1, or 0 when there is no reply, and other results
		// throw with code 2012.
		final String registrationId = GCMRegistrar.getRegistrationId(context);
		int ret;
		if (TextUtils.isEmpty(registrationId)) {
			ret = -1;
		}
		else {
			final ArrayList params = buildCommonParams(2012, context);
			params.add(new BasicNameValuePair(RequestParams.PUSH_TOKEN, registrationId));
			params.add(new BasicNameValuePair(RequestParams.PUSH_MODE, mode));
			final String baseUrl = BASE_URL + "gmobile_set_token.php";
			final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
			ret = requestAndCheckResult(2012, baseUrl, params, cookie);
		}
		return ret;
	}

	/**
	 * setFeaturedPushEnabled
	 */
	public static int setFeaturedPushEnabled(final Context context, final boolean fn) throws ApiException {
		// The registration id is sent even when empty, unlike in updatePushToken. The stored
		// preference changes only on result 1.
		final String tk = GCMRegistrar.getRegistrationId(context);
		ArrayList params = buildCommonParams(2008, context);
		params.add(new BasicNameValuePair(RequestParams.PUSH_TOKEN, tk));
		params.add(new BasicNameValuePair("fn", fn ? "1" : "0"));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		String baseUrl = ApiManager.BASE_URL + "gmobile_set_featured_notification.php";
		int ret = ApiManager.requestAndCheckResult(2008, baseUrl, params, cookie);
		if (ret == 1) {
			PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_featured_push_notification),
					fn);
		}
		return ret;
	}

	/**
	 * setFollowingAlarm
	 */
	public static int setFollowingAlarm(final Context context, final String fid, final boolean vl)
			throws ApiException {
		// fid names the followed broadcaster and vl is 1 or 0. Nothing is cached locally.
		Logger.debug("ApiManager", " >> requestPushChanged : " + vl);
		final ArrayList params = buildCommonParams(2009, context);
		params.add(new BasicNameValuePair(RequestParams.FOLLOW_ID, fid));
		params.add(new BasicNameValuePair(RequestParams.VALUE, vl ? "1" : "0"));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final String baseUrl = ApiManager.BASE_URL + "gmobile_following_alarm.php";
		return ApiManager.requestAndCheckResult(2009, baseUrl, params, cookie);
	}

	/**
	 * setCommentNotification
	 */
	public static int setCommentNotification(final Context context, final boolean onOff) throws ApiException {
		// vl is 1 or 0. The local preference is written only on result 1.
		final ArrayList params = buildCommonParams(2015, context);
		params.add(new BasicNameValuePair(RequestParams.VALUE, onOff ? "1" : "0"));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final String baseUrl = BASE_URL + "gmobile_video_note_alarm.php";
		final int ret = ApiManager.requestAndCheckResult(2015, baseUrl, params, cookie);
		if (ret == 1) {
			PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_comment_notification), onOff);
		}
		return ret;
	}

	// -------------------------------------------------
	// getNotificationSettings()
	// -------------------------------------------------
	public static Summary getNotificationSettings(final Context context) throws ApiException {
		// Result 0 is accepted like success, and only negative results throw.
		final String tk = GCMRegistrar.getRegistrationId(context);
		final ArrayList params = buildCommonParams(2010, context);
		params.add(new BasicNameValuePair(RequestParams.PUSH_TOKEN, tk));
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final String baseUrl = ApiManager.BASE_URL + "gmobile_get_notification.php";
		JSONObject jsonObject = HttpHelper.postForJson(params, baseUrl, cookie);
		if (jsonObject != null) {
			Summary channel = null;
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = jsonObject2.getInt(ResponseKeys.RESULT);
				if (result < 0) {
					final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(2010, result, remsg);
				}
				// Summary serves as a plain holder: count is fn, total is nt (optional), offset is
				// st, limit is sttz, title is stst and subtitle is stet.
				channel = new Summary();
				channel.count = jsonObject2.getInt("fn");
				channel.total = jsonObject2.optInt("nt");
				channel.offset = jsonObject2.getInt("st");
				channel.limit = jsonObject2.getInt("sttz");
				channel.title = jsonObject2.getString("stst");
				channel.subtitle = jsonObject2.getString("stet");
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(2010, 500, e.getMessage());
			}
			return channel;
		}
		return null;
	}

	/**
	 * setSilentMode()
	 */
	public static int setSilentMode(final Context context, final boolean v) throws ApiException {
		// The server receives the whole silent setting each time: the mode flag, the current zone
		// offset from DateUtil, and the start and end times converted from HH:mm to HHmm, so 23:30
		// becomes 2330. Only the changed value is written back, and only on result 1.
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("sm", v ? "1" : "0"));
		params.add(new BasicNameValuePair("smz", String.valueOf(DateUtil.currentOffset())));
		String stst = PreferenceHelper
				.getString(context, context.getString(R.string.pref_key_push_silent_start));
		stst = DateUtil.convertFormat(stst, "HH:mm", "HHmm");
		params.add(new BasicNameValuePair("sms", stst));
		String stet = PreferenceHelper.getString(context, context.getString(R.string.pref_key_push_silent_end));
		stet = DateUtil.convertFormat(stet, "HH:mm", "HHmm");
		params.add(new BasicNameValuePair("sme", stet));
		int ret = requestSilentSettings(context, params);
		if (ret == 1) {
			PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_push_silent_mode), v);
		}
		return ret;
	}

	/**
	 * setSilentStart()
	 */
	public static int setSilentStart(final Context context, final String stst) throws ApiException {
		// Keeps the stored mode and end time and sends the new start. The new start is cached only
		// after success.
		final ArrayList params = new ArrayList();
		String string = PreferenceHelper.getBoolean(context, context.getString(R.string.pref_key_push_silent_mode)) ? "1"
				: "0";
		params.add(new BasicNameValuePair("sm", string));
		params.add(new BasicNameValuePair("smz", String.valueOf(DateUtil.currentOffset())));
		params.add(new BasicNameValuePair("sms", DateUtil.convertFormat(stst, "HH:mm", "HHmm")));
		String string2 = PreferenceHelper.getString(context, context.getString(R.string.pref_key_push_silent_end));
		string2 = DateUtil.convertFormat(string2, "HH:mm", "HHmm");
		params.add(new BasicNameValuePair("sme", string2));
		final int ret = requestSilentSettings(context, params);
		if (ret == 1) {
            PreferenceHelper.putString(context, context.getString(R.string.pref_key_push_silent_start),
                    stst);
		}
		return ret;
	}

	/**
	 * setSilentEnd
	 */
	public static int setSilentEnd(final Context context, final String stet) throws ApiException {
		// Keeps the stored mode and start time and sends the new end. The new end is cached only
		// after success.
		final ArrayList params = new ArrayList();
		String string = PreferenceHelper.getBoolean(context, context.getString(R.string.pref_key_push_silent_mode)) ? "1"
				: "0";
		params.add(new BasicNameValuePair("sm", string));
		params.add(new BasicNameValuePair("smz", String.valueOf(DateUtil.currentOffset())));
		String string2 = PreferenceHelper
				.getString(context, context.getString(R.string.pref_key_push_silent_start));
		string2 = DateUtil.convertFormat(string2, "HH:mm", "HHmm");
		params.add(new BasicNameValuePair("sms", string2));
		params.add(new BasicNameValuePair("sme", DateUtil.convertFormat(stet, "HH:mm", "HHmm")));
		final int ret = requestSilentSettings(context, params);
		if (ret == 1) {
            PreferenceHelper.putString(context, context.getString(R.string.pref_key_push_silent_end),stet);
		}
		return ret;
	}

	/**
	 * requestSilentSettings
	 */
	private static int requestSilentSettings(Context context, ArrayList params) throws ApiException {
		// Adds the registration id and the common params after the caller's fields and posts with
		// a null cookie.
		String tk = GCMRegistrar.getRegistrationId(context);
		params.add(new BasicNameValuePair("tk", tk));
		params.addAll(buildCommonParams(2011, context));
		String baseUrl = BASE_URL + "gmobile_set_silent.php";
		return requestAndCheckResult(2011, baseUrl, params, null);
	}

	/**
	 * setBroadcastTitle()
	 */
	public static int setBroadcastTitle(final Context context, final String bti) throws ApiException {
		// Each setter sends one field. Title, category, age restriction and hidden flag are cached
		// on success; tag and password are not.
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("bti", bti));
		final int ret = requestBroadcastSettings(context, params);
		if (ret == 1) {
            PreferenceHelper.putString(context, context.getString(R.string.pref_key_broadcast_title), bti);
		}
		return ret;
	}

	/**
	 * setBroadcastCategory
	 */
	public static int setBroadcastCategory(final Context context, final String bc) throws ApiException {
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("bc", bc));
		final int ret = requestBroadcastSettings(context, params);
		if (ret == 1) {
            PreferenceHelper.putString(context, context.getString(R.string.pref_key_category), bc);
		}
		return ret;
	}

	/**
	 * setBroadcastTag()
	 */
	public static int setBroadcastTag(final Context context, final String btg) throws ApiException {
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("btg", btg));
		return requestBroadcastSettings(context, params);
	}

	/**
	 * setAgeRestricted()
	 */
	public static int setAgeRestricted(final Context context, final boolean v) throws ApiException {
		final ArrayList params = new ArrayList();
		// Age restriction is sent as grade 19 or 0, the same values getBroadcastSettings reads
		// back.
		params.add(new BasicNameValuePair("bg", v ? "19" : "0"));
		final int ret = requestBroadcastSettings(context, params);
		if (ret == 1) {
            PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_age_restricted), v);
		}
		return ret;
	}

	/**
	 * setHideFromList
	 */
	public static int setHideFromList(final Context context, final boolean v) throws ApiException {
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("bh", v ? "1" : "0"));
		final int ret = requestBroadcastSettings(context, params);
		if (ret == 1) {
            PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_hide_from_list), v);
		}
		return ret;
	}

	/**
	 * setBroadcastPassword()
	 */
	public static int setBroadcastPassword(final Context context, final String bpd) throws ApiException {
		final ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("bpd", bpd));
		return requestBroadcastSettings(context, params);
	}

	/**
	 * setBroadcastTagCode()
	 */
	public static int setBroadcastTagCode(final Context context, final int n) throws ApiException {
		final ArrayList params = new ArrayList();
		// The numeric tag code shares the btg field with setBroadcastTag.
		params.add(new BasicNameValuePair("btg", String.valueOf(n)));
		return requestBroadcastSettings(context, params);
	}

	/**
	 * requestBroadcastSettings()
	 */
	private static int requestBroadcastSettings(final Context context, final ArrayList params) throws ApiException {
		// The common params follow the setting field. Request code 2007 covers every setter and
		// the reply goes through checkResult.
		params.addAll(buildCommonParams(2007, context));
		String baseUrl = BASE_URL + "gmobile_set_broadcast.php";
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		return requestAndCheckResult(2007, baseUrl, params, cookie);
	}

	public static String requestChattingTicket(Context context, String cip, int cpt, int cno, int bno, String strmkey)
			throws ApiException {
		// Asks for a chat ticket for the user's own broadcast, sending the stream key and the chat
		// server's address, port and number. Result 1 returns the ticket string.
		final ArrayList params = buildCommonParams(2013, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, "tkt"));
		final String bid = PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		params.add(new BasicNameValuePair("bno", String.valueOf(bno)));
		params.add(new BasicNameValuePair("strmkey", strmkey));
		params.add(new BasicNameValuePair("cip", cip));
		params.add(new BasicNameValuePair("cpt", String.valueOf(cpt)));
		params.add(new BasicNameValuePair("cno", String.valueOf(cno)));
		String baseUrl = BASE_URL + "gmobile_get_ticket.php";
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final JSONObject jsonObject = HttpHelper.postForJson(params, baseUrl, cookie);
		// Any exception other than JSONException or ApiException, including one raised when there
		// is no reply, is reported as -1 with a localized message.
		try {
			final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
			final int result = jsonObject2.getInt(ResponseKeys.RESULT);
			if (result == 1) {
				return jsonObject2.getString("ticket");
			}
			final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
			Logger.fatal("ApiManager", remsg);
			throw new ApiException(2013, result, remsg);
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(2013, 500, e.getMessage());
		}
		catch (ApiException ex) {
			// ApiException is rethrown unchanged so that the catch-all below does not turn the
			// server's own error into -1.
			throw ex;
		}
		catch (Exception e2) {
			Logger.fatal("ApiManager", "requestChattingServerTicket failed", e2);
			throw new ApiException(2013, -1, context.getString(R.string.alert_studio_error_occured));
		}
	}

	/**
	 * Loads the current broadcast settings and caches title, category, age restriction and hidden
	 * flag. It returns 1; anything else throws.
	 */
	public static int getBroadcastSettings(final Context context) throws ApiException {
		final ArrayList params = buildCommonParams(2014, context);
		final String baseUrl = BASE_URL + "gmobile_get_broadcast.php";
		String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final JSONObject jsonObject = HttpHelper.postForJson(params, baseUrl, cookie);
		try {
			final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
			final int result = jsonObject2.getInt(ResponseKeys.RESULT);
			if (result == 1) {
				// Html.fromHtml turns entities and markup in the title into plain text before
				// caching. An empty title leaves the cached one as it was.
				final String broadTitle = Html.fromHtml(jsonObject2.optString("broad_title")).toString();
				if (!TextUtils.isEmpty(broadTitle)) {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_broadcast_title), broadTitle);
				}
				final String broadCategory = jsonObject2.getString("broad_category");
				if (!TextUtils.isEmpty(broadCategory)) {
					PreferenceHelper.putString(context, context.getString(R.string.pref_key_category), broadCategory);
				}
				final int broadGrade = jsonObject2.optInt("broad_grade");
				// Grade 19 sets the age-restricted flag and any other grade clears it. The hidden
				// flag works the same way with 1.
				if (broadGrade == 19) {
					PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_age_restricted), true);
				}
				else {
					PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_age_restricted), false);
				}	
				final int isHidden = jsonObject2.optInt("broad_hidden");
				if (isHidden == 1) {
					PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_hide_from_list), true);
				}
				else {
					PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_hide_from_list), false);				
				}
				jsonObject2.optString("broad_tags");
				jsonObject2.optString("broad_pwd");
				jsonObject2.optInt("allowed_view_cnt");
				jsonObject2.optInt("max_view_cnt");
				return result;
			}
			final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
			Logger.fatal("ApiManager", remsg);
			throw new ApiException(2014, result, remsg);
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(2014, 500, e.getMessage());
		}
		catch (ApiException ex) {
			throw ex;
		}
		catch (Exception e2) {
			Logger.fatal("ApiManager", "requestBroadcastSettingData failed", e2);
			throw new ApiException(2014, -1, context.getString(R.string.alert_studio_error_occured));
		}
	}

	// -------------------------------------------------
	// getAccountEmail()
	// -------------------------------------------------
	public static String getAccountEmail(final Context context) throws ApiException {
		// Sends GET_EMAIL with the cookie. The result must be 1 and email is required. Returns
		// null when there is no reply.
		final ArrayList params = buildCommonParams(5013, context);
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "GET_EMAIL"));
		final JSONObject jsonObject = HttpHelper.postForJson(params, ACCOUNTS_URL,
				PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie)));
		if (jsonObject != null) {
			String email = null;
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
				final int result = jsonObject2.getInt(ResponseKeys.RESULT);
				if (result != 1) {
					final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
					Logger.fatal("ApiManager", remsg);
					throw new ApiException(5013, result, remsg);
				}
				email = jsonObject2.getString("email");
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(5013, 500, e.getMessage());
			}
			return email;
		}
		return null;
	}

	// -------------------------------------------------
	// getMobileBanner()
	// -------------------------------------------------
	public static Event getMobileBanner(final Context context) throws ApiException {
		// Reads the static banner file with no form fields. Result 1 returns the first banner that
		// can be shown now, or an empty Event when none can. Other results and a missing reply
		// give null.
		final String url = STATIC_DATA_URL + "mobile_banner.js";
		JSONObject jsonObject = HttpHelper.postForJson(null, url);
		if (jsonObject != null) {
			Event event = new Event();
			try {
				jsonObject = jsonObject.getJSONObject(ResponseKeys.CHANNEL);
				final int result = jsonObject.getInt(ResponseKeys.RESULT);
				if (result == 1) {
					// Dates are parsed as yyyyMMddHHmmss in the device's default time zone. A
					// banner whose dates do not parse is skipped.
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					final long now = System.currentTimeMillis();
					final JSONArray bannerInfo = jsonObject.getJSONArray("banner_info");
					final int length = bannerInfo.length();
					for (int i = 0; i < length; ++i) {
						final JSONObject jsonObject2 = bannerInfo.getJSONObject(i);
						final int display = jsonObject2.getInt("display");
						final String startDate = jsonObject2.getString("sdate");
						final String endDate = jsonObject2.getString("edate");
						final int displayType = jsonObject2.getInt("dtype");
						try {
							final long time = sdf.parse(startDate).getTime();
							final long time2 = sdf.parse(endDate).getTime();
							// A banner qualifies when start <= now < end, display is 1 and dtype
							// is 0 or 2. The end time itself no longer qualifies.
							if (time <= now && now < time2 && display == 1 && (displayType == 0 || displayType == 2)) {
								event.eventType = display;
								event.width = jsonObject2.getInt("width");
								event.height = jsonObject2.getInt("height");
								event.startDate = startDate;
								event.endDate = endDate;
								event.displayType = displayType;
								event.url = jsonObject2.getString("web_url");
								return event;
							}
						}
						catch (ParseException ex) {}
					}
				}
				else {
					event = null;
				}
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(9008, 500, e.getMessage());
			}
			return event;
		}
		return null;
	}

	/**
	 * Downloads a chat replay file and indexes it for playback. nameMap maps each 200 ms bucket
	 * number to the list of message times (in ms) in that bucket, and idMap maps each time to its
	 * ChatMessage. A later message at the same millisecond replaces the earlier one in idMap.
	 */
	public static MapHolder loadChatReplay(final Context context, final String url, final String type, final int start,
			final int end) {
		final HttpPost httppost = new HttpPost();
		try {
			// A malformed URL is only printed, and the post is still attempted.
			httppost.setURI(new URI(url));
		}
		catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		// HIGHLIGHT limits the replay to the start..end window, given in seconds and converted to
		// ms: start 10 and end 20 give 10000..20000.
		final boolean flag = TextUtils.equals(type, "HIGHLIGHT");
		final int i2 = start * 1000;
		final int j2 = end * 1000;

		final MapHolder holder = new MapHolder();
		HashMap map = new HashMap<>();
		HashMap map2 = new HashMap<>();
		try {
			HttpParams params = new BasicHttpParams();
			params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			// Connect and read timeouts are 20 seconds each.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpResponse httpresponse = new DefaultHttpClient(params).execute(httppost);
			int responseCode = httpresponse.getStatusLine().getStatusCode();
			// Only 2xx replies are read. Other statuses return a holder with empty maps.
			if (200 <= responseCode && responseCode < 300) {
				BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpresponse.getEntity().getContent()));
				// 200ms 단위 구간 번호
				int k = 0;
				ArrayList list = new ArrayList<>();
				int highlightStart = 0;
				String s2 = "";
				String line;
				while ((line = bufferedreader.readLine()) != null) {
					// An interrupt stops the reading and returns null, so a cancelled load gives
					// no partial result.
					if (Thread.currentThread().isInterrupted()) {
						Logger.debug("archive", "interruped!!!!!!!!!!!!!!!!!!!!!!");
						return null;
					}
					// Lines with <hit>, <root> or "xml" in them are skipped.
					if (line.contains("<hit>") || line.contains("<root>") || line.contains("xml")) {
						continue;
					}
					// highlight_start sets the offset that the chat parsers subtract from later
					// message times. A non-numeric value keeps the previous offset.
					if (line.contains("<highlight_start>")) {
						int begin = line.lastIndexOf("<highlight_start>") + "<highlight_start>".length();
						int finish = line.indexOf("</highlight_start>");
						if (begin != -1 && finish != -1) {
							String highlightString = line.substring(begin, finish);
							try {
								highlightStart = Integer.parseInt(highlightString);
							}
							catch (NumberFormatException e) {
							}
						}
						continue;
					}
					// Lines without a chat tag are examined only for balloon entries. Lines with
					// one carry messages, in the short <m> form or the long <message> form.
					if (!line.contains("<chat>") && !line.contains("</chat>")) {
						if (line.contains("<balloon>")) {
							ChatMessage cm = parseBalloonLine(line);
							// Balloons without a sender are ignored.
							if (!TextUtils.isEmpty(cm.getSender())) {
								// ChatMessage's font-size slot holds the time in seconds, as the
								// parsers store it, so 12.345 becomes 12345 ms.
								int time = (int) (cm.getFontSize() * 1000.0f);
								int bucket;
								if (flag) {
									if (time < i2)
										continue;
									if (time > j2)
										break;
									// In highlight mode buckets count from the window start: 12345
									// ms with start 10000 is bucket (12345-10000)/200 = 11. In
									// full mode it is 12345/200 = 61.
									bucket = (time - i2) / 200;
								}
								else {
									bucket = time / 200;
								}
								// For balloons, the current list is stored under k and a new one
								// started only when k is nonzero and the bucket differs.
								if (k != 0) {
									if (bucket != k) {
										map.put(k, list);
										list = new ArrayList();
									}
									else {
										bucket = k;
									}
								}
								list.add(Integer.valueOf(time));
								map2.put(time, cm);
								k = bucket;
							}
						}
						continue;
					}
					// Short form: a line with <m> but no </m> starts a buffer, and the line with
					// </m> completes it and is parsed with parseChatMessage. A line holding both
					// tags is parsed on its own.
					if (!line.contains("<message>") && !line.contains("</message>")) {
						if (line.contains("<m>") && !line.contains("</m>")) {
							s2 = line;
							continue;
						}
						if (!line.contains("<m>") && line.contains("</m>")) {
							// Buffered lines are joined with no separator before parsing.
							s2 += line;
							ChatMessage cm = parseChatMessage(s2, highlightStart);
							int time = (int) (cm.getFontSize() * 1000.0f);
							int bucket;
							if (flag) {
								// Messages before the window start are skipped. The first one past
								// its end leaves the loop, so later lines are not read.
								if (time < i2)
									continue;
								if (time > j2)
									break;
								bucket = (time - i2) / 200;
							}
							else {
								bucket = time / 200;
							}
							// k is the bucket being filled. When a message falls in another
							// bucket, the filled list is stored under k and a new list is started.
							if (k == 0) {
								k = bucket;
							}
							else if (bucket != k) {
								map.put(k, list);
								list = new ArrayList();
								k = bucket;
							}
							list.add(Integer.valueOf(time));
							map2.put(time, cm);
							continue;
						}
						ChatMessage cm = parseChatMessage(line, highlightStart);
						int time = (int) (cm.getFontSize() * 1000.0f);
						int bucket;
						if (flag) {
							if (time < i2) {
								s2 = line;
								continue;
							}
							if (time > j2) {
								break;
							}
							bucket = (time - i2) / 200;
						}
						else {
							bucket = time / 200;
						}
						if (k == 0) {
							k = bucket;
						}
						else if (bucket != k) {
							map.put(k, list);
							list = new ArrayList();
							k = bucket;
						}
						list.add(Integer.valueOf(time));
						map2.put(time, cm);
						s2 = line;
						continue;
					}
					// Long form: the same buffering, keyed on <message> and </message>, parsed
					// with parseChatLine.
					if (line.contains("<message>") && !line.contains("</message>")) {
						s2 = line;
						continue;
					}
					if (!line.contains("<message>") && line.contains("</message>")) {
						s2 += line;
						ChatMessage cm = parseChatLine(s2, highlightStart);
						int time = (int) (cm.getFontSize() * 1000.0f);
						int bucket;
						if (flag) {
							if (time < i2)
								continue;
							if (time > j2)
								break;
							bucket = (time - i2) / 200;
						}
						else {
							bucket = time / 200;
						}
						if (k == 0) {
							k = bucket;
						}
						else if (bucket != k) {
							map.put(k, list);
							list = new ArrayList();
							k = bucket;
						}
						list.add(Integer.valueOf(time));
						map2.put(time, cm);
						continue;
					}
					ChatMessage cm = parseChatLine(line, highlightStart);
					int time = (int) (cm.getFontSize() * 1000.0f);
					int bucket;
					if (flag) {
						if (time < i2) {
							s2 = line;
							continue;
						}
						if (time > j2) {
							break;
						}
						bucket = (time - i2) / 200;
					}
					else {
						bucket = time / 200;
					}
					if (k == 0) {
						k = bucket;
					}
					else if (bucket != k) {
						map.put(k, list);
						list = new ArrayList();
						k = bucket;
					}
					list.add(Integer.valueOf(time));
					map2.put(time, cm);
					s2 = line;
				}
				// After the loop ends or breaks, the last list is stored under the final bucket.
				if (list != null) {
					map.put(k, list);
				}
			}
		}
		catch (ClientProtocolException e) {
			// Network and stream errors are printed, and whatever was parsed so far is returned.
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		holder.nameMap = map;
		holder.idMap = map2;
		return holder;
	}

	/**
	 * Pulls permit, nick, user, message, color and time out of one long-form line and strips the
	 * CDATA markers. They are stored as type, sender, name, text, color and font size. The font
	 * size is the time in seconds minus offset, so time 130.5 with offset 100 stores 30.5.
	 */
	private static ChatMessage parseChatLine(String line, int offset) {
		Logger.debug("archive", "line : " + line);
		ChatMessage cm = new ChatMessage();
		String n = "";
		String nick = "";
		String permitString = "";
		String message = "";
		String color_tmp = "";
		String time_tmp = "";
		int permit = 0;
		int color = 0;
		float time = 0;
		// Opening tags are found with lastIndexOf and closing tags with indexOf, which agree when
		// each tag appears once in the line.
		int start = line.lastIndexOf("<permit>") + "<permit>".length();
		int end = line.indexOf("</permit>");
		if (!(start == -1 || end == -1)) {
			permitString = line.substring(start, end);
			// permit and color must be integers; a non-numeric value throws NumberFormatException
			// to the caller.
			permit = Integer.parseInt(permitString);
		}
		start = line.lastIndexOf("<nick>") + "<nick>".length();
		end = line.indexOf("</nick>");
		if (!(start == -1 || end == -1)) {
			nick = line.substring(start, end);
			nick = nick.replace("<![CDATA[", "");
			nick = nick.replace("]]>", "");
		}
		start = line.lastIndexOf("<user>") + "<user>".length();
		end = line.indexOf("</user>");
		if (!(start == -1 || end == -1)) {
			n = line.substring(start, end);
			n = n.replace("<![CDATA[", "");
			n = n.replace("]]>", "");
		}
		start = line.lastIndexOf("<message>") + "<message>".length();
		end = line.indexOf("</message>");
		if (!(start == -1 || end == -1)) {
			message = line.substring(start, end);
			message = message.replace("<![CDATA[", "");
			message = message.replace("]]>", "");
		}
		start = line.lastIndexOf("<color>") + "<color>".length();
		end = line.indexOf("</color>");
		if (!(start == -1 || end == -1)) {
			color_tmp = line.substring(start, end);
			color = Integer.parseInt(color_tmp);
		}
		start = line.lastIndexOf("<time>") + "<time>".length();
		end = line.indexOf("</time>");
		if (!(start == -1 || end == -1)) {
			time_tmp = line.substring(start, end);
			time = Float.parseFloat(time_tmp);
			time -= offset;
		}
		cm.setType(permit);
		cm.setSender(nick);
		cm.setName(n);
		cm.setText(message);
		cm.setColor(color);
		cm.setFontSize(time);

		return cm;
	}

	/**
	 * Short-form counterpart of parseChatLine: tags p, n, u, m, c and t map onto the same
	 * ChatMessage slots. A p value that fails to parse is printed and becomes 0.
	 */
	private static ChatMessage parseChatMessage(String line, int offset) {
		Logger.debug("archive", "line : " + line);
		ChatMessage cm = new ChatMessage();
		String n = "";
		String u = "";
		String m = "";
		String p_tmp = "";
		String p_tmp0 = "";
		String c_tmp = "";
		String t_tmp = "";
		int p = 0;
		int c = 0;
		float t = 0;
		int start = line.lastIndexOf("<p>") + "<p>".length();
		int end = line.indexOf("</p>");
		if (!(start == -1 || end == -1)) {
			p_tmp = line.substring(start, end);
			try {
				if (p_tmp.contains("//|")) {
					p_tmp0 = p_tmp.split("//|")[0];
					p = Integer.parseInt(p_tmp0);
				}
				else {
					p = Integer.parseInt(p_tmp);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				p = 0;
			}
		}
		start = line.lastIndexOf("<n>") + "<n>".length();
		end = line.indexOf("</n>");
		if (!(start == -1 || end == -1)) {
			n = line.substring(start, end);
			n = n.replace("<![CDATA[", "");
			n = n.replace("]]>", "");
		}
		start = line.lastIndexOf("<u>") + "<u>".length();
		end = line.indexOf("</u>");
		if (!(start == -1 || end == -1)) {
			u = line.substring(start, end);
			u = u.replace("<![CDATA[", "");
			u = u.replace("]]>", "");
		}
		start = line.lastIndexOf("<m>") + "<m>".length();
		end = line.indexOf("</m>");
		if (!(start == -1 || end == -1)) {
			m = line.substring(start, end);
			m = m.replace("<![CDATA[", "");
			m = m.replace("]]>", "");
		}
		start = line.lastIndexOf("<c>") + "<c>".length();
		end = line.indexOf("</c>");
		if (!(start == -1 || end == -1)) {
			c_tmp = line.substring(start, end);
			c = Integer.parseInt(c_tmp);
		}
		start = line.lastIndexOf("<t>") + "<t>".length();
		end = line.indexOf("</t>");
		if (!(start == -1 || end == -1)) {
			t_tmp = line.substring(start, end);
			t = Float.parseFloat(t_tmp);
			t -= offset;
		}
		cm.setType(p);
		cm.setSender(n);
		cm.setName(u);
		cm.setText(m);
		cm.setColor(c);
		cm.setFontSize(t);
		return cm;
	}

	/**
	 * Reads the sender n and the time t, with no offset applied. For quickview balloons the sender
	 * nick goes into link and quickviewtype into position, which defaults to 0. Lines with a
	 * balloon tag get level 18, and name and text are left empty.
	 */
	private static ChatMessage parseBalloonLine(String line) {
		Logger.debug("archive", "line : " + line);
		ChatMessage cm = new ChatMessage();
		String n = "";
		String d = "";
		float t = 0;
		String sendernick = "";
		String quickviewtype = "0";
		int slevel = -1;
		int start = line.lastIndexOf("<n>") + "<n>".length();
		int end = line.indexOf("</n>");
		if (!(start == -1 || end == -1)) {
			n = line.substring(start, end);
			n = n.replace("<![CDATA[", "");
			n = n.replace("]]>", "");
		}
		start = line.lastIndexOf("<t>") + "<t>".length();
		end = line.indexOf("</t>");
		if (!(start == -1 || end == -1)) {
			String t_tmp = line.substring(start, end);
			t = Float.parseFloat(t_tmp);
		}
		if (line.contains("<quickview>")) {
			start = line.lastIndexOf("<sendernick>") + "<sendernick>".length();
			end = line.indexOf("</sendernick>");
			if (!(start == -1 || end == -1)) {
				sendernick = line.substring(start, end);
				sendernick = sendernick.replace("<![CDATA[", "");
				sendernick = sendernick.replace("]]>", "");
			}
			start = line.lastIndexOf("<quickviewtype>") + "<quickviewtype>".length();
			end = line.indexOf("</quickviewtype>");
			if (!(start == -1 || end == -1)) {
				quickviewtype = line.substring(start, end);
			}
		}

		if (line.contains("<balloon>")) {
			slevel = 18;
		}

		cm.setSender(n);
		cm.setLevel(slevel);
		cm.setFontSize(t);
		cm.setName(d);
		cm.setText("");
		cm.setLink(sendernick);
		// quickviewtype must be numeric, or parseInt throws NumberFormatException.
		cm.setPosition(Integer.parseInt(quickviewtype));

		return cm;
	}

	public static MessagePage getVideoNotes(final Context context, String vno, String bid, String pt, String bc,
			int pg) throws ApiException {
		// List form: bc is the page size and pg the page, while content and nno are passed as
		// null.
		return getVideoNotes(context, vno, bid, pt, bc, pg, null, null);
	}

	public static MessagePage deleteVideoNote(final Context context, String vno, String bid, String pt, String nno)
			throws ApiException {
		// Delete and write reuse the general call with page 0 and no page size, and the caller
		// supplies pt.
		return getVideoNotes(context, vno, bid, pt, null, 0, null, nno);
	}

	public static MessagePage writeVideoNote(final Context context, String vno, String bid, String pt, String content)
			throws ApiException {
		return getVideoNotes(context, vno, bid, pt, null, 0, content, null);
	}

	/**
	 * Every field is added even when its value is null. The user id falls back to an empty string
	 * when none is stored, and the cookie is attached only when non-empty.
	 */
	public static MessagePage getVideoNotes(final Context context, String vno, String bid, String pt, String bc,
			int pg, String content, String nno) throws ApiException {
		MessagePage video_Notes = null;
		final ArrayList params = buildCommonParams(9009, context);
		params.add(new BasicNameValuePair(RequestParams.PART_TYPE, pt));
		params.add(new BasicNameValuePair(RequestParams.VIDEO_NO, vno));
		params.add(new BasicNameValuePair(RequestParams.BROADCASTER_ID, bid));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, bc));
		params.add(new BasicNameValuePair(RequestParams.PAGE, String.valueOf(pg)));
		params.add(new BasicNameValuePair(RequestParams.CONTENT, content));
		params.add(new BasicNameValuePair(RequestParams.USER_ID, PreferenceHelper.getString(context,
				context.getString(R.string.pref_key_user_id), "")));
		params.add(new BasicNameValuePair(RequestParams.NOTE_NO, nno));
		final String cookie = PreferenceHelper
				.getString(context, context.getString(R.string.pref_key_cookie));
		final String baseUrl = BASE_URL + "gmobile_video_note.php";
		final JSONObject jsonObject;
		if (TextUtils.isEmpty(cookie)) {
			jsonObject = HttpHelper.postForJson(params, baseUrl);
		}
		else {
			jsonObject = HttpHelper.postForJson(params, baseUrl, cookie);
		}
		if (jsonObject != null) {
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
				// The result is not checked here. MessagePage carries it in page and the required
				// remsg in nextUrl, so callers must inspect both.
				final int result = jsonObject2.getInt(ResponseKeys.RESULT);
				final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
				final MessagePage page = new MessagePage();
				page.setPage(result);
				page.setNextUrl(remsg);
				// Only pt "list" reads paging and notes: total_page goes into total and the total
				// count, as a string, into cursor. note_list is optional and gives an empty list
				// when missing.
				if (TextUtils.equals(pt, "list")) {
					page.setTotal(jsonObject2.getInt("total_page"));
					page.setCursor(jsonObject2.getString(ResponseKeys.TOTAL));
					JSONArray note_list = jsonObject2.optJSONArray("note_list");
					final int length = note_list != null ? note_list.length() : 0;
					page.setMessages(parseVideoNotes(note_list, length, page));
				}
				video_Notes = page;
			}
			catch (JSONException e) {
				// Parse errors are logged and the method returns null instead of throwing, unlike
				// most calls here.
				Logger.fatal("ApiManager", "", e);
			}
		}
		return video_Notes;
	}

	/**
	 * Every note field is read with opt*, so missing values become empty or 0. An entry that is
	 * not an object is printed and skipped, so the list can be shorter than length.
	 */
	private static ArrayList parseVideoNotes(JSONArray note_list, int length, MessagePage video_Notes) {
		final ArrayList<ChatRoomInfo> arrayList = new ArrayList<ChatRoomInfo>();
		for (int i = 0; i < length; i++) {
			ChatRoomInfo note = new ChatRoomInfo();
			try {
				JSONObject note_item = note_list.getJSONObject(i);
				String nno = note_item.optString("nno");
				note.setNoteNo(nno);
				String vno = note_item.optString("vno");
				note.setVodNo(vno);
				String status = note_item.optString("status");
				note.setStatus(status);
				String wid = note_item.optString("wid");
				note.setWriterId(wid);
				String wnick = note_item.optString("wnick");
				note.setWriterNick(wnick);
				String content = note_item.optString("content");
				note.setContent(content);
				String wtime = note_item.optString("wtime");
				note.setWrittenTime(wtime);
				int del_grade = note_item.optInt("del_grade");
				note.setDeleteGrade(del_grade);

				arrayList.add(note);

			}
			catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return arrayList;
	}

	// -------------------------------------------------
	// lookupHostAddress()
	// -------------------------------------------------
	public static String lookupHostAddress(final String host) {
		// Resolves only names that isHostname accepts. Numeric IPv4 text, anything with a colon,
		// and unknown hosts return null. The lookup blocks on DNS.
		String hostAddress = null;
		if (isHostname(host)) {
			InetAddress inetAddress = null;
			try {
				inetAddress = InetAddress.getByName(host);
				hostAddress = inetAddress.getHostAddress();
			}
			catch (UnknownHostException e) {
				Logger.fatal("ApiManager", "", e);
			}
		}
		return hostAddress;
	}
	
	private static boolean isHostname(final String host) {
		boolean isHost = false;
		int pos = host.indexOf(":");
		if (pos == -1) {
			char[] chars = host.toCharArray();
			for (char c : chars) {
				if (!Character.isDigit(c) && !TextUtils.equals(String.valueOf(c), ".")) {
					isHost = true;
					break;
				}
			}
		}
		return isHost;
	}
	
	// -------------------------------------------------
	// getBestCasterList()
	// -------------------------------------------------
	public static BjListResult getBestCasterList(final Context context, final int page, final String query)
			throws ApiException {
		// Unlike the other list calls, a missing reply throws -1 with a localized message. The
		// query is Base64-encoded as in the searches, and the cookie is sent when stored.
		final String url = ApiManager.BASE_URL + "gmobile_bestcaster_list.php";
		ArrayList params = buildCommonParams(2017, context);
		params.add(new BasicNameValuePair(RequestParams.PAGE, String.valueOf(page)));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, String.valueOf(30)));
		params.add(new BasicNameValuePair("q", Base64.encodeToString(query.getBytes(), Base64.DEFAULT)));
		final JSONObject jsonObject;
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		if (TextUtils.isEmpty(cookie)) {
			jsonObject = HttpHelper.postForJson(params, url);
		}
		else {
			jsonObject = HttpHelper.postForJson(params, url, cookie);
		}
		if (jsonObject == null) {
			throw new ApiException(2017, -1, context.getString(R.string.notify_error_occured));
		}
		try {
			final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
			final int result = jsonObject2.getInt(ResponseKeys.RESULT);
			// Only result 1 is accepted.
			if (result != 1) {
				final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(2017, result, remsg);
			}
			BjListResult list = new BjListResult();
			list.result = result;
			list.totalPage = jsonObject2.getInt("tpage");
			list.total = jsonObject2.getInt(ResponseKeys.TOTAL);
			// Profile image URLs are gimg with the relative path from each item appended.
			final String gimg = jsonObject2.getString("gimg");
			final JSONArray jsonArray = jsonObject2.getJSONArray("list");
			final int count = jsonArray.length();
			if (count > 0) {
				ArrayList<BjListResult.BjItem> arrayList = new ArrayList<BjListResult.BjItem>();
				for (int i = 0; i < count; i++) {
					final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					BjListResult.BjItem bjItem = new BjListResult.BjItem();
					// All item fields are required, so one incomplete entry fails the page with
					// 500.
					bjItem.userId = jsonObject3.getInt("user_id");
					bjItem.userNick = jsonObject3.getString("user_nick");
					bjItem.channelName = jsonObject3.getString("channel_name");
					bjItem.profileImageUrl = gimg + jsonObject3.getString("user_profile_img");
					bjItem.memo = jsonObject3.getString("memo");
					bjItem.newType = jsonObject3.getInt("new_type");
					bjItem.rank = jsonObject3.getString("rank");
					bjItem.fan = jsonObject3.getInt("fan");
					bjItem.follower = jsonObject3.getInt("follower");
					bjItem.followCheck = jsonObject3.getInt("follow_check");
					arrayList.add(bjItem);
				}
				list.items = arrayList;
			}
			return list;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(2017, 500, e.getMessage());
		}
	}

	// --------------------------------------------------
	// getRankingList()
	// --------------------------------------------------
	public static BjListResult getRankingList(final Context context, final String srt, final int page,
			final String query) throws ApiException {
		// srt is passed through as given and no cookie is sent. The items sit under rankings.list,
		// and only broad_no is optional.
		final String url = ApiManager.BASE_URL + "gmobile_ranking_list.php";
		final ArrayList params = buildCommonParams(2016, context);
		params.add(new BasicNameValuePair(RequestParams.SORT, srt));
		params.add(new BasicNameValuePair(RequestParams.PAGE, String.valueOf(page)));
		params.add(new BasicNameValuePair(RequestParams.PAGE_SIZE, String.valueOf(30)));
		params.add(new BasicNameValuePair("q", Base64.encodeToString(query.getBytes(), Base64.DEFAULT)));
		final JSONObject jsonObject = HttpHelper.postForJson(params, url);
		if (jsonObject == null) {
			throw new ApiException(2016, -1, context.getString(R.string.notify_error_occured));
		}
		try {
			final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
			final int result = jsonObject2.getInt(ResponseKeys.RESULT);
			if (result != 1) {
				final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(2016, result, remsg);
			}
			BjListResult list = new BjListResult();
			list.result = result;
			list.totalPage = jsonObject2.getInt("tpage");
			list.total = jsonObject2.getInt(ResponseKeys.TOTAL);
			final String gimg = jsonObject2.getString("gimg");
			final JSONObject rankings = jsonObject2.getJSONObject("rankings");
			final JSONArray jsonArray = rankings.getJSONArray("list");
			final int count = jsonArray.length();
			if (count > 0) {
				ArrayList<BjListResult.LiveItem> arrayList = new ArrayList<BjListResult.LiveItem>();
				for (int i = 0; i < count; i++) {
					final JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					BjListResult.LiveItem liveItem = new BjListResult.LiveItem();
					liveItem.userId = jsonObject3.getInt("user_id");
					liveItem.userNick = jsonObject3.getString("user_nick");
					liveItem.channelName = jsonObject3.getString("channel_name");
					liveItem.profileImageUrl = gimg + jsonObject3.getString("user_profile_img");
					liveItem.totalRank = jsonObject3.getInt("total_rank");
					liveItem.totalRankChange = jsonObject3.getInt("total_rank_change");
					liveItem.avgViewData = jsonObject3.getString("avg_view_data");
					liveItem.maxViewData = jsonObject3.getString("max_view_data");
					liveItem.broadTimeData = jsonObject3.getString("broad_time_data");
					liveItem.followerData = jsonObject3.getString("follower_data");
					liveItem.starData = jsonObject3.getString("star_data");
					liveItem.liveCheck = jsonObject3.getInt("live_check");
					liveItem.broadNo = jsonObject3.optInt("broad_no");
					arrayList.add(liveItem);
				}
				list.items = (ArrayList) arrayList;
			}
			return list;
		}
		catch (JSONException e) {
			Logger.fatal("ApiManager", "", e);
			throw new ApiException(2016, 500, e.getMessage());
		}
	}

	// -------------------------------------------------
	// requestSmsAuth()
	// -------------------------------------------------
	public static NamedBadge requestSmsAuth(final Context context, final String cellPhoneNumber) throws ApiException {
		// NamedBadge serves as a plain holder: badgeId is the result, description the message_id
		// that verifySmsAuth must send back, and badgeName the remsg.
		final ArrayList params = buildCommonParams(5014, context);
		params.add(new BasicNameValuePair("nTelNo", cellPhoneNumber));
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "SMS_AUTH_SEND"));
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final JSONObject jsonObject = HttpHelper.postForJson(params, ACCOUNTS_URL, cookie);
		if (jsonObject != null) {
			final NamedBadge base = new NamedBadge();
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
				if ((base.badgeId = jsonObject2.getInt(ResponseKeys.RESULT)) == 1) {
					base.description = jsonObject2.getString("message_id");
					base.badgeName = jsonObject2.getString(ResponseKeys.REMSG);
					return base;
				}
				final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(5014, base.badgeId, remsg);
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(5014, 500, e.getMessage());
			}
		}
		// A missing reply is an error here: -1 with a localized message.
		throw new ApiException(5014, -1, context.getString(R.string.notify_error_occured));
	}

	// -------------------------------------------------
	// verifySmsAuth()
	// -------------------------------------------------
	public static Badge verifySmsAuth(final Context context, final String authNumber, final String messageId)
			throws ApiException {
		// Sends the code the user entered together with the message id from requestSmsAuth. Result
		// 1 returns the remsg in badgeName.
		final ArrayList params = buildCommonParams(5014, context);
		params.add(new BasicNameValuePair("nAuthNo", authNumber));
		params.add(new BasicNameValuePair("szMessageId", messageId));
		params.add(new BasicNameValuePair(RequestParams.COMMAND, "SMS_AUTH_VERIFY"));
		final String cookie = PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
		final JSONObject jsonObject = HttpHelper.postForJson(params, ACCOUNTS_URL, cookie);
		if (jsonObject != null) {
			final Badge base = new Badge();
			try {
				final JSONObject jsonObject2 = jsonObject.getJSONObject("channel");
				if ((base.badgeId = jsonObject2.getInt(ResponseKeys.RESULT)) == 1) {
					base.badgeName = jsonObject2.getString(ResponseKeys.REMSG);
					return base;
				}
				final String remsg = jsonObject2.getString(ResponseKeys.REMSG);
				Logger.fatal("ApiManager", remsg);
				throw new ApiException(5014, base.badgeId, remsg);
			}
			catch (JSONException e) {
				Logger.fatal("ApiManager", "", e);
				throw new ApiException(5014, 500, e.getMessage());
			}
		}
		throw new ApiException(5014, -1, context.getString(R.string.notify_error_occured));
	}
	
	// --------------------------------------------------
	// scrapeFacebookUrl()
	// --------------------------------------------------
	public static void scrapeFacebookUrl(String fullUrl) {
		// Asks the Graph API endpoint to scrape a URL again. The reply is ignored and no error
		// reaches the caller. UTF-8 is a charset every Java platform must support.
		final String baseUrl = "https://graph.facebook.com";
		final ArrayList params = new ArrayList();
		try {
			params.add(new BasicNameValuePair("id", URLEncoder.encode(fullUrl, "UTF-8")));
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("scrape", "true"));
		HttpHelper.postForJson(params, baseUrl);
	}
}
