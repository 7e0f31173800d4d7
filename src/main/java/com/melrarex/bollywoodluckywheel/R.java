package com.melrarex.bollywoodluckywheel;

public final class R {
    private R() {}

    public static final class color {
        public static int back_bgcolcr = 2131034141;
        public static int bar_bg = 2131034146;
        public static int bar_bg_p = 2131034147;
        public static int bar_text_n = 2131034148;
        public static int bg = 2131034149;
        public static int bgcolor = 2131034150;
        public static int black = 2131034151;
        public static int blue = 2131034152;
        public static int blue_color = 2131034153;
        public static int btn_item_stroke_color = 2131034164;
        public static int btn_normal_color = 2131034165;
        public static int btn_pressed_color = 2131034166;
        public static int contents_text = 2131034201;
        public static int courseitem = 2131034202;
        public static int encode_view = 2131034207;
        public static int gold = 2131034212;
        public static int help_button_view = 2131034213;
        public static int help_view = 2131034214;
        public static int hint_color = 2131034217;
        public static int holo_blue = 2131034218;
        public static int ic_launcher_background = 2131034219;
        public static int light_blue = 2131034220;
        public static int light_gray = 2131034221;
        public static int orange = 2131034237;
        public static int possible_result_points = 2131034238;
        public static int red = 2131034247;
        public static int result_image_border = 2131034248;
        public static int result_minor_text = 2131034249;
        public static int result_points = 2131034250;
        public static int result_text = 2131034251;
        public static int result_view = 2131034252;
        public static int sbc_header_text = 2131034255;
        public static int sbc_header_view = 2131034256;
        public static int sbc_layout_view = 2131034257;
        public static int sbc_list_item = 2131034258;
        public static int sbc_page_number_text = 2131034259;
        public static int sbc_snippet_text = 2131034260;
        public static int scan_line_bg = 2131034261;
        public static int share_text = 2131034266;
        public static int share_view = 2131034267;
        public static int status_text = 2131034268;
        public static int status_view = 2131034269;
        public static int text_bg_color = 2131034276;
        public static int title = 2131034277;
        public static int transparent = 2131034280;
        public static int video_button = 2131034306;
        public static int viewfinder_frame = 2131034307;
        public static int viewfinder_laser = 2131034308;
        public static int viewfinder_mask = 2131034309;
        public static int white = 2131034310;

        private color() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {}
    }

    public static final class string {

        public static int af_sdk_key = 2131623963;
        public static int app_name = 2131623965;
        public static int cancel = 2131623966;
        public static int channel = 2131623967;
        public static int facebook_client_token = 2131624010;
        public static int facebook_scheme = 2131624011;
        public static int fb_sdk_id = 2131624012;
        public static int gas_ad_impression = 2131624013;
        public static int gas_facebook_friends = 2131624014;
        public static int gas_facebook_invite = 2131624015;
        public static int gas_game_review = 2131624016;
        public static int gas_link_account = 2131624017;
        public static int gas_link_account_ui = 2131624018;
        public static int gas_locale_currency = 2131624019;
        public static int gas_logout = 2131624020;
        public static int gas_native_share = 2131624021;
        public static int gas_open_community = 2131624022;
        public static int gas_open_community_ui = 2131624023;
        public static int gas_platform_share = 2131624024;
        public static int gas_switch_account = 2131624025;
        public static int gas_switch_account_ui = 2131624026;
        public static int gas_third_pay = 2131624027;
        public static int gas_track_event = 2131624028;
        public static int gas_web_url = 2131624029;
        public static int hello_world = 2131624031;
        public static int menu_settings = 2131624032;

        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme = 2131689477;
        public static int AppTheme = 2131689478;
        public static int main_radio_botton = 2131689841;

        private style() {}
    }


    public static final class xml {
        public static int file_paths = 2131820544;
        public static int network_security_config = 2131820545;

        private xml() {}
    }
}
