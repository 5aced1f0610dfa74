/*
 * Builds an HLS playlist address for one station by appending fixed query parameters plus the
 * device's SDK level, the app's version name and a network label to a fixed base path. It is
 * stateless; each call reads the current Wi-Fi state, so two calls can differ if the network
 * changes between them.
 */
package kr.co.elnerix.libs.afreeca.util;

import android.content.Context;
import android.os.Build;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.NetworkUtil;

/**
 * StreamUrl 생성기
 *
 */
public class StreamUrlBuilder {
	private static final String TAG = StreamUrlBuilder.class.getSimpleName();
	
	private static final String BASE_URL = "http://istream.m.afreeca.com/stream/route/";
	private static final String SUFFIX = ".m3u8";
	private static final String DEVICE_QUERY = "?device=android";
	private static final String APP_CODE_PARAM = "&app_code=afreeca";
	private static final String SYSVERSION_PARAM = "&sysversion=";
	private static final String VERSION_PARAM = "&version=";
	private static final String NETSTATUS_PARAM = "&netstatus=";
	private static final String BETA_PARAM = "&beta=";
    
	/**
	 * StreamUrl 생성
	 */
	public static String buildUrl(Context context, String stations) {
		StringBuffer url = new StringBuffer();
        
        url.append(BASE_URL);
        // The station is appended as given, so it must already be valid inside a URL path; for
        // example "abc" yields
        // ".../route/abc.m3u8?device=android&app_code=afreeca&beta=0&sysversion=...".
        url.append(stations);
        url.append(SUFFIX);
        url.append(DEVICE_QUERY);
        url.append(APP_CODE_PARAM);
        url.append(BETA_PARAM + "0");
        url.append(SYSVERSION_PARAM + Build.VERSION.SDK);
        url.append(VERSION_PARAM + DeviceUtils.getAppVersionName(context));
        
        // Whenever isWifiConnected returns false, including when there is no connection, the label
        // is 3g.
        if (NetworkUtil.isWifiConnected(context)) {
            url.append(NETSTATUS_PARAM + "wifi");
        } else {
            url.append(NETSTATUS_PARAM + "3g");
        }
        
        return url.toString();
	}
}
