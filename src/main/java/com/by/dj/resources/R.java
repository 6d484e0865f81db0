package com.by.dj.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 2131820545;
        public static final int update_cyou_files_paths = 2131820547;

        private xml() {
        }
    }

    public static final class style {
        public static final int MGP_Baas_Dialog = 2131689642;
        public static final int ProgressBarStyle = 2131689667;
        public static final int permission_custom_dialog_tran = 2131689867;
        public static final int update_sdk_2_0_update_dialog_root_layout_style = 2131689870;
        public static final int update_sdk_2_0_update_mian_dialog = 2131689871;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623976;
        public static final int update_game_pre_update_complete_info_txt = 2131624140;
        public static final int update_game_pre_update_info_txt = 2131624141;
        public static final int update_game_update_cancel = 2131624142;
        public static final int update_game_update_download_pause = 2131624143;
        public static final int update_game_update_download_resume = 2131624144;
        public static final int update_game_update_force = 2131624145;
        public static final int update_game_update_force_update_btn_txt = 2131624146;
        public static final int update_game_update_info = 2131624147;
        public static final int update_game_update_info_txt = 2131624148;
        public static final int update_game_update_net_error = 2131624149;
        public static final int update_game_update_not_force = 2131624150;
        public static final int update_game_update_not_force_next_btn_txt = 2131624151;
        public static final int update_game_update_not_force_update_btn_txt = 2131624152;
        public static final int update_game_update_retry = 2131624153;
        public static final int update_game_update_space_not_enough = 2131624154;
        public static final int update_game_update_sure = 2131624155;
        public static final int update_game_update_title = 2131624156;
        public static final int update_loading = 2131624157;
        public static final int zdc_app_name = 2131624159;
        public static final int zdc_loading = 2131624160;
        public static final int zdc_net_error_hint1 = 2131624161;
        public static final int zdc_net_error_hint2 = 2131624162;
        public static final int zdc_refresh = 2131624163;

        private string() {
        }
    }

    public static final class raw {
        public static final int pushsound = 2131558401;

        private raw() {
        }
    }

    public static final class layout {
        public static final int mgp_sdk_baas_progress_dialog = 2131361860;
        public static final int permission_sdk_1_0_custom_dialog = 2131361878;
        public static final int update_sdk_2_0_dialog_update_download = 2131361883;
        public static final int update_sdk_2_0_dialog_update_force_notice = 2131361884;
        public static final int update_sdk_2_0_dialog_update_neterror = 2131361885;
        public static final int update_sdk_2_0_dialog_update_not_force_notice = 2131361886;
        public static final int update_sdk_2_0_dialog_update_space_not_enough = 2131361887;
        public static final int update_sdk_2_0_dialog_update_wifi_notice = 2131361888;
        public static final int zdc_h5 = 2131361889;
        public static final int zdc_title = 2131361890;

        private layout() {
        }
    }

    public static final class id {
        public static final int mgp_sdk_baas_progress = 2131230911;
        public static final int mgp_sdk_baas_progress_tv = 2131230912;
        public static final int permission_sdk_cancel = 2131230930;
        public static final int permission_sdk_message = 2131230931;
        public static final int permission_sdk_settings = 2131230932;
        public static final int permission_sdk_title = 2131230933;
        public static final int update_update_desc_txt_tv = 2131230998;
        public static final int update_update_download_cancel_btn_ll = 2131230999;
        public static final int update_update_download_confirm_btn_ll = 2131231000;
        public static final int update_update_download_operatios_btn = 2131231001;
        public static final int update_update_download_percent_txt_tv = 2131231002;
        public static final int update_update_download_progress_bar = 2131231003;
        public static final int update_update_force_desc_txt_tv = 2131231004;
        public static final int update_update_force_immediately_btn_ll = 2131231005;
        public static final int update_update_force_title_txt_tv = 2131231006;
        public static final int update_update_neterror_retry_btn_ll = 2131231007;
        public static final int update_update_no_force_cancel_btn_ll = 2131231008;
        public static final int update_update_no_force_immediately_btn_ll = 2131231009;
        public static final int update_update_no_force_nexttime_btn_ll = 2131231010;
        public static final int update_update_not_force_desc_tv = 2131231011;
        public static final int update_update_not_force_title_tv = 2131231012;
        public static final int update_update_spacenotenough_retry_btn_ll = 2131231013;
        public static final int update_update_title_txt_tv = 2131231014;
        public static final int zdc_net_error_refresh_btn_id = 2131231021;
        public static final int zdc_onlineserver_H5_error_ll = 2131231022;
        public static final int zdc_onlineserver_H5_title = 2131231023;
        public static final int zdc_onlineserver_H5_webview = 2131231024;
        public static final int zdc_title_left_ibtn = 2131231025;
        public static final int zdc_title_tv = 2131231026;

        private id() {
        }
    }

    public static final class drawable {
        public static final int icon = 2131165357;
        public static final int mgp_sdk_baas_loading = 2131165379;
        public static final int mgp_sdk_baas_loading_bg = 2131165380;
        public static final int mgp_sdk_baas_progressstyle = 2131165381;
        public static final int permission_sdk_1_0_dialog_fillet = 2131165404;
        public static final int update_game_update_download_btn_text_xbg = 2131165415;
        public static final int update_game_update_download_btn_xbg = 2131165416;
        public static final int update_sdk_2_0_dialog_fillet = 2131165417;
        public static final int update_sdk_2_0_dialog_update_force_btn_xbg = 2131165418;
        public static final int update_sdk_2_0_dialog_update_nexttime_btn_xbg = 2131165419;
        public static final int update_sdk_2_0_dialog_update_rightnow_btn_xbg = 2131165420;
        public static final int update_update_download_progressbar_round = 2131165421;
        public static final int zdc_back_btn_xbg = 2131165422;
        public static final int zdc_common_back = 2131165423;
        public static final int zdc_net_error_pic = 2131165424;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int update_confirm_btn_corners = 2131099820;
        public static final int update_net_error_btn_margin_top = 2131099821;
        public static final int update_net_error_btn_padding_left_right = 2131099822;
        public static final int update_net_error_btn_padding_top_bottom = 2131099823;
        public static final int update_net_error_tv1_margin_top = 2131099824;
        public static final int update_net_error_tv2_margin_top = 2131099825;
        public static final int update_sdk_2_0_dialog_root_layout_width = 2131099826;
        public static final int update_sdk_2_0_update_dialog_root_layout_height = 2131099827;
        public static final int update_text_max = 2131099828;
        public static final int update_text_mid = 2131099829;
        public static final int update_text_small = 2131099830;
        public static final int update_text_small_up = 2131099831;
        public static final int update_text_title_center = 2131099832;
        public static final int update_text_title_left_and_right = 2131099833;
        public static final int update_text_ultra_small = 2131099834;
        public static final int update_title_height = 2131099835;
        public static final int update_title_layout_height = 2131099836;
        public static final int update_title_paddingLeft_and_right = 2131099837;
        public static final int zdc_net_error_btn_margin_top = 2131099838;
        public static final int zdc_net_error_btn_padding_left_right = 2131099839;
        public static final int zdc_net_error_btn_padding_top_bottom = 2131099840;
        public static final int zdc_net_error_tv1_margin_top = 2131099841;
        public static final int zdc_net_error_tv2_margin_top = 2131099842;
        public static final int zdc_text_max = 2131099843;
        public static final int zdc_text_small = 2131099844;
        public static final int zdc_text_small_up = 2131099845;
        public static final int zdc_text_title_center = 2131099846;
        public static final int zdc_text_title_left_and_right = 2131099847;
        public static final int zdc_title_layout_height = 2131099848;
        public static final int zdc_title_paddingLeft_and_right = 2131099849;

        private dimen() {
        }
    }

    public static final class color {
        public static final int zdc_back_btn_normal = 2131034266;
        public static final int zdc_back_btn_press = 2131034267;
        public static final int zdc_net_error_tv_color1 = 2131034268;
        public static final int zdc_refresh_btn_text_xbg = 2131034269;
        public static final int zdc_sdkBackground = 2131034270;
        public static final int zdc_sdk_color = 2131034271;
        public static final int zdc_title_color = 2131034272;
        public static final int zdc_white = 2131034273;

        private color() {
        }
    }
}
