package com.example.horizonallistloop;

public final class R {

    public static final class drawable {
        public static final int flag_1 = 2130838036;
        public static final int flag_10 = 2130838037;
        public static final int flag_11 = 2130838038;
        public static final int flag_12 = 2130838039;
        public static final int flag_13 = 2130838040;
        public static final int flag_14 = 2130838041;
        public static final int flag_15 = 2130838042;
        public static final int flag_2 = 2130838043;
        public static final int flag_3 = 2130838044;
        public static final int flag_4 = 2130838045;
        public static final int flag_5 = 2130838046;
        public static final int flag_6 = 2130838047;
        public static final int flag_7 = 2130838049;
        public static final int flag_8 = 2130838050;
        public static final int flag_9 = 2130838051;
        public static final int ic_call = 2130838375;
        public static final int ic_go = 2130838387;
        public static final int ic_launcher = 2130838388;
        public static final int ic_share = 2130838402;
        public static final int icon_stock_index_down = 2130838651;
        public static final int icon_stock_index_up = 2130838652;
        public static final int overscroll_edge = 2130838812;
        public static final int overscroll_glow = 2130838813;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361797;
        public static final int activity_vertical_margin = 2131361798;
    }

    public static final class layout {
        public static final int activity_horizontal_list_view = 2130903118;
        public static final int activity_main = 2130903122;
        public static final int activity_test_horizonal_list_view_loop = 2130903155;
        public static final int ads_action_view = 2130903184;
        public static final int ads_view = 2130903185;
        public static final int item_real_time = 2130903451;
        public static final int listview_item = 2130903506;
        public static final int true_time_view = 2130903647;
        public static final int true_time_view_1 = 2130903648;
        public static final int view_control_real_time = 2130903666;
        public static final int view_control_true_time = 2130903668;
    }

    public static final class menu {
        public static final int main = 2131623936;
        public static final int test_horizonal_list_view_loop = 2131623937;
    }

    public static final class id {
        public static final int action_settings = 2131430485;
        public static final int ads_image = 2131428323;
        public static final int btn_call = 2131428320;
        public static final int btn_go = 2131428319;
        public static final int btn_share = 2131428322;
        public static final int gallery = 2131427955;
        public static final int gallery_relative_layout = 2131427954;
        public static final int home_fragment_panel_infor_true_time_tv1 = 2131429943;
        public static final int icon = 2131427909;
        public static final int item_real_time_edt_content = 2131429284;
        public static final int item_real_time_horizonal_scroll_view = 2131429283;
        public static final int list = 2131429978;
        public static final int panelChinh = 2131428167;
        public static final int panel_main = 2131427979;
        public static final int panellist = 2131427953;
        public static final int root = 2131427403;
        public static final int selected_imageview = 2131427951;
        public static final int selected_imageview_1 = 2131427952;
        public static final int true_time_view_1_tv1 = 2131429944;
        public static final int true_time_view_panel_textview = 2131429942;
        public static final int tv3 = 2131427980;
        public static final int view = 2131428321;
        public static final int view_control_real_time_gallery = 2131429976;
        public static final int view_image = 2131427950;
    }

    public static final class string {
        public static final int action_settings = 2131165192;
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165193;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
