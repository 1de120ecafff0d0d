package galtetec.controltexteditor;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0005;
        public static final int activity_vertical_margin=0x7f0a0006;
    }
    public static final class drawable {
        public static final int confirm_dialog_bg_layout1=0x7f020138;
        public static final int createlocation_btn_bold=0x7f020149;
        public static final int createlocation_btn_bold_p=0x7f02014a;
        public static final int createlocation_btn_center=0x7f02014b;
        public static final int createlocation_btn_center_p=0x7f02014c;
        public static final int createlocation_btn_fill=0x7f02014d;
        public static final int createlocation_btn_fill_p=0x7f02014e;
        public static final int createlocation_btn_italic=0x7f020151;
        public static final int createlocation_btn_italic_p=0x7f020152;
        public static final int createlocation_btn_left=0x7f020153;
        public static final int createlocation_btn_left_p=0x7f020154;
        public static final int createlocation_btn_right=0x7f020159;
        public static final int createlocation_btn_right_p=0x7f02015a;
        public static final int createlocation_btn_underline=0x7f02015b;
        public static final int createlocation_btn_underline_p=0x7f02015c;
        public static final int createlocation_btnbold=0x7f02015d;
        public static final int createlocation_btncenter=0x7f02015e;
        public static final int createlocation_btnfill=0x7f02015f;
        public static final int createlocation_btnitalic=0x7f020161;
        public static final int createlocation_btnleft=0x7f020162;
        public static final int createlocation_btnright=0x7f020165;
        public static final int createlocation_btnunderline=0x7f020166;
        public static final int ic_launcher=0x7f020374;
        public static final int icon_tam_giac_xuong=0x7f02048c;
        public static final int transfer_money_editext_normal=0x7f020611;
    }
    public static final class id {
        public static final int control_text_editor_1_iv_bold=0x7f0b0472;
        public static final int control_text_editor_1_iv_center=0x7f0b0478;
        public static final int control_text_editor_1_iv_fill=0x7f0b0477;
        public static final int control_text_editor_1_iv_italic=0x7f0b0473;
        public static final int control_text_editor_1_iv_left=0x7f0b0475;
        public static final int control_text_editor_1_iv_right=0x7f0b0476;
        public static final int control_text_editor_1_iv_under_line=0x7f0b0474;
        public static final int control_text_editor_1_panel_chua_cac_edittext=0x7f0b047b;
        public static final int control_text_editor_1_tv_font_site=0x7f0b0479;
        public static final int control_text_editor_1_tv_font_type=0x7f0b047a;
        public static final int control_text_editot_editText=0x7f0b0471;
        public static final int control_text_editot_iv_bold=0x7f0b0469;
        public static final int control_text_editot_iv_center=0x7f0b046f;
        public static final int control_text_editot_iv_fill=0x7f0b046e;
        public static final int control_text_editot_iv_italic=0x7f0b046a;
        public static final int control_text_editot_iv_left=0x7f0b046c;
        public static final int control_text_editot_iv_right=0x7f0b046d;
        public static final int control_text_editot_iv_under_line=0x7f0b046b;
        public static final int control_text_editot_panel_top=0x7f0b0468;
        public static final int control_text_editot_tv_font_site=0x7f0b0470;
        public static final int font_extra_small=0x7f0b0933;
        public static final int font_huge=0x7f0b0937;
        public static final int font_large=0x7f0b0936;
        public static final int font_medium=0x7f0b0935;
        public static final int font_mono_space=0x7f0b0938;
        public static final int font_sans_serif=0x7f0b093a;
        public static final int font_serif=0x7f0b0939;
        public static final int font_small=0x7f0b0934;
    }
    public static final class layout {
        public static final int activity_main=0x7f030052;
        public static final int control_text_editor=0x7f0300cc;
        public static final int control_text_editor_1=0x7f0300cd;
        public static final int popup_font_size=0x7f0301f7;
        public static final int popup_font_type=0x7f0301f8;
    }
    public static final class string {
        public static final int action_settings=0x7f070008;
        public static final int app_name=0x7f070000;
        public static final int chua_danh_dau_van_ban=0x7f070206;
        public static final int font_Huge=0x7f07020c;
        public static final int font_extra_small=0x7f070208;
        public static final int font_large=0x7f07020b;
        public static final int font_medium=0x7f07020a;
        public static final int font_mono_space=0x7f07020e;
        public static final int font_sans_serif=0x7f070210;
        public static final int font_serif=0x7f07020f;
        public static final int font_size=0x7f070207;
        public static final int font_small=0x7f070209;
        public static final int font_type=0x7f07020d;
        public static final int hello_world=0x7f070009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
