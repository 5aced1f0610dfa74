package tw.com.pelvanex.android.utils;

import android.net.Uri;

import java.util.List;

public class UriQueryReader {

	/**
	 * Value of the last occurrence of the query parameter, or null when it is absent.
	 */
	public static String getLastQueryParameter(Uri uri, String key) {
		List<String> values = uri.getQueryParameters(key);
		// For "?a=1&a=2" this gives "2"; for "?a=" it gives "".
		return values.isEmpty() ? null : values.get(values.size() - 1);
	}
}
