/*
 * Maps 372 names to distinct int values that run without gaps from 2130903040 to 2130903411, each
 * one higher than the constant declared before it. Every field is a public static final int set
 * from a literal, so it is a compile-time constant: a class that reads one gets the number copied
 * into its own compiled code instead of looking it up here at run time. So renumbering or
 * inserting a constant reaches other classes only when they are recompiled, and code compiled
 * earlier keeps the old numbers. Beyond these constants there is only an empty constructor.
 */
package com.torbetix.lyve;

/**
 * Top-level final class that cannot be extended; the dollar sign is an ordinary identifier
 * character in its name, so no enclosing class is involved.
 */
public final class R$layout {
    /**
     * Base of the sequence: each later value is 2130903040 plus the number of constants declared
     * before it, so the 26th, action_menu, is 2130903040 + 25 = 2130903065. The run of abc_ names
     * that starts here holds 25 constants and ends at 2130903064.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    /**
     * These two names differ only by an underscore and a suffix but hold different values,
     * 2130903065 and 2130903066, so using one for the other compiles without error and yields a
     * different number.
     */
    public static final int action_menu = 2130903065;
    public static final int actionbar = 2130903066;
    /**
     * Six activity_ constants, 2130903067 through 2130903072, followed by address_list_item at
     * 2130903073.
     */
    public static final int activity_asset_browser_collaboration = 2130903067;
    public static final int activity_asset_browser_comments = 2130903068;
    public static final int activity_asset_browser_notification = 2130903069;
    public static final int activity_edit_asset = 2130903070;
    public static final int activity_storage_asset_browser = 2130903071;
    public static final int activity_videoview = 2130903072;
    public static final int address_list_item = 2130903073;
    /**
     * A run of 74 constants with one shared prefix starts here, from 2130903074 to 2130903147;
     * declaration order matches value order, so any value in it can be found by counting from
     * 2130903074.
     */
    public static final int adobe_alert_dialog_view = 2130903074;
    public static final int adobe_asset_long_click_banner_dialogview = 2130903075;
    public static final int adobe_assetbrowser_upload_activity = 2130903076;
    public static final int adobe_assetbrowser_v2_activity = 2130903077;
    public static final int adobe_assetcell_edit_selection_fragment = 2130903078;
    /**
     * The name ends in fragme as written, unlike its neighbour ending in fragment; references must
     * use that exact spelling to reach 2130903079.
     */
    public static final int adobe_assetcell_selection_fragme = 2130903079;
    public static final int adobe_assetimage_list_shareviewcell = 2130903080;
    public static final int adobe_assets_library_items_view = 2130903081;
    public static final int adobe_assets_mobilecreations_items_view = 2130903082;
    public static final int adobe_assetsview_datasource_tabs = 2130903083;
    public static final int adobe_assetview_assetsgrid_folderviewcell = 2130903084;
    public static final int adobe_assetview_container_empty_layout = 2130903085;
    public static final int adobe_assetview_container_selection_bottom_bar = 2130903086;
    public static final int adobe_assetview_edit_error_details_dialog = 2130903087;
    public static final int adobe_assetview_list_assetviewcell = 2130903088;
    public static final int adobe_assetview_list_folderviewcell = 2130903089;
    public static final int adobe_assetview_main_container = 2130903090;
    public static final int adobe_assetview_upload_error_details_dialog = 2130903091;
    public static final int adobe_assetview_upload_failed_assets_list_item = 2130903092;
    public static final int adobe_cloud_not_reachable = 2130903093;
    public static final int adobe_collaboration_list_view = 2130903094;
    public static final int adobe_comment_icon_view = 2130903095;
    public static final int adobe_comments_list_view = 2130903096;
    public static final int adobe_common_dialog_fragment = 2130903097;
    public static final int adobe_common_errorview = 2130903098;
    public static final int adobe_common_popup_bannerview = 2130903099;
    public static final int adobe_composition_cell = 2130903100;
    public static final int adobe_datasources_fetch = 2130903101;
    public static final int adobe_designlibrary_grid_collectionviewcell = 2130903102;
    public static final int adobe_fragment_asset_browser_collaboration = 2130903103;
    public static final int adobe_fragment_asset_browser_comments = 2130903104;
    public static final int adobe_fragment_asset_browser_notification = 2130903105;
    public static final int adobe_generic_staggered_assetviewcell = 2130903106;
    public static final int adobe_library_collection_cell = 2130903107;
    public static final int adobe_library_item_collection_activity = 2130903108;
    public static final int adobe_library_items_colorcell = 2130903109;
    public static final int adobe_library_items_colorthemecell = 2130903110;
    public static final int adobe_library_items_emptycollectioncell = 2130903111;
    public static final int adobe_library_items_headercell = 2130903112;
    public static final int adobe_library_items_imagecollectioncell = 2130903113;
    public static final int adobe_mobilecreation_package_cell = 2130903114;
    public static final int adobe_mobilecreation_package_item_cell = 2130903115;
    /**
     * Five multipage constants, 2130903116 to 2130903120; the names with and without auto are
     * separate values, for example the autorecycler cell view is 2130903117 and the plain recycler
     * cell view is 2130903119.
     */
    public static final int adobe_multipage_autofit_recycler_view = 2130903116;
    public static final int adobe_multipage_autorecycler_cellview = 2130903117;
    public static final int adobe_multipage_fragment_controller = 2130903118;
    public static final int adobe_multipage_recycler_cellview = 2130903119;
    public static final int adobe_multipage_recycler_view = 2130903120;
    public static final int adobe_notification_activity_comment = 2130903121;
    public static final int adobe_notification_activity_invite_accept = 2130903122;
    public static final int adobe_notification_icon_view = 2130903123;
    public static final int adobe_notification_list_view = 2130903124;
    public static final int adobe_notifications_items_headercell = 2130903125;
    public static final int adobe_oneup_multipage_list_cellview = 2130903126;
    public static final int adobe_oneup_multipage_listview = 2130903127;
    public static final int adobe_oneup_multipage_staggered_grid_cellview = 2130903128;
    public static final int adobe_oneup_multipage_staggered_gridview = 2130903129;
    public static final int adobe_photo_assetbrowser_empty_state_view = 2130903130;
    public static final int adobe_psmix_empty_state_view = 2130903131;
    public static final int adobe_spinner_item_actionbar = 2130903132;
    public static final int adobe_spinner_item_dropdown = 2130903133;
    public static final int adobe_storage_assetbrowser_empty_state_view = 2130903134;
    /**
     * The grid and list variants take the adjacent values 2130903135 and 2130903136.
     */
    public static final int adobe_storage_assets_gridview = 2130903135;
    public static final int adobe_storage_assets_listview = 2130903136;
    public static final int adobe_storage_assetslist_assetviewcell = 2130903137;
    public static final int adobe_storage_assetslist_divider = 2130903138;
    public static final int adobe_storage_assetslist_folderviewcell = 2130903139;
    public static final int adobe_storage_assetslist_header = 2130903140;
    public static final int adobe_storage_assetslist_headerview = 2130903141;
    public static final int adobe_storage_container_main = 2130903142;
    public static final int adobe_storage_settings_fragment = 2130903143;
    public static final int adobe_ux_actionbar_spinner = 2130903144;
    /**
     * Two auth entries, 2130903145 and 2130903146; the run with this prefix ends at 2130903147,
     * two constants further on.
     */
    public static final int adobe_ux_auth_activity_container_view = 2130903145;
    public static final int adobe_ux_auth_fragment_view = 2130903146;
    public static final int adobe_view_actionbar = 2130903147;
    /**
     * Nine constants, 2130903148 through 2130903156, complete the names starting with a, before
     * backup_strip_item at 2130903157.
     */
    public static final int advanced_properties_fragment = 2130903148;
    public static final int agent_debug_info = 2130903149;
    public static final int agent_header = 2130903150;
    public static final int asset_data_sources_tabs_host_layout = 2130903151;
    public static final int asset_multipage_viewer_no_preview = 2130903152;
    public static final int asset_storage_no_folders = 2130903153;
    public static final int asset_viewer_no_internet_connection = 2130903154;
    public static final int asset_viewer_no_preview = 2130903155;
    public static final int asset_viewer_oneup_shareopts_fragment = 2130903156;
    public static final int backup_strip_item = 2130903157;
    /**
     * A run of 42 bsdk_ constants, 2130903158 through 2130903199; one more bsdk_ name is declared
     * at the very end with 2130903411, so the values under this prefix are not contiguous.
     */
    public static final int bsdk_actionbar_custom_cc_asset_browser_launcher_activity = 2130903158;
    public static final int bsdk_actionbar_custom_publish_project = 2130903159;
    public static final int bsdk_actionbar_custom_publish_project_preview_fragment = 2130903160;
    public static final int bsdk_actionbar_custom_publish_project_publish_fragment = 2130903161;
    public static final int bsdk_activity_adobe_cloud_selection = 2130903162;
    public static final int bsdk_activity_cc_asset_browser_launcher = 2130903163;
    public static final int bsdk_activity_create_wip_workflow = 2130903164;
    public static final int bsdk_activity_edit_profile = 2130903165;
    public static final int bsdk_activity_login_user_to_social_client = 2130903166;
    public static final int bsdk_activity_publish_project = 2130903167;
    public static final int bsdk_activity_publish_project_view = 2130903168;
    public static final int bsdk_activity_publish_project_with_image_selection = 2130903169;
    public static final int bsdk_activity_publish_results = 2130903170;
    public static final int bsdk_activity_publish_wip = 2130903171;
    public static final int bsdk_activity_unlink_social_account = 2130903172;
    public static final int bsdk_adapter_adobe_cloud_selection_list_item = 2130903173;
    public static final int bsdk_adapter_album_grid_item = 2130903174;
    public static final int bsdk_adapter_album_image_view_grid_item = 2130903175;
    public static final int bsdk_adapter_publish_project_copyright_settings_item = 2130903176;
    public static final int bsdk_adapter_publish_project_copyright_settings_item_header = 2130903177;
    public static final int bsdk_adapter_publish_project_cover_image_filmstrip_list_item = 2130903178;
    public static final int bsdk_adapter_publish_project_creative_field_item = 2130903179;
    public static final int bsdk_adapter_publish_project_creative_field_item_header = 2130903180;
    public static final int bsdk_adapter_publish_project_edit_fragment_grid_item = 2130903181;
    public static final int bsdk_adapter_publish_project_preview_project_fragment_list_item = 2130903182;
    public static final int bsdk_adapter_wip_list_view_item = 2130903183;
    public static final int bsdk_dialog_fragment_copyright_settings = 2130903184;
    public static final int bsdk_dialog_fragment_creative_field_filter = 2130903185;
    public static final int bsdk_dialog_fragment_enterprise_login_warning_for_publish = 2130903186;
    public static final int bsdk_dialog_fragment_image_cropper = 2130903187;
    public static final int bsdk_dialog_fragment_image_selector = 2130903188;
    public static final int bsdk_dialog_fragment_location_filter = 2130903189;
    public static final int bsdk_dialog_fragment_location_filter_item_adapter = 2130903190;
    public static final int bsdk_dialog_fragment_login_user_to_social_client = 2130903191;
    public static final int bsdk_dialog_fragment_new_wip_title = 2130903192;
    public static final int bsdk_dialog_fragment_publish_project_details = 2130903193;
    public static final int bsdk_dialog_fragment_publish_project_embed_content = 2130903194;
    public static final int bsdk_dialog_fragment_publish_project_preview = 2130903195;
    public static final int bsdk_dialog_fragment_publish_project_select_cover = 2130903196;
    public static final int bsdk_dialog_fragment_publish_wip_to_behance = 2130903197;
    /**
     * The two themed alert variants are 2130903198 and 2130903199; the unsuffixed
     * bsdk_dialog_generic_alert is a third, separate value declared last.
     */
    public static final int bsdk_dialog_generic_alert_halo_theme_style = 2130903198;
    public static final int bsdk_dialog_generic_alert_material_theme_style = 2130903199;
    /**
     * cam_item at 2130903200 comes before four cast_ constants, 2130903201 to 2130903204, and
     * collage_item_view at 2130903205.
     */
    public static final int cam_item = 2130903200;
    public static final int cast_activity = 2130903201;
    public static final int cast_cling = 2130903202;
    public static final int cast_controls_dialog = 2130903203;
    public static final int cast_notification = 2130903204;
    public static final int collage_item_view = 2130903205;
    /**
     * A run of 61 constants under one long prefix, 2130903206 through 2130903266; for example the
     * seventh, the panel_content_frames entry, is 2130903206 + 6 = 2130903212.
     */
    public static final int com_adobe_image_bottombar_adjustement_slider_layout = 2130903206;
    public static final int com_adobe_image_bottombar_branding_item_layout = 2130903207;
    public static final int com_adobe_image_bottombar_crop_item_layout = 2130903208;
    public static final int com_adobe_image_bottombar_disabled_status_layout = 2130903209;
    public static final int com_adobe_image_bottombar_feedback_item_layout = 2130903210;
    public static final int com_adobe_image_bottombar_panel_adjustements = 2130903211;
    public static final int com_adobe_image_bottombar_panel_content_frames = 2130903212;
    public static final int com_adobe_image_bottombar_panel_draw = 2130903213;
    public static final int com_adobe_image_bottombar_panel_enhance = 2130903214;
    public static final int com_adobe_image_bottombar_panel_focus = 2130903215;
    public static final int com_adobe_image_bottombar_panel_meme = 2130903216;
    public static final int com_adobe_image_bottombar_panel_orientation = 2130903217;
    public static final int com_adobe_image_bottombar_panel_seekbar = 2130903218;
    public static final int com_adobe_image_bottombar_panel_spot = 2130903219;
    public static final int com_adobe_image_bottombar_panel_stickers = 2130903220;
    public static final int com_adobe_image_bottombar_tool_item_layout = 2130903221;
    public static final int com_adobe_image_content_default_item_content_item = 2130903222;
    public static final int com_adobe_image_content_frames_item_content_item = 2130903223;
    public static final int com_adobe_image_content_frames_item_external_pack = 2130903224;
    public static final int com_adobe_image_content_frames_item_header_pack = 2130903225;
    public static final int com_adobe_image_content_frames_item_supplies = 2130903226;
    public static final int com_adobe_image_content_stickers_item_internal_pack = 2130903227;
    public static final int com_adobe_image_content_stickers_item_single = 2130903228;
    public static final int com_adobe_image_editor_content_blemish = 2130903229;
    public static final int com_adobe_image_editor_content_crop = 2130903230;
    public static final int com_adobe_image_editor_content_draw = 2130903231;
    public static final int com_adobe_image_editor_content_focus = 2130903232;
    public static final int com_adobe_image_editor_content_frames = 2130903233;
    public static final int com_adobe_image_editor_content_meme = 2130903234;
    public static final int com_adobe_image_editor_content_orientation = 2130903235;
    public static final int com_adobe_image_editor_content_overlays = 2130903236;
    public static final int com_adobe_image_editor_content_spot_draw = 2130903237;
    public static final int com_adobe_image_editor_content_stickers = 2130903238;
    public static final int com_adobe_image_editor_content_text = 2130903239;
    public static final int com_adobe_image_editor_content_tooltip = 2130903240;
    public static final int com_adobe_image_editor_content_vignette = 2130903241;
    public static final int com_adobe_image_editor_feedback_dialog = 2130903242;
    /**
     * The name contains tutoria as written; references must use that exact spelling to reach
     * 2130903243.
     */
    public static final int com_adobe_image_editor_tutoria_overlay_close_button = 2130903243;
    public static final int com_adobe_image_gallery_item_view = 2130903244;
    public static final int com_adobe_image_lens_button_layout = 2130903245;
    public static final int com_adobe_image_listfragment = 2130903246;
    public static final int com_adobe_image_listview_layout = 2130903247;
    public static final int com_adobe_image_main_bottombar = 2130903248;
    public static final int com_adobe_image_main_layout = 2130903249;
    public static final int com_adobe_image_main_toolbar = 2130903250;
    public static final int com_adobe_image_main_view_loader = 2130903251;
    public static final int com_adobe_image_modal_progress_view = 2130903252;
    public static final int com_adobe_image_panel_colorsplash = 2130903253;
    public static final int com_adobe_image_progress_small_layout = 2130903254;
    public static final int com_adobe_image_promo_dialog = 2130903255;
    public static final int com_adobe_image_promo_message_dialog = 2130903256;
    public static final int com_adobe_image_seekbar = 2130903257;
    public static final int com_adobe_image_store_container_fragment = 2130903258;
    public static final int com_adobe_image_store_detail_banner = 2130903259;
    public static final int com_adobe_image_store_detail_fragment = 2130903260;
    public static final int com_adobe_image_store_detail_layout_previews = 2130903261;
    public static final int com_adobe_image_store_detail_preview_effect = 2130903262;
    public static final int com_adobe_image_store_detail_preview_sticker = 2130903263;
    /**
     * The store list item and store list view names are two distinct values, 2130903264 and
     * 2130903265.
     */
    public static final int com_adobe_image_store_list_item = 2130903264;
    public static final int com_adobe_image_store_listview = 2130903265;
    public static final int com_adobe_image_toolbar_title_textview = 2130903266;
    /**
     * One constant at 2130903267, then seven sharing a prefix from 2130903268 to 2130903274;
     * within those seven the first, last and middle choice answer entries take 2130903271,
     * 2130903272 and 2130903273 in that declared order.
     */
    public static final int com_facebook_login_activity_layout = 2130903267;
    public static final int com_mixpanel_android_activity_notification_full = 2130903268;
    public static final int com_mixpanel_android_activity_notification_mini = 2130903269;
    public static final int com_mixpanel_android_activity_survey = 2130903270;
    public static final int com_mixpanel_android_first_choice_answer = 2130903271;
    public static final int com_mixpanel_android_last_choice_answer = 2130903272;
    public static final int com_mixpanel_android_middle_choice_answer = 2130903273;
    public static final int com_mixpanel_android_question_card = 2130903274;
    /**
     * Ten constants from content_list_item_view at 2130903275 through custom_tracks_dialog_layout
     * at 2130903284.
     */
    public static final int content_list_item_view = 2130903275;
    public static final int context_info = 2130903276;
    public static final int counter_view = 2130903277;
    public static final int create_tag_block_layout = 2130903278;
    public static final int crop_image_view = 2130903279;
    public static final int custom_dialog_edit = 2130903280;
    public static final int custom_dialog_twoway_buttons = 2130903281;
    public static final int custom_media_route_controller_controls_dialog = 2130903282;
    public static final int custom_notification = 2130903283;
    public static final int custom_tracks_dialog_layout = 2130903284;
    /**
     * Five date_picker_ constants, 2130903285 to 2130903289; time_picker_dialog is not grouped
     * with them and sits later at 2130903402.
     */
    public static final int date_picker_dialog = 2130903285;
    public static final int date_picker_done_button = 2130903286;
    public static final int date_picker_header_view = 2130903287;
    public static final int date_picker_selected_date = 2130903288;
    public static final int date_picker_view_animator = 2130903289;
    /**
     * daydream and daydream_not_ready take 2130903290 and 2130903291, then five design_navigation_
     * constants run from 2130903292 to 2130903296.
     */
    public static final int daydream = 2130903290;
    public static final int daydream_not_ready = 2130903291;
    public static final int design_navigation_item = 2130903292;
    public static final int design_navigation_item_header = 2130903293;
    public static final int design_navigation_item_separator = 2130903294;
    public static final int design_navigation_item_subheader = 2130903295;
    public static final int design_navigation_menu = 2130903296;
    /**
     * An ordinary constant with value 2130903297; the name gives it no special role in this class
     * and its value is not zero.
     */
    public static final int empty = 2130903297;
    /**
     * Eleven event constants, 2130903298 through 2130903308, with events_main last.
     */
    public static final int event_add_photos = 2130903298;
    public static final int event_create_layout = 2130903299;
    public static final int event_grid = 2130903300;
    public static final int event_grid_header = 2130903301;
    public static final int event_helper_activity = 2130903302;
    public static final int event_listitem = 2130903303;
    public static final int event_listitem_nearby = 2130903304;
    public static final int event_participant_list_item = 2130903305;
    public static final int event_participants = 2130903306;
    public static final int event_update_layout = 2130903307;
    public static final int events_main = 2130903308;
    /**
     * Eight constants from file_paths at 2130903309 to full_screen_view at 2130903316.
     */
    public static final int file_paths = 2130903309;
    public static final int flyer = 2130903310;
    public static final int fragment_asset_details = 2130903311;
    public static final int fragment_asset_image = 2130903312;
    public static final int fragment_multipage_asset_viewpager = 2130903313;
    public static final int fragment_photo_image = 2130903314;
    public static final int fragment_vertical_pager = 2130903315;
    public static final int full_screen_view = 2130903316;
    /**
     * Four layout_ constants, 2130903317 to 2130903320; the prefix repeats the class name, but
     * they are ordinary entries like the rest.
     */
    public static final int layout_snackbar = 2130903317;
    public static final int layout_snackbar_include = 2130903318;
    public static final int layout_tab_icon = 2130903319;
    public static final int layout_tab_text = 2130903320;
    public static final int legal_notice = 2130903321;
    public static final int library_item_fragment = 2130903322;
    public static final int life_collage = 2130903323;
    public static final int listitem_command_bar = 2130903324;
    public static final int local_cam_item = 2130903325;
    /**
     * Eight lyve-prefixed constants, 2130903326 to 2130903333, five of them lyvecam_ entries
     * starting at 2130903329; the remote_lyvecam_ names come later at 2130903363 to 2130903366 and
     * are separate values.
     */
    public static final int lyve_grid = 2130903326;
    public static final int lyve_mini_controller = 2130903327;
    public static final int lyve_toast_round_rect = 2130903328;
    public static final int lyvecam_camera_surface_holder_fragment_layout = 2130903329;
    public static final int lyvecam_main_view = 2130903330;
    public static final int lyvecam_settings_bar_fragment_layout = 2130903331;
    public static final int lyvecam_toolbar_fragment_layout = 2130903332;
    public static final int lyvecam_topbar_fragment_layout = 2130903333;
    /**
     * main at 2130903334 and the three main_drawer_ constants after it, 2130903335 to 2130903337,
     * are all distinct values.
     */
    public static final int main = 2130903334;
    public static final int main_drawer_actionrequired_item = 2130903335;
    public static final int main_drawer_copy_item = 2130903336;
    public static final int main_drawer_item = 2130903337;
    /**
     * Five mesh constants, 2130903338 to 2130903342; native_create_mesh and native_join_mesh sit
     * apart at 2130903351 and 2130903352.
     */
    public static final int mesh = 2130903338;
    public static final int mesh_device_detail = 2130903339;
    public static final int mesh_device_details_page = 2130903340;
    public static final int mesh_device_page = 2130903341;
    public static final int mesh_status_page = 2130903342;
    /**
     * mini_controller is 2130903343, a different value from lyve_mini_controller at 2130903327
     * despite the shared name ending.
     */
    public static final int mini_controller = 2130903343;
    public static final int mobilepackage_item_fragment = 2130903344;
    public static final int moments_past = 2130903345;
    public static final int mr_media_route_chooser_dialog = 2130903346;
    /**
     * The name ends in _b as written; its value is 2130903347, between the chooser dialog at
     * 2130903346 and the list item at 2130903348.
     */
    public static final int mr_media_route_controller_material_dialog_b = 2130903347;
    public static final int mr_media_route_list_item = 2130903348;
    public static final int multicam_activity_layout = 2130903349;
    public static final int multicam_footer = 2130903350;
    public static final int native_create_mesh = 2130903351;
    public static final int native_join_mesh = 2130903352;
    public static final int not_backed_up = 2130903353;
    /**
     * Eight notification_ constants, 2130903354 to 2130903361; custom_notification is a separate
     * value at 2130903283.
     */
    public static final int notification_media_action = 2130903354;
    public static final int notification_media_cancel_action = 2130903355;
    public static final int notification_template_big_media = 2130903356;
    public static final int notification_template_big_media_narrow = 2130903357;
    public static final int notification_template_lines = 2130903358;
    public static final int notification_template_media = 2130903359;
    public static final int notification_template_part_chronometer = 2130903360;
    public static final int notification_template_part_time = 2130903361;
    public static final int pinned_info = 2130903362;
    /**
     * Four remote_lyvecam_ constants, 2130903363 to 2130903366, each distinct from the similarly
     * named lyvecam_ entries declared earlier.
     */
    public static final int remote_lyvecam_main_view = 2130903363;
    public static final int remote_lyvecam_properties_spinner_item = 2130903364;
    public static final int remote_lyvecam_toolbar_fragment_layout = 2130903365;
    public static final int remote_lyvecam_topbar_fragment_layout = 2130903366;
    public static final int replication_target_found_dialog = 2130903367;
    /**
     * An ordinary int constant, 2130903368; the word null in its name does not make it a null or
     * zero value.
     */
    public static final int row_null = 2130903368;
    public static final int screen_view = 2130903369;
    /**
     * Three select_dialog_ constants, for item, multichoice and singlechoice, at 2130903370,
     * 2130903371 and 2130903372.
     */
    public static final int select_dialog_item_material = 2130903370;
    public static final int select_dialog_multichoice_material = 2130903371;
    public static final int select_dialog_singlechoice_material = 2130903372;
    public static final int selfie_cam_layout = 2130903373;
    /**
     * Eleven setup_ constants, 2130903374 to 2130903384; setup_network, setup_network_item and
     * setup_network_item_linear are three separate values, 2130903379 to 2130903381.
     */
    public static final int setup_account = 2130903374;
    public static final int setup_connect = 2130903375;
    public static final int setup_device = 2130903376;
    public static final int setup_device_item = 2130903377;
    public static final int setup_hidden_network_frag = 2130903378;
    public static final int setup_network = 2130903379;
    public static final int setup_network_item = 2130903380;
    public static final int setup_network_item_linear = 2130903381;
    public static final int setup_other = 2130903382;
    public static final int setup_security_protocol_frag = 2130903383;
    public static final int setup_wifi = 2130903384;
    /**
     * Seven constants from share_loader at 2130903385 to support_simple_spinner_dropdown_item at
     * 2130903391.
     */
    public static final int share_loader = 2130903385;
    public static final int shared_content_item = 2130903386;
    public static final int simple_error_dialog = 2130903387;
    public static final int start_your_engine = 2130903388;
    public static final int startup = 2130903389;
    public static final int sticky_progress = 2130903390;
    public static final int support_simple_spinner_dropdown_item = 2130903391;
    /**
     * tab_layout at 2130903392, then the tag and tags_ constants up to tags_main at 2130903400.
     */
    public static final int tab_layout = 2130903392;
    public static final int tag_apply = 2130903393;
    public static final int tag_helper_activity = 2130903394;
    public static final int tags_listitem_applicable = 2130903395;
    public static final int tags_listitem_button_bar = 2130903396;
    public static final int tags_listitem_divider = 2130903397;
    public static final int tags_listitem_header = 2130903398;
    public static final int tags_listitem_tag_summary = 2130903399;
    public static final int tags_main = 2130903400;
    /**
     * Ten constants, 2130903401 to 2130903410, ending with year_label_text_view.
     */
    public static final int time_header_label = 2130903401;
    public static final int time_picker_dialog = 2130903402;
    public static final int timeline = 2130903403;
    public static final int timeline_hint = 2130903404;
    /**
     * toast is 2130903405, distinct from lyve_toast_round_rect at 2130903328.
     */
    public static final int toast = 2130903405;
    public static final int tooltip_textview = 2130903406;
    public static final int tracks_row_layout = 2130903407;
    public static final int widget_layout = 2130903408;
    public static final int widget_progress_bar = 2130903409;
    public static final int year_label_text_view = 2130903410;
    /**
     * Declared after year_label_text_view instead of with the other bsdk_ names, yet it continues
     * the sequence at 2130903411, the highest value here. Appending like this leaves every earlier
     * value unchanged, whereas inserting it among the bsdk_ names and renumbering would shift each
     * value after it.
     */
    public static final int bsdk_dialog_generic_alert = 2130903411;

    /**
     * Public no-argument constructor with an empty body; every member is static, so an instance
     * carries no data and the constants are read through the class name.
     */
    public R$layout() {
    }
}
