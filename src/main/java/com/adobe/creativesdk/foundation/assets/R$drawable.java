/*
 * Maps drawable resource names to fixed int identifiers, so other code can refer to images, shapes
 * and selectors through compile-time constants instead of strings. Each field is a public static
 * final int with a literal value, so javac copies the number into every class that reads it, and
 * changing a value here has no effect on callers until they are recompiled. There are no methods
 * and no mutable state: the class is only a table of constants that can be read in any order from
 * any thread. Every value shares the upper half 0x7f02, following the Android resource ID layout
 * of a package byte, a type byte and a 16-bit entry index.
 */
package com.adobe.creativesdk.foundation.assets;

/**
 * The dollar sign is an ordinary identifier character here, so callers write R$drawable.name.
 * Final only blocks subclassing, and since every member is static an instance would carry nothing.
 */
public final class R$drawable {
  /**
   * Worked decode: 0x7f020000 splits into package 0x7f, type 0x02 and entry 0x0000, and equals
   * 2130837504 in decimal. Because the top byte 0x7f is below 0x80, this and every other value
   * here stays positive and below Integer.MAX_VALUE (2147483647), so comparing or sorting them as
   * signed ints keeps their hex order.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020000;
  /**
   * From the first line down to abc_list_divider_mtrl_alpha, the 34 entries run 0x7f020000 to
   * 0x7f020021 in steps of exactly one, which is why name order and value order coincide in this
   * block. Callers must still use the names and not add offsets, because later lines break the
   * step.
   */
  public static final int abc_btn_borderless_material = 0x7f020001;
  public static final int abc_btn_check_material = 0x7f020002;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020003;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020004;
  public static final int abc_btn_default_mtrl_shape = 0x7f020005;
  public static final int abc_btn_radio_material = 0x7f020006;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020007;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020008;
  public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f020009;
  /**
   * 0x7f02000a is entry 10, decimal 2130837514; the hex digits a to f simply continue the count
   * and carry no flag meaning.
   */
  public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000a;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000b;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000c;
  public static final int abc_cab_background_internal_bg = 0x7f02000d;
  public static final int abc_cab_background_top_material = 0x7f02000e;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f02000f;
  public static final int abc_dialog_material_background_dark = 0x7f020010;
  public static final int abc_dialog_material_background_light = 0x7f020011;
  public static final int abc_edit_text_material = 0x7f020012;
  public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020013;
  public static final int abc_ic_clear_mtrl_alpha = 0x7f020014;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020015;
  public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020016;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020017;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020018;
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020019;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001a;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001b;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001c;
  public static final int abc_ic_search_api_mtrl_alpha = 0x7f02001d;
  public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001e;
  public static final int abc_item_background_holo_dark = 0x7f02001f;
  public static final int abc_item_background_holo_light = 0x7f020020;
  public static final int abc_list_divider_mtrl_alpha = 0x7f020021;
  /**
   * The value jumps from 0x7f020021 on the line above to 0x7f020023 here, so neighbouring names
   * need not hold neighbouring numbers. Computing an ID as another ID plus one would give
   * 0x7f020022, which no constant in this class holds.
   */
  public static final int abc_list_focused_holo = 0x7f020023;
  public static final int abc_list_longpressed_holo = 0x7f020024;
  public static final int abc_list_pressed_holo_dark = 0x7f020025;
  public static final int abc_list_pressed_holo_light = 0x7f020026;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f020027;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f020028;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f020029;
  public static final int abc_list_selector_disabled_holo_light = 0x7f02002a;
  public static final int abc_list_selector_holo_dark = 0x7f02002b;
  public static final int abc_list_selector_holo_light = 0x7f02002c;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02002d;
  public static final int abc_popup_background_mtrl_mult = 0x7f02002e;
  public static final int abc_ratingbar_full_material = 0x7f02002f;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f020030;
  public static final int abc_spinner_textfield_background_material = 0x7f020031;
  public static final int abc_switch_thumb_material = 0x7f020032;
  public static final int abc_switch_track_mtrl_alpha = 0x7f020033;
  public static final int abc_tab_indicator_material = 0x7f020034;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f020035;
  public static final int abc_text_cursor_mtrl_alpha = 0x7f020036;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f020037;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f020038;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020039;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f02003a;
  public static final int abc_textfield_search_material = 0x7f02003b;
  /**
   * above_shadow (0x7f02003c) and actionbar_border (0x7f020040) are four apart, another break in
   * the step-by-one run, while the alphabetical order of names still holds.
   */
  public static final int above_shadow = 0x7f02003c;
  public static final int actionbar_border = 0x7f020040;
  public static final int actionbar_design = 0x7f020041;
  public static final int actionbar_dp_arrow_down = 0x7f020042;
  public static final int adobe_asset_edit_move_check_button = 0x7f020043;
  public static final int adobe_asset_multi_page_list_view_offline_border = 0x7f020044;
  public static final int adobe_asset_multi_page_list_view_online_no_border = 0x7f020045;
  public static final int adobe_asset_view_edit_button_label = 0x7f020046;
  public static final int adobe_asset_view_edit_dialog_shape = 0x7f020047;
  public static final int adobe_assetbrowse_navbar_cclogo = 0x7f020048;
  public static final int adobe_assetlist_list_view_frame = 0x7f020049;
  public static final int adobe_comment_bottom_border = 0x7f02004a;
  public static final int adobe_csdk_actionbar_cc_logo = 0x7f02004b;
  public static final int adobe_csdk_them_backbutton = 0x7f02004c;
  public static final int adobe_csdk_theme_actionbar_icon = 0x7f02004d;
  public static final int adobe_csdk_theme_actionbar_style = 0x7f02004e;
  public static final int adobe_csdk_theme_popup_menu_style = 0x7f02004f;
  public static final int adobe_floating_common_button = 0x7f020050;
  public static final int adobe_floating_edit_button = 0x7f020051;
  public static final int adobe_notification_count_shape = 0x7f020052;
  public static final int adobe_place_holder_image = 0x7f020053;
  public static final int adobe_psmix_logo = 0x7f020054;
  public static final int adobe_push_notification_icon = 0x7f020055;
  public static final int adobe_push_notification_logo = 0x7f020056;
  public static final int adobe_push_notification_more_invites_icon = 0x7f020057;
  public static final int adobe_push_notification_single_invite_logo = 0x7f020058;
  public static final int adobeid_account_settings_img = 0x7f020059;
  /**
   * The step from 0x7f020059 to 0x7f02005c, then to 0x7f02005f, shows that the gaps are irregular,
   * so no stride or formula recovers a value from its position in the list.
   */
  public static final int android_google_play = 0x7f02005c;
  public static final int arrow_new_3 = 0x7f02005f;
  public static final int asset_browser_cc_light_logo = 0x7f020060;
  public static final int asset_browser_empty_state_files = 0x7f020061;
  public static final int asset_browser_no_photo_icon = 0x7f020062;
  public static final int asset_browser_no_preview_grid_2 = 0x7f020063;
  public static final int asset_browser_no_preview_icon = 0x7f020064;
  public static final int asset_collapse_edit_muti_select = 0x7f020065;
  public static final int asset_delete_multi_select = 0x7f020066;
  public static final int asset_edit_home_as_up_back = 0x7f020067;
  public static final int asset_edit_home_as_up_cross = 0x7f020068;
  public static final int asset_edit_progress_bar = 0x7f020069;
  public static final int asset_expand_edit_multi_select = 0x7f02006a;
  public static final int asset_file_info_details_dialog = 0x7f02006b;
  public static final int asset_move_multi_select = 0x7f02006c;
  public static final int asset_rename_multi_select = 0x7f02006d;
  public static final int asset_selection_checkmark = 0x7f02006e;
  public static final int asset_upload_progress_bar = 0x7f02006f;
  public static final int asset_viewer_open_container_background = 0x7f020070;
  /**
   * Each field is a compile-time constant and can therefore serve as a case label in a switch,
   * which compiles only while the labels in one switch are distinct. The values in this class are
   * pairwise distinct and rise strictly from top to bottom, with notification_template_icon_bg as
   * the one exception.
   */
  public static final int below_shadow = 0x7f020078;
  public static final int blue_checkmark_list_view = 0x7f02007a;
  public static final int blue_checkmark_white_outline_grid_view = 0x7f02007b;
  public static final int bottom_shadow = 0x7f020087;
  public static final int bsdk_add_project_edit_fragment_embed_content_icon = 0x7f020088;
  public static final int bsdk_add_project_preview_fragment_embed_content_icon = 0x7f020089;
  public static final int bsdk_anim_list_publish_in_progress_indicator = 0x7f02008a;
  public static final int bsdk_bg_edittext_activated = 0x7f02008b;
  public static final int bsdk_bg_edittext_default = 0x7f02008c;
  public static final int bsdk_bg_edittext_disabled = 0x7f02008d;
  public static final int bsdk_bg_edittext_disabled_focused = 0x7f02008e;
  public static final int bsdk_bg_edittext_focused = 0x7f02008f;
  public static final int bsdk_bg_fastscroll_thumb_default = 0x7f020090;
  public static final int bsdk_bg_fastscroll_thumb_pressed = 0x7f020091;
  public static final int bsdk_bg_filter_spinner_default = 0x7f020092;
  public static final int bsdk_bg_filter_spinner_pressed = 0x7f020093;
  public static final int bsdk_bg_image_actionbar = 0x7f020094;
  public static final int bsdk_bg_material_edittext = 0x7f020095;
  public static final int bsdk_bg_spinner_default = 0x7f020096;
  public static final int bsdk_bg_spinner_default_padded = 0x7f020097;
  public static final int bsdk_bg_spinner_pressed = 0x7f020098;
  public static final int bsdk_bg_spinner_pressed_padded = 0x7f020099;
  public static final int bsdk_edit_profile_avatar_overlay_bg = 0x7f02009a;
  public static final int bsdk_icon_action_accept = 0x7f02009b;
  public static final int bsdk_icon_action_cancel = 0x7f02009c;
  public static final int bsdk_icon_actionbar_back_button = 0x7f02009d;
  public static final int bsdk_icon_adapter_album_camera_type_indicator = 0x7f02009e;
  public static final int bsdk_icon_adapter_album_cloud_type_indicator = 0x7f02009f;
  public static final int bsdk_icon_adapter_album_image_selected = 0x7f0200a0;
  public static final int bsdk_icon_adapter_list_item_selected_indicator = 0x7f0200a1;
  public static final int bsdk_icon_add_project_cover_image_selection = 0x7f0200a2;
  public static final int bsdk_icon_add_project_edit_fragment_camera = 0x7f0200a3;
  public static final int bsdk_icon_add_project_edit_fragment_cloud = 0x7f0200a4;
  public static final int bsdk_icon_add_project_edit_fragment_delete = 0x7f0200a5;
  public static final int bsdk_icon_add_project_edit_fragment_drop_arrow = 0x7f0200a6;
  public static final int bsdk_icon_add_project_edit_fragment_embed = 0x7f0200a7;
  public static final int bsdk_icon_add_project_edit_fragment_list_drag = 0x7f0200a8;
  public static final int bsdk_icon_add_project_edit_fragment_picture = 0x7f0200a9;
  public static final int bsdk_icon_add_project_edit_fragment_rotate_image = 0x7f0200aa;
  public static final int bsdk_icon_add_project_publish_fragment_adult = 0x7f0200ab;
  public static final int bsdk_icon_add_project_publish_fragment_copyright = 0x7f0200ac;
  public static final int bsdk_icon_add_project_publish_fragment_creative_fields = 0x7f0200ad;
  public static final int bsdk_icon_add_project_publish_fragment_tags = 0x7f0200ae;
  public static final int bsdk_icon_addcontent_back_nav = 0x7f0200af;
  /**
   * Each _off/_on pair sits on adjacent values, here 0x7f0200b0 and 0x7f0200b1, but the pairing
   * exists only in the names: no bit of the value marks on or off, so toggling means choosing the
   * other constant.
   */
  public static final int bsdk_icon_addcontent_publish_shareon_facebook_off = 0x7f0200b0;
  public static final int bsdk_icon_addcontent_publish_shareon_facebook_on = 0x7f0200b1;
  public static final int bsdk_icon_addcontent_publish_shareon_twitter_off = 0x7f0200b2;
  public static final int bsdk_icon_addcontent_publish_shareon_twitter_on = 0x7f0200b3;
  public static final int bsdk_icon_bsdk_cc_asset_browser_launcher_title_cc_app_gray = 0x7f0200b4;
  public static final int bsdk_icon_cc_asset_browser_launcher_title_bar = 0x7f0200b5;
  public static final int bsdk_icon_enterprise_warning_alert = 0x7f0200b6;
  public static final int bsdk_icon_notification_publish_progress = 0x7f0200b7;
  public static final int bsdk_icon_select_wip_right_arrow_indicator = 0x7f0200b8;
  public static final int bsdk_list_longpressed_holo_light = 0x7f0200b9;
  public static final int bsdk_list_pressed_holo_light = 0x7f0200ba;
  public static final int bsdk_list_selector_disabled_holo_light = 0x7f0200bb;
  public static final int bsdk_profile_edit_icon = 0x7f0200bc;
  /**
   * anim0 to anim5 take six consecutive entries, 0x7f0200bd to 0x7f0200c2, so the frames sort by
   * value in suffix order. Code that steps through the frames should still list all six constants,
   * because nothing here ties a suffix to an offset.
   */
  public static final int bsdk_publish_in_progress_anim0 = 0x7f0200bd;
  public static final int bsdk_publish_in_progress_anim1 = 0x7f0200be;
  public static final int bsdk_publish_in_progress_anim2 = 0x7f0200bf;
  public static final int bsdk_publish_in_progress_anim3 = 0x7f0200c0;
  public static final int bsdk_publish_in_progress_anim4 = 0x7f0200c1;
  public static final int bsdk_publish_in_progress_anim5 = 0x7f0200c2;
  public static final int bsdk_publish_project_publish_fragment_adult_content_off = 0x7f0200c3;
  public static final int bsdk_publish_project_publish_fragment_adult_content_on = 0x7f0200c4;
  public static final int bsdk_selector_app_default_selection_bg = 0x7f0200c5;
  public static final int bsdk_selector_app_default_selection_bg_pressed_transition = 0x7f0200c6;
  public static final int bsdk_selector_edit_text_behance_blue = 0x7f0200c7;
  public static final int bsdk_selector_embed_content_btn = 0x7f0200c8;
  public static final int bsdk_selector_enterprice_login_warning_continue_btn = 0x7f0200c9;
  public static final int bsdk_selector_fastscroll_thumb_behance_blue = 0x7f0200ca;
  public static final int bsdk_selector_filters_spinner_bg = 0x7f0200cb;
  public static final int bsdk_selector_layout_behance_blue = 0x7f0200cc;
  public static final int bsdk_selector_location_spinner_bg = 0x7f0200cd;
  public static final int bsdk_selector_publish_fragment_adult_content_checkbox = 0x7f0200ce;
  public static final int bsdk_selector_publish_project_action_bar_publish_btn_bg = 0x7f0200cf;
  public static final int bsdk_selector_publish_results_behance_btn_bg = 0x7f0200d0;
  public static final int bsdk_selector_publish_wip_action_bar_publish_btn_bg = 0x7f0200d1;
  public static final int bsdk_selector_titlebar_action_btn_color = 0x7f0200d2;
  public static final int bsdk_shape_add_project_add_cover_image = 0x7f0200d3;
  public static final int bsdk_shape_album_grid_item_adapter_bg = 0x7f0200d4;
  public static final int bsdk_shape_album_image_grid_item_adapter_bg = 0x7f0200d5;
  public static final int bsdk_shape_album_image_selection_indicator_bg = 0x7f0200d6;
  public static final int bsdk_shape_generic_alert_dialog_content_bg = 0x7f0200d7;
  public static final int bsdk_shape_generic_alert_dialog_title_bg = 0x7f0200d8;
  public static final int bsdk_shape_publish_project_cover_image_selector = 0x7f0200d9;
  public static final int bsdk_shape_publish_results_image_bg = 0x7f0200da;
  public static final int button_multi_select_open_image = 0x7f0200df;
  public static final int button_play = 0x7f0200e0;
  public static final int checkered = 0x7f0200f3;
  public static final int checkered_tile = 0x7f0200f4;
  public static final int collaborator_add = 0x7f0200f7;
  public static final int collection_folder = 0x7f0200f8;
  public static final int collection_folder_shared = 0x7f0200f9;
  /**
   * The value leaps from 0x7f0200f9 on the line above to 0x7f020180, a difference of 0x87 (135
   * entries). That is the widest step between neighbouring lines in this class, yet alphabetical
   * placement still holds.
   */
  public static final int com_facebook_close = 0x7f020180;
  public static final int creative_cloud = 0x7f0201c4;
  public static final int creativesdk_shape_blue_button = 0x7f0201c5;
  public static final int creativesdk_shape_transparent_button = 0x7f0201c6;
  public static final int dialog_button_selector = 0x7f0201d0;
  public static final int drop_shadow = 0x7f0201db;
  public static final int edittext_background = 0x7f0201dd;
  public static final int edittext_background_with_text = 0x7f0201de;
  public static final int empty_state_files = 0x7f0201e0;
  public static final int fab_bg_mini = 0x7f0201e4;
  public static final int fab_bg_normal = 0x7f0201e5;
  public static final int folder_forward_icon = 0x7f0201ec;
  public static final int fragment_details_footer_border = 0x7f0201ee;
  public static final int fragment_details_title_border = 0x7f0201ef;
  public static final int grey_checkmark_list_view = 0x7f0201f2;
  public static final int grey_checkmark_white_outline_grid_view = 0x7f0201f3;
  /**
   * The size and colour words inside these ic_ names belong to the identifier only; the int itself
   * holds no dimension or colour.
   */
  public static final int ic_arrow_back_black_24dp = 0x7f0201f8;
  public static final int ic_check_black_24dp = 0x7f020214;
  public static final int ic_close_black_24dp = 0x7f02021b;
  public static final int ic_cloud_upload_black_24dp = 0x7f02021f;
  public static final int ic_content_copy_black_24dp = 0x7f020220;
  public static final int ic_delete_black_24dp = 0x7f020221;
  /**
   * Each _multi_select variant sits one entry after its base icon (0x7f020221 and 0x7f020222 here,
   * and the same for edit and move). They are separate resources, so switching an icon to its
   * multi-select form means referencing the other constant, not adding one.
   */
  public static final int ic_delete_black_24dp_multi_select = 0x7f020222;
  public static final int ic_edit_black_24dp = 0x7f020225;
  public static final int ic_edit_black_24dp_multi_select = 0x7f020226;
  public static final int ic_email_black_24dp = 0x7f020227;
  public static final int ic_forum_black_24dp = 0x7f020229;
  /**
   * Each _disabled variant (0x7f02022a, 0x7f020242, 0x7f02024b) directly follows its base icon by
   * value. The link between the two exists only in the name, so code must pick the disabled
   * constant explicitly.
   */
  public static final int ic_forum_black_24dp_disabled = 0x7f02022a;
  public static final int ic_info_black_24dp = 0x7f02022b;
  public static final int ic_keyboard_arrow_down_black_24dp = 0x7f02022c;
  public static final int ic_link_black_24dp = 0x7f02022d;
  public static final int ic_menu_black_24dp = 0x7f020236;
  public static final int ic_mode_comment_black_24dp = 0x7f02023d;
  public static final int ic_more_vert_black_24dp = 0x7f02023e;
  public static final int ic_move_black_24dp = 0x7f02023f;
  public static final int ic_move_black_24dp_multi_select = 0x7f020240;
  public static final int ic_notifications_black_24dp = 0x7f020241;
  public static final int ic_notifications_black_24dp_disabled = 0x7f020242;
  public static final int ic_notifications_off_black_24dp = 0x7f020243;
  public static final int ic_people_black_24dp = 0x7f02024a;
  public static final int ic_people_black_24dp_disabled = 0x7f02024b;
  public static final int ic_person_add_black_24dp = 0x7f02024c;
  public static final int ic_search_black_24dp = 0x7f020253;
  public static final int ic_settings_black_24dp = 0x7f020256;
  public static final int ic_share_black_24dp = 0x7f020257;
  /**
   * The three menu_item_ entries take 0x7f0202d1 to 0x7f0202d3 in name order, after a jump of 0x7a
   * from 0x7f020257. The selector and the images it may switch between are independent IDs, and
   * this class records no relation between them.
   */
  public static final int menu_item_selected = 0x7f0202d1;
  public static final int menu_item_selector = 0x7f0202d2;
  public static final int menu_item_unselected = 0x7f0202d3;
  public static final int multi_select_cancel_button = 0x7f0202f4;
  public static final int multi_select_container_background = 0x7f0202f5;
  public static final int multi_select_open_button = 0x7f0202f6;
  public static final int navbar_cclogo1 = 0x7f0202f8;
  public static final int no_image = 0x7f0202fe;
  public static final int no_internet_connection = 0x7f0202ff;
  public static final int no_photo = 0x7f020300;
  public static final int notification_background_rectangle = 0x7f020301;
  /**
   * notification_template_icon_bg, 0x7f02037e (decimal 2130838398), is the only value that breaks
   * ascending order. By name it sits between 0x7f020301 and 0x7f020303, yet it is larger than
   * every later value up to 0x7f020373. A binary search over this list in source order would
   * therefore miss it, so sort by value first if such a lookup is needed.
   */
  public static final int notification_template_icon_bg = 0x7f02037e;
  public static final int one_up_view_open_button = 0x7f020303;
  public static final int oneup_no_nopreview = 0x7f020304;
  public static final int page_numbering_header = 0x7f02030b;
  public static final int page_numbering_header_grid = 0x7f02030c;
  public static final int rounded_rectangle = 0x7f020326;
  public static final int search_box_appearance = 0x7f020327;
  public static final int search_box_appearance_query = 0x7f020328;
  public static final int search_icon_hint = 0x7f020329;
  public static final int shadow = 0x7f02032c;
  public static final int spinner_bar = 0x7f020335;
  public static final int storage_assetcell_background_card = 0x7f020348;
  public static final int storage_grid_assetcell_select_btn_selector = 0x7f020349;
  public static final int storage_list_assetcell_select_btn_selector = 0x7f02034a;
  public static final int storage_settings_item_divider = 0x7f02034b;
  public static final int tab_indicator = 0x7f020355;
  public static final int tab_selected = 0x7f020356;
  public static final int tab_unselected = 0x7f020357;
  public static final int textview_border = 0x7f02035d;
  public static final int upload_btn_inner_img = 0x7f020371;
  public static final int upload_cc_logo = 0x7f020372;
  /**
   * Apart from 0x7f02037e, video_indicator at 0x7f020373 is the largest value here. The entries
   * span indices 0 to 894, but the class defines 277 constants, so an array indexed by entry index
   * would need 895 slots for 277 names.
   */
  public static final int video_indicator = 0x7f020373;
}
