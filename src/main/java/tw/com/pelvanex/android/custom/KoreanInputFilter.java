/*
 * Input filter that rejects inserted text containing any Hangul jamo or syllable and shows one
 * reused toast; any other text passes unchanged.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

import tw.com.pelvanex.android.R;

/**
 * 한국어 입력을 차단한다
 */
public class KoreanInputFilter implements InputFilter {
	private Toast toast = null;
    private Context context;
	
	@SuppressWarnings("unused")
	private KoreanInputFilter() {}
	
	public KoreanInputFilter(Context context) {
        this.context = context;
		toast = Toast.makeText(this.context, R.string.toast_cant_use_korean, Toast.LENGTH_SHORT);
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Matches only when no character falls in the Hangul compatibility jamo or syllable
		// ranges; for example, ab1 matches and is kept.
		Pattern p = Pattern.compile("[^\u3131-\u3163\uac00-\ud7a3]*$"); // 한글이 없는 문자열만 일치
		
		String stripStr = null;
		if(!TextUtils.isEmpty(source) && !p.matcher(source).matches()) {
			toast.show();
			stripStr = "";
		}
		
		// Null keeps the source as typed, while an empty string drops the whole insertion.
		return stripStr;
	}

}
