package com.example.dorsabex;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=2131361797;
        public static final int activity_vertical_margin=2131361798;
    }
    public static final class drawable {
        public static final int ic_call=2130838375;
        public static final int ic_go=2130838387;
        public static final int ic_launcher=2130838388;
        public static final int ic_share=2130838402;
        public static final int overscroll_edge=2130838812;
        public static final int overscroll_glow=2130838813;
    }
    public static final class id {
        public static final int action_settings=2131430485;
        public static final int ads_image=2131428323;
        public static final int btn_call=2131428320;
        public static final int btn_go=2131428319;
        public static final int btn_share=2131428322;
        public static final int home_fragment_panel_infor_true_time_tv1=2131429943;
        public static final int root=2131427403;
        public static final int view=2131428321;
        public static final int panel_main = 2131427979;
        public static final int tv3 = 2131427980;
        public static final int true_time_view_panel_textview=2131429942;
        public static final int list=2131429978;
		public static final int true_time_view_1_tv1 = 2131429944;
    }
    public static final class layout {
        public static final int activity_main=2130903122;
        public static final int ads_action_view=2130903184;
        public static final int ads_view=2130903185;
        public static final int true_time_view=2130903647;
        public static final int view_control_true_time = 2130903668;
        public static final int true_time_view_1=2130903648;
    }
    public static final class menu {
        public static final int main=2131623936;
    }
    public static final class string {
        public static final int action_settings=2131165192;
        public static final int app_name=2131165184;
        public static final int hello_world=2131165193;
    }
    public static final class style {
        public static final int AppBaseTheme=2131230720;
        public static final int AppTheme=2131230721;
    }
}
