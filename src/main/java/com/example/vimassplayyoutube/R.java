package com.example.vimassplayyoutube;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130838388;
        public static final int khung_anh_chi_tiet = 2130838728;
        public static final int khung_anh_chi_tiet_xanh = 2130838729;
        public static final int youtube_icon_full_screen = 2130839110;
    }

    public static final class id {
        public static final int loading = 2131429952;
        public static final int video_container = 2131429951;
        public static final int view_play_video_from_youtube_panel_chinh = 2131430386;
    }

    public static final class layout {
        public static final int activity_main = 2130903122;
        public static final int vi_viet_video_player_activity = 2130903658;
        public static final int view_play_video_from_youtube = 2130903746;
    }

    public static final class string {
        public static final int action_settings = 2131165192;
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165193;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361797;
        public static final int activity_vertical_margin = 2131361798;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
