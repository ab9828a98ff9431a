/*
 * Gives each integer resource a unique int identifier as a compile-time constant. A field holds
 * the identifier, not the configured number: reading a column count, duration or character limit
 * means passing the field to a resource lookup such as getInteger, and using the field directly
 * yields a value like 2131623992 instead. The 65 constants fill 2131623936 (0x7f0e0000) through
 * 2131624000 with no gaps or repeats, and a changed value reaches only callers that are
 * recompiled.
 */
package com.torbetix.lyve;

public final class R$integer {

    /**
     * Identifiers are not in declaration order: this first field is 2131623955, while the lowest,
     * 2131623936, sits further down.
     */
    public static final int abc_config_activityDefaultDur = 2131623955;

    public static final int abc_config_activityShortDur = 2131623956;

    public static final int abc_max_action_buttons = 2131623941;

    public static final int adobe_auth_view_height = 2131623942;

    public static final int adobe_dialog_ems = 2131623944;

    public static final int adobe_library_collections_num_columns = 2131623949;

    public static final int adobe_library_items_color_section_columns = 2131623950;

    public static final int adobe_library_items_colortheme_section_columns = 2131623951;

    public static final int adobe_library_items_columns_GCM = 2131623952;

    public static final int adobe_library_items_default_columns = 2131623953;

    public static final int adobe_library_items_image_section_columns = 2131623954;

    public static final int adobe_library_items_twowayview_spanGCMcount = 2131623957;

    public static final int assetbrowser_grid_col_count = 2131623958;

    public static final int assetview_staggeredgrid_land_column_count = 2131623945;

    public static final int assetview_staggeredgrid_portrait_column_count = 2131623946;

    /**
     * From here to the end, apart from a few entries placed among them, values rise by one per
     * field: 2131623959, 2131623960, and so on up to 2131624000.
     */
    public static final int bsdk_add_project_publish_fragment_desc_max_chars = 2131623959;

    public static final int bsdk_add_project_publish_fragment_project_desc_line_count = 2131623960;

    public static final int bsdk_add_project_publish_fragment_title_max_chars = 2131623961;

    /**
     * Lowest identifier in the class, 2131623936; the block 2131623936 to 2131623958 is spread
     * over fields declared out of order, such as this one and mesh_grid_num_columns at 2131623940.
     */
    public static final int bsdk_album_selector_fragment_grid_col_count = 2131623936;

    public static final int bsdk_config_activityDefaultDur = 2131623962;

    public static final int bsdk_config_activityShortDur = 2131623963;

    public static final int bsdk_edit_profile_content_weight = 2131623937;

    public static final int bsdk_edit_profile_margin_weight = 2131623938;

    public static final int bsdk_image_selection_fragment_grid_col_count = 2131623939;

    public static final int bsdk_publish_project_close_anim_duration = 2131623964;

    public static final int bsdk_publish_project_edit_preview_anim_duration = 2131623965;

    public static final int bsdk_publish_project_open_anim_duration = 2131623966;

    public static final int bsdk_wip_publish_view_desc_max_chars = 2131623967;

    public static final int bsdk_wip_publish_view_title_max_chars = 2131623968;

    public static final int cancel_button_image_alpha = 2131623969;

    public static final int com_adobe_image_bottombar_animTime = 2131623970;

    public static final int com_adobe_image_editor_blemish_brush_size_selected = 2131623971;

    public static final int com_adobe_image_editor_crop_selected = 2131623972;

    public static final int com_adobe_image_editor_draw_brush_size_selected = 2131623973;

    public static final int com_adobe_image_editor_draw_brush_softValue = 2131623974;

    public static final int com_adobe_image_editor_draw_fill_color_selected = 2131623975;

    public static final int com_adobe_image_editor_gallery_drawable_max_size = 2131623976;

    public static final int com_adobe_image_editor_gallery_drawable_min_size = 2131623977;

    public static final int com_adobe_image_editor_meme_max_length = 2131623978;

    public static final int com_adobe_image_editor_meme_spacer_weight = 2131623979;

    public static final int com_adobe_image_editor_meme_text_weight = 2131623980;

    public static final int com_adobe_image_editor_spot_brush_size_selected = 2131623981;

    public static final int com_adobe_image_editor_store_detail_animation_delay = 2131623982;

    public static final int com_adobe_image_editor_text_color_selected = 2131623983;

    public static final int com_adobe_image_editor_text_max_length = 2131623984;

    public static final int com_adobe_image_editor_vignette_intensity = 2131623985;

    public static final int com_adobe_image_seekbar_weight = 2131623943;

    public static final int com_adobe_image_sticker_opactiy_slider_weight = 2131623986;

    public static final int com_adobe_image_store_dialog_container_height = 2131623948;

    public static final int com_adobe_image_store_preview_columns_effects = 2131623987;

    public static final int com_adobe_image_store_preview_columns_frames = 2131623988;

    public static final int com_adobe_image_store_preview_columns_stickers = 2131623989;

    public static final int com_adobe_image_toolbar_animTime = 2131623990;

    public static final int dragged_item_fade_out_duration = 2131623991;

    /**
     * Holds an identifier, not a duration; flip_time_full and flip_time_half are 2131623992 and
     * 2131623993, differing by one only because of their place in the numbering.
     */
    public static final int flip_time_full = 2131623992;

    public static final int flip_time_half = 2131623993;

    public static final int google_play_services_version = 2131623994;

    public static final int landscape_grid_columns = 2131623995;

    public static final int mesh_grid_num_columns = 2131623940;

    public static final int portrait_grid_columns = 2131623996;

    public static final int screen_slide_anim_duration = 2131623997;

    public static final int snackbar_text_max_lines = 2131623947;

    public static final int status_bar_notification_info_maxnum = 2131623998;

    public static final int thumbnail_scale_factor_x = 2131623999;

    /**
     * Highest identifier, 2131624000 (0x7f0e0040); 0x40 is 64, which with the base entry at offset
     * 0 accounts for all 65 constants.
     */
    public static final int thumbnail_scale_factor_y = 2131624000;

    /**
     * Public no-argument constructor; nothing is set per instance, since every member is static.
     */
    public R$integer() {
    }
}
