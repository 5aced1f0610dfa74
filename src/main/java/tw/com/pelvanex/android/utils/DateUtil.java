package tw.com.pelvanex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kr.co.elnerix.core.util.DateUtils;

/**
 * Server times come as "yyyyMMddHHmmss" (as in the banner dates).
 */
public class DateUtil {

	private static final String SERVER_FORMAT = "yyyyMMddHHmmss";

	/** Offset of the device time zone from UTC, in minutes. */
	public static int currentOffset() {
		// getOffset counts daylight saving at the current instant. For UTC+8 it is 28800000 /
		// 60000 = 480.
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}

	/** Rewrites a time from one pattern to another, e.g. "22:30" to "2230"; unparsable text is returned as given. */
	public static String convertFormat(String time, String fromPattern, String toPattern) {
		try {
			// A new SimpleDateFormat is made on each call because the class is not thread-safe.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(time));
		} catch (ParseException e) {
			// Only parse failures are caught here. An invalid pattern still throws
			// IllegalArgumentException.
			return time;
		}
	}

	/** Server time as a Date, or null when it can't be parsed. */
	public static Date parseDate(String serverTime) {
		try {
			// A format is made per call, for the same thread-safety reason as convertFormat.
			return new SimpleDateFormat(SERVER_FORMAT).parse(serverTime);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Server time in milliseconds, or 0 when it can't be parsed. */
	public static long parseToMillis(String serverTime) {
		return DateUtils.parseDate(SERVER_FORMAT, serverTime);
	}

	/** Server time in the given pattern, e.g. "yyyy.MM.dd"; unparsable text is returned as given. */
	public static String formatDate(String serverTime, String pattern) {
		Date date = parseDate(serverTime);
		return date == null ? serverTime : new SimpleDateFormat(pattern).format(date);
	}
}
