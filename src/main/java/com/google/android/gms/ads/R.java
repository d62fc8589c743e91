package com.google.android.gms.ads;

public final class R {
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165313;
        public static final int common_google_signin_btn_icon_dark = 2131165314;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165315;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165316;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165317;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165318;
        public static final int common_google_signin_btn_icon_light = 2131165319;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165320;
        public static final int common_google_signin_btn_icon_light_focused = 2131165321;
        public static final int common_google_signin_btn_icon_light_normal = 2131165322;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165323;
        public static final int common_google_signin_btn_text_dark = 2131165324;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165325;
        public static final int common_google_signin_btn_text_dark_focused = 2131165326;
        public static final int common_google_signin_btn_text_dark_normal = 2131165327;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165328;
        public static final int common_google_signin_btn_text_light = 2131165329;
        public static final int common_google_signin_btn_text_light_disabled = 2131165330;
        public static final int common_google_signin_btn_text_light_focused = 2131165331;
        public static final int common_google_signin_btn_text_light_normal = 2131165332;
        public static final int common_google_signin_btn_text_light_pressed = 2131165333;
        public static final int common_ic_googleplayservices = 2131165334;
        public static final int common_plus_signin_btn_icon_dark = 2131165335;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165336;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165337;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165338;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165339;
        public static final int common_plus_signin_btn_icon_light = 2131165340;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165341;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165342;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165343;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165344;
        public static final int common_plus_signin_btn_text_dark = 2131165345;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165346;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165347;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165348;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165349;
        public static final int common_plus_signin_btn_text_light = 2131165350;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165351;
        public static final int common_plus_signin_btn_text_light_focused = 2131165352;
        public static final int common_plus_signin_btn_text_light_normal = 2131165353;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165354;
    }

    public static final class string {
        public static final int accept = 2131623988;
        public static final int auth_google_play_services_client_facebook_display_name = 2131623992;
        public static final int auth_google_play_services_client_google_display_name = 2131623993;
        public static final int common_google_play_services_api_unavailable_text = 2131624000;
        public static final int common_google_play_services_enable_button = 2131624001;
        public static final int common_google_play_services_enable_text = 2131624002;
        public static final int common_google_play_services_enable_title = 2131624003;
        public static final int common_google_play_services_install_button = 2131624004;
        public static final int common_google_play_services_install_text_phone = 2131624005;
        public static final int common_google_play_services_install_text_tablet = 2131624006;
        public static final int common_google_play_services_install_title = 2131624007;
        public static final int common_google_play_services_invalid_account_text = 2131624008;
        public static final int common_google_play_services_invalid_account_title = 2131624009;
        public static final int common_google_play_services_network_error_text = 2131624010;
        public static final int common_google_play_services_network_error_title = 2131624011;
        public static final int common_google_play_services_notification_ticker = 2131624012;
        public static final int common_google_play_services_restricted_profile_text = 2131624013;
        public static final int common_google_play_services_restricted_profile_title = 2131624014;
        public static final int common_google_play_services_sign_in_failed_text = 2131624015;
        public static final int common_google_play_services_sign_in_failed_title = 2131624016;
        public static final int common_google_play_services_unknown_issue = 2131624017;
        public static final int common_google_play_services_unsupported_text = 2131624018;
        public static final int common_google_play_services_unsupported_title = 2131624019;
        public static final int common_google_play_services_update_button = 2131624020;
        public static final int common_google_play_services_update_text = 2131624021;
        public static final int common_google_play_services_update_title = 2131624022;
        public static final int common_google_play_services_updating_text = 2131624023;
        public static final int common_google_play_services_updating_title = 2131624024;
        public static final int common_google_play_services_wear_update_text = 2131624025;
        public static final int common_open_on_phone = 2131624026;
        public static final int common_signin_button_text = 2131624027;
        public static final int common_signin_button_text_long = 2131624028;
        public static final int create_calendar_message = 2131624030;
        public static final int create_calendar_title = 2131624031;
        public static final int decline = 2131624034;
        public static final int store_picture_message = 2131624075;
        public static final int store_picture_title = 2131624076;
    }

    public static final class id {
        public static final int adjust_height = 2131230750;
        public static final int adjust_width = 2131230751;
        public static final int auto = 2131230760;
        public static final int dark = 2131230827;
        public static final int icon_only = 2131230877;
        public static final int light = 2131230971;
        public static final int none = 2131231015;
        public static final int normal = 2131231016;
        public static final int standard = 2131231140;
        public static final int wide = 2131231269;
        public static final int wrap_content = 2131231272;
    }

    public static final class attr {
        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int buttonSize = 2130903123;
        public static final int circleCrop = 2130903132;
        public static final int colorScheme = 2130903152;
        public static final int imageAspectRatio = 2130903257;
        public static final int imageAspectRatioAdjust = 2130903258;
        public static final int scopeUris = 2130903414;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034170;
        public static final int common_google_signin_btn_text_dark = 2131034171;
        public static final int common_google_signin_btn_text_dark_default = 2131034172;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034173;
        public static final int common_google_signin_btn_text_dark_focused = 2131034174;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034175;
        public static final int common_google_signin_btn_text_light = 2131034176;
        public static final int common_google_signin_btn_text_light_default = 2131034177;
        public static final int common_google_signin_btn_text_light_disabled = 2131034178;
        public static final int common_google_signin_btn_text_light_focused = 2131034179;
        public static final int common_google_signin_btn_text_light_pressed = 2131034180;
        public static final int common_plus_signin_btn_text_dark = 2131034181;
        public static final int common_plus_signin_btn_text_dark_default = 2131034182;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034183;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034184;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034185;
        public static final int common_plus_signin_btn_text_light = 2131034186;
        public static final int common_plus_signin_btn_text_light_default = 2131034187;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034188;
        public static final int common_plus_signin_btn_text_light_focused = 2131034189;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034190;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296265;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = new int[]{R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131689779;
    }
}
