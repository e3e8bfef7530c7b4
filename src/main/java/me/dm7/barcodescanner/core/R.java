package me.dm7.barcodescanner.core;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static final int viewfinder_border = 0x7f060098; // color:viewfinder_border
    public static final int viewfinder_laser = 0x7f060099; // color:viewfinder_laser
    public static final int viewfinder_mask = 0x7f06009a; // color:viewfinder_mask
  }

  public static final class id {
    private id() {
    }

    public static final int camera_preview = 0x7f0900ff; // id:camera_preview
    public static final int view_finder_view = 0x7f0903ee; // id:view_finder_view
  }

  public static final class integer {
    private integer() {
    }

    public static final int viewfinder_border_length = 0x7f0a000b; // integer:viewfinder_border_length
    public static final int viewfinder_border_width = 0x7f0a000c; // integer:viewfinder_border_width
  }

  public static final class layout {
    private layout() {
    }

    public static final int merge_camera_preview_view_finder = 0x7f0b008b; // layout:merge_camera_preview_view_finder
  }
}
