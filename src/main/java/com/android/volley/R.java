package com.android.volley;

public final class R {

  public static final class color {
    public static final int photo_crop_dim_color = 2131034214;
    public static final int photo_crop_highlight_color = 2131034215;
    public static final int solid_black = 2131034232;

    private color() {}
  }

  public static final class dimen {
    public static final int photo_crop_stroke_width = 2131099859;
    public static final int photo_crop_width = 2131099860;
    public static final int photo_preview_size = 2131099861;

    private dimen() {}
  }

  public static final class string {
    public static final int auth_failed = 2131689515;
    public static final int generic_error = 2131689574;
    public static final int generic_server_down = 2131689575;
    public static final int generic_server_timeout = 2131689576;
    public static final int no_internet = 2131689610;
    public static final int no_network_connection = 2131689611;
    public static final int parsing_failed = 2131689623;

    private string() {}
  }

  private R() {}
}
