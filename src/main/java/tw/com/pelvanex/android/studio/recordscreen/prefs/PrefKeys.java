/*
 * Preference key names are grouped as string constants in three nested classes: user data, screen
 * recording, and push together with general app settings. ScreenRecordPrefs reads the
 * ScreenRecordKeys constants and SettingsPrefs reads the PushKeys constants, passing them straight
 * to PreferenceHelper. Saved values are found by the exact key text, so changing any string here
 * makes data stored under the old text unreachable. The nested classes are inner classes, which
 * Java allows here because every member is a compile-time constant.
 */
package tw.com.pelvanex.android.studio.recordscreen.prefs;

/**
 * Preference Key class
 */
public class PrefKeys {

    /**
     * 사용자 관련 key는 여기로 분류해 주세요.
     */
    public class UserKeys {
        public static final String developerIdKey = "pref_developer_id_key";

        /**
         * The three cookie keys are constants here, while UserPrefs stores the cookie and its
         * saved time under keys taken from string resources.
         */
        public static final String cookieKey = "pref_cookie_key";
        public static final String cookieDomainKey = "pref_cookie_domain_key";
        public static final String cookieExpireDateKey = "pref_cookie_expire_date_key";
        public static final String userAgeKey = "pref_user_age_key";
        public static final String userNoKey = "pref_user_no_key";
        public static final String userNickKey = "pref_user_nick_key";
        public static final String needChangePwdKey = "pref_need_change_pwd_key";
        public static final String needNameChkKey = "pref_need_name_chk_key";
        public static final String needAdultChkKey = "pref_need_adult_chk_key";
        public static final String userIdKey = "pref_user_id_key";

        public static final String userSecondInfoKey = "pref_user_second_info_key";


    }

    /**
     * 방속국과 관련된 key는 여기로 분류해 주세요.
     */
    public class ScreenRecordKeys {
        /**
         * The title and category accessors in ScreenRecordPrefs take their keys from string
         * resources rather than from titleKey or cateNoKey. cateStringKey and qualityKey are the
         * constants it uses for the category text and for quality.
         */
        public static final String titleKey = "pref_screenrecord_title_string_key";
        public static final String passwordKey = "pref_screenrecord_password_string_key";
        public static final String cateNoKey = "pref_screenrecord_cate_no_key";
        public static final String cateStringKey = "pref_screenrecord_cate_string_key";
        public static final String qualityKey = "pref_screenrecord_quality_string_key";
        public static final String watchLimitKey = "pref_screenrecord_watch_limit_key";
        public static final String chattingChkKey = "pref_screenrecord_chatting_chk_key";
        public static final String viewerEntChkKey = "pref_screenrecord_viewer_ent_chk_key";
        public static final String callSendChkKey = "pref_screenrecord_call_send_chk_key";
        public static final String nineteenChkKey = "pref_screenrecord_19_chk_key";
        public static final String uploadChkKey = "pref_screenrecord_upload_chk_key";
        public static final String passChkKey = "pref_screenrecord_pass_chk_key";
        public static final String broadcastChkKey = "pref_screenrecord_broadcast_chk_key";
        /**
         * The pause flag has its own key beside broadcastChkKey, so each can be true or false
         * independently.
         */
        public static final String broadcastPauseChkKey = "pref_screenrecord_broadcast_pause_chk_key";
        public static final String terribleNetworkKey = "pref_screenrecord_broadcast_terrible_network_key";
        /**
         * dialogFirstNetworkChkKey and dialogNetworkChkKey back two independent booleans in
         * ScreenRecordPrefs, and setting one leaves the other as it was.
         */
        public static final String dialogFirstNetworkChkKey = "pref_screenrecord_dialog_first_network_chk_key";
        public static final String dialogNetworkChkKey = "pref_screenrecord_dialog_network_chk_key";
        public static final String facebookKey = "pref_screenrecord_facebook_key";
        public static final String twitterKey = "pref_screenrecord_twitter_key";
        /**
         * This key text differs from the pref_broadcaster_agree_dialog_week_key literal that
         * BroadcasterPrefs reads and writes, so the two do not share a stored value.
         */
        public static final String agreeDialogWeekKey = "pref_screenrecord_agree_dialog_week_key";
        public static final String cameraKey = "pref_screenrecord_camera_key";
        /**
         * ScreenRecordPrefs reads soundKey with getBooleanDefaultTrue, so sound counts as on
         * before anything is stored.
         */
        public static final String soundKey = "pref_screenrecord_sound_key";
        public static final String guideShowKey = "pref_screenrecord_guide_show_key";
        public static final String landscapeToastKey = "pref_screenrecord_landscape_toast_key";
        public static final String initPreference = "pref_screenrecord_init_preference";
        public static final String hiddenBroadcastPreference = "pref_screenrecord_hidden_broadcast_preference";
    }

