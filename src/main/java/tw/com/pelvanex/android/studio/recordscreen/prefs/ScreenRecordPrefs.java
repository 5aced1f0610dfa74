/*
 * Static accessors for screen-recording and broadcast options turn a key into a single
 * PreferenceHelper read or write. Most keys come from PrefKeys.ScreenRecordKeys, while title,
 * category and hide-from-list use keys read from string resources through context.getString. The
 * setter and getter in each pair share one key, and no method touches more than one entry, so
 * related flags such as broadcast and pause are stored independently.
 */
package tw.com.pelvanex.android.studio.recordscreen.prefs;

import android.content.Context;

import kr.co.elnerix.core.util.PreferenceHelper;

import tw.com.pelvanex.android.R;

@SuppressWarnings("SpellCheckingInspection")
public class ScreenRecordPrefs {

    /**
     * The title key comes from R.string.pref_key_broadcast_title, and this title is stored apart
     * from BroadcasterPrefs's pref_broadcaster_title_key. Unlike that class, the getter here
     * builds no default.
     */
    public static void setBroadcastTitle(Context context, String value) {
        PreferenceHelper.putString(context, context.getString(R.string.pref_key_broadcast_title), value);
    }

    public static String getBroadcastTitle(Context context) {
        return PreferenceHelper.getString(context, context.getString(R.string.pref_key_broadcast_title));
    }

    /**
     * getCategory and setCategory use a resource key, while getCateString and setCateString use
     * cateStringKey, so the category value and its text label are two separate entries.
     */
    public static void setCategory(Context context, String value) {
        PreferenceHelper.putString(context, context.getString(R.string.pref_key_category), value);
    }

    public static String getCategory(Context context) {
        return PreferenceHelper.getString(context, context.getString(R.string.pref_key_category));
    }


    public static void setCateString(Context context, String value) {
        String key = PrefKeys.ScreenRecordKeys.cateStringKey;
        PreferenceHelper.putString(context, key, value);
    }

    public static String getCateString(Context context) {
        String key = PrefKeys.ScreenRecordKeys.cateStringKey;
        return PreferenceHelper.getString(context, key);
    }


    /**
     * Unlike BroadcasterPrefs.getQuality, this getter passes no fallback, so an unset value comes
     * back as whatever the helper's getString without a default gives.
     */
    public static void setQuality(Context context, String value) {
        String key = PrefKeys.ScreenRecordKeys.qualityKey;
        PreferenceHelper.putString(context, key, value);
    }

    public static String getQuality(Context context) {
        String key = PrefKeys.ScreenRecordKeys.qualityKey;
        return PreferenceHelper.getString(context, key);
    }

    public static void setChattingChk(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.chattingChkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    public static boolean isChatting(Context context) {
        String key = PrefKeys.ScreenRecordKeys.chattingChkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setCallSend(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.callSendChkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    public static boolean isCallSend(Context context) {
        String key = PrefKeys.ScreenRecordKeys.callSendChkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    /**
     * This flag is backed by pref_screenrecord_broadcast_chk_key, not by the
     * pref_broadcaster_is_broadcast_key flag in BroadcasterPrefs, and the two are read and written
     * independently.
     */
    public static boolean isBroadcast(Context context) {
        String key = PrefKeys.ScreenRecordKeys.broadcastChkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setBroadcast(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.broadcastChkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    /**
     * The pause flag is independent of the broadcast flag. Setting one leaves the other unchanged,
     * so a stored pause remains after broadcasting is set to false unless it is cleared as well.
     */
    public static boolean isBroadcastPause(Context context) {
        String key = PrefKeys.ScreenRecordKeys.broadcastPauseChkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setBroadcastPause(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.broadcastPauseChkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }


    /**
     * The poor-network flag is stored by itself and does not change either of the network dialog
     * flags below.
     */
    public static boolean isTerribleNetwork(Context context) {
        String key = PrefKeys.ScreenRecordKeys.terribleNetworkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setTerribleNetwork(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.terribleNetworkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    /**
     * The first-check dialog flag and the general network-check dialog flag use two different
     * keys, so each one is set and read on its own.
     */
    public static boolean isFirstNetworkChk(Context context) {
        String key = PrefKeys.ScreenRecordKeys.dialogFirstNetworkChkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setFirstNetworkChk(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.dialogFirstNetworkChkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    public static boolean isNetworkChk(Context context) {
        String key = PrefKeys.ScreenRecordKeys.dialogNetworkChkKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setNetworkChk(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.dialogNetworkChkKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    public static boolean isCamera(Context context) {
        String key = PrefKeys.ScreenRecordKeys.cameraKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setCamera(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.cameraKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    /**
     * This is the only getter here that uses getBooleanDefaultTrue, so sound reads as on until
     * setSound(false) is stored. Every other boolean getter in this class uses plain getBoolean.
     */
    public static boolean isSound(Context context) {
        String key = PrefKeys.ScreenRecordKeys.soundKey;
        return PreferenceHelper.getBooleanDefaultTrue(context, key);
    }

    public static void setSound(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.soundKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    public static boolean isGuideShow(Context context) {
        String key = PrefKeys.ScreenRecordKeys.guideShowKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setGuideShow(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.guideShowKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    public static boolean isLandscapeToast(Context context) {
        String key = PrefKeys.ScreenRecordKeys.landscapeToastKey;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setLandscapeToast(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.landscapeToastKey;
        PreferenceHelper.putBoolean(context, key, value);
    }

    /**
     * The init flag is a plain stored boolean. No other method here reads it, and it does not
     * reset the other settings when it changes.
     */
    public static boolean isInitPreference(Context context) {
        String key = PrefKeys.ScreenRecordKeys.initPreference;
        return PreferenceHelper.getBoolean(context, key);
    }

    public static void setInitPreference(Context context, boolean value) {
        String key = PrefKeys.ScreenRecordKeys.initPreference;
        PreferenceHelper.putBoolean(context, key, value);
    }

    /**
     * The hide-from-list key is resolved from R.string.pref_key_hide_from_list, not from
     * PrefKeys.ScreenRecordKeys.hiddenBroadcastPreference.
     */
    public static void setHideFromList(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, context.getString(R.string.pref_key_hide_from_list), value);
    }

    public static boolean isHideFromList(Context context) {
        return PreferenceHelper.getBoolean(context, context.getString(R.string.pref_key_hide_from_list));
    }

}
