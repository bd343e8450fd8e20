package com.evdeno.admoblib;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_down = 2130772020;
        private anim() {}
    }

    public static final class attr {
        public static int ad_app_url = 2130968619;
        public static int ad_background_color = 2130968620;
        public static int ad_background_drawable = 2130968621;
        public static int ad_body = 2130968622;
        public static int ad_button_text = 2130968623;
        public static int ad_feature_src = 2130968624;
        public static int ad_icon = 2130968625;
        public static int ad_title = 2130968626;
        public static int ad_view_type = 2130968627;
        public static int banner_ad_id = 2130968687;
        public static int body_text_color = 2130968721;
        public static int button_shape = 2130968761;
        public static int button_text_color = 2130968762;
        public static int headline_text_color = 2130969170;
        public static int is_body = 2130969222;
        public static int native_ad_id = 2130969489;
        private attr() {}
    }

    public static final class color {
        public static int text_color = 2131100721;
        public static int white = 2131100740;
        public static int yellow_700 = 2131100745;
        private color() {}
    }

    public static final class dimen {
        public static int _0dp = 2131165184;
        public static int media_view_native_grid_height = 2131166437;
        private dimen() {}
    }

    public static final class drawable {
        public static int ad_view_shape = 2131230840;
        public static int rounded_button_bg = 2131231101;
        private drawable() {}
    }

    public static final class id {
        public static int NATIVE_BANNER = 2131296262;
        public static int NATIVE_BANNER_LARGE = 2131296263;
        public static int NATIVE_BANNER_MEDIUM = 2131296264;
        public static int NATIVE_GRID = 2131296265;
        public static int ad = 2131296343;
        public static int ad_app_icon = 2131296344;
        public static int ad_body = 2131296345;
        public static int ad_call_to_action = 2131296346;
        public static int ad_headline = 2131296347;
        public static int ad_media = 2131296348;
        public static int ad_parent_view = 2131296349;
        public static int banner_ad_layout = 2131296371;
        public static int progress_bar = 2131296821;
        public static int tv_back = 2131297020;
        public static int uniform = 2131297023;
        private id() {}
    }

    public static final class layout {
        public static int banner_ad = 2131492904;
        public static int native_ad_small_grid = 2131493008;
        public static int native_banner_ad = 2131493010;
        public static int native_banner_opt_ad = 2131493011;
        public static int native_grid_ad = 2131493012;
        private layout() {}
    }

    public static final class string {
        public static int ad_body_description = 2131820574;
        public static int ad_headline = 2131820575;
        public static int app_name = 2131820587;
        private string() {}
    }

    public static final class style {
        public static int AdAttribution = 2131886080;
        private style() {}
    }

    public static final class styleable {
        public static int[] BannerAd = {2130968687};
        public static int BannerAd_banner_ad_id;
        public static int[] GlobalAttr = {2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624,
                2130968625, 2130968626, 2130968627, 2130968687, 2130968721, 2130968761, 2130968762, 2130969170,
                2130969222, 2130969489};
        public static int GlobalAttr_ad_app_url;
        public static int GlobalAttr_ad_background_color = 1;
        public static int GlobalAttr_ad_background_drawable = 2;
        public static int GlobalAttr_ad_body = 3;
        public static int GlobalAttr_ad_button_text = 4;
        public static int GlobalAttr_ad_feature_src = 5;
        public static int GlobalAttr_ad_icon = 6;
        public static int GlobalAttr_ad_title = 7;
        public static int GlobalAttr_ad_view_type = 8;
        public static int GlobalAttr_banner_ad_id = 9;
        public static int GlobalAttr_body_text_color = 10;
        public static int GlobalAttr_button_shape = 11;
        public static int GlobalAttr_button_text_color = 12;
        public static int GlobalAttr_headline_text_color = 13;
        public static int GlobalAttr_is_body = 14;
        public static int GlobalAttr_native_ad_id = 15;
        public static int[] EvdeNoNativeAd = {2130968620, 2130968621, 2130968627, 2130968721, 2130968761, 2130968762,
                2130969170, 2130969222, 2130969489};
        public static int EvdeNoNativeAd_ad_background_color;
        public static int EvdeNoNativeAd_ad_background_drawable = 1;
        public static int EvdeNoNativeAd_ad_view_type = 2;
        public static int EvdeNoNativeAd_body_text_color = 3;
        public static int EvdeNoNativeAd_button_shape = 4;
        public static int EvdeNoNativeAd_button_text_color = 5;
        public static int EvdeNoNativeAd_headline_text_color = 6;
        public static int EvdeNoNativeAd_is_body = 7;
        public static int EvdeNoNativeAd_native_ad_id = 8;
        public static int[] OfflineNativeAd = {2130968619, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626,
                2130968721, 2130968761, 2130968762, 2130969170, 2130969222};
        public static int OfflineNativeAd_ad_app_url;
        public static int OfflineNativeAd_ad_body = 1;
        public static int OfflineNativeAd_ad_button_text = 2;
        public static int OfflineNativeAd_ad_feature_src = 3;
        public static int OfflineNativeAd_ad_icon = 4;
        public static int OfflineNativeAd_ad_title = 5;
        public static int OfflineNativeAd_body_text_color = 6;
        public static int OfflineNativeAd_button_shape = 7;
        public static int OfflineNativeAd_button_text_color = 8;
        public static int OfflineNativeAd_headline_text_color = 9;
        public static int OfflineNativeAd_is_body = 10;
        public static int[] OfflineNativeBannerAd = {2130968619, 2130968622, 2130968623, 2130968624, 2130968625,
                2130968626, 2130968721, 2130968761, 2130968762, 2130969170, 2130969222};
        public static int OfflineNativeBannerAd_ad_app_url;
        public static int OfflineNativeBannerAd_ad_body = 1;
        public static int OfflineNativeBannerAd_ad_button_text = 2;
        public static int OfflineNativeBannerAd_ad_feature_src = 3;
        public static int OfflineNativeBannerAd_ad_icon = 4;
        public static int OfflineNativeBannerAd_ad_title = 5;
        public static int OfflineNativeBannerAd_body_text_color = 6;
        public static int OfflineNativeBannerAd_button_shape = 7;
        public static int OfflineNativeBannerAd_button_text_color = 8;
        public static int OfflineNativeBannerAd_headline_text_color = 9;
        public static int OfflineNativeBannerAd_is_body = 10;
        private styleable() {}
    }
}
