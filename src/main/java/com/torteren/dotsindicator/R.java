package com.torteren.dotsindicator;

public final class R {
    private R() {}

    public static final class attr {
        public static int dampingRatio = 0x7f0401a1;
        public static int dotsColor = 0x7f0401ba;
        public static int dotsCornerRadius = 0x7f0401bb;
        public static int dotsSize = 0x7f0401bc;
        public static int dotsSpacing = 0x7f0401bd;
        public static int dotsStrokeColor = 0x7f0401be;
        public static int dotsStrokeWidth = 0x7f0401bf;
        public static int dotsWidthFactor = 0x7f0401c0;
        public static int progressMode = 0x7f0403d3;
        public static int selectedDotColor = 0x7f040410;
        public static int stiffness = 0x7f040484;

        private attr() {}
    }

    public static final class drawable {
        public static int dot_background = 0x7f0800b5;

        private drawable() {}
    }

    public static final class id {
        public static int dot = 0x7f090101;

        private id() {}
    }

    public static final class layout {
        public static int dot_layout = 0x7f0c0048;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 0x7f11002b;

        private string() {}
    }

    public static final class styleable {
        public static int[] DotsIndicator = { 0x7f0401ba, 0x7f0401bb, 0x7f0401bc, 0x7f0401bd, 0x7f0401c0, 0x7f0403d3, 0x7f040410 };
        public static int DotsIndicator_dotsColor = 0;
        public static int DotsIndicator_dotsCornerRadius = 1;
        public static int DotsIndicator_dotsSize = 2;
        public static int DotsIndicator_dotsSpacing = 3;
        public static int DotsIndicator_dotsWidthFactor = 4;
        public static int DotsIndicator_progressMode = 5;
        public static int DotsIndicator_selectedDotColor = 6;
        public static int[] SpringDotsIndicator = { 0x7f0401a1, 0x7f0401ba, 0x7f0401bb, 0x7f0401bc, 0x7f0401bd, 0x7f0401be, 0x7f0401bf, 0x7f040484 };
        public static int SpringDotsIndicator_dampingRatio = 0;
        public static int SpringDotsIndicator_dotsColor = 1;
        public static int SpringDotsIndicator_dotsCornerRadius = 2;
        public static int SpringDotsIndicator_dotsSize = 3;
        public static int SpringDotsIndicator_dotsSpacing = 4;
        public static int SpringDotsIndicator_dotsStrokeColor = 5;
        public static int SpringDotsIndicator_dotsStrokeWidth = 6;
        public static int SpringDotsIndicator_stiffness = 7;
        public static int[] WormDotsIndicator = { 0x7f0401ba, 0x7f0401bb, 0x7f0401bc, 0x7f0401bd, 0x7f0401be, 0x7f0401bf };
        public static int WormDotsIndicator_dotsColor = 0;
        public static int WormDotsIndicator_dotsCornerRadius = 1;
        public static int WormDotsIndicator_dotsSize = 2;
        public static int WormDotsIndicator_dotsSpacing = 3;
        public static int WormDotsIndicator_dotsStrokeColor = 4;
        public static int WormDotsIndicator_dotsStrokeWidth = 5;

        private styleable() {}
    }
}
