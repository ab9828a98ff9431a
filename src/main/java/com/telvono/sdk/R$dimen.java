/*
 * Holds a flat table of named int identifiers for dimension entries: one public static final int
 * per name, with no methods and no state beyond these constants. Callers read a field by its exact
 * name and pass the number on to whatever lookup expects it. Nothing in the class checks or
 * converts the values. Every initializer is a literal, so each field is a compile-time constant
 * that javac copies into any class that reads it. A changed value therefore reaches those callers
 * only after they are recompiled as well.
 */
package com.telvono.sdk;

/**
 * Declared final, so no subclass can add or shadow entries. No constructor is written, so the
 * language supplies a public no-argument one, but every field is static and an instance carries
 * nothing.
 */
public final class R$dimen {
        /**
         * ActionBar Properties
        */
        public static final int ActionBar_Bottom_Border_Size=2131361957;
        /**
         * Fields are listed by name in character-code order, which puts the capitalised names
         * ahead of the lowercase ones. The values do not follow that order, so a field's position
         * in the listing says nothing about its number.
         */
        public static final int ActionBar_Size=2131361958;
        /**
         * ActionBar_Text_Size (2131361959) is a separate entry from
         * adobe_csdk_theme_actionbar_textSize (2131362020) and from
         * creative_sdk_actionbar_text_size (2131362339). Moving a caller from one of these similar
         * names to another changes which entry it names, not just the spelling.
         */
        public static final int ActionBar_Text_Size=2131361959;
        /**
         * Neighbouring names can hold distant values. abc_action_bar_content_inset_material is
         * 2131361844, while the next field, abc_action_bar_default_height_material, is 2131361795,
         * lower by 49. Never derive a value from a neighbour's by adding or subtracting an offset.
         */
        public static final int abc_action_bar_content_inset_material=2131361844;
        public static final int abc_action_bar_default_height_material=2131361795;
        public static final int abc_action_bar_default_padding_material=2131361796;
        public static final int abc_action_bar_icon_vertical_padding_material=2131361960;
        public static final int abc_action_bar_navigation_padding_start_material=2131361845;
        public static final int abc_action_bar_overflow_padding_end_material=2131361846;
        public static final int abc_action_bar_overflow_padding_start_material=2131361961;
        public static final int abc_action_bar_progress_bar_size=2131361797;
        public static final int abc_action_bar_stacked_max_height=2131361962;
        public static final int abc_action_bar_stacked_tab_max_width=2131361963;
        public static final int abc_action_bar_subtitle_bottom_margin_material=2131361964;
        public static final int abc_action_bar_subtitle_top_margin_material=2131361965;
        public static final int abc_action_button_min_height_material=2131361966;
        public static final int abc_action_button_min_width_material=2131361967;
        public static final int abc_action_button_min_width_overflow_material=2131361968;
        /**
         * Because these are constant variables, they may serve as case labels in a switch over an
         * int, as annotation arguments, or in other constant initializers. Putting two fields that
         * hold the same number into one switch is rejected at compile time as a duplicate case
         * label.
         */
        public static final int abc_alert_dialog_button_bar_height=2131361794;
        public static final int abc_button_inset_horizontal_material=2131361969;
        public static final int abc_button_inset_vertical_material=2131361970;
        public static final int abc_button_padding_horizontal_material=2131361971;
        public static final int abc_button_padding_vertical_material=2131361972;
        /**
         * A field can also be reached through reflection by its exact name, for example getField
         * on this class followed by getInt(null). This works without an instance because every
         * field is public and static. A name that does not match, including one that differs only
         * in case, raises NoSuchFieldException.
         */
        public static final int abc_config_prefDialogWidth=2131361811;
        public static final int abc_control_corner_material=2131361973;
        public static final int abc_control_inset_material=2131361974;
        public static final int abc_control_padding_material=2131361975;
        public static final int abc_dialog_list_padding_vertical_material=2131361976;
        public static final int abc_dialog_min_width_major=2131361977;
        public static final int abc_dialog_min_width_minor=2131361978;
        public static final int abc_dialog_padding_material=2131361979;
        public static final int abc_dialog_padding_top_material=2131361980;
        /**
         * abc_disabled_alpha_material_dark (2131361981) and disabled_alpha_material_dark further
         * down (2131362342) share a suffix but are different entries with different numbers. The
         * same holds for the light pair, 2131361982 and 2131362343, so a caller must pick the
         * exact name it means.
         */
        public static final int abc_disabled_alpha_material_dark=2131361981;
        public static final int abc_disabled_alpha_material_light=2131361982;
        public static final int abc_dropdownitem_icon_width=2131361983;
        public static final int abc_dropdownitem_text_padding_left=2131361984;
        public static final int abc_dropdownitem_text_padding_right=2131361985;
        public static final int abc_edit_text_inset_bottom_material=2131361986;
        public static final int abc_edit_text_inset_horizontal_material=2131361987;
        public static final int abc_edit_text_inset_top_material=2131361988;
        public static final int abc_floating_window_z=2131361989;
        public static final int abc_list_item_padding_horizontal_material=2131361990;
        public static final int abc_panel_menu_list_width=2131361991;
        public static final int abc_search_view_preferred_width=2131361992;
        public static final int abc_search_view_text_min_width=2131361812;
        public static final int abc_switch_padding=2131361903;
        /**
         * The fifteen abc_text_size_ entries other than the toolbar ones take the consecutive
         * values 2131361993 through 2131362007 in listing order. The two toolbar variants sit at
         * 2131361798 and 2131361799 and break that run, even though their names sit between the
         * others.
         */
        public static final int abc_text_size_body_1_material=2131361993;
        public static final int abc_text_size_body_2_material=2131361994;
        public static final int abc_text_size_button_material=2131361995;
        public static final int abc_text_size_caption_material=2131361996;
        public static final int abc_text_size_display_1_material=2131361997;
        public static final int abc_text_size_display_2_material=2131361998;
        public static final int abc_text_size_display_3_material=2131361999;
        public static final int abc_text_size_display_4_material=2131362000;
        public static final int abc_text_size_headline_material=2131362001;
        public static final int abc_text_size_large_material=2131362002;
        public static final int abc_text_size_medium_material=2131362003;
        public static final int abc_text_size_menu_material=2131362004;
        public static final int abc_text_size_small_material=2131362005;
        public static final int abc_text_size_subhead_material=2131362006;
        public static final int abc_text_size_subtitle_material_toolbar=2131361798;
        public static final int abc_text_size_title_material=2131362007;
        public static final int abc_text_size_title_material_toolbar=2131361799;
        /**
         * adobe_csdk_menuitem_text_size (2131362017) and adobe_csdk_theme_menu_item_textSize
         * (2131362024) differ only in word breaks and case, yet they are separate entries. The
         * seven theme_ entries take 2131362018 through 2131362024 in listing order.
         */
        public static final int adobe_csdk_menuitem_text_size=2131362017;
        public static final int adobe_csdk_theme_actionbar_bottom_borderSize=2131362018;
        public static final int adobe_csdk_theme_actionbar_size=2131362019;
        public static final int adobe_csdk_theme_actionbar_textSize=2131362020;
        public static final int adobe_csdk_theme_menu_icon_minwidth=2131362021;
        public static final int adobe_csdk_theme_menu_icon_paddingLeft=2131362022;
        public static final int adobe_csdk_theme_menu_icon_paddingRight=2131362023;
        public static final int adobe_csdk_theme_menu_item_textSize=2131362024;
        public static final int adobe_dialog_fragment_margin_right=2131361848;
        /**
         * The assetview_dialog_ names fall into two value bands. The button, error and
         * layout-height entries take 2131362110 to 2131362113, while the two margin entries below
         * them take 2131361850 and 2131361851, next to adobe_dialog_fragment_margin_right at
         * 2131361848.
         */
        public static final int assetview_dialog_button_text_size=2131362110;
        public static final int assetview_dialog_error_margin_down=2131362111;
        public static final int assetview_dialog_error_text_size=2131362112;
        public static final int assetview_dialog_fragment_layout_height=2131362113;
        public static final int assetview_dialog_margin_left=2131361850;
        public static final int assetview_dialog_margin_right=2131361851;
        /**
         * BehanceSDK Properties
        */
        public static final int bsdk_add_project_actionbar_right_menu_option_right_padding=2131362115;
        /**
         * Names after the bsdk_ prefix are grouped only by the words they share, such as
         * add_project, add_wip, edit_profile or titlebar. The class has no nested structure, so
         * every field is read directly by its full name and no group can be looked up as a whole.
         */
        public static final int bsdk_add_project_cover_image_fragment_filmstrip_selected_image_border_size=2131362116;
        public static final int bsdk_add_project_cover_selection_fragment_add_button_border_size=2131362117;
        public static final int bsdk_add_project_cover_selection_fragment_add_button_height=2131362118;
        public static final int bsdk_add_project_cover_selection_fragment_add_button_width=2131362119;
        public static final int bsdk_add_project_cover_selection_fragment_add_dialog_txt_size=2131362120;
        public static final int bsdk_add_project_cover_selection_fragment_add_image_dialog_btn_height=2131362121;
        public static final int bsdk_add_project_cover_selection_fragment_filmstrip_height=2131362122;
        public static final int bsdk_add_project_cover_selection_fragment_filmstrip_image_height=2131362123;
        public static final int bsdk_add_project_cover_selection_fragment_filmstrip_image_left_right_padding=2131362124;
        public static final int bsdk_add_project_cover_selection_fragment_filmstrip_image_width=2131362125;
        public static final int bsdk_add_project_cover_selection_fragment_filmstrip_portrait_image_width=2131362126;
        public static final int bsdk_add_project_custom_actionbar_edit_button_right_margin=2131362127;
        public static final int bsdk_add_project_custom_actionbar_left_padding=2131362128;
        public static final int bsdk_add_project_custom_actionbar_right_padding=2131362129;
        public static final int bsdk_add_project_edit_fragment_delete_icon_padding=2131362130;
        public static final int bsdk_add_project_edit_fragment_delete_icon_right_margin=2131362131;
        public static final int bsdk_add_project_edit_fragment_edit_options_icon_height=2131362132;
        public static final int bsdk_add_project_edit_fragment_edit_options_icon_width=2131362133;
        public static final int bsdk_add_project_edit_fragment_embed_content_icon_image_bottom_margin=2131362134;
        public static final int bsdk_add_project_edit_fragment_embed_content_icon_txt_size=2131362135;
        public static final int bsdk_add_project_edit_fragment_empty_project_message_txt_size=2131362136;
        public static final int bsdk_add_project_edit_fragment_empty_project_use_action_below_msg_txt_size=2131362137;
        public static final int bsdk_add_project_edit_fragment_layout_bottom_padding=2131362138;
        public static final int bsdk_add_project_edit_fragment_layout_top_padding=2131362139;
        /**
         * This entry and others named height_width, such as the add-WIP adapter thumbnail and the
         * edit-profile avatar and overlay, have no separate width or height field here. Code
         * needing both dimensions reads the same single number for each.
         */
        public static final int bsdk_add_project_edit_fragment_list_embed_view_height_width=2131362140;
        public static final int bsdk_add_project_edit_fragment_list_image_height=2131362141;
        public static final int bsdk_add_project_edit_fragment_list_image_width=2131362142;
        public static final int bsdk_add_project_edit_fragment_list_item_padding=2131362143;
        public static final int bsdk_add_project_edit_fragment_option_height=2131362144;
        public static final int bsdk_add_project_edit_fragment_option_padding=2131362145;
        public static final int bsdk_add_project_edit_fragment_reorder_icon_margin_left=2131362146;
        public static final int bsdk_add_project_edit_fragment_reorder_icon_margin_right=2131362147;
        public static final int bsdk_add_project_edit_fragment_rotate_icon_padding=2131362148;
        public static final int bsdk_add_project_edit_fragment_rotate_icon_right_margin=2131362149;
        public static final int bsdk_add_project_embed_content_dialog_edit_txt_bottom_margin=2131362150;
        public static final int bsdk_add_project_embed_content_dialog_edit_txt_bottom_padding=2131362151;
        public static final int bsdk_add_project_embed_content_dialog_edit_txt_left_margin=2131362152;
        public static final int bsdk_add_project_embed_content_dialog_edit_txt_right_margin=2131362153;
        public static final int bsdk_add_project_embed_content_dialog_edit_txt_top_padding=2131362154;
        public static final int bsdk_add_project_preview_project_fragment_embed_content_icon_bottom_margin=2131362155;
        public static final int bsdk_add_project_preview_project_fragment_embed_content_icon_sub_desc_txt_size=2131362156;
        public static final int bsdk_add_project_preview_project_fragment_embed_content_icon_txt_bottom_margin=2131362157;
        public static final int bsdk_add_project_preview_project_fragment_embed_content_icon_txt_size=2131362158;
        /**
         * Within add_project_preview_project_fragment, the list item and listview paddings hold
         * 2131361800 and 2131361801. The embed-content layout height holds 2131361939, and the
         * embed-content icon entries above hold 2131362155 to 2131362158. A shared name prefix
         * does not imply a value band.
         */
        public static final int bsdk_add_project_preview_project_fragment_list_embed_content_layout_height=2131361939;
        public static final int bsdk_add_project_preview_project_fragment_list_item_top_padding=2131361800;
        public static final int bsdk_add_project_preview_project_fragment_listview_top_bottom_padding=2131361801;
        /**
         * These three names use adultContent, while the icon and text entries beside them use
         * adult_content. Every reference, including a string used for reflective lookup, has to
         * match the exact form shown, because names that differ only by case or underscore are
         * distinct identifiers.
         */
        public static final int bsdk_add_project_publish_fragment_adultContent_checkbox_padding_right=2131361904;
        public static final int bsdk_add_project_publish_fragment_adultContent_padding_bottom=2131361905;
        public static final int bsdk_add_project_publish_fragment_adultContent_padding_top=2131361906;
        public static final int bsdk_add_project_publish_fragment_adult_content_icon_margin_right=2131362159;
        public static final int bsdk_add_project_publish_fragment_adult_content_txt_padding_left=2131361907;
        public static final int bsdk_add_project_publish_fragment_copyright_icon_margin_right=2131362160;
        public static final int bsdk_add_project_publish_fragment_copyright_padding_bottom=2131361908;
        public static final int bsdk_add_project_publish_fragment_copyright_padding_left=2131361909;
        public static final int bsdk_add_project_publish_fragment_copyright_padding_top=2131361910;
        /**
         * The cover image height and width hold 2131362161 and 2131362162, while the cover image
         * margins take 2131361911 and 2131361912 from a separate band. The publish-fragment group
         * as a whole mixes values from 2131361904 upward with values from 2131362159 upward.
         */
        public static final int bsdk_add_project_publish_fragment_cover_image_height=2131362161;
        public static final int bsdk_add_project_publish_fragment_cover_image_margin_left=2131361911;
        public static final int bsdk_add_project_publish_fragment_cover_image_margin_top_bottom=2131361912;
        public static final int bsdk_add_project_publish_fragment_cover_image_width=2131362162;
        public static final int bsdk_add_project_publish_fragment_creative_field_icon_margin_right=2131362163;
        public static final int bsdk_add_project_publish_fragment_creative_field_margin_bottom=2131361913;
        public static final int bsdk_add_project_publish_fragment_creative_field_margin_left=2131361914;
        public static final int bsdk_add_project_publish_fragment_creative_field_margin_top=2131361915;
        public static final int bsdk_add_project_publish_fragment_desc_line_spacing_extra=2131362164;
        public static final int bsdk_add_project_publish_fragment_desc_padding_bottom=2131362165;
        public static final int bsdk_add_project_publish_fragment_desc_padding_top=2131362166;
        public static final int bsdk_add_project_publish_fragment_divider_height=2131362167;
        public static final int bsdk_add_project_publish_fragment_divider_left_right_margin=2131361916;
        public static final int bsdk_add_project_publish_fragment_padding_bottom=2131362168;
        public static final int bsdk_add_project_publish_fragment_padding_left=2131361917;
        public static final int bsdk_add_project_publish_fragment_padding_left_extra=2131362169;
        public static final int bsdk_add_project_publish_fragment_padding_right=2131361918;
        public static final int bsdk_add_project_publish_fragment_project_title_margin_left=2131362170;
        public static final int bsdk_add_project_publish_fragment_shareon_icon_spacing=2131362171;
        public static final int bsdk_add_project_publish_fragment_shareon_layout_margin_left=2131361919;
        public static final int bsdk_add_project_publish_fragment_shareon_layout_padding_top_bottom=2131362172;
        public static final int bsdk_add_project_publish_fragment_shareon_txt_margin_right=2131362173;
        public static final int bsdk_add_project_publish_fragment_tags_icon_margin_right=2131362174;
        public static final int bsdk_add_project_publish_fragment_tags_padding_bottom=2131361920;
        public static final int bsdk_add_project_publish_fragment_tags_padding_left=2131361921;
        public static final int bsdk_add_project_publish_fragment_tags_padding_top=2131361922;
        public static final int bsdk_add_project_publish_fragment_txt_size=2131362175;
        public static final int bsdk_add_wip_adapter_left_right_padding=2131362176;
        public static final int bsdk_add_wip_adapter_thumbnail_width_height=2131362177;
        public static final int bsdk_add_wip_adapter_top_bottom_padding=2131362178;
        public static final int bsdk_add_wip_adapter_txt_size=2131362179;
        public static final int bsdk_add_wip_new_wip_dialog_edit_txt_bottom_margin=2131362180;
        public static final int bsdk_add_wip_new_wip_dialog_edit_txt_bottom_padding=2131362181;
        public static final int bsdk_add_wip_new_wip_dialog_edit_txt_left_margin=2131362182;
        public static final int bsdk_add_wip_new_wip_dialog_edit_txt_right_margin=2131362183;
        public static final int bsdk_add_wip_new_wip_dialog_edit_txt_top_padding=2131362184;
        /**
         * bsdk_add_wip_new_wip_dialog_width holds 2131361802, far below the five edit-text entries
         * of the same dialog, which take 2131362180 through 2131362184. Lookups must not assume
         * one dialog's entries are contiguous.
         */
        public static final int bsdk_add_wip_new_wip_dialog_width=2131361802;
        public static final int bsdk_album_grid_adapter_album_name_txt_size=2131361940;
        public static final int bsdk_cc_asset_browser_launcher_title_text_size=2131362185;
        public static final int bsdk_cloud_selection_adapter_left_right_padding=2131362186;
        public static final int bsdk_cloud_selection_adapter_top_bottom_padding=2131362187;
        public static final int bsdk_cloud_selection_adapter_txt_size=2131362188;
        public static final int bsdk_copyright_settings_dialog_selector_imageView_left_padding=2131362189;
        public static final int bsdk_creative_field_dialog_horizontal_padding=2131362190;
        public static final int bsdk_creative_field_dialog_vertical_padding=2131362191;
        public static final int bsdk_custom_actionbar_back_btn_title_gap=2131362192;
        public static final int bsdk_custom_actionbar_right_left_margin=2131362193;
        public static final int bsdk_dialog_back_left_padding=2131362194;
        public static final int bsdk_dialog_back_right_padding=2131362195;
        /**
         * The ten edit_profile entries take the consecutive values 2131362196 through 2131362205
         * in listing order. Here, unlike in the mixed groups, value order matches name order, but
         * nothing in the class enforces that.
         */
        public static final int bsdk_edit_profile_avatar_height_width=2131362196;
        public static final int bsdk_edit_profile_avatar_margin_left=2131362197;
        public static final int bsdk_edit_profile_avatar_name_spacing=2131362198;
        public static final int bsdk_edit_profile_avatar_overlay_height_width=2131362199;
        public static final int bsdk_edit_profile_avatar_overlay_margin=2131362200;
        public static final int bsdk_edit_profile_button_padding_bottom=2131362201;
        public static final int bsdk_edit_profile_field_height=2131362202;
        public static final int bsdk_edit_profile_field_text_size=2131362203;
        public static final int bsdk_edit_profile_padding=2131362204;
        public static final int bsdk_edit_profile_titlebar_right_margin=2131362205;
        public static final int bsdk_edit_text_material_design_spinner_bg_right_margin=2131362206;
        /**
         * The twelve enterprise_login_warning entries occupy 2131361941 through 2131361952 with no
         * gaps, one value per name in listing order.
         */
        public static final int bsdk_enterprise_login_warning_button_corner_radius=2131361941;
        public static final int bsdk_enterprise_login_warning_button_height=2131361942;
        public static final int bsdk_enterprise_login_warning_button_text_size=2131361943;
        public static final int bsdk_enterprise_login_warning_content_text_bottom_margin=2131361944;
        public static final int bsdk_enterprise_login_warning_content_text_line_spacing_extra=2131361945;
        public static final int bsdk_enterprise_login_warning_content_text_size=2131361946;
        public static final int bsdk_enterprise_login_warning_continue_button_left_right_padding=2131361947;
        public static final int bsdk_enterprise_login_warning_continue_button_margin_bottom=2131361948;
        public static final int bsdk_enterprise_login_warning_header_text_bottom_margin=2131361949;
        public static final int bsdk_enterprise_login_warning_header_text_line_spacing_extra=2131361950;
        public static final int bsdk_enterprise_login_warning_header_text_size=2131361951;
        public static final int bsdk_enterprise_login_warning_icon_top_bottom_margin=2131361952;
        /**
         * The eleven generic_alert_dialog entries take 2131362207 through 2131362217 in listing
         * order. The corner radius and width are ordinary members of that run, not a separate
         * band.
         */
        public static final int bsdk_generic_alert_dialog_buttons_container_height=2131362207;
        public static final int bsdk_generic_alert_dialog_buttons_txt_size=2131362208;
        public static final int bsdk_generic_alert_dialog_content_left_right_padding=2131362209;
        public static final int bsdk_generic_alert_dialog_content_top_bottom_padding=2131362210;
        public static final int bsdk_generic_alert_dialog_content_txt_size=2131362211;
        public static final int bsdk_generic_alert_dialog_corner_radius=2131362212;
        public static final int bsdk_generic_alert_dialog_material_design_padding=2131362213;
        public static final int bsdk_generic_alert_dialog_title_left_right_padding=2131362214;
        public static final int bsdk_generic_alert_dialog_title_top_bottom_padding=2131362215;
        public static final int bsdk_generic_alert_dialog_title_txt_size=2131362216;
        public static final int bsdk_generic_alert_dialog_width=2131362217;
        public static final int bsdk_image_cropper_icon_side_padding=2131362218;
        public static final int bsdk_image_selection_fragment_grid_bottom_padding=2131362219;
        /**
         * The field name is spelled exactly as shown. A reference or a reflective lookup string
         * written with any other spelling will not resolve to this entry.
         */
        public static final int bsdk_image_selection_fragment_grid_item_hrozontal_spacing=2131362220;
        public static final int bsdk_image_selection_fragment_grid_item_vertical_spacing=2131362221;
        public static final int bsdk_image_selection_fragment_grid_left_right_padding=2131362222;
        public static final int bsdk_image_selection_fragment_grid_selected_item_border_size=2131362223;
        public static final int bsdk_image_selection_fragment_grid_top_padding=2131362224;
        public static final int bsdk_image_selector_view_adapter_bg_stroke_width=2131362225;
        public static final int bsdk_image_selector_view_album_grid_bottom_padding=2131362226;
        public static final int bsdk_image_selector_view_album_grid_item_margin=2131362227;
        public static final int bsdk_image_selector_view_album_grid_left_right_padding=2131362228;
        public static final int bsdk_image_selector_view_album_grid_top_padding=2131362229;
        public static final int bsdk_image_selector_view_album_image_grid_bottom_padding=2131362230;
        public static final int bsdk_image_selector_view_album_image_grid_item_margin=2131362231;
        public static final int bsdk_image_selector_view_album_image_grid_left_right_padding=2131362232;
        public static final int bsdk_image_selector_view_album_image_grid_top_padding=2131362233;
        /**
         * The image_selector_view titlebar entries are distinct from the plain bsdk_titlebar ones
         * further down. The action button text size is 2131362234 here against 2131361955 there,
         * and the title text size is 2131362238 against 2131361956.
         */
        public static final int bsdk_image_selector_view_titlebar_action_btn_txt_size=2131362234;
        public static final int bsdk_image_selector_view_titlebar_back_button_right_margin=2131362235;
        public static final int bsdk_image_selector_view_titlebar_left_margin=2131362236;
        public static final int bsdk_image_selector_view_titlebar_right_margin=2131362237;
        public static final int bsdk_image_selector_view_titlebar_txt_size=2131362238;
        public static final int bsdk_location_filter_dialog_location_item_txt_size=2131362239;
        public static final int bsdk_location_filter_dialog_selector_imageView_left_padding=2131362240;
        public static final int bsdk_location_filter_dialog_title_txt_size=2131362241;
        public static final int bsdk_location_filter_edittext_top_bottom_padding=2131362242;
        public static final int bsdk_location_filter_item_top_bottom_padding=2131362243;
        public static final int bsdk_publish_info_views_field_text_size=2131361953;
        public static final int bsdk_publish_info_views_share_on_lbl_text_size=2131361954;
        /**
         * The publish_results_view names are split between 2131361816 to 2131361825 (button
         * height, text and width, description, image margins, title and url) and 2131362244 to
         * 2131362252 (corner radii, image size and padding, view paddings). Alphabetical
         * neighbours often come from different bands.
         */
        public static final int bsdk_publish_results_view_behance_btn_corner_radius=2131362244;
        public static final int bsdk_publish_results_view_behance_btn_height=2131361816;
        public static final int bsdk_publish_results_view_behance_btn_margin_top=2131362245;
        public static final int bsdk_publish_results_view_behance_btn_txt_size=2131361817;
        public static final int bsdk_publish_results_view_behance_btn_width=2131361818;
        public static final int bsdk_publish_results_view_desc_line_spacing_extra=2131361819;
        public static final int bsdk_publish_results_view_desc_txt_size=2131361820;
        public static final int bsdk_publish_results_view_image_bg_corner_radius=2131362246;
        public static final int bsdk_publish_results_view_image_bg_padding=2131362247;
        public static final int bsdk_publish_results_view_image_height=2131362248;
        public static final int bsdk_publish_results_view_image_margin_bottom=2131361821;
        public static final int bsdk_publish_results_view_image_margin_top=2131361822;
        public static final int bsdk_publish_results_view_image_width=2131362249;
        public static final int bsdk_publish_results_view_padding_bottom=2131362250;
        public static final int bsdk_publish_results_view_padding_left_right=2131362251;
        public static final int bsdk_publish_results_view_padding_top=2131362252;
        public static final int bsdk_publish_results_view_title_txt_size=2131361823;
        public static final int bsdk_publish_results_view_url_margin_top=2131361824;
        public static final int bsdk_publish_results_view_url_txt_size=2131361825;
        public static final int bsdk_search_filter_creative_field_dialog_header_txt_padding=2131362253;
        public static final int bsdk_search_filter_creative_field_dialog_header_txt_size=2131362254;
        public static final int bsdk_search_filter_creative_field_dialog_item_txt_size=2131362255;
        public static final int bsdk_search_filter_creative_field_left_padding=2131362256;
        public static final int bsdk_search_filter_creative_field_right_padding=2131362257;
        public static final int bsdk_search_filter_creative_field_scroll_view_height=2131362258;
        public static final int bsdk_search_filter_dialog_adapter_item_image_padding=2131362259;
        public static final int bsdk_search_filter_dialog_adapter_item_txt_padding=2131362260;
        public static final int bsdk_search_filter_list_view_right_left_padding=2131362261;
        public static final int bsdk_search_filter_view_filters_txt_size=2131362262;
        public static final int bsdk_search_filter_view_right_left_padding=2131362263;
        /**
         * bsdk_titlebar_back_button_right_margin and bsdk_titlebar_left_margin take 2131361923 and
         * 2131361924, while bsdk_titlebar_right_margin takes 2131362264. The left and right
         * margins of the same titlebar name are therefore not adjacent values.
         */
        public static final int bsdk_titlebar_action_btn_txt_size=2131361955;
        public static final int bsdk_titlebar_back_button_right_margin=2131361923;
        public static final int bsdk_titlebar_left_margin=2131361924;
        public static final int bsdk_titlebar_right_margin=2131362264;
        public static final int bsdk_titlebar_txt_size=2131361956;
        /**
         * The wip_publish_view entries mirror many add_project_publish_fragment names but are
         * separate entries with their own values. The adult-content checkbox right padding is
         * 2131361925 here against 2131361904 in the add-project group.
         */
        public static final int bsdk_wip_publish_view_adult_content_checkbox_padding_right=2131361925;
        public static final int bsdk_wip_publish_view_adult_content_divider_height=2131362265;
        public static final int bsdk_wip_publish_view_adult_content_divider_left_right_margin=2131361926;
        public static final int bsdk_wip_publish_view_adult_content_icon_margin_right=2131362266;
        public static final int bsdk_wip_publish_view_adult_content_padding_bottom=2131361927;
        public static final int bsdk_wip_publish_view_adult_content_padding_top=2131361928;
        public static final int bsdk_wip_publish_view_adult_content_txt_padding_left=2131361929;
        public static final int bsdk_wip_publish_view_padding_bottom=2131362267;
        public static final int bsdk_wip_publish_view_padding_left=2131361930;
        public static final int bsdk_wip_publish_view_padding_right=2131361931;
        public static final int bsdk_wip_publish_view_share_on_icons_spacing=2131362268;
        public static final int bsdk_wip_publish_view_share_on_txt_margin_right=2131362269;
        public static final int bsdk_wip_publish_view_share_options_container_margin_left=2131361932;
        public static final int bsdk_wip_publish_view_share_options_container_padding_top_bottom=2131362270;
        public static final int bsdk_wip_publish_view_wip_desc_line_spacing_extra=2131362271;
        public static final int bsdk_wip_publish_view_wip_desc_padding_bottom=2131362272;
        public static final int bsdk_wip_publish_view_wip_desc_padding_top=2131362273;
        public static final int bsdk_wip_publish_view_wip_name_txt_view_margin_left=2131362274;
        public static final int bsdk_wip_publish_view_wip_tags_icon_margin_right=2131362275;
        public static final int bsdk_wip_publish_view_wip_tags_padding_bottom=2131361933;
        public static final int bsdk_wip_publish_view_wip_tags_padding_left=2131361934;
        public static final int bsdk_wip_publish_view_wip_tags_padding_top=2131361935;
        public static final int bsdk_wip_publish_view_wip_thumbnail_image_height=2131362276;
        public static final int bsdk_wip_publish_view_wip_thumbnail_image_margin_left=2131361936;
        public static final int bsdk_wip_publish_view_wip_thumbnail_image_margin_top_bottom=2131361937;
        public static final int bsdk_wip_publish_view_wip_thumbnail_image_width=2131362277;
        /**
         * The four common_ entries take 2131362332 through 2131362335 in listing order.
         */
        public static final int common_error_view_padding=2131362332;
        public static final int common_error_view_textSize=2131362333;
        public static final int common_popup_bannerview_layout_height=2131362334;
        public static final int common_popup_bannerview_text_size=2131362335;
        public static final int creative_sdk_actionbar_text_size=2131362339;
        /**
         * The four dialog_fixed_ entries take 2131361826 through 2131361829.
         * abc_dialog_min_width_major and minor, at 2131361977 and 2131361978, are different
         * entries despite the similar major/minor naming.
         */
        public static final int dialog_fixed_height_major=2131361826;
        public static final int dialog_fixed_height_minor=2131361827;
        public static final int dialog_fixed_width_major=2131361828;
        public static final int dialog_fixed_width_minor=2131361829;
        /**
         * Reflective iteration with getDeclaredFields returns these fields in no specified order.
         * A name-to-value map built that way must not assume listing order or ascending values.
         */
        public static final int disabled_alpha_material_dark=2131362342;
        public static final int disabled_alpha_material_light=2131362343;
        /**
         * The global filter dialog height and width hold the adjacent values 2131361809 and
         * 2131361810.
         */
        public static final int global_filter_dialog_height=2131361809;
        public static final int global_filter_dialog_width=2131361810;
        /**
         * Across the table the smallest value is 2131361794 (abc_alert_dialog_button_bar_height)
         * and the largest is 2131362393 (notification_subtext_size), a spread of 599. All values
         * are positive and within int range, but too large for short or char without loss.
         */
        public static final int notification_large_icon_height=2131362391;
        public static final int notification_large_icon_width=2131362392;
        /**
         * Setting any of these fields through Field.set fails with IllegalAccessException because
         * each is static final. Classes that copied the constant at compile time would keep the
         * old number in any case.
         */
        public static final int notification_subtext_size=2131362393;
}
