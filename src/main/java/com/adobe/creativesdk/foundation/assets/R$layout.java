/*
 * Gives each layout a named int constant, so code can refer to a layout through a field such as
 * R$layout.abc_screen_simple rather than through a bare number. Each field is a public static
 * final int set from a literal, so it is a compile-time constant: javac copies the value into
 * every class that reads it, and a changed value reaches those callers only after they are
 * recompiled too. Look values up by field name, because source order, numeric order and contiguity
 * do not line up anywhere in the list.
 */
package com.adobe.creativesdk.foundation.assets;

/**
 * Final and made only of static fields, so it is read through the class name, never subclassed,
 * and has no per-instance state to keep in step.
 */
public final class R$layout {
    /**
     * 2130903040 is the lowest value in the class; the 25 fields from here through
     * abc_simple_dropdown_hint each rise by exactly one, ending at 2130903064, a span of 24.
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
     * The run breaks here, since 2130903065 is skipped and no field anywhere in the class takes
     * it, so an ID cannot be found by adding an offset to a neighbouring field's value.
     */
    public static final int actionbar = 2130903066;
    public static final int activity_asset_browser_notification = 2130903069;
    public static final int activity_storage_asset_browser = 2130903071;
    public static final int adobe_alert_dialog_view = 2130903074;
    public static final int adobe_assetbrowser_upload_activity = 2130903076;
    public static final int adobe_assetcell_edit_selection_fragment = 2130903078;
    /**
     * The gap above this entry, from 2130903079 to 2130903084, is filled by fields in the lower
     * part of the class such as adobe_assetview_assetsgrid_folderviewcell, so the upper list alone
     * does not show which numbers are taken.
     */
    public static final int adobe_assetview_container_empty_layout = 2130903085;
    public static final int adobe_common_dialog_fragment = 2130903097;
    public static final int adobe_datasources_fetch = 2130903101;
    public static final int adobe_designlibrary_grid_collectionviewcell = 2130903102;
    public static final int adobe_fragment_asset_browser_notification = 2130903105;
    public static final int adobe_library_items_emptycollectioncell = 2130903111;
    public static final int adobe_library_items_headercell = 2130903112;
    public static final int adobe_library_items_imagecollectioncell = 2130903113;
    public static final int adobe_notification_activity_comment = 2130903121;
    public static final int adobe_notification_activity_invite_accept = 2130903122;
    public static final int adobe_notification_list_view = 2130903124;
    public static final int adobe_notifications_items_headercell = 2130903125;
    public static final int adobe_oneup_multipage_list_cellview = 2130903126;
    public static final int adobe_oneup_multipage_listview = 2130903127;
    public static final int adobe_oneup_multipage_staggered_grid_cellview = 2130903128;
    public static final int adobe_oneup_multipage_staggered_gridview = 2130903129;
    /**
     * Jumps from 2130903129 to 2130903137; the numbers between, 2130903130 to 2130903136, belong
     * to fields further down, for example adobe_storage_assets_gridview at 2130903135.
     */
    public static final int adobe_storage_assetslist_assetviewcell = 2130903137;
    public static final int adobe_storage_assetslist_divider = 2130903138;
    public static final int adobe_storage_assetslist_folderviewcell = 2130903139;
    public static final int adobe_storage_assetslist_header = 2130903140;
    public static final int adobe_storage_container_main = 2130903142;
    public static final int adobe_ux_auth_activity_container_view = 2130903145;
    public static final int adobe_ux_auth_fragment_view = 2130903146;
    public static final int adobe_view_actionbar = 2130903147;
    public static final int asset_data_sources_tabs_host_layout = 2130903151;
    public static final int asset_multipage_viewer_no_preview = 2130903152;
    public static final int asset_storage_no_folders = 2130903153;
    public static final int asset_viewer_no_internet_connection = 2130903154;
    public static final int asset_viewer_no_preview = 2130903155;
    public static final int bsdk_actionbar_custom_cc_asset_browser_launcher_activity = 2130903158;
    public static final int bsdk_actionbar_custom_publish_project = 2130903159;
    public static final int bsdk_actionbar_custom_publish_project_preview_fragment = 2130903160;
    public static final int bsdk_actionbar_custom_publish_project_publish_fragment = 2130903161;
    /**
     * From this field to bsdk_dialog_fragment_publish_wip_to_behance the values again climb by one
     * per line, 2130903162 through 2130903197, which makes 36 consecutive fields.
     */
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
     * 2130903411 is the largest value in the class and sits far above its neighbours at 2130903197
     * and 2130903198, so a field's place in the source says nothing about the size of its value.
     */
    public static final int bsdk_dialog_generic_alert = 2130903411;
    public static final int bsdk_dialog_generic_alert_halo_theme_style = 2130903198;
    public static final int bsdk_dialog_generic_alert_material_theme_style = 2130903199;
    public static final int com_facebook_login_activity_layout = 2130903267;
    public static final int crop_image_view = 2130903279;
    /**
     * R$xml in this package also has a field named file_paths, holding 2131099651; the two are
     * separate constants, so code must qualify the name by class to get the one it wants.
     */
    public static final int file_paths = 2130903309;
    public static final int notification_media_action = 2130903354;
    public static final int notification_media_cancel_action = 2130903355;
    public static final int notification_template_big_media = 2130903356;
    public static final int notification_template_big_media_narrow = 2130903357;
    public static final int notification_template_lines = 2130903358;
    public static final int notification_template_media = 2130903359;
    public static final int notification_template_part_chronometer = 2130903360;
    public static final int notification_template_part_time = 2130903361;
    public static final int select_dialog_item_material = 2130903370;
    public static final int select_dialog_multichoice_material = 2130903371;
    public static final int select_dialog_singlechoice_material = 2130903372;
    /**
     * The fields after this one drop back to low values such as 2130903067 and fill holes left in
     * the list above, so this is not where the class's numeric range ends.
     */
    public static final int support_simple_spinner_dropdown_item = 2130903391;
    /**
     * 2130903067 falls between actionbar at 2130903066 and activity_asset_browser_notification at
     * 2130903069 above; this lower list interleaves with the upper one rather than following it.
     */
    public static final int activity_asset_browser_collaboration = 2130903067;
    public static final int activity_asset_browser_comments = 2130903068;
    public static final int activity_edit_asset = 2130903070;
    public static final int activity_videoview = 2130903072;
    public static final int adobe_asset_long_click_banner_dialogview = 2130903075;
    public static final int adobe_assetbrowser_v2_activity = 2130903077;
    /**
     * The name is used as it stands; its value, 2130903079, opens the run 2130903079 to 2130903084
     * that sits just below adobe_assetview_container_empty_layout in the upper list.
     */
    public static final int adobe_assetcell_selection_fragme = 2130903079;
    public static final int adobe_assetimage_list_shareviewcell = 2130903080;
    public static final int adobe_assets_library_items_view = 2130903081;
    public static final int adobe_assets_mobilecreations_items_view = 2130903082;
    public static final int adobe_assetsview_datasource_tabs = 2130903083;
    /**
     * Checked entry by entry, no value in the upper or lower list repeats, which lets any set of
     * these fields serve together as case labels in one switch, where a repeated constant would
     * not compile.
     */
    public static final int adobe_assetview_assetsgrid_folderviewcell = 2130903084;
    public static final int adobe_assetview_container_selection_bottom_bar = 2130903086;
    public static final int adobe_assetview_edit_error_details_dialog = 2130903087;
    public static final int adobe_assetview_list_assetviewcell = 2130903088;
    public static final int adobe_assetview_list_folderviewcell = 2130903089;
    public static final int adobe_assetview_main_container = 2130903090;
    public static final int adobe_assetview_upload_error_details_dialog = 2130903091;
    public static final int adobe_assetview_upload_failed_assets_list_item = 2130903092;
    /**
     * The run from 2130903086 to 2130903096 holds 11 fields in a row and ends just under
     * adobe_common_dialog_fragment at 2130903097 in the upper list.
     */
    public static final int adobe_cloud_not_reachable = 2130903093;
    public static final int adobe_collaboration_list_view = 2130903094;
    public static final int adobe_comment_icon_view = 2130903095;
    public static final int adobe_comments_list_view = 2130903096;
    public static final int adobe_common_errorview = 2130903098;
    public static final int adobe_common_popup_bannerview = 2130903099;
    public static final int adobe_composition_cell = 2130903100;
    public static final int adobe_fragment_asset_browser_collaboration = 2130903103;
    public static final int adobe_fragment_asset_browser_comments = 2130903104;
    public static final int adobe_generic_staggered_assetviewcell = 2130903106;
    public static final int adobe_library_collection_cell = 2130903107;
    public static final int adobe_library_item_collection_activity = 2130903108;
    public static final int adobe_library_items_colorcell = 2130903109;
    public static final int adobe_library_items_colorthemecell = 2130903110;
    public static final int adobe_mobilecreation_package_cell = 2130903114;
    public static final int adobe_mobilecreation_package_item_cell = 2130903115;
    public static final int adobe_multipage_autofit_recycler_view = 2130903116;
    public static final int adobe_multipage_autorecycler_cellview = 2130903117;
    public static final int adobe_multipage_fragment_controller = 2130903118;
    public static final int adobe_multipage_recycler_cellview = 2130903119;
    public static final int adobe_multipage_recycler_view = 2130903120;
    public static final int adobe_notification_icon_view = 2130903123;
    /**
     * Together with the six fields after it, this covers 2130903130 to 2130903136, the gap between
     * adobe_oneup_multipage_staggered_gridview and adobe_storage_assetslist_assetviewcell above.
     */
    public static final int adobe_photo_assetbrowser_empty_state_view = 2130903130;
    public static final int adobe_psmix_empty_state_view = 2130903131;
    public static final int adobe_spinner_item_actionbar = 2130903132;
    public static final int adobe_spinner_item_dropdown = 2130903133;
    public static final int adobe_storage_assetbrowser_empty_state_view = 2130903134;
    public static final int adobe_storage_assets_gridview = 2130903135;
    public static final int adobe_storage_assets_listview = 2130903136;
    public static final int adobe_storage_assetslist_headerview = 2130903141;
    public static final int adobe_storage_settings_fragment = 2130903143;
    public static final int adobe_ux_actionbar_spinner = 2130903144;
    public static final int asset_viewer_oneup_shareopts_fragment = 2130903156;
    /**
     * Values jump here from 2130903156 to 2130903311, landing beside file_paths at 2130903309; the
     * remaining fields sit among the high values near the end of the upper list.
     */
    public static final int fragment_asset_details = 2130903311;
    public static final int fragment_asset_image = 2130903312;
    public static final int fragment_multipage_asset_viewpager = 2130903313;
    public static final int fragment_photo_image = 2130903314;
    public static final int fragment_vertical_pager = 2130903315;
    public static final int library_item_fragment = 2130903322;
    public static final int mobilepackage_item_fragment = 2130903344;
    /**
     * 2130903392 is the highest value in the lower list, one above
     * support_simple_spinner_dropdown_item at 2130903391.
     */
    public static final int tab_layout = 2130903392;
}
