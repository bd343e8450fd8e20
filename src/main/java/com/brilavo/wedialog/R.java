package com.brilavo.wedialog;

public final class R {
    private R() {}

    public static final class color {
        public static int we_gray = 2131100731;
        public static int we_loading_background = 2131100732;
        public static int we_loading_white = 2131100733;
        public static int we_no_color = 2131100734;
        public static int we_text_color = 2131100735;
        public static int we_title_color = 2131100736;
        public static int we_transparent = 2131100737;
        public static int we_white = 2131100738;
        public static int we_yes_color = 2131100739;
        private color() {}
    }

    public static final class dimen {
        public static int we_no_size = 2131166668;
        public static int we_normal_box_pad = 2131166669;
        public static int we_text_size = 2131166670;
        public static int we_title_size = 2131166671;
        public static int we_yes_size = 2131166672;
        private dimen() {}
    }

    public static final class drawable {
        public static int we_shape_round_black = 2131231115;
        public static int we_shape_round_dialog = 2131231116;
        public static int we_shape_round_left_button = 2131231117;
        public static int we_shape_round_right_button = 2131231118;
        private drawable() {}
    }

    public static final class id {
        public static int fl_pop_blank = 2131296559;
        public static int ll_content = 2131296666;
        public static int parent_panel = 2131296809;
        public static int we_btn_negative = 2131297039;
        public static int we_btn_positive = 2131297040;
        public static int we_loading_bar = 2131297041;
        public static int we_normal_divider = 2131297042;
        public static int we_tv_loading_msg = 2131297043;
        public static int we_tv_text = 2131297044;
        public static int we_tv_title = 2131297045;
        private id() {}
    }

    public static final class layout {
        public static int we_dialog_loading = 2131493046;
        public static int we_dialog_normal = 2131493047;
        private layout() {}
    }

    public static final class string {
        public static int we_app_name = 2131820951;
        public static int we_str_loading = 2131820952;
        public static int we_str_no_text = 2131820953;
        public static int we_str_text = 2131820954;
        public static int we_str_title = 2131820955;
        public static int we_str_yes_text = 2131820956;
        private string() {}
    }

    public static final class style {
        public static int we_dialog_default_style = 2131887229;
        private style() {}
    }
}
