package com.torteren.numberkeypad;

public final class R {
    private R() {}

    public static final class attr {
        public static int mnp_text_color = 0x7f04035b;
        public static int sub_text = 0x7f040488;
        public static int text = 0x7f0404bc;

        private attr() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f060043;
        public static int colorPrimary = 0x7f060047;
        public static int colorPrimaryDark = 0x7f06004b;

        private color() {}
    }

    public static final class dimen {
        public static int min_height_number = 0x7f0704e6;

        private dimen() {}
    }

    public static final class id {
        public static int button_0 = 0x7f0900a2;
        public static int button_1 = 0x7f0900a3;
        public static int button_2 = 0x7f0900a4;
        public static int button_3 = 0x7f0900a5;
        public static int button_4 = 0x7f0900a6;
        public static int button_5 = 0x7f0900a7;
        public static int button_6 = 0x7f0900a8;
        public static int button_7 = 0x7f0900a9;
        public static int button_8 = 0x7f0900aa;
        public static int button_9 = 0x7f0900ab;
        public static int button_sharp = 0x7f0900af;
        public static int button_star = 0x7f0900b0;
        public static int numpad_row_1 = 0x7f090208;
        public static int numpad_row_2 = 0x7f090209;
        public static int numpad_row_3 = 0x7f09020a;
        public static int numpad_row_4 = 0x7f09020b;
        public static int numpad_view = 0x7f09020d;
        public static int tvSubText = 0x7f0902f8;
        public static int tvText = 0x7f0902f9;

        private id() {}
    }

    public static final class layout {
        public static int material_numpad_view = 0x7f0c0068;
        public static int number_view = 0x7f0c00a4;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 0x7f11002b;

        private string() {}
    }

    public static final class style {
        public static int numpad_number_button = 0x7f12047a;
        public static int numpad_number_button_layout = 0x7f12047b;

        private style() {}
    }

    public static final class styleable {
        public static int[] MaterialNumberView = { 0x7f04035b, 0x7f040488, 0x7f0404bc };
        public static int MaterialNumberView_mnp_text_color = 0;
        public static int MaterialNumberView_sub_text = 1;
        public static int MaterialNumberView_text = 2;

        private styleable() {}
    }
}
