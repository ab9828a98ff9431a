/*
 * Gives fixed int values to names through a final class whose members are all public static final
 * int fields set from literals. It has no methods, no instance state and no computation: a reader
 * gets a number by naming a field, as in R$id.search, and the number is fixed when this class is
 * compiled. Each field is a compile-time constant, so javac copies its number into every class
 * that reads it, and a changed number here reaches only callers that are recompiled against it.
 * The fields are listed in name order, while their numbers follow a different order.
 */
package com.adobe.creativesdk.foundation.assets;

/**
 * The '$' is an ordinary identifier character in Java, so other code names this type as R$id with
 * exactly that spelling. Being final, it cannot be subclassed, and all 627 fields are static, so
 * no instance is needed to read them. The values run from 2131820544 (action_bar) to 2131821716
 * (adobe_uxassetbrowser_myaccount), all positive and inside int range. Being constant expressions,
 * they may also be used as switch case labels.
 */
public final class R$id {
/**
 * The seven ASSET_DETAILS_ values fill the unbroken run 2131821422 to 2131821428 in an order
 * unlike their names: UPLOADED is 2131821422, then MODIFIED, SIZE, WIDTH_NEW_HEADER, WIDTH_NEW and
 * HEIGHT_NEW_HEADER, ending with HEIGHT at 2131821428. The run sits between textView1 at
 * 2131821421 and asset_video_playBtn at 2131821429.
 */
public static final int ASSET_DETAILS_HEIGHT = 2131821428;
public static final int ASSET_DETAILS_HEIGHT_NEW_HEADER = 2131821427;
public static final int ASSET_DETAILS_MODIFIED = 2131821423;
public static final int ASSET_DETAILS_SIZE = 2131821424;
public static final int ASSET_DETAILS_UPLOADED = 2131821422;
public static final int ASSET_DETAILS_WIDTH_NEW = 2131821426;
public static final int ASSET_DETAILS_WIDTH_NEW_HEADER = 2131821425;
/**
 * The list follows character-code order, so names that start with an uppercase letter come ahead
 * of every lowercase name. That is why CropOverlayView and ImageView_image sit here. Their values,
 * 2131821329 and 2131821328, are adjacent, with ImageView_image the lower.
 */
public static final int CropOverlayView = 2131821329;
public static final int ImageView_image = 2131821328;
/**
 * action0 (2131821567) opens the run that continues with cancel_action at 2131821568 and
 * status_bar_latest_event_content at 2131821569 and ends with end_padder at 2131821577. That run
 * is far from action_bar, which holds the lowest value in the class.
 */
public static final int action0 = 2131821567;
public static final int action_bar = 2131820544;
/**
 * A shared action_bar prefix does not give one numeric run. action_bar,
 * action_bar_activity_content and action_bar_spinner take 2131820544 to 2131820546.
 * action_bar_title and action_bar_subtitle take 2131820669 and 2131820670. action_bar_root and
 * action_bar_container take 2131820693 and 2131820697.
 */
public static final int action_bar_activity_content = 2131820545;
public static final int action_bar_container = 2131820697;
public static final int action_bar_dropdown_arrow = 2131820917;
public static final int action_bar_root = 2131820693;
public static final int action_bar_spinner = 2131820546;
public static final int action_bar_subtitle = 2131820670;
public static final int action_bar_title = 2131820669;
public static final int action_context_bar = 2131820698;
public static final int action_divider = 2131821571;
public static final int action_menu_divider = 2131820547;
public static final int action_menu_presenter = 2131820548;
/**
 * action_mode_bar_stub (2131820694) and action_mode_bar (2131820695) are consecutive.
 * decor_content_parent (2131820696), action_bar_container (2131820697) and action_context_bar
 * (2131820698) continue the same run.
 */
public static final int action_mode_bar = 2131820695;
public static final int action_mode_bar_stub = 2131820694;
public static final int action_mode_close_button = 2131820671;
public static final int action_view_file_details = 2131821714;
/**
 * actionbar_title and action_bar_title differ only by an underscore but hold different numbers,
 * 2131820717 and 2131820669. actionbar_toolbar (2131820716) and adobe_actionbar_toolbar
 * (2131820954) likewise differ. A reference gets the intended value only with the exact spelling.
 */
public static final int actionbar_title = 2131820717;
public static final int actionbar_toolbar = 2131820716;
/**
 * The three activityBehanceAdobeAuth values are consecutive, 2131820996 to 2131820998, with the
 * wrap lowest and the spinner highest. bsdkCCAssetBrowserLauncherProgressSpinner follows at
 * 2131820999.
 */
public static final int activityBehanceAdobeAuthProgressSpinner = 2131820998;
public static final int activityBehanceAdobeAuthTitleTextView = 2131820997;
public static final int activityBehanceAdobeAuthTitleWrap = 2131820996;
public static final int activity_chooser_view_content = 2131820672;
/**
 * The add_project_cover_selection_fragment_ values span 2131821151 to 2131821158 but skip
 * 2131821155, which belongs to bsdkPublishProjectCoverPrgressBar. Grouping these fields by name
 * prefix therefore does not give a gap-free numeric range.
 */
public static final int add_project_cover_selection_fragment_add_btn = 2131821157;
public static final int add_project_cover_selection_fragment_add_btn_image = 2131821158;
public static final int add_project_cover_selection_fragment_cover_image = 2131821153;
public static final int add_project_cover_selection_fragment_cover_image_layout = 2131821151;
public static final int add_project_cover_selection_fragment_cropped_cover_Image = 2131821154;
public static final int add_project_cover_selection_fragment_selected_images = 2131821156;
public static final int add_project_cover_selection_fragment_selected_images_scrollview = 2131821152;
/**
 * The add_project_edit_fragment_ values take 2131821045 to 2131821049.
 * bsdkPublishProjectEditFragmentEmbedIcon and EmbedDesc continue the run at 2131821050 and
 * 2131821051. The preview pair follows at 2131821052 and 2131821053, and the
 * bsdkPublishProjectPreviewFragmentEmbed values end it at 2131821056.
 */
public static final int add_project_edit_fragment_delete_icon = 2131821047;
public static final int add_project_edit_fragment_embed_view = 2131821049;
public static final int add_project_edit_fragment_image_view = 2131821045;
public static final int add_project_edit_fragment_image_view_duplicate = 2131821046;
public static final int add_project_edit_fragment_rotate_icon = 2131821048;
public static final int add_project_preview_fragment_embed_view = 2131821053;
public static final int add_project_preview_project_fragment_image_view = 2131821052;
public static final int adobe_actionbar_toolbar = 2131820954;
/**
 * adobe_asset_browser_collaboration_list (2131820814) and adobe_asset_browser_comments_list
 * (2131820822) are eight apart. Each pairs with the same position in the collaboration and
 * comments runs set out further down.
 */
public static final int adobe_asset_browser_collaboration_list = 2131820814;
public static final int adobe_asset_browser_comments_list = 2131820822;
public static final int adobe_asset_browser_no_notification = 2131820833;
public static final int adobe_asset_browser_notification_list = 2131820830;
public static final int adobe_asset_collaboration_container = 2131820812;
public static final int adobe_asset_comments_container = 2131820820;
/**
 * These four values and sliding_tabs and view_pager form the run 2131820743 to 2131820748. In each
 * pair the swipe_refresh_layout name takes the lower number and the twowayview name the next one.
 */
public static final int adobe_asset_library_design_items_twowayview = 2131820744;
public static final int adobe_asset_libraryitemsview_swipe_refresh_layout = 2131820743;
public static final int adobe_asset_mobilecreations_items_twowayview = 2131820746;
public static final int adobe_asset_mobilecreations_itemsview_swipe_refresh_layout = 2131820745;
public static final int adobe_asset_one_up_view_comments_menu = 2131821715;
public static final int adobe_asset_view_long_click_main_container = 2131820738;
/**
 * adobe_assetbrowser_notification_list (2131820832) and adobe_asset_browser_notification_list
 * (2131820830) differ only by an underscore. Each is its own constant with its own number.
 */
public static final int adobe_assetbrowser_notification_list = 2131820832;
public static final int adobe_assetview_container_content_assetsview = 2131820769;
public static final int adobe_assetview_container_content_rootview = 2131820768;
public static final int adobe_assetview_container_progressBar = 2131820770;
/**
 * The four adobe_cloud_not_reachable_ values take 2131820774 to 2131820777. They are preceded by
 * the upload-failure values at 2131820771 to 2131820773 and by adobe_assetview_container_ at
 * 2131820768 to 2131820770.
 */
public static final int adobe_cloud_not_reachable_error_icon = 2131820774;
public static final int adobe_cloud_not_reachable_error_message = 2131820775;
public static final int adobe_cloud_not_reachable_retry_btn = 2131820776;
public static final int adobe_cloud_not_reachable_retry_text = 2131820777;
/**
 * The adobe_collaborator_ values fill 2131820778 to 2131820783 in this order: name_container,
 * profile_pic, name, delete_container, delete_textview, delete_button.
 */
public static final int adobe_collaborator_delete_button = 2131820783;
public static final int adobe_collaborator_delete_container = 2131820781;
public static final int adobe_collaborator_delete_textview = 2131820782;
public static final int adobe_collaborator_name = 2131820780;
public static final int adobe_collaborator_name_container = 2131820778;
public static final int adobe_collaborator_profile_pic = 2131820779;
/**
 * The comment values together with comment_icon fill 2131820784 to 2131820791: comment_icon,
 * comment_count, comment_delete_container, comment_content_container, commenter_profile_pic,
 * comment_date, commenter_name and comments_content.
 */
public static final int adobe_comment_content_container = 2131820787;
public static final int adobe_comment_count = 2131820785;
public static final int adobe_comment_date = 2131820789;
public static final int adobe_comment_delete_container = 2131820786;
public static final int adobe_commenter_name = 2131820790;
public static final int adobe_commenter_profile_pic = 2131820788;
public static final int adobe_comments_content = 2131820791;
/**
 * adobe_common_view_error_icon (2131820798) and error_message (2131820799) come just below
 * popup_banner_message (2131820800). The run carries on into composition_cell_mainImage at
 * 2131820801.
 */
public static final int adobe_common_popup_banner_message = 2131820800;
public static final int adobe_common_view_error_icon = 2131820798;
public static final int adobe_common_view_error_message = 2131820799;
/**
 * The adobe_edit_ values run 2131820723 to 2131820727. The container and menu take the first two,
 * then delete, move and rename follow in that order.
 */
public static final int adobe_edit_delete_button = 2131820725;
public static final int adobe_edit_float_action_menu_container = 2131820723;
public static final int adobe_edit_floating_action_menu = 2131820724;
public static final int adobe_edit_move_button = 2131820726;
public static final int adobe_edit_rename_button = 2131820727;
/**
 * The adobe_generic_dialog_fragment_ values cover 2131820792 to 2131820797 except 2131820795,
 * which is buttons_create_new_folder. The button fields are spelled negative_button and
 * postive_button, and references must match that spelling.
 */
public static final int adobe_generic_dialog_fragment_edit_text = 2131820792;
public static final int adobe_generic_dialog_fragment_error_container = 2131820793;
public static final int adobe_generic_dialog_fragment_error_text = 2131820794;
public static final int adobe_generic_dialog_fragment_negative_button = 2131820796;
public static final int adobe_generic_dialog_fragment_postive_button = 2131820797;
/**
 * The adobe_library_items_ values fill 2131820860 to 2131820867 except 2131820864, which is
 * adobe_storage_asset_browser_empty_state_message. imagecollection_image (2131820866) and
 * imagecolletion_title (2131820867) are spelled differently, so each must be named exactly.
 */
public static final int adobe_library_items_color_cell_background = 2131820860;
public static final int adobe_library_items_color_rgb_text = 2131820861;
public static final int adobe_library_items_colortheme_container = 2131820862;
public static final int adobe_library_items_colortheme_text = 2131820863;
public static final int adobe_library_items_header_text_id = 2131820865;
public static final int adobe_library_items_imagecollection_image = 2131820866;
public static final int adobe_library_items_imagecolletion_title = 2131820867;
public static final int adobe_mobiecreation_item_menu_download = 2131821713;
public static final int adobe_no_comments_view = 2131820823;
/**
 * The adobe_notification_ values fill 2131820887 to 2131820898 together with notification_icon
 * (2131820890) and notification_progress_view (2131820893). Those two sort under n but sit
 * numerically inside this run.
 */
public static final int adobe_notification_accept = 2131820896;
public static final int adobe_notification_activity_profile_image = 2131820887;
public static final int adobe_notification_buttons_view = 2131820895;
public static final int adobe_notification_count = 2131820891;
public static final int adobe_notification_description = 2131820888;
public static final int adobe_notification_header_item = 2131820898;
public static final int adobe_notification_image = 2131820892;
public static final int adobe_notification_name = 2131820894;
public static final int adobe_notification_reject = 2131820897;
public static final int adobe_notification_time = 2131820889;
/**
 * 2131820911 to 2131820919 form one run across several prefixes: the photo empty-state pair, the
 * three psmix values, android_play_store_btn, action_bar_dropdown_arrow, the storage empty-state
 * icon and assetview_emptyfolder_upload_files_btn.
 */
public static final int adobe_photo_asset_browser_empty_state_icon = 2131820911;
public static final int adobe_photo_asset_browser_empty_state_message = 2131820912;
/**
 * adobe_psmix_Download_title sorts ahead of adobe_psmix_empty_state_view because uppercase D has a
 * lower character code than lowercase e. The numbers do not follow that order: 2131820914 here
 * against 2131820939 there.
 */
public static final int adobe_psmix_Download_title = 2131820914;
public static final int adobe_psmix_empty_state_view = 2131820939;
public static final int adobe_psmix_files_empty_txt = 2131820915;
public static final int adobe_psmix_icon = 2131820913;
public static final int adobe_storage_asset_browser_empty_state_icon = 2131820918;
public static final int adobe_storage_asset_browser_empty_state_message = 2131820864;
public static final int adobe_storage_assetslist_group_header_view = 2131820932;
public static final int adobe_ux_actionbar_spinner = 2131820949;
/**
 * The adobe_uxassetbrowser_ values belong to the unbroken run 2131821698 (search) to 2131821716.
 * The run also holds asset_browser_adobe_notification, asset_browser_add_collaborator,
 * adobe_mobiecreation_item_menu_download, action_view_file_details and
 * adobe_asset_one_up_view_comments_menu.
 */
public static final int adobe_uxassetbrowser_assets_create_new_folder = 2131821701;
public static final int adobe_uxassetbrowser_assets_upload_btn = 2131821702;
public static final int adobe_uxassetbrowser_assets_view_edit_asset = 2131821710;
public static final int adobe_uxassetbrowser_assets_view_sorttype = 2131821700;
public static final int adobe_uxassetbrowser_assets_viewtype = 2131821699;
public static final int adobe_uxassetbrowser_loki_assets_view_move_asset = 2131821704;
public static final int adobe_uxassetbrowser_loki_createnewfolder = 2131821709;
public static final int adobe_uxassetbrowser_loki_upload_btn = 2131821711;
public static final int adobe_uxassetbrowser_loki_upload_from_camera = 2131821712;
/**
 * Three names end in myaccount and stay distinct. adobe_uxassetbrowser_sdk_photos_myaccount is
 * 2131821703, adobe_uxassetbrowser_sdk_common_menu_myaccount is 2131821705, and this one is
 * 2131821716, the highest value in the class.
 */
public static final int adobe_uxassetbrowser_myaccount = 2131821716;
public static final int adobe_uxassetbrowser_sdk_common_menu_myaccount = 2131821705;
public static final int adobe_uxassetbrowser_sdk_common_menu_sortbydate = 2131821706;
public static final int adobe_uxassetbrowser_sdk_photos_myaccount = 2131821703;
public static final int adobe_wait_datasources_progressBar = 2131820804;
/**
 * alertTitle (2131820682) lies in the run that starts with parentPanel. The alert_dialog_box_ trio
 * sits apart, with title, negative and positive at 2131820735 to 2131820737, directly after text1
 * at 2131820734.
 */
public static final int alertTitle = 2131820682;
public static final int alert_dialog_box_negative_button = 2131820736;
public static final int alert_dialog_box_positive_button = 2131820737;
public static final int alert_dialog_box_title_text = 2131820735;
public static final int alibrary_item_no_internet_connection = 2131821442;
/**
 * always, collapseActionView, ifRoom, never and withText take the consecutive values 2131820639 to
 * 2131820643.
 */
public static final int always = 2131820639;
/**
 * anchored, collapsed, expanded, hidden, dialog and dropdown take 2131820655 to 2131820660 in that
 * order.
 */
public static final int anchored = 2131820655;
public static final int android_play_store_btn = 2131820916;
public static final int asset_browser_add_collaborator = 2131821708;
public static final int asset_browser_adobe_notification = 2131821707;
public static final int asset_browser_upload_btn_frame = 2131820936;
/**
 * asset_edit_name (2131820741) and asset_long_click_name (2131820739) share a run with
 * adobe_asset_view_long_click_main_container (2131820738) and long_click_menu_container
 * (2131820740), although the four sort far apart by name.
 */
public static final int asset_edit_name = 2131820741;
public static final int asset_image_progressbar_new = 2131820882;
public static final int asset_image_view = 2131820883;
public static final int asset_long_click_name = 2131820739;
/**
 * Each of the three asset_one_up_multi_page_ sets uses three consecutive numbers: the container,
 * then the matching page_indicator_ value, then the textview. Recycler takes 2131820877 to
 * 2131820879, list 2131820902 to 2131820904, and grid 2131820908 to 2131820910.
 */
public static final int asset_one_up_multi_page_grid_section_container = 2131820908;
public static final int asset_one_up_multi_page_grid_section_textview = 2131820910;
public static final int asset_one_up_multi_page_list_section_container = 2131820902;
public static final int asset_one_up_multi_page_list_section_textview = 2131820904;
public static final int asset_one_up_multi_page_recycler_section_container = 2131820877;
public static final int asset_one_up_multi_page_recycler_section_textview = 2131820879;
/**
 * The video values form one run, 2131820729 to 2131820733: videoView_layout,
 * video_container_no_network_notification_bar, video_view_outer_container,
 * asset_video_viewContainer and asset_videoInit_progressBar.
 */
public static final int asset_videoInit_progressBar = 2131820733;
public static final int asset_video_playBtn = 2131821429;
public static final int asset_video_viewContainer = 2131820732;
/**
 * asset_viewer_no_internet_connection (2131820880) is not next to its _icon and _message variants,
 * which are 2131820966 and 2131820967.
 */
public static final int asset_viewer_no_internet_connection = 2131820880;
public static final int asset_viewer_no_internet_connection_icon = 2131820966;
public static final int asset_viewer_no_internet_connection_message = 2131820967;
public static final int asset_viewer_no_preview = 2131820885;
/**
 * assetbrowser_frame (2131820728) and assetbrowser_v2_frame (2131820742) are separate values 14
 * apart.
 */
public static final int assetbrowser_frame = 2131820728;
public static final int assetbrowser_v2_frame = 2131820742;
public static final int assetlist_upload_progress_bar = 2131820763;
/**
 * The assetview_assetgrid_assetcell_ values fill 2131820835 to 2131820842 in this order: root,
 * imageContainer, imageView, selectbtn, bottom_title_section, title, video_indicator,
 * video_duration.
 */
public static final int assetview_assetgrid_assetcell_bottom_title_section = 2131820839;
public static final int assetview_assetgrid_assetcell_imageContainer = 2131820836;
public static final int assetview_assetgrid_assetcell_imageView = 2131820837;
public static final int assetview_assetgrid_assetcell_root = 2131820835;
public static final int assetview_assetgrid_assetcell_selectbtn = 2131820838;
public static final int assetview_assetgrid_assetcell_title = 2131820840;
public static final int assetview_assetgrid_assetcell_video_duration = 2131820842;
public static final int assetview_assetgrid_assetcell_video_indicator = 2131820841;
/**
 * The grid folder cell uses 2131820749 to 2131820752: root, imageContainer, image, title. This
 * lowercase-image naming differs from the assetcell's imageView.
 */
public static final int assetview_assetgrid_foldercell_image = 2131820751;
public static final int assetview_assetgrid_foldercell_imageContainer = 2131820750;
public static final int assetview_assetgrid_foldercell_root = 2131820749;
public static final int assetview_assetgrid_foldercell_title = 2131820752;
/**
 * 2131820757 to 2131820767 run without a break: the six list assetcell values, then
 * assetlist_upload_progress_bar at 2131820763, then the four list foldercell values.
 */
public static final int assetview_assetlist_assetcell_container = 2131820758;
public static final int assetview_assetlist_assetcell_imageView = 2131820761;
public static final int assetview_assetlist_assetcell_imagecontainer = 2131820760;
public static final int assetview_assetlist_assetcell_root = 2131820757;
public static final int assetview_assetlist_assetcell_selectbtn = 2131820759;
public static final int assetview_assetlist_assetcell_title = 2131820762;
public static final int assetview_assetlist_foldercell_image = 2131820766;
public static final int assetview_assetlist_foldercell_imagecontainer = 2131820765;
public static final int assetview_assetlist_foldercell_root = 2131820764;
public static final int assetview_assetlist_foldercell_title = 2131820767;
/**
 * assetview_edit_error_detials_main_list (2131820756) and assetview_upload_error_detials_main_list
 * (2131820771) share the spelling detials, which any reference must reproduce.
 */
public static final int assetview_edit_error_detials_main_list = 2131820756;
public static final int assetview_emptyfolder_upload_files_btn = 2131820919;
public static final int assetview_upload_error_detials_main_list = 2131820771;
public static final int assetview_upload_failed_asset_item_image = 2131820772;
public static final int assetview_upload_failed_asset_item_name = 2131820773;
/**
 * beginning (2131820632) sits between down (2131820631) and middle (2131820633). 2131820622 to
 * 2131820633 form one run from off to middle.
 */
public static final int beginning = 2131820632;
/**
 * bold, light and regular take 2131820587 to 2131820589. listMode, normal and tabMode continue at
 * 2131820590 to 2131820592, and the run ends with useLogo at 2131820599.
 */
public static final int bold = 2131820587;
/**
 * These five dialog values are consecutive in the order Header, ContentTxt, Divider, NotOKBtn,
 * OKBtn (2131821132 to 2131821136). bsdkNewWIPTitleDialog repeats the same order at 2131821108 to
 * 2131821112.
 */
public static final int bsdkAddProjectEmbedContentDialogContentTxt = 2131821133;
public static final int bsdkAddProjectEmbedContentDialogDividerForTransparentButton = 2131821134;
public static final int bsdkAddProjectEmbedContentDialogHeader = 2131821132;
public static final int bsdkAddProjectEmbedContentDialogNotOKBtn = 2131821135;
public static final int bsdkAddProjectEmbedContentDialogOKBtn = 2131821136;
/**
 * The album cover and name take 2131821031 and 2131821032, and the image thumbnail and selection
 * indicator follow at 2131821033 and 2131821034.
 */
public static final int bsdkAlbumGridAdapterAlbumNameTxtView = 2131821032;
public static final int bsdkAlbumGridAdapterCoverImageView = 2131821031;
public static final int bsdkAlbumImageAdapterSelectionIndicator = 2131821034;
public static final int bsdkAlbumImageAdapterThumbnailImageView = 2131821033;
/**
 * The launcher title-bar values take 2131820972 to 2131820975, while
 * bsdkCCAssetBrowserLauncherProgressSpinner sits apart at 2131820999.
 */
public static final int bsdkCCAssetBrowserLauncherProgressSpinner = 2131820999;
public static final int bsdkCCAssetBrowserLauncherTitleBarLeftNavLayout = 2131820972;
public static final int bsdkCCAssetBrowserLauncherTitlebarIconImageView = 2131820974;
public static final int bsdkCCAssetBrowserLauncherTitlebarIconLayout = 2131820973;
public static final int bsdkCCAssetBrowserLauncherTitlebarTitleTxtView = 2131820975;
/**
 * The cloud item adapter pair is 2131821029 and 2131821030, with the selected indicator the lower.
 * The cloud selection view values are 2131820992 to 2131820995.
 */
public static final int bsdkCloudSelectionItemAdapterCloudNameTextView = 2131821030;
public static final int bsdkCloudSelectionItemAdapterSelectedIndicator = 2131821029;
public static final int bsdkCloudSelectionViewBackBtnContainer = 2131820992;
public static final int bsdkCloudSelectionViewBackBtnImageView = 2131820993;
public static final int bsdkCloudSelectionViewCloudsListView = 2131820994;
public static final int bsdkCloudSelectionViewProgressSpinner = 2131820995;
public static final int bsdkCopyrightSettingsDialogItemSelectedIdicatorImageView = 2131821036;
public static final int bsdkCopyrightSettingsDialogItemTxtView = 2131821037;
public static final int bsdkCopyrightSettingsGroupHeader = 2131821038;
public static final int bsdkCopyrightSettingsGroupItemDivider = 2131821035;
public static final int bsdkCreativeFieldFilterDialogItemSelectedIdicatorImageView = 2131821042;
public static final int bsdkCreativeFieldFilterDialogItemTxtView = 2131821043;
public static final int bsdkCreativeFieldGroupHeader = 2131821044;
public static final int bsdkCreativeFieldGroupItemDivider = 2131821041;
/**
 * The crop control values are ControlsWrapper 2131821073, Cancel 2131821074 and Ok 2131821075,
 * with crop_image_view right after at 2131821076. The enterprise warning buttons precede them at
 * 2131821071 and 2131821072, Continue below Cancel.
 */
public static final int bsdkCropImageCancel = 2131821074;
public static final int bsdkCropImageControlsWrapper = 2131821073;
public static final int bsdkCropImageOk = 2131821075;
/**
 * The thirteen bsdkEditProfile values fill 2131821000 to 2131821012: the action-bar container,
 * back button pair, title and action button, then Avatar, FirstName, LastName, Occupation,
 * Company, Location, Website and Loader.
 */
public static final int bsdkEditProfileActionbarActionBtnTxtView = 2131821004;
public static final int bsdkEditProfileActionbarBackBtnContainer = 2131821001;
public static final int bsdkEditProfileActionbarBackBtnImageView = 2131821002;
public static final int bsdkEditProfileActionbarContainer = 2131821000;
public static final int bsdkEditProfileActionbarTitleTxtView = 2131821003;
public static final int bsdkEditProfileAvatar = 2131821005;
public static final int bsdkEditProfileCompany = 2131821009;
public static final int bsdkEditProfileFirstName = 2131821006;
public static final int bsdkEditProfileLastName = 2131821007;
public static final int bsdkEditProfileLoader = 2131821012;
public static final int bsdkEditProfileLocation = 2131821010;
public static final int bsdkEditProfileOccupation = 2131821008;
public static final int bsdkEditProfileWebsite = 2131821011;
public static final int bsdkEnterpriseLoginWarningCancelButton = 2131821072;
public static final int bsdkEnterpriseLoginWarningContinueButton = 2131821071;
/**
 * The bsdkGenericAlertDialog values fill 2131821184 to 2131821189 in the order ContentContainer,
 * TitleTxtView, BodyTxtView, DivForTransparentButton, NotOKBtn, OKBtn.
 */
public static final int bsdkGenericAlertDialogBodyTxtView = 2131821186;
public static final int bsdkGenericAlertDialogContentContainer = 2131821184;
public static final int bsdkGenericAlertDialogDivForTransparentButton = 2131821187;
public static final int bsdkGenericAlertDialogNotOKBtn = 2131821188;
public static final int bsdkGenericAlertDialogOKBtn = 2131821189;
public static final int bsdkGenericAlertDialogTitleTxtView = 2131821185;
/**
 * The bsdkImageSelectorView values fill 2131821077 to 2131821085, from TitlebarContainer to
 * ProgressSpinner. crop_image_view sits just below and bsdkLocationFilterDialogViewFlipper just
 * above at 2131821086.
 */
public static final int bsdkImageSelectorViewAlbumImagesGridView = 2131821084;
public static final int bsdkImageSelectorViewAlbumsGridView = 2131821083;
public static final int bsdkImageSelectorViewBackBtnContainer = 2131821078;
public static final int bsdkImageSelectorViewBackBtnImageView = 2131821079;
public static final int bsdkImageSelectorViewFlipper = 2131821082;
public static final int bsdkImageSelectorViewProgressSpinner = 2131821085;
public static final int bsdkImageSelectorViewTitlebarActionBtnTxtView = 2131821081;
public static final int bsdkImageSelectorViewTitlebarContainer = 2131821077;
public static final int bsdkImageSelectorViewTitlebarTitleTxtView = 2131821080;
/**
 * The twenty bsdkLocationFilterDialog values fill 2131821086 to 2131821105. The countries, states
 * and cities sections each take a back button then a list view, with the city search field between
 * the cities back button (2131821100) and list (2131821102).
 */
public static final int bsdkLocationFilterDialogBackBtn = 2131821087;
public static final int bsdkLocationFilterDialogCitiesListView = 2131821102;
public static final int bsdkLocationFilterDialogCitiesSectionBackBtn = 2131821100;
public static final int bsdkLocationFilterDialogCitySearchStrEditText = 2131821101;
public static final int bsdkLocationFilterDialogCloseDialogBtn = 2131821095;
public static final int bsdkLocationFilterDialogCountriesListView = 2131821097;
public static final int bsdkLocationFilterDialogCountriesSectionBackBtn = 2131821096;
public static final int bsdkLocationFilterDialogLocationItemSelectedIdicatorImageView = 2131821104;
public static final int bsdkLocationFilterDialogLocationItemTxtView = 2131821105;
public static final int bsdkLocationFilterDialogProgressSpinner = 2131821103;
public static final int bsdkLocationFilterDialogSelectedCityContainer = 2131821093;
public static final int bsdkLocationFilterDialogSelectedCityTxtView = 2131821094;
public static final int bsdkLocationFilterDialogSelectedCountryContainer = 2131821089;
public static final int bsdkLocationFilterDialogSelectedCountryTxtView = 2131821090;
public static final int bsdkLocationFilterDialogSelectedLocationsContainer = 2131821088;
public static final int bsdkLocationFilterDialogSelectedStateContainer = 2131821091;
public static final int bsdkLocationFilterDialogSelectedStateTxtView = 2131821092;
public static final int bsdkLocationFilterDialogStatesListView = 2131821099;
public static final int bsdkLocationFilterDialogStatesSectionBackBtn = 2131821098;
public static final int bsdkLocationFilterDialogViewFlipper = 2131821086;
/**
 * bsdkLoginUserToSocialClientFragmentContainer (2131821013) is apart from the WebView (2131821106)
 * and ProgressBar (2131821107) that share its prefix.
 */
public static final int bsdkLoginUserToSocialClientFragmentContainer = 2131821013;
public static final int bsdkLoginUserToSocialClientProgressBar = 2131821107;
public static final int bsdkLoginUserToSocialClientWebView = 2131821106;
public static final int bsdkNewWIPTitleDialogContentEditTxt = 2131821109;
public static final int bsdkNewWIPTitleDialogDividerForTransparentButton = 2131821110;
public static final int bsdkNewWIPTitleDialogHeader = 2131821108;
public static final int bsdkNewWIPTitleDialogNotOKBtn = 2131821111;
public static final int bsdkNewWIPTitleDialogOKBtn = 2131821112;
public static final int bsdkPublishProjectCopyrightSettingsDialogCloseDialogBtn = 2131821061;
public static final int bsdkPublishProjectCopyrightSettingsDialogHeaderLayout = 2131821060;
public static final int bsdkPublishProjectCopyrightSettingsDialogSectionalListView = 2131821062;
/**
 * bsdkPublishProjectViewFlipper (2131821014) and the Preview, Cover and Details fragment values
 * (2131821015 to 2131821017) are consecutive, followed by grid_frag_view at 2131821018.
 */
public static final int bsdkPublishProjectCoverFragment = 2131821016;
public static final int bsdkPublishProjectCoverImageFilmStripImage = 2131821039;
public static final int bsdkPublishProjectCoverImageFilmStripImageSelector = 2131821040;
public static final int bsdkPublishProjectCoverPrgressBar = 2131821155;
/**
 * The three title-bar groups fill 2131820976 to 2131820991. The plain group takes 2131820976 to
 * 2131820980, PreviewFragment 2131820981 to 2131820986 and PublishFragment 2131820987 to
 * 2131820991, each with its own left nav, back button pair and title.
 */
public static final int bsdkPublishProjectCustomTitleBarLeftNavLayout = 2131820976;
public static final int bsdkPublishProjectDetailsFragment = 2131821017;
/**
 * The edit and preview layout values fill 2131821137 to 2131821150. They start with
 * bsdkPublishProjectPreviewAndEditViewFlipper, go through the preview layout, list and progress
 * bar, then the edit layout, empty messages, module list and the four edit options ending with
 * Embed.
 */
public static final int bsdkPublishProjectEditEmptyProjectActionMessage = 2131821144;
public static final int bsdkPublishProjectEditEmptyProjectMessage = 2131821143;
public static final int bsdkPublishProjectEditEmptyProjectMessageLayout = 2131821142;
public static final int bsdkPublishProjectEditFragmentEmbedDesc = 2131821051;
public static final int bsdkPublishProjectEditFragmentEmbedIcon = 2131821050;
public static final int bsdkPublishProjectEditLayout = 2131821141;
public static final int bsdkPublishProjectEditOptionAlbums = 2131821149;
public static final int bsdkPublishProjectEditOptionCamera = 2131821148;
public static final int bsdkPublishProjectEditOptionCreativeCloud = 2131821147;
public static final int bsdkPublishProjectEditOptionEmbed = 2131821150;
public static final int bsdkPublishProjectEditOptionsLayout = 2131821146;
public static final int bsdkPublishProjectEditProjectModulesListView = 2131821145;
public static final int bsdkPublishProjectPreviewAndEditViewFlipper = 2131821137;
public static final int bsdkPublishProjectPreviewFragment = 2131821015;
public static final int bsdkPublishProjectPreviewFragmentCustomTitleBarLeftNavLayout = 2131820983;
public static final int bsdkPublishProjectPreviewFragmentEmbedDesc = 2131821055;
public static final int bsdkPublishProjectPreviewFragmentEmbedIcon = 2131821054;
public static final int bsdkPublishProjectPreviewFragmentEmbedSubDesc = 2131821056;
public static final int bsdkPublishProjectPreviewFragmentTitlebarActionBtnTxtView = 2131820981;
public static final int bsdkPublishProjectPreviewFragmentTitlebarBackBtnImageView = 2131820985;
public static final int bsdkPublishProjectPreviewFragmentTitlebarBackBtnLayout = 2131820984;
public static final int bsdkPublishProjectPreviewFragmentTitlebarEditActionBtnTxtView = 2131820982;
public static final int bsdkPublishProjectPreviewFragmentTitlebarTitleTxtView = 2131820986;
public static final int bsdkPublishProjectPreviewLayout = 2131821138;
public static final int bsdkPublishProjectPreviewPrgressBar = 2131821140;
public static final int bsdkPublishProjectPreviewProjectModulesListView = 2131821139;
/**
 * The PublishFragment values, with detail_scroll_view (2131821113) before them and
 * projectPublishProgressBar (2131821131) after, fill 2131821113 to 2131821131 without a break.
 */
public static final int bsdkPublishProjectPublishFragmentAdultContentCheckbox = 2131821124;
public static final int bsdkPublishProjectPublishFragmentAdultContentLayout = 2131821123;
public static final int bsdkPublishProjectPublishFragmentAdultContentText = 2131821125;
public static final int bsdkPublishProjectPublishFragmentAdultContentTextDivider = 2131821126;
public static final int bsdkPublishProjectPublishFragmentCopyrightSettings = 2131821122;
public static final int bsdkPublishProjectPublishFragmentCoverImage = 2131821117;
public static final int bsdkPublishProjectPublishFragmentCreativeFields = 2131821120;
public static final int bsdkPublishProjectPublishFragmentCustomTitleBarLeftNavLayout = 2131820987;
public static final int bsdkPublishProjectPublishFragmentDetailsLayout = 2131821115;
public static final int bsdkPublishProjectPublishFragmentFacebookIcon = 2131821130;
public static final int bsdkPublishProjectPublishFragmentLayout = 2131821114;
public static final int bsdkPublishProjectPublishFragmentProjectDescription = 2131821119;
public static final int bsdkPublishProjectPublishFragmentProjectName = 2131821118;
public static final int bsdkPublishProjectPublishFragmentProjectNameLayout = 2131821116;
public static final int bsdkPublishProjectPublishFragmentShareOn = 2131821128;
public static final int bsdkPublishProjectPublishFragmentShareOnLayout = 2131821127;
public static final int bsdkPublishProjectPublishFragmentTags = 2131821121;
public static final int bsdkPublishProjectPublishFragmentTitlebarActionBtnTxtView = 2131820991;
public static final int bsdkPublishProjectPublishFragmentTitlebarBackBtnImageView = 2131820989;
public static final int bsdkPublishProjectPublishFragmentTitlebarBackBtnLayout = 2131820988;
public static final int bsdkPublishProjectPublishFragmentTitlebarTitleTxtView = 2131820990;
public static final int bsdkPublishProjectPublishFragmentTwitterIcon = 2131821129;
public static final int bsdkPublishProjectTitlebarActionBtnTxtView = 2131820980;
public static final int bsdkPublishProjectTitlebarBackBtnImageView = 2131820978;
public static final int bsdkPublishProjectTitlebarBackBtnLayout = 2131820977;
public static final int bsdkPublishProjectTitlebarTitleTxtView = 2131820979;
public static final int bsdkPublishProjectViewFlipper = 2131821014;
public static final int bsdkPublishProjectcreativeFieldFilterDialogCloseDialogBtn = 2131821065;
public static final int bsdkPublishProjectcreativeFieldFilterDialogCloseDialogBtnBottom = 2131821066;
public static final int bsdkPublishProjectcreativeFieldFilterDialogCloseDialogBtn_divider = 2131821067;
public static final int bsdkPublishProjectcreativeFieldFilterDialogHeader = 2131821063;
public static final int bsdkPublishProjectcreativeFieldFilterDialogHeaderLayout = 2131821064;
public static final int bsdkPublishProjectcreativeFieldFilterDialogProgressSpinner = 2131821070;
public static final int bsdkPublishProjectcreativeFieldFilterDialogSectionalListView = 2131821069;
public static final int bsdkPublishProjectcreativeFieldFilterDialogSectionalListViewLayout = 2131821068;
/**
 * The bsdkPublishResults values fill 2131821019 to 2131821028 except 2131821025, which is
 * projectGridItemAdapterTopWrapper. TitlebarTitleTxtView (2131821022) and TitleTxtView
 * (2131821023) are separate fields.
 */
public static final int bsdkPublishResultsBehanceBtn = 2131821028;
public static final int bsdkPublishResultsDescTxtView = 2131821027;
public static final int bsdkPublishResultsTitleTxtView = 2131821023;
public static final int bsdkPublishResultsTitlebarBackBtnContainer = 2131821020;
public static final int bsdkPublishResultsTitlebarBackBtnImageView = 2131821021;
public static final int bsdkPublishResultsTitlebarContainer = 2131821019;
public static final int bsdkPublishResultsTitlebarTitleTxtView = 2131821022;
public static final int bsdkPublishResultsUrlTxtView = 2131821024;
public static final int bsdkPublishResultsWorkImageView = 2131821026;
public static final int bsdkPublishWIPPublishViewAdultContentCheckbox = 2131821177;
public static final int bsdkPublishWIPPublishViewAdultContentContainer = 2131821176;
/**
 * The bsdkPublishWip values, counting the two WIP-spelled ones, fill 2131821159 to 2131821183
 * without a break. The title-bar values come first, then the view flipper, the publish view, and
 * finally PickWIPRootContainer and PickWIPListView.
 */
public static final int bsdkPublishWipPickWIPListView = 2131821183;
public static final int bsdkPublishWipPickWIPRootContainer = 2131821182;
public static final int bsdkPublishWipPublishViewDetailsContainer = 2131821167;
public static final int bsdkPublishWipPublishViewFacebookShareImageView = 2131821180;
public static final int bsdkPublishWipPublishViewProgressBar = 2131821181;
public static final int bsdkPublishWipPublishViewRootContainer = 2131821166;
public static final int bsdkPublishWipPublishViewSelectedWIPNameTxtView = 2131821173;
public static final int bsdkPublishWipPublishViewShareOptionsContainer = 2131821178;
public static final int bsdkPublishWipPublishViewShowPickWIPsViewBtn = 2131821171;
public static final int bsdkPublishWipPublishViewShowPickWIPsViewBtnRightImage = 2131821172;
public static final int bsdkPublishWipPublishViewTwitterShareImageView = 2131821179;
public static final int bsdkPublishWipPublishViewWIPDescriptionEditTxt = 2131821174;
public static final int bsdkPublishWipPublishViewWIPNameContainer = 2131821168;
public static final int bsdkPublishWipPublishViewWIPNameEditTxt = 2131821170;
public static final int bsdkPublishWipPublishViewWIPTagsEditTxt = 2131821175;
public static final int bsdkPublishWipPublishViewWIPThumbnailImageView = 2131821169;
public static final int bsdkPublishWipTitlebarBackBtnContainer = 2131821160;
public static final int bsdkPublishWipTitlebarBackBtnImageView = 2131821161;
public static final int bsdkPublishWipTitlebarContainer = 2131821159;
public static final int bsdkPublishWipTitlebarNewWIPBtnTxtView = 2131821163;
public static final int bsdkPublishWipTitlebarPublishBtnTxtView = 2131821164;
public static final int bsdkPublishWipTitlebarTitleTxtView = 2131821162;
public static final int bsdkPublishWipViewFlipper = 2131821165;
/**
 * The WIP item adapter values take 2131821057 to 2131821059, thumbnail, selected indicator and
 * name in that order.
 */
public static final int bsdkWIPItemAdapterWIPNameTextView = 2131821059;
public static final int bsdkWIPItemAdapterWIPSelectedIndicator = 2131821058;
public static final int bsdkWIPItemAdapterWIPThumbnailImageView = 2131821057;
/**
 * buttonPanel belongs to the run 2131820679 to 2131820692, which goes parentPanel, topPanel,
 * title_template, alertTitle, contentPanel, scrollView, textSpacerNoButtons, customPanel, custom,
 * buttonPanel, expanded_menu, checkbox, shortcut and radio.
 */
public static final int buttonPanel = 2131820688;
public static final int buttons_create_new_folder = 2131820795;
/**
 * cancel_action (2131821568) follows action0. The run to end_padder at 2131821577 also holds
 * media_actions, action_divider, line1, time, chronometer, line3 and info.
 */
public static final int cancel_action = 2131821568;
public static final int checkbox = 2131820690;
public static final int chronometer = 2131821574;
/**
 * clickRemove (2131820625) and click_remove (2131820550) are two constants with different numbers,
 * so a caller naming one never matches the other. clickRemove and flingRemove sit inside the run
 * from off to middle.
 */
public static final int clickRemove = 2131820625;
public static final int click_remove = 2131820550;
/**
 * The collaboration and comments values follow one order eight apart: notification bar,
 * container_no_network, data_view, the container, the swipe container and the list. For example
 * collaboration_data_view is 2131820811 and comments_data_view is 2131820819. The waiting views
 * break the pattern at 2131820816 and 2131820826.
 */
public static final int collaboration_container_no_network = 2131820810;
public static final int collaboration_container_no_network_notification_bar = 2131820809;
public static final int collaboration_data_view = 2131820811;
public static final int collaboration_root_view = 2131820808;
public static final int collaboration_waiting_progress_view = 2131820816;
public static final int collaborator_add_button = 2131820815;
public static final int collapseActionView = 2131820640;
public static final int collapsed = 2131820656;
public static final int com_facebook_login_activity_progress_bar = 2131821295;
public static final int comment_icon = 2131820784;
public static final int comments_add_button = 2131820825;
public static final int comments_container_no_network = 2131820818;
public static final int comments_container_no_network_notification_bar = 2131820817;
public static final int comments_data_view = 2131820819;
public static final int comments_waiting_progress_view = 2131820826;
/**
 * compositio_cell_main_title (2131820802) sorts ahead of the composition_ names because underscore
 * has a lower character code than n. Numerically it sits between composition_cell_mainImage and
 * composition_cell_count_text.
 */
public static final int compositio_cell_main_title = 2131820802;
public static final int composition_cell_count_text = 2131820803;
public static final int composition_cell_mainImage = 2131820801;
public static final int contentPanel = 2131820683;
/**
 * The creativesdk_foundation_ values and their neighbours fill 2131820943 to 2131820954: the asset
 * browser progress bar, the five storage_settings_ values, adobe_ux_actionbar_spinner, the four
 * auth values, and adobe_actionbar_toolbar last.
 */
public static final int creativesdk_foundation_assetbrowser_progressBar = 2131820943;
public static final int creativesdk_foundation_auth_fragment_container = 2131820950;
public static final int creativesdk_foundation_auth_progressBar = 2131820951;
public static final int creativesdk_foundation_auth_signin_error = 2131820953;
public static final int creativesdk_foundation_auth_webview_container = 2131820952;
/**
 * creativesdk_tab_title (2131821655) has no near neighbour in this class. The closest values are
 * com_facebook_login_activity_progress_bar far below and listview_background_shape at 2131821695.
 */
public static final int creativesdk_tab_title = 2131821655;
public static final int crop_image_view = 2131821076;
public static final int custom = 2131820687;
public static final int customPanel = 2131820686;
public static final int decor_content_parent = 2131820696;
public static final int default_activity_button = 2131820675;
/**
 * The designlibrary_collection_ values take 2131820805 to 2131820807, root first.
 * adobe_wait_datasources_progressBar sits just below at 2131820804.
 */
public static final int designlibrary_collection_assetcell_rendition = 2131820806;
public static final int designlibrary_collection_assetcell_title = 2131820807;
public static final int designlibrary_collection_grid_assetcell_root = 2131820805;
public static final int detail_scroll_view = 2131821113;
public static final int dialog = 2131820659;
/**
 * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take 2131820593 to
 * 2131820599 in that order.
 */
public static final int disableHome = 2131820593;
public static final int down = 2131820631;
/**
 * dragView (2131820857) sits between sliding_layout (2131820856) and dummy_framelayout
 * (2131820858), with share_options_fragment next at 2131820859.
 */
public static final int dragView = 2131820857;
public static final int drag_handle = 2131820551;
public static final int dropdown = 2131820660;
public static final int dummy_framelayout = 2131820858;
/**
 * edit_frame (2131820721) and move_frame (2131820722) follow the three frame_ container values at
 * 2131820718 to 2131820720. That run starts with actionbar_toolbar at 2131820716.
 */
public static final int edit_frame = 2131820721;
public static final int edit_query = 2131820699;
public static final int end = 2131820614;
public static final int end_padder = 2131821577;
public static final int expand_activities_button = 2131820673;
public static final int expanded = 2131820657;
public static final int expanded_menu = 2131820689;
/**
 * fab_expand_menu_button, fab_label, home and item_touch_helper_previous_elevation are
 * consecutive, 2131820553 to 2131820556.
 */
public static final int fab_expand_menu_button = 2131820553;
public static final int fab_label = 2131820554;
public static final int flingRemove = 2131820626;
public static final int frame_collaboration_container = 2131820718;
public static final int frame_comments_container = 2131820719;
public static final int frame_notification_container = 2131820720;
/**
 * gridHolder (2131820969) sits between move_target (2131820968) and shareList (2131820970).
 */
public static final int gridHolder = 2131820969;
public static final int grid_frag_view = 2131821018;
public static final int gridview_container_no_network_notification_bar = 2131820881;
/**
 * gridview_swipe_refresh_layout opens the run 2131820919 to 2131820942, which alternates swipe
 * layouts with storage views: gridview swipe 2131820920, staggered grid 2131820921, listview swipe
 * 2131820922, storage list 2131820923, then the storage cells, containers, empty states and
 * no-network views.
 */
public static final int gridview_swipe_refresh_layout = 2131820920;
public static final int hidden = 2131820658;
public static final int home = 2131820555;
public static final int homeAsUp = 2131820594;
public static final int icon = 2131820677;
public static final int ifRoom = 2131820641;
public static final int image = 2131820674;
public static final int info = 2131821576;
public static final int item_touch_helper_previous_elevation = 2131820556;
/**
 * left and right are consecutive at 2131820618 and 2131820619. end is 2131820614, four below left.
 */
public static final int left = 2131820618;
/**
 * The library_collection_cell_ values fill 2131820843 to 2131820847. The one-up and selection
 * values (library_oneup_rootview to library_item_selection_open_file_img) continue without a break
 * to 2131820855.
 */
public static final int library_collection_cell_color = 2131820843;
public static final int library_collection_cell_colortheme = 2131820844;
public static final int library_collection_cell_count_text = 2131820847;
public static final int library_collection_cell_image = 2131820845;
public static final int library_collection_cell_main_title = 2131820846;
/**
 * library_item_ values at 2131821441 to 2131821444, counting alibrary_item_no_internet_connection,
 * line up with the mobilepackage_item_ values 82 higher (2131821523 to 2131821526): content
 * container, no internet, no preview, progressbar. The photo_ values at 2131821431 to 2131821434
 * put photo_image_view first.
 */
public static final int library_item_fragment_content_container = 2131821441;
public static final int library_item_no_preview = 2131821443;
public static final int library_item_open_button_container = 2131820850;
public static final int library_item_pager = 2131820849;
public static final int library_item_photo_number = 2131820852;
public static final int library_item_progressbar_new = 2131821444;
public static final int library_item_selection_open_file_btn = 2131820853;
public static final int library_item_selection_open_file_img = 2131820855;
public static final int library_item_selection_open_file_text = 2131820854;
public static final int library_items_image_selectbtn = 2131820851;
public static final int library_oneup_rootview = 2131820848;
public static final int light = 2131820588;
public static final int line1 = 2131821572;
public static final int line3 = 2131821575;
public static final int listMode = 2131820590;
public static final int list_item = 2131820676;
public static final int listview_background_shape = 2131821695;
public static final int listview_container_no_network_notification_bar = 2131820886;
public static final int listview_swipe_refresh_layout = 2131820922;
public static final int long_click_menu_container = 2131820740;
public static final int media_actions = 2131821570;
public static final int middle = 2131820633;
public static final int mini = 2131820630;
/**
 * The mobilecreation_ values fill 2131820868 to 2131820875: package mainImage, threeImages, then
 * second, third and Fourth images, title, count, and item mainImage. multipage_recyclerview
 * follows at 2131820876.
 */
public static final int mobilecreation_item_mainImage = 2131820875;
public static final int mobilecreation_package_FourthImage = 2131820872;
public static final int mobilecreation_package_cell_count_text = 2131820874;
public static final int mobilecreation_package_cell_main_title = 2131820873;
public static final int mobilecreation_package_mainImage = 2131820868;
public static final int mobilecreation_package_secondImage = 2131820870;
public static final int mobilecreation_package_thirdImage = 2131820871;
public static final int mobilecreation_package_threeImages = 2131820869;
public static final int mobilepackage_item_fragment_content_container = 2131821523;
public static final int mobilepackage_item_no_internet_connection = 2131821524;
public static final int mobilepackage_item_no_preview = 2131821525;
public static final int mobilepackage_item_progressbar_new = 2131821526;
public static final int move_frame = 2131820722;
public static final int move_target = 2131820968;
/**
 * The multipage_ values are spread out: list cell pair at 2131820899 and 2131820900, single-column
 * grid 2131820901, grid cell pair at 2131820905 and 2131820906, staggered grid 2131820907,
 * fragment holder 2131820884, and vertical pager apart at 2131821430.
 */
public static final int multipage_StaggeredGridView = 2131820907;
public static final int multipage_assetgrid_assetcell_imageContainer = 2131820905;
public static final int multipage_assetgrid_assetcell_imageView = 2131820906;
public static final int multipage_assetlist_assetcell_imageContainer = 2131820899;
public static final int multipage_assetlist_assetcell_imageView = 2131820900;
public static final int multipage_fragment_holder = 2131820884;
public static final int multipage_recyclerview = 2131820876;
public static final int multipage_singlecolumn_staggeredGridView = 2131820901;
public static final int multipage_vertical_pager = 2131821430;
/**
 * multiply, screen, src_atop, src_in and src_over take 2131820664 to 2131820668, directly after
 * wrap_content at 2131820663.
 */
public static final int multiply = 2131820664;
public static final int never = 2131820642;
public static final int none = 2131820595;
public static final int normal = 2131820591;
/**
 * notification_container_no_network (2131820828) and its notification bar (2131820827) open the
 * third parallel run, which continues through notification_data_view at 2131820829 and ends with
 * notification_waiting_progress_view at 2131820834.
 */
public static final int notification_container_no_network = 2131820828;
public static final int notification_container_no_network_notification_bar = 2131820827;
public static final int notification_data_view = 2131820829;
public static final int notification_icon = 2131820890;
public static final int notification_progress_view = 2131820893;
public static final int notification_waiting_progress_view = 2131820834;
public static final int off = 2131820622;
public static final int on = 2131820623;
public static final int onDown = 2131820627;
public static final int onLongPress = 2131820628;
public static final int onMove = 2131820629;
public static final int onTouch = 2131820624;
public static final int page_indicator_grid_view = 2131820909;
public static final int page_indicator_list_view = 2131820903;
public static final int page_indicator_recycler_view = 2131820878;
public static final int parentPanel = 2131820679;
public static final int photo_assetbrowser_empty_state_view = 2131820940;
public static final int photo_image_progressbar_new = 2131821434;
public static final int photo_image_view = 2131821431;
public static final int photo_viewer_no_internet_connection = 2131821432;
public static final int photo_viewer_no_preview = 2131821433;
/**
 * progress_circular (2131820567) and progress_horizontal (2131820569) are two apart. The nearby
 * single names selected_view, split_action_bar, the two twowayview_ values and up reach
 * 2131820576.
 */
public static final int progress_circular = 2131820567;
public static final int progress_horizontal = 2131820569;
public static final int projectGridItemAdapterTopWrapper = 2131821025;
public static final int projectPublishProgressBar = 2131821131;
public static final int radio = 2131820692;
public static final int regular = 2131820589;
public static final int right = 2131820619;
public static final int screen = 2131820665;
public static final int scrollView = 2131820684;
/**
 * search (2131821698) is far from the search_ values, which run 2131820700 to 2131820710 between
 * edit_query at 2131820699 and select_dialog_listview at 2131820711.
 */
public static final int search = 2131821698;
public static final int search_badge = 2131820701;
public static final int search_bar = 2131820700;
public static final int search_button = 2131820702;
public static final int search_close_btn = 2131820707;
public static final int search_edit_frame = 2131820703;
public static final int search_go_btn = 2131820709;
public static final int search_mag_icon = 2131820704;
public static final int search_plate = 2131820705;
public static final int search_src_text = 2131820706;
public static final int search_voice_btn = 2131820710;
public static final int select_dialog_listview = 2131820711;
public static final int selected_view = 2131820571;
public static final int shareList = 2131820970;
public static final int share_options_fragment = 2131820859;
public static final int shortcut = 2131820691;
public static final int showCustom = 2131820596;
public static final int showHome = 2131820597;
public static final int showTitle = 2131820598;
public static final int sliding_layout = 2131820856;
public static final int sliding_tabs = 2131820747;
public static final int split_action_bar = 2131820572;
public static final int src_atop = 2131820666;
public static final int src_in = 2131820667;
public static final int src_over = 2131820668;
public static final int status_bar_latest_event_content = 2131821569;
public static final int storage_assetbrowser_StaggeredGridView = 2131820921;
public static final int storage_assetbrowser_empty_state_view = 2131820938;
public static final int storage_assetbrowser_listView = 2131820923;
public static final int storage_assetbrowser_main_content_view = 2131820933;
public static final int storage_assetlist_assetcell_divider = 2131820928;
public static final int storage_assetlist_assetcell_imageView = 2131820926;
public static final int storage_assetlist_assetcell_root = 2131820924;
public static final int storage_assetlist_assetcell_selectbtn = 2131820925;
public static final int storage_assetlist_assetcell_title = 2131820927;
public static final int storage_assetlist_foldercell_image = 2131820930;
public static final int storage_assetlist_foldercell_root = 2131820929;
public static final int storage_assetlist_foldercell_title = 2131820931;
public static final int storage_container_bottom_bar = 2131820935;
public static final int storage_container_main_assets_view = 2131820934;
public static final int storage_container_no_network = 2131820942;
public static final int storage_container_no_network_notification_bar = 2131820941;
public static final int storage_selection_cancel_btn = 2131820753;
public static final int storage_selection_open_file_btn = 2131820754;
public static final int storage_selection_open_file_btn_title = 2131820755;
/**
 * The storage_settings_ values run userName 2131820944, userEmailId 2131820945, storageUsage
 * 2131820946, editCCSettings 2131820947, switchAccounts 2131820948.
 */
public static final int storage_settings_editCCSettings = 2131820947;
public static final int storage_settings_storageUsage = 2131820946;
public static final int storage_settings_switchAccounts = 2131820948;
public static final int storage_settings_userEmailId = 2131820945;
public static final int storage_settings_userName = 2131820944;
public static final int storage_upload_btn_title = 2131820937;
public static final int submit_area = 2131820708;
/**
 * Each swipe_ container is one above its matching adobe_ container: collaboration 2131820812 to
 * 2131820813, comments 2131820820 to 2131820821. swipe_notification_container (2131820831) is one
 * above adobe_asset_browser_notification_list.
 */
public static final int swipe_collaboration_container = 2131820813;
public static final int swipe_comments_container = 2131820821;
public static final int swipe_no_comments_container = 2131820824;
public static final int swipe_notification_container = 2131820831;
public static final int tabMode = 2131820592;
/**
 * text, text1, text2 and textView1 are unrelated numbers: 2131821257, 2131820734, 2131821247 and
 * 2131821421. A digit in the name says nothing about the value.
 */
public static final int text = 2131821257;
public static final int text1 = 2131820734;
public static final int text2 = 2131821247;
public static final int textSpacerNoButtons = 2131820685;
public static final int textView1 = 2131821421;
public static final int time = 2131821573;
public static final int title = 2131820678;
public static final int title_template = 2131820681;
public static final int topPanel = 2131820680;
/**
 * The two twowayview_ values are consecutive at 2131820574 and 2131820575, just below up at
 * 2131820576.
 */
public static final int twowayview_item_click_support = 2131820574;
public static final int twowayview_item_selection_support = 2131820575;
public static final int up = 2131820576;
public static final int useLogo = 2131820599;
/**
 * videoView_layout opens the video run at 2131820729, one above assetbrowser_frame at 2131820728.
 */
public static final int videoView_layout = 2131820729;
public static final int video_container_no_network_notification_bar = 2131820730;
public static final int video_view_outer_container = 2131820731;
/**
 * view_pager (2131820748) closes the run that starts with
 * adobe_asset_libraryitemsview_swipe_refresh_layout at 2131820743.
 * assetview_assetgrid_foldercell_root follows at 2131820749.
 */
public static final int view_pager = 2131820748;
public static final int withText = 2131820643;
/**
 * wrap_content, last by name, takes 2131820663, the value just below multiply.
 */
public static final int wrap_content = 2131820663;
}
