/*
 * Holds thirteen int constants, 2131886080 through 2131886092, each one above the previous; as
 * static final literals they are copied into other classes when those classes compile.
 */
package com.torbetix.lyve;

public final class R$menu {
    public static final int action_items = 2131886080;
    public static final int adobe_asset_browser_menu = 2131886081;
    public static final int adobe_asset_browser_photos_menu = 2131886082;
    public static final int adobe_asset_edit_move_menu = 2131886083;
    public static final int adobe_assetview_common_menu = 2131886084;
    public static final int adobe_assetview_common_sort = 2131886085;
    public static final int adobe_assetview_loki_upload_menu = 2131886086;
    public static final int adobe_assetview_mobilecreationsitem_download_menu = 2131886087;
    public static final int adobe_assetviewer_menu = 2131886088;
    public static final int adobe_ccfiles_assetviewer_menu = 2131886089;
    public static final int adobe_ux_asset_browser_main_menu = 2131886090;
    public static final int cast_player_menu = 2131886091;
    public static final int event_action_items = 2131886092;

    /**
     * Empty constructor; every member is static, so instances hold nothing.
     */
    public R$menu() {
    }
}
