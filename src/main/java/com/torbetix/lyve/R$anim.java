/*
 * Maps each animation resource name to a unique int identifier held as a public static final
 * constant, so code can name an animation by field and pass the number to Android resource and
 * animation APIs. Besides an empty constructor, the class has no members but these constants, and
 * callers can only read them. Each initializer is a compile-time constant, so Java copies the
 * number into every class that reads it, and a changed value reaches those callers only when they
 * are recompiled too.
 */
package com.torbetix.lyve;

/**
 * Constants are declared in alphabetical order of name, and their values rise by exactly one down
 * the list, so declaration order and numeric order match in this class.
 */
public final class R$anim {

	/**
	 * Lowest identifier of the group: 2130968576 is 0x7f040000 in hex, and every other constant
	 * here shares the upper part 0x7f04 and differs only in the low bits.
	 */
	public static final int abc_fade_in = 2130968576;

    public static final int abc_fade_out = 2130968577;

    public static final int abc_grow_fade_in_from_bottom = 2130968578;

    public static final int abc_popup_enter = 2130968579;

    public static final int abc_popup_exit = 2130968580;

    public static final int abc_shrink_fade_out_from_bottom = 2130968581;

    public static final int abc_slide_in_bottom = 2130968582;

    public static final int abc_slide_in_top = 2130968583;

    public static final int abc_slide_out_bottom = 2130968584;

    public static final int abc_slide_out_top = 2130968585;

    public static final int adobe_assetui_slide_in = 2130968586;

    public static final int adobe_assetui_slide_out = 2130968587;

    public static final int bsdk_dialog_enter = 2130968588;

    public static final int bsdk_dialog_exit = 2130968589;

    public static final int bsdk_drag_sort_gridview_fade_out = 2130968590;

    public static final int bsdk_fade_in = 2130968591;

    public static final int bsdk_image_selector_view_exit = 2130968592;

    public static final int bsdk_publish_project_close_enter_anim = 2130968593;

    public static final int bsdk_publish_project_close_exit_anim = 2130968594;

    public static final int bsdk_publish_project_edit_enter_anim = 2130968595;

    public static final int bsdk_publish_project_edit_exit_anim = 2130968596;

    public static final int bsdk_publish_project_open_enter_anim = 2130968597;

    public static final int bsdk_publish_project_open_exit_anim = 2130968598;

    public static final int bsdk_publish_project_preview_enter_anim = 2130968599;

    public static final int bsdk_publish_project_preview_exit_anim = 2130968600;

    public static final int bsdk_publish_wip_info_view_enter = 2130968601;

    public static final int bsdk_publish_wip_info_view_exit = 2130968602;

    public static final int bsdk_slide_in_from_left = 2130968603;

    public static final int bsdk_slide_in_from_right = 2130968604;

    public static final int bsdk_slide_out_to_left = 2130968605;

    public static final int bsdk_slide_out_to_right = 2130968606;

    public static final int bsdk_thumbail_rotate = 2130968607;

    public static final int com_adobe_image_bottombar_in = 2130968608;

    public static final int com_adobe_image_bottombar_out = 2130968609;

    public static final int com_adobe_image_bottombar_void = 2130968610;

    public static final int com_adobe_image_button_animation = 2130968611;

    public static final int com_adobe_image_card_animation = 2130968612;

    public static final int com_adobe_image_fade_in_long = 2130968613;

    public static final int com_adobe_image_fade_out_long = 2130968614;

    public static final int com_adobe_image_slide_in_bottom_preview_effects = 2130968615;

    public static final int com_adobe_image_slide_in_bottom_preview_stickers = 2130968616;

    public static final int com_adobe_image_slide_in_right = 2130968617;

    public static final int com_adobe_image_slide_out_left = 2130968618;

    public static final int com_adobe_image_slide_out_right = 2130968619;

    public static final int com_adobe_image_toolbar_in = 2130968620;

    public static final int com_adobe_image_toolbar_out = 2130968621;

    public static final int com_adobe_image_void_animation = 2130968622;

    public static final int com_mixpanel_android_fade_in = 2130968623;

    public static final int com_mixpanel_android_fade_out = 2130968624;

    public static final int com_mixpanel_android_slide_down = 2130968625;

    public static final int fab_in = 2130968626;

    public static final int fab_out = 2130968627;

    public static final int fade_in_fast = 2130968628;

    public static final int fade_in_slow = 2130968629;

    public static final int fade_out_fast = 2130968630;

    public static final int fade_out_slow = 2130968631;

    public static final int slide_in_from_left = 2130968632;

    public static final int slide_in_from_right = 2130968633;

    public static final int slide_out_to_left = 2130968634;

    public static final int slide_out_to_right = 2130968635;

    public static final int snackbar_in = 2130968636;

    /**
     * Highest identifier: 2130968576 plus 61 gives 2130968637 (0x7f04003d), so 62 constants cover
     * the range with no gaps or repeats, and a new constant must take an unused value or it will
     * alias an existing animation.
     */
    public static final int snackbar_out = 2130968637;

    /**
     * Public no-argument constructor; an instance carries no fields of its own, since every member
     * is static.
     */
    public R$anim() {
    }
}
