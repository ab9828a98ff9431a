/*
 * Gives each boolean resource an int identifier; the fields are ints because they name the
 * resource, and the true or false value itself comes from a resource lookup such as getBoolean.
 * The seventeen values fill 2131558400 (0x7f0d0000) through 2131558416 without gaps.
 */
package com.torbetix.lyve;

public final class R$bool {


	/**
	 * Values here do not follow declaration order: this one is 2131558404 while the next is
	 * 2131558400, so an added constant must be checked against the whole set, not just its
	 * neighbours.
	 */
	public static final int abc_action_bar_embed_tabs = 2131558404;

    public static final int abc_action_bar_embed_tabs_pre_jb = 2131558400;

    public static final int abc_action_bar_expanded_action_views_exclusive = 2131558406;

    public static final int abc_config_actionMenuItemAllCaps = 2131558407;

    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131558401;

    public static final int abc_config_closeDialogWhenTouchOutside = 2131558408;

    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131558409;

    public static final int bsdk_big_screen = 2131558402;

    public static final int bsdk_show_view_full_screen = 2131558403;

    public static final int com_adobe_image_editor_crop_invert_policy = 2131558410;

    public static final int com_adobe_image_editor_draw_has_eraser = 2131558411;

    public static final int com_adobe_image_editor_draw_panels_use_palette = 2131558412;

    public static final int com_adobe_image_editor_meme_stroke_enabled = 2131558413;

    public static final int com_adobe_image_editor_orientation_free_rotate = 2131558414;

    public static final int com_adobe_image_editor_orientation_use_3d = 2131558415;

    public static final int com_adobe_image_editori_text_stroke_enabled = 2131558416;

    public static final int com_adobe_image_is_tablet = 2131558405;

    public R$bool() {
    }
}
