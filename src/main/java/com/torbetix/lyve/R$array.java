/*
 * Gives each array resource a unique int identifier as a compile-time constant; the fields hold
 * identifiers, not array contents, which callers fetch through Android resource lookups such as
 * getStringArray or getIntArray.
 */
package com.torbetix.lyve;

public final class R$array {

	/**
	 * Decimal values run consecutively from 2131296259 to 2131296276, eighteen constants in all.
	 */
	public static final int ccl_prefs_caption_color_names = 2131296259;

    public static final int ccl_prefs_caption_color_values = 2131296260;

    public static final int ccl_prefs_caption_edge_type_names = 2131296261;

    public static final int ccl_prefs_caption_edge_type_values = 2131296262;

    public static final int ccl_prefs_caption_font_family_names = 2131296263;

    public static final int ccl_prefs_caption_font_family_values = 2131296264;

    public static final int ccl_prefs_caption_font_scale_names = 2131296265;

    public static final int ccl_prefs_caption_font_scale_values = 2131296266;

    public static final int ccl_prefs_caption_opacity_names = 2131296267;

    public static final int ccl_prefs_caption_opacity_values = 2131296268;

    public static final int com_adobe_image_editor_blemish_brush_sizes = 2131296269;

    public static final int com_adobe_image_editor_crop_labels = 2131296270;

    public static final int com_adobe_image_editor_crop_values = 2131296271;

    public static final int com_adobe_image_editor_draw_brush_sizes = 2131296272;

    public static final int com_adobe_image_editor_draw_fill_colors = 2131296273;

    public static final int com_adobe_image_editor_spot_brush_sizes = 2131296274;

    public static final int com_adobe_image_editor_text_colors = 2131296275;

    public static final int mcp_array = 2131296276;

    /**
     * Written in hex but in the same numbering space: 0x7f090000 is 2131296256, so these three
     * take 2131296256 to 2131296258, just below the decimal run that starts at 2131296259, and all
     * 21 values stay distinct.
     */
    public static final int debug_menu_items = 0x7f090000;

    public static final int log_level_names = 0x7f090001;

    public static final int log_level_values = 0x7f090002;

    public R$array() {
    }
}
