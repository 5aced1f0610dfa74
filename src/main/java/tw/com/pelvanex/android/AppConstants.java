package tw.com.pelvanex.android;

/**
 * App-wide constants. The locale keys are what utils.DeviceUtils.getLocale returns
 * (language_COUNTRY); currentCharset is the chat text charset when none is stored.
 */
public class AppConstants {
	public static final String CHARSET = "UTF-8";

	public static final String localeSimplifiedChinese = "zh_CN";
	public static final String localeTraditionalChinese = "zh_TW";
	public static final String localeJapan = "ja_JP";

	/**
	 * Charset names are case-insensitive, so this names the same charset as CHARSET. Unlike
	 * CHARSET, it can be reassigned.
	 */
	public static String currentCharset = "utf-8";
}
