/*
 * Holds fixed integer identifiers for named colors, one public static final int per name, listed
 * in alphabetical order of the names. Nothing is computed, stored or changed at run time, because
 * every member is a compile-time constant with a literal value. Java copies such constants into
 * each class that reads them when that class is compiled. No two constants here share a value. The
 * numbers do not follow the alphabetical order, so a name's position in the list says little about
 * its value.
 */
package com.telvono.sdk;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so the implicit one
 * remains, but any object it makes has no instance fields, since every member is static. Readers
 * reach the constants through the class name. Because each initializer is a literal, a class
 * compiled against an older copy of this file keeps the old numbers until it is rebuilt. A change
 * to a value here therefore reaches other code only through recompilation.
 */
public final class R$color {
	/**
	 * Dark and light variants that share a stem sit on adjacent numbers, with dark first. For
	 * example, the dark cache-hint selector is 2131755414 and its light twin on the next line is
	 * 2131755415, one higher. The same one-step pairing holds for the disable-only, primary and
	 * secondary text colors below, up to 2131755422.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131755414;
	public static final int abc_background_cache_hint_selector_material_light = 2131755415;
	/**
	 * Values do not rise with name order. This constant is 2131755010, far below the 2131755414
	 * two lines above it. No identifier can be derived from a neighbour by adding or subtracting,
	 * and a lookup cannot rely on the values being sorted by name.
	 */
	public static final int abc_input_method_navigation_guard = 2131755010;
	public static final int abc_primary_text_disable_only_material_dark = 2131755416;
	public static final int abc_primary_text_disable_only_material_light = 2131755417;
	public static final int abc_primary_text_material_dark = 2131755418;
	public static final int abc_primary_text_material_light = 2131755419;
	/**
	 * This name holds 2131755420 and belongs to the higher numbered group. Its normal, pressed and
	 * selected companions on the next three lines run from 2131755011 to 2131755013. A shared
	 * prefix therefore says nothing about how close two values are.
	 */
	public static final int abc_search_url_text = 2131755420;
	public static final int abc_search_url_text_normal = 2131755011;
	public static final int abc_search_url_text_pressed = 2131755012;
	public static final int abc_search_url_text_selected = 2131755013;
	public static final int abc_secondary_text_material_dark = 2131755421;
	public static final int abc_secondary_text_material_light = 2131755422;
	/**
	 * The accent pair takes 2131755014 and 2131755015, and the next name starts at 2131755018. No
	 * constant in this class holds 2131755016 or 2131755017, so a range check over this class
	 * cannot assume consecutive numbers.
	 */
	public static final int accent_material_dark = 2131755014;
	public static final int accent_material_light = 2131755015;
	public static final int actionbar_background = 2131755018;
	public static final int actionbar_border = 2131755019;
	/**
	 * These theme colors run from 2131755020 through 2131755025 without a break. The edit status
	 * bar entry a few lines below jumps to 2131755027, and no constant in this class takes
	 * 2131755026.
	 */
	public static final int adobe_activity_common_color_accent = 2131755020;
	public static final int adobe_activity_common_status_bar_color = 2131755021;
	public static final int adobe_csdk_theme_color_actionbar_background = 2131755022;
	public static final int adobe_csdk_theme_color_actionbar_border = 2131755023;
	public static final int adobe_csdk_theme_color_dark_text = 2131755024;
	public static final int adobe_csdk_theme_color_light_text = 2131755025;
	public static final int adobe_edit_activity_common_status_bar_color = 2131755027;
	/**
	 * The dark and light text colors of this pair are 2131755032 and 2131755035. Unlike the dark
	 * and light pairs elsewhere, they are three apart rather than adjacent, so the one-step
	 * pairing is not a rule for every pair.
	 */
	public static final int asset_browser_dark_text = 2131755032;
	public static final int asset_browser_light_text = 2131755035;
	/**
	 * The floating and plain background pairs take four consecutive numbers, 2131755046 to
	 * 2131755049, with dark before light in each pair. The bright foreground pairs that follow
	 * resume at 2131755058 and run to 2131755063 in the same dark-then-light pattern.
	 */
	public static final int background_floating_material_dark = 2131755046;
	public static final int background_floating_material_light = 2131755047;
	public static final int background_material_dark = 2131755048;
	public static final int background_material_light = 2131755049;
	public static final int bright_foreground_disabled_material_dark = 2131755058;
	public static final int bright_foreground_disabled_material_light = 2131755059;
	public static final int bright_foreground_inverse_material_dark = 2131755060;
	public static final int bright_foreground_inverse_material_light = 2131755061;
	public static final int bright_foreground_material_dark = 2131755062;
	public static final int bright_foreground_material_light = 2131755063;
	/**
	 * The names sharing this prefix run consecutively from 2131755065 up to 2131755191 in name
	 * order, with exactly two exceptions. Those are the project and wip publish view divider
	 * colors, which hold 2131755008 and 2131755009, the two lowest numbers in the class. For
	 * example, the selected grey entry is 2131755157, and the next name that continues the run,
	 * the disabled publish button background, is 2131755158.
	 */
	public static final int bsdk_add_project_cover_image_fragment_add_button_border_color = 2131755065;
	public static final int bsdk_add_project_cover_image_fragment_done_state_background = 2131755066;
	public static final int bsdk_add_project_cover_image_fragment_filmstrip_backgound_color = 2131755067;
	public static final int bsdk_add_project_cover_image_fragment_filmstrip_selected_image_background_color = 2131755068;
	public static final int bsdk_add_project_cover_image_fragment_filmstrip_selected_image_border_color = 2131755069;
	public static final int bsdk_add_project_cover_image_fragment_inprogress_state_background = 2131755070;
	/**
	 * Each state of the right navigation text, such as disabled, enabled, pressed, publish
	 * disabled and publish enabled, gets its own constant. The values are spread over 2131755071
	 * to 2131755077 in alphabetical order of the state word rather than in any order of
	 * interaction.
	 */
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_background_disabled_color = 2131755071;
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_background_enabled_color = 2131755072;
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_disabled_color = 2131755073;
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_enabled_color = 2131755074;
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_pressed_state_color = 2131755075;
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_publish_disabled_color = 2131755076;
	public static final int bsdk_add_project_custom_actionbar_right_navigation_txt_publish_enabled_color = 2131755077;
	public static final int bsdk_add_project_custom_actionbar_title_text_color = 2131755078;
	public static final int bsdk_add_project_edit_fragment_background_color = 2131755079;
	public static final int bsdk_add_project_edit_fragment_empty_project_background_color = 2131755080;
	public static final int bsdk_add_project_edit_fragment_empty_project_message_txt_color = 2131755081;
	public static final int bsdk_add_project_edit_fragment_empty_project_use_action_below_msg_txt_color = 2131755082;
	public static final int bsdk_add_project_edit_fragment_list_item_background_color = 2131755083;
	public static final int bsdk_add_project_edit_fragment_list_item_divider_color = 2131755084;
	public static final int bsdk_add_project_edit_fragment_options_backgroud = 2131755085;
	public static final int bsdk_add_project_edit_fragment_options_divider_color = 2131755086;
	public static final int bsdk_add_project_edit_preview_fragment_embed_content_icon_background_color = 2131755087;
	public static final int bsdk_add_project_edit_preview_fragment_embed_content_icon_txt_color = 2131755088;
	public static final int bsdk_add_project_edit_preview_fragment_viewflipper_background_color = 2131755089;
	public static final int bsdk_add_project_embed_content_btn_txt_color = 2131755090;
	public static final int bsdk_add_project_embed_content_dialog_background_color = 2131755091;
	public static final int bsdk_add_project_embed_content_dialog_btn_bg_color = 2131755092;
	public static final int bsdk_add_project_embed_content_dialog_btn_selected_bg_color = 2131755093;
	public static final int bsdk_add_project_embed_content_dialog_divider_color = 2131755094;
	public static final int bsdk_add_project_embed_content_dialog_edittext_background_color = 2131755095;
	public static final int bsdk_add_project_embed_content_dialog_edittext_border_color = 2131755096;
	public static final int bsdk_add_project_embed_content_dialog_embed_content_text_hint_color = 2131755097;
	public static final int bsdk_add_project_image_selection_grid_view_selected_background = 2131755098;
	public static final int bsdk_add_project_image_selection_grid_view_selected_border = 2131755099;
	public static final int bsdk_add_project_image_selection_grid_view_selected_border_backgroud = 2131755100;
	public static final int bsdk_add_project_publish_fragment_background_coclor = 2131755101;
	public static final int bsdk_add_project_publish_fragment_hint_txt_color = 2131755102;
	public static final int bsdk_add_project_publish_fragment_txt_color = 2131755103;
	public static final int bsdk_add_wip_adapter_divider_color = 2131755104;
	public static final int bsdk_add_wip_adapter_txt_color = 2131755105;
	public static final int bsdk_add_wip_new_wip_dialog_content_text_hint_color = 2131755106;
	public static final int bsdk_add_wip_view_bg_color = 2131755107;
	public static final int bsdk_add_wip_view_workflow_controller_bg_color = 2131755108;
	/**
	 * The base, disabled and pressed forms of this color take three consecutive numbers,
	 * 2131755109 to 2131755111. They follow the alphabetical order of the suffixes rather than any
	 * order of states.
	 */
	public static final int bsdk_adobe_blue = 2131755109;
	public static final int bsdk_adobe_blue_disabled = 2131755110;
	public static final int bsdk_adobe_blue_pressed = 2131755111;
	public static final int bsdk_album_grid_adapter_album_name_bar_bg_color = 2131755112;
	public static final int bsdk_album_grid_adapter_album_name_txt_color = 2131755113;
	public static final int bsdk_album_grid_adapter_bg_color = 2131755114;
	public static final int bsdk_album_image_grid_adapter_selected_indicator_bg_color = 2131755115;
	public static final int bsdk_cc_asset_browser_launcher_background_color = 2131755116;
	public static final int bsdk_cc_asset_browser_launcher_title_text_color = 2131755117;
	public static final int bsdk_cloud_selection_adapter_divider_color = 2131755118;
	public static final int bsdk_cloud_selection_adapter_txt_color = 2131755119;
	public static final int bsdk_cloud_selection_view_bg_color = 2131755120;
	public static final int bsdk_default_divider_color = 2131755121;
	public static final int bsdk_default_hint_txt_color = 2131755122;
	public static final int bsdk_default_txt_color = 2131755123;
	public static final int bsdk_edit_profile_avatar_overlay_bg = 2131755124;
	public static final int bsdk_edit_profile_background_color = 2131755125;
	public static final int bsdk_edit_profile_hint_color = 2131755126;
	public static final int bsdk_edit_profile_text_color = 2131755127;
	public static final int bsdk_edit_text_material_design_line_color = 2131755128;
	public static final int bsdk_edit_text_material_design_line_focused_color = 2131755129;
	/**
	 * The warning colors run from 2131755130 to 2131755136 in name order. The continue button's
	 * normal and selected backgrounds are therefore adjacent at 2131755133 and 2131755134, while
	 * its text color falls one step later, at 2131755135.
	 */
	public static final int bsdk_enterprise_login_warning_bg_color = 2131755130;
	public static final int bsdk_enterprise_login_warning_cancel_button_text_color = 2131755131;
	public static final int bsdk_enterprise_login_warning_content_text_color = 2131755132;
	public static final int bsdk_enterprise_login_warning_continue_button_bg_color = 2131755133;
	public static final int bsdk_enterprise_login_warning_continue_button_selected_bg_color = 2131755134;
	public static final int bsdk_enterprise_login_warning_continue_button_text_color = 2131755135;
	public static final int bsdk_enterprise_login_warning_header_text_color = 2131755136;
	public static final int bsdk_facebook_login_bg_color = 2131755137;
	public static final int bsdk_generic_alert_dialog_buttons_text_color = 2131755138;
	public static final int bsdk_generic_alert_dialog_content_bg_color = 2131755139;
	public static final int bsdk_generic_alert_dialog_content_text_color = 2131755140;
	public static final int bsdk_generic_alert_dialog_title_bg_color = 2131755141;
	public static final int bsdk_generic_alert_dialog_title_text_color = 2131755142;
	public static final int bsdk_image_cropper_bg_color = 2131755143;
	public static final int bsdk_image_selector_view_adapter_bg_stroke_color = 2131755144;
	public static final int bsdk_image_selector_view_bg_color = 2131755145;
	public static final int bsdk_image_selector_view_titlebar_action_btn_txt_color = 2131755146;
	public static final int bsdk_image_selector_view_titlebar_action_btn_txt_disabled_color = 2131755147;
	public static final int bsdk_image_selector_view_titlebar_action_btn_txt_pressed_color = 2131755148;
	public static final int bsdk_image_selector_view_titlebar_txt_color = 2131755149;
	public static final int bsdk_image_view_before_loading_bg_light_color = 2131755150;
	public static final int bsdk_location_filter_dialog_bg_color = 2131755151;
	public static final int bsdk_location_filter_dialog_display_item_bg_color = 2131755152;
	public static final int bsdk_location_filter_dialog_divider_color = 2131755153;
	public static final int bsdk_location_filter_dialog_location_item_txt_color = 2131755154;
	public static final int bsdk_location_filter_dialog_location_selected_item_txt_color = 2131755155;
	public static final int bsdk_location_filter_search_txt_view_hint_color = 2131755156;
	public static final int bsdk_manage_selected_grey = 2131755157;
	/**
	 * This name sits alphabetically inside the consecutive run but holds 2131755008, well outside
	 * it. The constant just above holds 2131755157 and the one just below holds 2131755158, so the
	 * run skips over this entry without a gap.
	 */
	public static final int bsdk_project_publish_view_divider_color = 2131755008;
	public static final int bsdk_project_publish_view_titlebar_publish_btn_bg_disabled_color = 2131755158;
	public static final int bsdk_project_publish_view_titlebar_publish_btn_bg_enabled_color = 2131755159;
	public static final int bsdk_project_publish_view_titlebar_publish_btn_bg_pressed_color = 2131755160;
	public static final int bsdk_project_publish_view_titlebar_publish_btn_txt_color = 2131755161;
	public static final int bsdk_publish_project_activity_background_color = 2131755162;
	public static final int bsdk_publish_project_view_bg_color = 2131755163;
	public static final int bsdk_publish_results_view_behance_btn_bg_color = 2131755164;
	public static final int bsdk_publish_results_view_behance_btn_bg_pressed_color = 2131755165;
	public static final int bsdk_publish_results_view_behance_btn_txt_color = 2131755166;
	public static final int bsdk_publish_results_view_bg_color = 2131755167;
	public static final int bsdk_publish_results_view_desc_txt_color = 2131755168;
	public static final int bsdk_publish_results_view_image_bg_color = 2131755169;
	public static final int bsdk_publish_results_view_image_bg_stroke_color = 2131755170;
	public static final int bsdk_publish_results_view_title_txt_color = 2131755171;
	public static final int bsdk_publish_results_view_url_txt_color = 2131755172;
	public static final int bsdk_search_filter_creative_fields_dialog_header_text_color = 2131755173;
	public static final int bsdk_search_filter_creative_fields_dialog_selected_text_color = 2131755174;
	public static final int bsdk_search_filter_creative_fields_dialog_text_color = 2131755175;
	public static final int bsdk_search_filter_creative_fields_header_bg_color = 2131755176;
	public static final int bsdk_search_filter_view_dialog_done_btn_color = 2131755177;
	public static final int bsdk_search_filter_view_filters_view_text_color = 2131755178;
	public static final int bsdk_status_bar_bg_color = 2131755179;
	public static final int bsdk_titlebar_action_btn_txt_color = 2131755180;
	public static final int bsdk_titlebar_action_btn_txt_disabled_color = 2131755181;
	public static final int bsdk_titlebar_action_btn_txt_pressed_color = 2131755182;
	public static final int bsdk_titlebar_txt_color = 2131755183;
	public static final int bsdk_transparent = 2131755184;
	/**
	 * Like the project divider, this constant holds a value outside the surrounding run,
	 * 2131755009. The entries on either side hold 2131755184 and 2131755185.
	 */
	public static final int bsdk_wip_publish_view_divider_color = 2131755009;
	public static final int bsdk_wip_publish_view_share_on_txt_color = 2131755185;
	public static final int bsdk_wip_publish_view_titlebar_publish_btn_bg_disabled_color = 2131755186;
	public static final int bsdk_wip_publish_view_titlebar_publish_btn_bg_enabled_color = 2131755187;
	public static final int bsdk_wip_publish_view_titlebar_publish_btn_bg_pressed_color = 2131755188;
	public static final int bsdk_wip_publish_view_titlebar_publish_btn_txt_color = 2131755189;
	public static final int bsdk_wip_publish_view_wip_details_txt_color = 2131755190;
	public static final int bsdk_wip_publish_view_wip_details_txt_hint_color = 2131755191;
	/**
	 * The prefixed run ends at 2131755191, and this pair continues directly at 2131755192 and
	 * 2131755193. The following names then jump to 2131755247, leaving a range of numbers that no
	 * constant in this class uses.
	 */
	public static final int button_material_dark = 2131755192;
	public static final int button_material_light = 2131755193;
	public static final int common_dialogfragment_background_color = 2131755247;
	public static final int common_popup_bannerview_background_color = 2131755248;
	public static final int common_popup_bannerview_text_color = 2131755249;
	/**
	 * These four colors hold 2131755263, 2131755264, 2131755265 and 2131755267. The step from the
	 * blue entry to the transparent one skips 2131755266, which no constant in this class holds.
	 */
	public static final int creative_sdk_actionbar_background_color = 2131755263;
	public static final int creative_sdk_background_color = 2131755264;
	public static final int creative_sdk_blue_color = 2131755265;
	public static final int creative_sdk_transparent_color = 2131755267;
	public static final int dim_foreground_disabled_material_dark = 2131755277;
	public static final int dim_foreground_disabled_material_light = 2131755278;
	public static final int dim_foreground_material_dark = 2131755279;
	public static final int dim_foreground_material_light = 2131755280;
	public static final int highlighted_text_material_dark = 2131755301;
	public static final int highlighted_text_material_light = 2131755302;
	public static final int hint_foreground_material_dark = 2131755303;
	public static final int hint_foreground_material_light = 2131755304;
	public static final int link_text_material_dark = 2131755309;
	public static final int link_text_material_light = 2131755310;
	/**
	 * The grey and teal shades take five consecutive values, 2131755326 to 2131755330, ordered by
	 * the numeric shade suffix within each family. The primary pairs below restart at 2131755357.
	 */
	public static final int material_blue_grey_800 = 2131755326;
	public static final int material_blue_grey_900 = 2131755327;
	public static final int material_blue_grey_950 = 2131755328;
	public static final int material_deep_teal_200 = 2131755329;
	public static final int material_deep_teal_500 = 2131755330;
	public static final int primary_dark_material_dark = 2131755357;
	public static final int primary_dark_material_light = 2131755358;
	public static final int primary_material_dark = 2131755359;
	public static final int primary_material_light = 2131755360;
	public static final int primary_text_default_material_dark = 2131755361;
	public static final int primary_text_default_material_light = 2131755362;
	public static final int primary_text_disabled_material_dark = 2131755363;
	public static final int primary_text_disabled_material_light = 2131755364;
	public static final int ripple_material_dark = 2131755371;
	public static final int ripple_material_light = 2131755372;
	public static final int secondary_text_default_material_dark = 2131755373;
	public static final int secondary_text_default_material_light = 2131755374;
	public static final int secondary_text_disabled_material_dark = 2131755375;
	public static final int secondary_text_disabled_material_light = 2131755376;
	/**
	 * The disabled pair holds 2131755389 and 2131755390, and the normal pair two lines further
	 * down holds 2131755391 and 2131755392. Those four values are consecutive even though another
	 * pair is listed between them.
	 */
	public static final int switch_thumb_disabled_material_dark = 2131755389;
	public static final int switch_thumb_disabled_material_light = 2131755390;
	/**
	 * This pair is listed between the disabled and normal variants, yet it holds 2131755431 and
	 * 2131755432, the two highest numbers in the class. Dark still comes one below light here,
	 * matching the pairing seen in the other dark and light entries.
	 */
	public static final int switch_thumb_material_dark = 2131755431;
	public static final int switch_thumb_material_light = 2131755432;
	public static final int switch_thumb_normal_material_dark = 2131755391;
	public static final int switch_thumb_normal_material_light = 2131755392;
}
