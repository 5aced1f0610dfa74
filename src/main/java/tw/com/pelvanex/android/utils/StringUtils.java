/*
 * Static helpers for byte length in a chosen encoding and for regex checks.
 */
package tw.com.pelvanex.android.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Ends in *, so the empty string matches; ALNUM_PATTERN ends in +, so
	 * matchesPattern(ALNUM_PATTERN, "") is false.
	 */
	public static final String NAME_PATTERN = "^[ㄱ-ㅎㅏ-ㅣ가-힣a-zA-Z0-9\\!\\@\\$\\%\\^\\*\\(\\)\\?\\.\\-\\_\\s]*$";
	public static final String ALNUM_PATTERN = "^[a-zA-Z0-9]+$";

	/**
	 * Counts the bytes in enc, then subtracts 1 for "euc-kr" or 3 for any other encoding when
	 * hasBatchim is true. An unsupported encoding returns 0.
	 */
	public static int byteLength(final String str, final String enc) {
        int length = 0;
	    try {
	    	byte[] bytes = str.getBytes(enc);
	    	length = bytes.length;
	    	if (hasBatchim(str)) {
	    		length -= (TextUtils.equals(enc, "euc-kr")) ? 1 : 3;
	    	}
	    } catch (UnsupportedEncodingException ignored) {}
	    return length;
	}
	
	/**
	 * True only when the last char is one of the two code points checked; empty or null gives
	 * false.
	 */
	public static boolean hasBatchim(final String s) {
		boolean result = false;
		if (!TextUtils.isEmpty(s)) {
			int lastChar = s.charAt(s.length() - 1) ;
			if( lastChar == 4510 || lastChar == 4514 ) {
				result = true;
			}
		}
	    return result;
	}

	/**
	 * Compiles the pattern on each call; find succeeds on any single whitespace char anywhere.
	 */
	public static boolean containsWhitespace(String target) {
		Pattern pattern = Pattern.compile("\\s");
		Matcher matcher = pattern.matcher(target);
        return matcher.find();
	}
	
	/**
	 * matches needs the whole input to fit, unlike find; the pattern is compiled on each call.
	 */
	public static boolean matchesPattern(final String pattern, final String input) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(input);
        return m.matches();
	}
}
