/*
 * Extracts Korean initial consonants from precomposed syllables, mapping each one to a conjoining
 * initial jamo, and strips HTML-like tags from text.
 */
package kr.co.elnerix.core.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HangulUtil {
	public static String getInitialConsonants(final String name) {
		String result = "";

		if (!TextUtils.isEmpty(name)) {
			StringBuffer strBuffer = new StringBuffer();

			int len = name.length();
			// Characters below U+AC00, such as Latin letters and digits, add nothing, so "a가b"
			// gives only the jamo for 가.
			for (int i = 0; i < len; i++) {
				strBuffer.append(getInitialJamo(name.charAt(i)));
			}

			result = strBuffer.toString();
		}

		return result;
	}

	public static String getFirstInitial(final String name) {
		String result = "";

		if (!TextUtils.isEmpty(name)) {
			result = getInitialJamo(name.charAt(0));
		}

		return result;
	}

	private static String getInitialJamo(final char value) {
		final char HANGUL_BEGIN_UNICODE = 0xac00; // 가 (Start 'GA')
		final char HANGUL_FINAL_CONSONANT_COUNT = 28; // 한글 종성 개수 (받침 없음 포함)
		final char HANGUL_INITIAL_CONSONANT_BEGIN_UNICODE = 0x1100; // 한글 초성 시작 문자 유니코드(완성형과 다름)

		String result = "";

		if (value >= HANGUL_BEGIN_UNICODE) {
			char syllableOffset = (char) (value - HANGUL_BEGIN_UNICODE);	
			// Each initial covers 21 vowels times 28 finals, so the index is offset / 588; for 나
			// (U+B098) the offset 1176 gives index 2 and so U+1102.
			char initial = (char) ((syllableOffset - (syllableOffset % HANGUL_FINAL_CONSONANT_COUNT)) / HANGUL_FINAL_CONSONANT_COUNT / 21 + HANGUL_INITIAL_CONSONANT_BEGIN_UNICODE);
			result = Character.toString(initial);
		} 

		return result;
	}
	
	public static String stripHtmlTags(final String source) {
		final String HTML_TAG_REGEX = "\\<.*?\\>";
		Pattern tag = Pattern.compile(HTML_TAG_REGEX, Pattern.CASE_INSENSITIVE);
		// The lazy .*? ends each match at the first '>', so "<b>Hi</b> " becomes "Hi".
		Matcher match = tag.matcher(source);
		return match.replaceAll("").trim();
	}
}
