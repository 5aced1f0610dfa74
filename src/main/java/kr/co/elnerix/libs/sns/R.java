package kr.co.elnerix.libs.sns;

public final class R {
    public static final class drawable {
        public static final int libs_sns_facebook_close=0x7f02016c;
        public static final int libs_sns_facebook_icon=0x7f02016d;
    }
    public static final class id {
        public static final int libs_sns_button_check_pin_number=0x7f0900a3;
        public static final int libs_sns_input_container=0x7f0900a1;
        public static final int libs_sns_input_pin_number=0x7f0900a2;
        public static final int libs_sns_me2day_auth_dialog_container=0x7f09009e;
        public static final int libs_sns_me2day_auth_webview=0x7f09009f;
        public static final int libs_sns_twitter_auth_dialog_container=0x7f0900a0;
        public static final int libs_sns_twitter_auth_webview=0x7f0900a4;
    }
    public static final class layout {
        public static final int libs_sns_layout_me2day_auth_dialog=0x7f030026;
        public static final int libs_sns_layout_twitter_auth_dialog=0x7f030027;
    }
    public static final class string {
        public static final int libs_sns_common_alert=0x7f060009;
        public static final int libs_sns_common_cancel=0x7f06000a;
        public static final int libs_sns_common_confirm=0x7f060007;
        public static final int libs_sns_common_error_unknown=0x7f06000b;
        public static final int libs_sns_common_loading=0x7f060008;
        public static final int libs_sns_twitter_error_empty_pin=0x7f06000c;
        public static final int libs_sns_twitter_error_incorrect_pin=0x7f06000d;
        public static final int libs_sns_twitter_input_hint_pin=0x7f06000e;
    }
}
