package ca.lanteria.mobile.example;

public final class R {
    public static final class anim {
        public static final int icon_jiggle=0x7f040013;
        public static final int jiggle=0x7f040016;
    }
    public static final class color {
        public static final int transparent=0x7f060009;
    }
    public static final class drawable {
        public static final int content_discard=0x7f02013d;
        public static final int ic_launcher=0x7f020374;
        public static final int icon_home_btn_token=0x7f0203f7;
        public static final int list_focused_holo=0x7f0204d1;
        public static final int list_longpressed_holo=0x7f0204d2;
        public static final int list_pressed_holo_light=0x7f0204d4;
        public static final int list_selector_background_transition_holo_light=0x7f0204d6;
        public static final int list_selector_disabled_holo_light=0x7f0204d8;
        public static final int list_selector_holo_light=0x7f0204d9;
    }
    public static final class id {
    	public static final int gridview=0x7f0b0000;
    	public static final int imv_icon=0x7f0b077b;
    	public static final int lnRoot=0x7f0b077a;
    	public static final int tv_title=0x7f0b0068;
    	public static final int viewDropDrag=0x7f0b0626;
    }
    public static final class integer {
        public static final int config_mediumAnimTime=0x7f090000;
    }
    public static final class layout {
    	public static final int example=0x7f030122;
    	public static final int item_grid_man_hinh_home=0x7f03018b;
    	public static final int view_drag_drop_item=0x7f0302a0;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int removeItem=0x7f070001;
    }
}
