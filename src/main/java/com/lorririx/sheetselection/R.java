package com.lorririx.sheetselection;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int sheetSelectionTheme = 2130969648;

        public static int sheetSelection_indicatorColor = 2130969649;

        public static int sheetSelection_indicatorStyle = 2130969650;

        public static int sheetSelection_itemStyle = 2130969651;

        public static int sheetSelection_titleStyle = 2130969652;

        private attr() {
        }
    }

    public static final class drawable {
        public static int ic_check = 2131230932;

        public static int ic_search = 2131230995;

        private drawable() {
        }
    }

    public static final class id {
        public static int buttonSearch = 2131296417;

        public static int draggedIndicator = 2131296523;

        public static int recyclerViewSelectionItems = 2131296829;

        public static int rootLayout = 2131296846;

        public static int searchView = 2131296865;

        public static int textViewItem = 2131296956;

        public static int textViewTitle = 2131296957;

        public static int viewSwitcherHeader = 2131297029;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_sheet_selection = 2131492934;

        public static int row_empty_item = 2131493031;

        public static int row_selection_item = 2131493032;

        private layout() {
        }
    }

    public static final class style {
        public static int Theme_SheetSelection = 2131886730;

        public static int Widget_SheetSelection_Indicator = 2131887220;

        public static int Widget_SheetSelection_Item = 2131887221;

        public static int Widget_SheetSelection_Title = 2131887222;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] SheetSelection = {2130969648, 2130969649, 2130969650, 2130969651, 2130969652};

        public static int SheetSelection_sheetSelectionTheme = 0;

        public static int SheetSelection_sheetSelection_indicatorColor = 1;

        public static int SheetSelection_sheetSelection_indicatorStyle = 2;

        public static int SheetSelection_sheetSelection_itemStyle = 3;

        public static int SheetSelection_sheetSelection_titleStyle = 4;

        private styleable() {
        }
    }
}
