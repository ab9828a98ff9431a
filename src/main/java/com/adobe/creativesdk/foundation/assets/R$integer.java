/*
 * Maps integer resource names to int identifiers of the form 0x7f0e plus a 16-bit entry, in the
 * same Android resource ID layout as the sibling drawable table. Each field is a compile-time
 * constant inlined into callers, and the number is an identifier to be resolved, not the
 * configured value itself.
 */
package com.adobe.creativesdk.foundation.assets;

public final class R$integer {
  /**
   * Order here follows names, not values: this entry is 0x7f0e0013, while abc_max_action_buttons
   * two lines down is 0x7f0e0005, so a field's position never predicts its number. All 32 values
   * are still distinct.
   */
  public static final int abc_config_activityDefaultDur = 0x7f0e0013;
  public static final int abc_config_activityShortDur = 0x7f0e0014;
  public static final int abc_max_action_buttons = 0x7f0e0005;
  public static final int adobe_auth_view_height = 0x7f0e0006;
  public static final int adobe_dialog_ems = 0x7f0e0008;
  public static final int adobe_library_collections_num_columns = 0x7f0e000d;
  public static final int adobe_library_items_color_section_columns = 0x7f0e000e;
  public static final int adobe_library_items_colortheme_section_columns = 0x7f0e000f;
  public static final int adobe_library_items_columns_GCM = 0x7f0e0010;
  public static final int adobe_library_items_default_columns = 0x7f0e0011;
  public static final int adobe_library_items_image_section_columns = 0x7f0e0012;
  public static final int adobe_library_items_twowayview_spanGCMcount = 0x7f0e0015;
  public static final int assetbrowser_grid_col_count = 0x7f0e0016;
  public static final int assetview_staggeredgrid_land_column_count = 0x7f0e0009;
  public static final int assetview_staggeredgrid_portrait_column_count = 0x7f0e000a;
  public static final int bsdk_add_project_publish_fragment_desc_max_chars = 0x7f0e0017;
  public static final int bsdk_add_project_publish_fragment_project_desc_line_count = 0x7f0e0018;
  public static final int bsdk_add_project_publish_fragment_title_max_chars = 0x7f0e0019;
  public static final int bsdk_album_selector_fragment_grid_col_count = 0x7f0e0000;
  public static final int bsdk_config_activityDefaultDur = 0x7f0e001a;
  public static final int bsdk_config_activityShortDur = 0x7f0e001b;
  public static final int bsdk_edit_profile_content_weight = 0x7f0e0001;
  public static final int bsdk_edit_profile_margin_weight = 0x7f0e0002;
  public static final int bsdk_image_selection_fragment_grid_col_count = 0x7f0e0003;
  public static final int bsdk_publish_project_close_anim_duration = 0x7f0e001c;
  public static final int bsdk_publish_project_edit_preview_anim_duration = 0x7f0e001d;
  public static final int bsdk_publish_project_open_anim_duration = 0x7f0e001e;
  public static final int bsdk_wip_publish_view_desc_max_chars = 0x7f0e001f;
  public static final int bsdk_wip_publish_view_title_max_chars = 0x7f0e0020;
  public static final int cancel_button_image_alpha = 0x7f0e0021;
  /**
   * The values reach 0x7f0e0037 and 0x7f0e003e at the end, decimal 2131623991 and 2131623998.
   * Using either constant directly as a count or duration would give a number above two billion,
   * so it must be resolved first.
   */
  public static final int dragged_item_fade_out_duration = 0x7f0e0037;
  public static final int status_bar_notification_info_maxnum = 0x7f0e003e;
}
