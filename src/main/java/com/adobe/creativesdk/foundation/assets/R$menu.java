/*
 * Holds one int constant per menu, ten in all, for code to use in place of raw numbers. The values
 * run consecutively in source order from 2131886081 to 2131886090, and as compile-time constants
 * they are copied into every class that reads them.
 */
package com.adobe.creativesdk.foundation.assets;

public final class R$menu {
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
}
