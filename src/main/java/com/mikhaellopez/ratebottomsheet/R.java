package com.mikhaellopez.ratebottomsheet;

public final class R {
  private R() {
    // Prevent initialization
  }

  public static final class drawable {

    public static int bg_button_no = 2131230846;

    public static int bg_rounded_white_grey = 2131230858;

    public static int close = 2131230872;

    private drawable() {
    }
  }

  public static final class id {

    public static int btnRateBottomSheetCancel = 2131296411;

    public static int btnRateBottomSheetLater = 2131296412;

    public static int btnRateBottomSheetNo = 2131296413;

    public static int btnRateBottomSheetOk = 2131296414;

    public static int textRateBottomSheetMessage = 2131296945;

    public static int textRateBottomSheetTitle = 2131296946;

    private id() {
    }
  }

  public static final class layout {

    public static int rate_bottom_sheet_layout = 2131493030;

    private layout() {
    }
  }

  public static final class string {

    public static int rate_popup_ask_message = 2131820892;

    public static int rate_popup_ask_no = 2131820893;

    public static int rate_popup_ask_ok = 2131820894;

    public static int rate_popup_ask_title = 2131820895;

    public static int rate_popup_later = 2131820896;

    public static int rate_popup_message = 2131820897;

    public static int rate_popup_no = 2131820898;

    public static int rate_popup_ok = 2131820899;

    public static int rate_popup_title = 2131820900;

    private string() {
    }
  }
}
