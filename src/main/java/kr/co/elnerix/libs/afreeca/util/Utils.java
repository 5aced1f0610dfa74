/*
 * Stateless string and bit-flag helpers: one trims text at a parenthesis, the others test, clear
 * and set bits in int masks.
 */
package kr.co.elnerix.libs.afreeca.util;

public class Utils {
	private static final String TAG = Utils.class.getSimpleName();

	/**
	 * Cuts the string off at the first '('.
	 */
	public static String stripParameters(String str) {
		// For example "play(1,2)" becomes "play", "a(b(c" becomes "a", and null or text without
		// '(' is returned unchanged.
		if (str != null && str.contains("(")) {
			return str.substring(0, str.indexOf("("));
		}
		
		return str;
	}
	
	public static boolean hasFlag(int base, int flag) {
		// True if any bit of flag is set in base, so a multi-bit flag does not require all of its
		// bits.
		return (base & flag) != 0;
	}
	
	public static int clearFlags(int base, int flag) {
		return base & ~flag;
	}
	
	public static int addFlags(int base, int flags) {
		return base | flags;
	}
}
