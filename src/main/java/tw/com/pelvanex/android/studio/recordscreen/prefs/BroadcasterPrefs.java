/*
 * Static accessors read and write broadcaster options through PreferenceHelper, and each getter
 * and setter pair shares one literal key beginning with pref_broadcaster_. These keys differ from
 * the pref_screenrecord_ constants in PrefKeys, so these values are stored apart from those in
 * ScreenRecordPrefs even where the names match, as with the broadcast flag. Only getBroadcastTitle
 * does more than pass a value through: it builds and saves a default title when none is stored.
 * The other getters take their defaults from literals or from string resources passed to the
 * helper.
 */
package tw.com.pelvanex.android.studio.recordscreen.prefs;

import android.content.Context;
import android.text.TextUtils;

import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;

public class BroadcasterPrefs {
    public static void setBroadcastTitle(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_title_key", value);
    }

    /**
     * The trim is used only for the emptiness test. A title of spaces such as "   " counts as
     * empty and is replaced, while a non-empty title is returned untrimmed.
     */
    public static String getBroadcastTitle(Context context) {
        String broadTitle = PreferenceHelper.getString(context, "pref_broadcaster_title_key");

        if (TextUtils.isEmpty(broadTitle.trim())) {

            // The default is formatted from a string resource together with the nickname read
            // under R.string.pref_key_nickname, the same key UserPrefs.setNickname writes, so the
            // default reflects whatever nickname is saved there at the time of the call.
            String defaultBroadTitle = context.getString(R.string.broadcaster_default_broad_title,
                    PreferenceHelper.getString(context, context.getString(R.string.pref_key_nickname)));

            // Saving the default means later calls return it directly, even if the nickname
            // changes afterwards.
            setBroadcastTitle(context, defaultBroadTitle);

            broadTitle = defaultBroadTitle;
        }

        return broadTitle;
    }

    /**
     * 일주일 동안 체크 통과를 재확인하지 않는 대화상자 설정 시간 값을 저장한다.
     *
     * @param context   Context
     * @param lDateTime 시간 값
     */
    public static void setAgreeDialogWeek(Context context, long lDateTime) {
        PreferenceHelper.putLong(context, "pref_broadcaster_agree_dialog_week_key", lDateTime);
    }

    /**
     * 일주일 동안 체크 통과를 재확인하지 않는 대화상자 설정 시간 값을 리턴한다.
     *
     * @param context Context
     * @return lDateTime 시간 값
     */
    public static long getAgreeDialogWeek(Context context) {
        return PreferenceHelper.getLong(context, "pref_broadcaster_agree_dialog_week_key");
    }

    /**
     * default : 900100000
     *
     * @param context Context
     * @return Category number
     */
    public static String getCateNo(Context context) {
        return PreferenceHelper.getString(context, "pref_broadcaster_cate_no_key", "900100000");
    }

    public static void setCateNo(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_cate_no_key", value);
    }

    public static void setCateString(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_cate_string_key", value);
    }

    /**
     * When nothing is stored, the category label falls back to the R.string.player_default_title
     * text, which the Context resolves at each call.
     */
    public static String getCateString(Context context) {
        return PreferenceHelper.getString(context, "pref_broadcaster_cate_string_key", context.getString(R.string.player_default_title));
    }

    public static void setFundingCate(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "pref_broadcaster_is_funding_cate_key", value);
    }

    /**
     * 해당 카테고리의 펀딩모집 가능 여부를 반환합니다.
     * 펀딩 모집 가능시 true, 펀딩 모집 불가능시 false
     */
    public static boolean isFundingCate(Context context) {
        // Read with the helper's getBoolean that takes no default, unlike isAdult and
        // isAutoUpload, which pass explicit defaults.
        return PreferenceHelper.getBoolean(context, "pref_broadcaster_is_funding_cate_key");
    }

    public static void setQuality(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_quality_key", value);
    }

    public static String getQuality(Context context) {
        return PreferenceHelper.getString(context, "pref_broadcaster_quality_key", context.getString(R.string.video_quality_mid));
    }

    public static int getWatchLimit(Context context) {
        // The fallback of 300 matches the value BroadcastInfo.Settings2.getWatchLimit substitutes
        // for 0.
        return PreferenceHelper.getInt(context, "pref_broadcaster_watch_limit_key", 300);
    }

    public static void setWatchLimit(Context context, int value) {
        PreferenceHelper.putInt(context, "pref_broadcaster_watch_limit_key", value);
    }

    public static boolean isAdult(Context context) {
        return PreferenceHelper.getBoolean(context, "pref_broadcaster_adult_key", false);
    }

    public static void setAdult(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "pref_broadcaster_adult_key", value);
    }

    public static boolean isAutoUpload(Context context) {
        // Auto upload defaults to true, so it reads as on until setAutoUpload(false) is stored.
        return PreferenceHelper.getBoolean(context, "pref_broadcaster_auto_upload_key", true);
    }

    public static void setAutoUpload(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, "pref_broadcaster_auto_upload_key", value);
    }

    public static String getPassword(Context context) {
        return PreferenceHelper.getString(context, "pref_broadcaster_password_key");
    }

    public static void setPassword(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_password_key", value);
    }

    public static String getTwitterId(Context context) {
        return PreferenceHelper.getString(context, "pref_broadcaster_twitter_id_key");
    }

    public static void setTwitterId(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_twitter_id_key", value);
    }

    public static String getFacebookId(Context context) {
        return PreferenceHelper.getString(context, "pref_broadcaster_facebook_id_key");
    }

    public static void setFacebookId(Context context, String value) {
        PreferenceHelper.putString(context, "pref_broadcaster_facebook_id_key", value);
    }

    public static boolean isBroadcast(Context context) {
        // This flag uses pref_broadcaster_is_broadcast_key and is separate from
        // ScreenRecordPrefs.isBroadcast, which reads pref_screenrecord_broadcast_chk_key. Updating
        // one does not change the other.
        return PreferenceHelper.getBoolean(context, "pref_broadcaster_is_broadcast_key");
    }

    public static void setBroadcast(Context context, boolean isBroadcast) {
        PreferenceHelper.putBoolean(context, "pref_broadcaster_is_broadcast_key", isBroadcast);
    }
}
