/*
 * Holds int identifiers for fraction resources, whose ratio is read through a resource lookup such
 * as getFraction; the seven values cover 2131689472 to 2131689478.
 */
package com.torbetix.lyve;

public final class R$fraction {

	public static final int bsdk_add_project_preview_fragment_screen_width_percentage = 2131689472;

    public static final int com_adobe_image_editor_overlay_blemish_text1_width = 2131689474;

    public static final int com_adobe_image_editor_overlay_blemish_text2_width = 2131689475;

    public static final int com_adobe_image_editor_overlay_overlay_text_width = 2131689476;

    public static final int com_adobe_image_editor_overlay_stickers_text_width = 2131689477;

    public static final int com_adobe_image_editor_sticker_drag_scaleFactor = 2131689478;

    /**
     * Declared last but numbered second, 2131689473, filling the gap between the first two
     * constants.
     */
    public static final int com_adobe_image_editor_store_container_height = 2131689473;

    public R$fraction() {
    }
}