    /**
     * Push 알람 관련 기능의 key는 여기로 분류해 주세요.
     */
    public class PushKeys {

        /**
         * gamecenterPushAlarm and gamecenterPushAlarmKey hold different strings, so they name two
         * distinct stored entries.
         */
        public static final String gamecenterPushAlarm = "key_gamecenter_push_alarm";
        public static final String favoritePushAlarmKey = "pref_favorite_push_alram_setting_key"; // 즐겨찾기 푸시 알람 설정 키
        public static final String pushNotiKey = "pref_push_noti_key";
        public static final String developerWebviewIdKey = "pref_developer_webview_id_key"; // 개발자용 인앱웹뷰 ID
        public static final String appBaseSettingKey = "pref_app_base_setting_key";

        public static final String gamePushInitializedKey = "pref_key_game_push_initialized";

        /**
         * autoValue holds a value rather than a key name, though it sits among the keys.
         */
        public static final String autoValue = "auto";
        public static final String favoriteNotiKey = "pref_favortie_noti_key";
        public static final String sportsIssueNotiKey = "pref_sports_issue_noti_key";
        public static final String gameIssueNotiKey = "pref_game_issue_noti_key";
        public static final String shoppingNotiKey = "pref_shopping_noti_key";
        public static final String eventNotiKey = "pref_event_noti_key";
        public static final String isVibrateKey = "pref_is_vibrate_key";
        /**
         * SettingsPrefs reads show3g4gAlertKey with a default of true, while
         * show3g4gAlertShowedKey is read with plain getBoolean.
         */
        public static final String show3g4gAlertKey = "pref_show_3g_4g_alert_key";
        public static final String show3g4gAlertShowedKey = "pref_show_3g_4g_alert_showed_key";
        public static final String bookmarkNotiKey = "pref_bookmark_noti_key";
        public static final String gamecenterPushAlarmKey = "pref_gamecenter_push_alarm_key"; // 게임알람 세팅값
        public static final String gamePushUseKey = "pref_key_game_push_use";
        public static final String bjPushUseKey = "pref_key_bj_push_use";
        public static final String gamePushSoundKey = "pref_key_game_push_sound";
        public static final String gamePushVibrateKey = "pref_key_game_push_vibrate";
        public static final String pushStartTimeKey = "pref_push_start_time_key";
        public static final String pushEndTimeKey = "pref_push_end_time_key";
        public static final String pushRestTimeUseKey = "pref_push_rest_time_use_key";
        public static final String pushUseKey = "pref_push_use_key";
        public static final String useVodInappPlayerKey= "pref_is_use_vod_inapp_player_key";
        /**
         * SettingsPrefs stores the decoder type only under liveDecoderTypeNewKey.
         * liveDecoderTypeKey is a separate entry with different key text.
         */
        public static final String liveDecoderTypeKey = "pref_live_player_decoder_type_key";
        public static final String liveDecoderTypeNewKey = "pref_live_player_decoder_type_new_key";
        /**
         * Although these keys are grouped with the push keys, SettingsPrefs also uses them for
         * list sort order, finishing the player by double-click, the sticker effect and screen
         * lock.
         */
        public static final String liveListSortKey = "pref_live_list_sort_key";
        public static final String isPushSoundKey = "pref_is_push_sound_key";
        public static final String isPushVibrateKey = "pref_is_push_vibrate_key";
        public static final String finishPlayerDoubleClickKey = "pref_finish_player_double_click_key";
        public static final String stickerEffectSettingKey = "pref_sticker_effect_setting_key";
        public static final String screenLockKey = "pref_screen_lock_key";
        public static final String gamePushPopupUseKey = "pref_key_game_push_popup_use";
        public static final String bjPushPopupUseKey = "pref_key_bj_push_popup_use";
        /**
         * SettingsPrefs stores these two through separate setters, one as an int and one as a
         * string, and neither setter touches the other value.
         */
        public static final String pushOnTypeCountKey = "pref_push_on_type_count_key";
        public static final String pushOnTypeKey = "pref_push_on_type_key";
    }
}
