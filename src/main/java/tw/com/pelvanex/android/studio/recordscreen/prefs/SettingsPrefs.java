/*
 * Static accessors for app-wide player, list, notification and push settings turn one
 * PrefKeys.PushKeys constant into a single PreferenceHelper read or write. The getters fall into
 * three kinds: those taking a default from the caller, those fixed to true through
 * getBooleanDefaultTrue, and those using the helper's calls without a default. No method reads or
 * writes more than one key, so related settings such as push use, sound and vibrate are stored
 * independently.
 */
package tw.com.pelvanex.android.studio.recordscreen.prefs;

import android.content.Context;

import kr.co.elnerix.core.util.PreferenceHelper;

@SuppressWarnings("SpellCheckingInspection")
public class SettingsPrefs {
    /**
     * The decoder type is stored under liveDecoderTypeNewKey. liveDecoderTypeKey is a different
     * entry that this class never reads.
     */
    public static void setDecoderType(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.liveDecoderTypeNewKey, value);
    }

    /**
     * The caller chooses the fallback, so two callers can see different values for the same unset
     * setting.
     */
    public static String getDecoderType(Context context, String defaultValue) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.liveDecoderTypeNewKey, defaultValue);
    }

    /**
     * isVibrate uses isVibrateKey with plain getBoolean, while the push vibrate and game push
     * vibrate getters below use their own keys and default to true. Setting one does not affect
     * the others.
     */
    public static void setVibrate(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.isVibrateKey, value);
    }

    public static boolean isVibrate(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.isVibrateKey);
    }

    public static void setVodInappPlayer(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.useVodInappPlayerKey, value);
    }

    /**
     * The in-app VOD player setting defaults to true, so it counts as enabled before anything is
     * saved.
     */
    public static boolean isVodInappPlayer(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.useVodInappPlayerKey);
    }

    public static void setListSort(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.liveListSortKey, value);
    }

    /**
     * As with getDecoderType, each caller supplies the fallback sort value.
     */
    public static String getListSort(Context context, String defaultValue) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.liveListSortKey, defaultValue);
    }

    public static void setPushStartTime(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.pushStartTimeKey, value);
    }

    /**
     * The start time falls back to the literal string "default" when nothing is stored, while
     * getPushEndTime passes no fallback, so the two can differ in form when both are unset.
     */
    public static String getPushStartTime(Context context) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.pushStartTimeKey, "default");
    }

    public static void setPushEndTime(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.pushEndTimeKey, value);
    }

    public static String getPushEndTime(Context context) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.pushEndTimeKey);
    }

    public static void setShow3g4gAlert(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.show3g4gAlertKey, value);
    }

    /**
     * The alert setting defaults to true and its showed companion uses plain getBoolean. They are
     * two keys, so turning the alert off does not mark it as shown.
     */
    public static boolean isShow3g4gAlert(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.show3g4gAlertKey);
    }

    public static void setShow3g4gAlertShowed(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.show3g4gAlertShowedKey, value);
    }

    public static boolean isShow3g4gAlertShowed(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.show3g4gAlertShowedKey);
    }

    public static void setPushRestTimeUse(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.pushRestTimeUseKey, value);
    }

    /**
     * The rest-time flag is stored apart from the start and end time strings, and setting it
     * neither checks nor clears those times.
     */
    public static boolean isPushRestTimeUse(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.pushRestTimeUseKey);
    }

    public static void setPushUse(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.pushUseKey, value);
    }

    /**
     * Overall push use is read with plain getBoolean, unlike the push sound and vibrate flags,
     * which default to true.
     */
    public static boolean isPushUse(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.pushUseKey);
    }

    public static void setPushSound(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.isPushSoundKey, value);
    }

    /**
     * Push sound and vibrate both default to true and read as on until their setters store false.
     */
    public static boolean isPushSound(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.isPushSoundKey);
    }

    public static void setPushVibrate(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.isPushVibrateKey, value);
    }

    public static boolean isPushVibrate(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.isPushVibrateKey);
    }

    public static void setGamePushSound(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.gamePushSoundKey, value);
    }

    /**
     * Game push sound and vibrate use their own keys, separate from the general push sound and
     * vibrate entries above.
     */
    public static boolean isGamePushSound(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.gamePushSoundKey);
    }

    public static void setGamePushVibrate(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.gamePushVibrateKey, value);
    }

    public static boolean isGamePushVibrate(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.gamePushVibrateKey);
    }

    /**
     * Finishing the player by double-click defaults to true.
     */
    public static boolean isFinishPlayerDoubleClick(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.finishPlayerDoubleClickKey);
    }

    public static void setFinishPlayerDoubleClick(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.finishPlayerDoubleClickKey, value);
    }

    public static void setStickerEffect(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.stickerEffectSettingKey, value);
    }

    /**
     * The sticker effect is read with plain getBoolean and has no true default.
     */
    public static boolean isStickerEffect(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.stickerEffectSettingKey);
    }

    /**
     * Screen lock is stored as a string rather than a boolean, so the setter accepts any text and
     * the getter returns it as stored.
     */
    public static void setScreenLock(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.screenLockKey, value);
    }

    public static String getScreenLock(Context context) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.screenLockKey);
    }

    public static void setGamePushPopup(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.gamePushPopupUseKey, value);
    }

    /**
     * The game and BJ popup flags default to true, while isGamePush and isBjPush further down use
     * plain getBoolean. A popup flag can therefore read as on while the matching push use reads as
     * off.
     */
    public static boolean isGamePushPopup(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.gamePushPopupUseKey);
    }

    public static void setBjPushPopup(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.bjPushPopupUseKey, value);
    }

    public static boolean isBjPushPopup(Context context) {
        return PreferenceHelper.getBooleanDefaultTrue(context, PrefKeys.PushKeys.bjPushPopupUseKey);
    }

    /**
     * The count is stored as an int and the type as a string under separate keys, and neither
     * setter updates the other.
     */
    public static void setPushOnTypeCount(Context context, int value) {
        PreferenceHelper.putInt(context, PrefKeys.PushKeys.pushOnTypeCountKey, value);
    }

    public static int getPushOnTypeCount(Context context) {
        return PreferenceHelper.getInt(context, PrefKeys.PushKeys.pushOnTypeCountKey);
    }

    public static void setPushOnType(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.pushOnTypeKey, value);
    }

    public static String getPushOnType(Context context) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.pushOnTypeKey);
    }

    /**
     * 개발자용 앱 웹뷰에 사용될 ID 값이 저장된다.
     *
     * @param context Context
     * @param value   String
     */
    public static void setDeveloperWebviewId(Context context, String value) {
        PreferenceHelper.putString(context, PrefKeys.PushKeys.developerWebviewIdKey, value);
    }

    public static String getDeveloperWebviewId(Context context) {
        return PreferenceHelper.getString(context, PrefKeys.PushKeys.developerWebviewIdKey);
    }

    /**
     * 게임 푸시 수신 사용 여부 저장 on/off
     *
     * @param context Context
     * @param value   boolean
     */
    public static void setGamePush(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.gamePushUseKey, value);
    }

    /**
     * Game push use has no true default, unlike the game push sound, vibrate and popup getters.
     */
    public static boolean isGamePush(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.gamePushUseKey);
    }

    /**
     * BJ 푸시 수신 사용 여부 저장 on/off
     *
     * @param context Context
     * @param value   boolean
     */
    public static void setBjPush(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.bjPushUseKey, value);
    }

    /**
     * BJ push use is also read with plain getBoolean.
     */
    public static boolean isBjPush(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.bjPushUseKey);
    }

    /**
     * 게임 푸시 초기화 여부 저장
     *
     * @param context Context
     * @param value   boolean
     */
    public static void setGamePushInitialized(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, PrefKeys.PushKeys.gamePushInitializedKey, value);
    }

    /**
     * The initialized flag is separate from gamePushUseKey, so setting it does not change whether
     * game push is on.
     */
    public static boolean isGamePushInitialized(Context context) {
        return PreferenceHelper.getBoolean(context, PrefKeys.PushKeys.gamePushInitializedKey);
    }
}
