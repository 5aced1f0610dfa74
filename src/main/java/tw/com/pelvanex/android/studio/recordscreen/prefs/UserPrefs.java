package tw.com.pelvanex.android.studio.recordscreen.prefs;

import android.content.Context;
import android.text.TextUtils;

import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;

public class UserPrefs {
    /**
     * 쿠키를 저장한다.
     *
     * @param context Context
     * @param cookie  String
     */
    public static void setCookie(Context context, String cookie) {
        // The cookie is written before its timestamp; isCookieExpired reads both.
        PreferenceHelper.putString(context, context.getString(R.string.pref_key_cookie), cookie);
        // 쿠키 저장 시간도 같이 저장한다. 빈 쿠키면 0.
        if (TextUtils.equals("", cookie)) {
            PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time), 0L);
        } else {
            PreferenceHelper.putLong(context, context.getString(R.string.pref_key_cookie_saved_time), System.currentTimeMillis());
        }
    }

    /**
     * 쿠키를 반환한다.
     */
    public static String getCookie(Context context) {
        return PreferenceHelper.getString(context, context.getString(R.string.pref_key_cookie));
    }

    public static void setNickname(Context context, String value) {
        PreferenceHelper.putString(context, context.getString(R.string.pref_key_nickname), value);
    }

    public static String getNickname(Context context) {
        return PreferenceHelper.getString(context, context.getString(R.string.pref_key_nickname));
    }

    public static void setUserId(Context context, String value) {
        PreferenceHelper.putString(context, context.getString(R.string.pref_key_user_id), value);
    }

    public static String getUserId(Context context) {
        return PreferenceHelper.getString(context, context.getString(R.string.pref_key_user_id));
    }

    /**
     * 쿠키 만료일이 경과되었는지 판단합니다. 5일이 경과되었으면 true, 아니면 false.</br>
     * 쿠키가 저장되지 않은 경우에는 만료일이 아닌것으로 판단함.
     * 쿠키는 있는데 저장 시간이 없으면(-1) 만료된 것으로 판단함.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isCookieExpired(Context context) {
        // With no cookie the result is false even if a timestamp remains.
        boolean isExpired = false;

        if (!TextUtils.isEmpty(UserPrefs.getCookie(context))) {
            long saveTime = System.currentTimeMillis();
            long storeTime = PreferenceHelper.getLong(context, context.getString(R.string.pref_key_cookie_saved_time));

            // -1 is taken as the "no timestamp" value; a stored 0 from an emptied cookie is not -1
            // and yields a huge elapsed time, so it counts as expired.
            if (storeTime != -1) {
                // 1000*60*60*24*5 = 432,000,000 ms (five days), within int range, so no overflow
                // before widening to long.
                if ((saveTime - storeTime) > (1000 * 60 * 60 * 24 * 5)) {
                    isExpired = true;
                }
            } else {
                isExpired = true;
            }
        }

        return isExpired;
    }

}
