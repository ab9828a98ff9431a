/*
 * Gives each styled attribute a fixed integer resource identifier, so code can name an attribute
 * instead of a raw number. Every member is a public static final int with a literal hexadecimal
 * initializer, which makes each one a compile-time constant; the class holds no other state and
 * needs no call order. The 535 constants are sorted by name, while their values run from
 * 0x7f010000 to 0x7f010216 in a different order, so neighbours in the listing are often not
 * numeric neighbours. The values follow the Android resource ID layout of a package byte, a type
 * byte and a 16-bit entry index, and all of them share the prefix 0x7f01.
 */
package com.torbetix.lyve;

/**
 * The class is final and has only static members, so it works as a namespace: no instance carries
 * data, and with no constructor declared Java supplies a public no-argument one. Because every
 * field is a constant variable, javac copies the literal value into each class that reads it, and
 * reading one does not initialize this class. If a value here is renumbered, classes compiled
 * against the old number keep it until they are recompiled. The same property lets a switch
 * statement use these fields directly as case labels.
 */
public final class R$attr {
    /**
     * The action bar, overflow and action mode constants together fill 0x7f010195 through
     * 0x7f0101b0, but name order scrambles that range. actionBarTabStyle, at 0x195, is the
     * numerically lowest of them and actionBarTabBarStyle follows at 0x196. actionBarDivider,
     * first by name, sits at 0x1a0, right after actionBarSize at 0x19f.
     */
    public static final int actionBarDivider           = 0x7f0101a0;
    public static final int actionBarItemBackground    = 0x7f0101a1;
    public static final int actionBarPopupTheme        = 0x7f01019a;
    public static final int actionBarSize              = 0x7f01019f;
    public static final int actionBarSplitStyle        = 0x7f01019c;
    public static final int actionBarStyle             = 0x7f01019b;
    public static final int actionBarTabBarStyle       = 0x7f010196;
    public static final int actionBarTabStyle          = 0x7f010195;
    public static final int actionBarTabTextStyle      = 0x7f010197;
    public static final int actionBarTheme             = 0x7f01019d;
    public static final int actionBarWidgetTheme       = 0x7f01019e;
    public static final int actionButtonStyle          = 0x7f0101ba;
    public static final int actionDropDownStyle        = 0x7f0101b6;
    /**
     * actionLayout, actionViewClass and actionProviderClass hold 0x116, 0x117 and 0x118 in their
     * low bits. With showAsAction at 0x115 and preserveIconSpacing at 0x119 they form a run of
     * five far below the other action-prefixed values, so a shared name prefix says nothing about
     * numeric closeness.
     */
    public static final int actionLayout               = 0x7f010116;
    public static final int actionMenuTextAppearance   = 0x7f0101a2;
    public static final int actionMenuTextColor        = 0x7f0101a3;
    /**
     * From actionModeStyle at 0x1a4 up to actionModePopupWindowStyle at 0x1b0 the action mode
     * entries are consecutive. For example, the cut, copy, paste, select-all, share, find and
     * web-search drawables take 0x1a9 through 0x1af in that order, which is not their name order.
     */
    public static final int actionModeBackground       = 0x7f0101a6;
    public static final int actionModeCloseButtonStyle = 0x7f0101a5;
    public static final int actionModeCloseDrawable    = 0x7f0101a8;
    public static final int actionModeCopyDrawable     = 0x7f0101aa;
    public static final int actionModeCutDrawable      = 0x7f0101a9;
    public static final int actionModeFindDrawable     = 0x7f0101ae;
    public static final int actionModePasteDrawable    = 0x7f0101ab;
    public static final int actionModePopupWindowStyle = 0x7f0101b0;
    public static final int actionModeSelectAllDrawable = 0x7f0101ac;
    public static final int actionModeShareDrawable    = 0x7f0101ad;
    public static final int actionModeSplitBackground  = 0x7f0101a7;
    public static final int actionModeStyle            = 0x7f0101a4;
    public static final int actionModeWebSearchDrawable = 0x7f0101af;
    /**
     * actionOverflowButtonStyle (0x198) and actionOverflowMenuStyle (0x199) fall between the tab
     * entries, which end at 0x197, and actionBarPopupTheme at 0x19a. Numerically they sit inside
     * the action bar run even though they sort after it by name.
     */
    public static final int actionOverflowButtonStyle  = 0x7f010198;
    public static final int actionOverflowMenuStyle    = 0x7f010199;
    public static final int actionProviderClass        = 0x7f010118;
    public static final int actionViewClass            = 0x7f010117;
    /**
     * activityChooserViewStyle is 0x1c2, in the run from homeAsUpIndicator at 0x1b9 to
     * editTextBackground at 0x1c8. That run also holds actionButtonStyle 0x1ba, buttonBarStyle
     * 0x1bb, the two selectableItemBackground entries 0x1bd and 0x1be, dividerVertical 0x1c0 and
     * dividerHorizontal 0x1c1.
     */
    public static final int activityChooserViewStyle   = 0x7f0101c2;
    /**
     * adSize, adSizes and adUnitId take 0x099, 0x09a and 0x09b. This places them just above the
     * prefixed block that ends at 0x098 and just below buttonPanelSideLayout at 0x09c.
     */
    public static final int adSize                     = 0x7f010099;
    public static final int adSizes                    = 0x7f01009a;
    public static final int adUnitId                   = 0x7f01009b;
    /**
     * The prefixed block starting here spreads over separate ranges. Three of its entries,
     * glowMode, highlightMode and resizeEdgeMode, hold the lowest values in the class, 0x000 to
     * 0x002. The rest lie between 0x057 and 0x098, except the textPerc entry, which sits apart at
     * 0x0bf.
     */
    public static final int adobe_activationDelay      = 0x7f010098;
    public static final int adobe_arrow                = 0x7f010092;
    public static final int adobe_backgroundColor      = 0x7f010078;
    public static final int adobe_backgroundColorSelected = 0x7f010079;
    public static final int adobe_blendMode            = 0x7f010068;
    public static final int adobe_buttonStyle          = 0x7f010059;
    public static final int adobe_checked              = 0x7f01006e;
    public static final int adobe_closeButtonLayout    = 0x7f010097;
    public static final int adobe_closeButtonMargins   = 0x7f010096;
    public static final int adobe_color1               = 0x7f01005c;
    public static final int adobe_color2               = 0x7f01005d;
    public static final int adobe_deleteDrawable       = 0x7f010061;
    public static final int adobe_demo_delay           = 0x7f010084;
    public static final int adobe_demo_duration        = 0x7f010083;
    public static final int adobe_enable3d             = 0x7f010073;
    public static final int adobe_flipDrawable         = 0x7f010063;
    public static final int adobe_freeRotate           = 0x7f010074;
    /**
     * This is the smallest value in the class, 0x7f010000, which is 2130771968 in decimal. Like
     * every other constant here it is positive and nonzero, so signed int comparisons order these
     * IDs as expected, and none collides with 0, which Android uses to mean no resource.
     */
    public static final int adobe_glowMode             = 0x7f010000;
    public static final int adobe_glowSize             = 0x7f01006d;
    public static final int adobe_handle               = 0x7f010070;
    public static final int adobe_highlightColorChecked = 0x7f01006a;
    public static final int adobe_highlightColorPressed = 0x7f010069;
    public static final int adobe_highlightColorSelected = 0x7f01006b;
    public static final int adobe_highlightMode        = 0x7f010001;
    public static final int adobe_highlightStyle       = 0x7f01005f;
    public static final int adobe_layout_dimension     = 0x7f010057;
    public static final int adobe_layout_dimension_value = 0x7f010058;
    public static final int adobe_minCropSize          = 0x7f01005e;
    public static final int adobe_minSize              = 0x7f010064;
    public static final int adobe_moveEnabled          = 0x7f010065;
    public static final int adobe_opacityDrawable      = 0x7f010062;
    public static final int adobe_progressStyle        = 0x7f01005a;
    public static final int adobe_radius               = 0x7f01007a;
    public static final int adobe_resizeEdgeMode       = 0x7f010002;
    public static final int adobe_resizeEnabled        = 0x7f010067;
    public static final int adobe_ripple               = 0x7f010093;
    public static final int adobe_rotateDrawable       = 0x7f010060;
    public static final int adobe_rotateEnabled        = 0x7f010066;
    public static final int adobe_shape_defaultSize    = 0x7f01007d;
    public static final int adobe_shape_maxSize        = 0x7f01007c;
    public static final int adobe_shape_minSize        = 0x7f01007b;
    public static final int adobe_strokeColor          = 0x7f010076;
    public static final int adobe_strokeColorInternal  = 0x7f010071;
    public static final int adobe_strokeColorPressed   = 0x7f01005b;
    public static final int adobe_strokeColorSelected  = 0x7f010077;
    public static final int adobe_strokeSize           = 0x7f010075;
    public static final int adobe_strokeSizeInternal   = 0x7f010072;
    public static final int adobe_textMargins          = 0x7f010095;
    public static final int adobe_textPerc             = 0x7f0100bf;
    public static final int adobe_textStyle            = 0x7f010091;
    public static final int adobe_timeout              = 0x7f01007e;
    public static final int adobe_titleMargins         = 0x7f010094;
    public static final int adobe_titleStyle           = 0x7f010090;
    public static final int adobe_toggleable           = 0x7f01006c;
    public static final int adobe_tooltipSize          = 0x7f010082;
    public static final int adobe_untoggleable         = 0x7f01006f;
    /**
     * The vignette entries fill 0x085 through 0x08e with no gap. The wave entries that follow them
     * by name sit lower, at 0x07f to 0x081. tooltipSize and the two demo entries, at 0x082 to
     * 0x084, lie between the two runs.
     */
    public static final int adobe_vignette_animationDelay = 0x7f01008e;
    public static final int adobe_vignette_controlPointSize = 0x7f010089;
    public static final int adobe_vignette_fadeout_time = 0x7f010088;
    public static final int adobe_vignette_feather     = 0x7f01008a;
    public static final int adobe_vignette_intensity   = 0x7f01008b;
    public static final int adobe_vignette_rippleAnimationDuration = 0x7f01008d;
    public static final int adobe_vignette_strokeColor1 = 0x7f010086;
    public static final int adobe_vignette_strokeColor2 = 0x7f010087;
    public static final int adobe_vignette_strokeSize  = 0x7f010085;
    public static final int adobe_vignette_wave_pointDrawable = 0x7f01008c;
    public static final int adobe_wave_animationDelay  = 0x7f010081;
    public static final int adobe_wave_animationDuration = 0x7f010080;
    public static final int adobe_wave_pointDrawable   = 0x7f01007f;
    /**
     * alertDialogStyle is 0x1e2, alertDialogButtonGroupStyle 0x1e3, alertDialogCenterButtons 0x1e4
     * and alertDialogTheme 0x1e5. Together with textColorAlertDialogListItem at 0x1e6 and the
     * positive, negative and neutral button bar styles at 0x1e7, 0x1e8 and 0x1e9, they form a run
     * of eight consecutive values.
     */
    public static final int alertDialogButtonGroupStyle = 0x7f0101e3;
    public static final int alertDialogCenterButtons   = 0x7f0101e4;
    public static final int alertDialogStyle           = 0x7f0101e2;
    public static final int alertDialogTheme           = 0x7f0101e5;
    /**
     * allowSingleTap (0x14d) and animateOnClick (0x14e) belong to a run that starts at selector
     * (0x146). It continues through playlist, slideDuration, loop, enableAutoAdvance, transition
     * and transitionDuration, then slideEndOffset, slideStartOffset, handle and handleOffset, and
     * ends at content (0x153).
     */
    public static final int allowSingleTap             = 0x7f01014d;
    public static final int animateOnClick             = 0x7f01014e;
    /**
     * guidelines, fixAspectRatio, aspectRatioX, aspectRatioY and imageResource are consecutive at
     * 0x0c6 through 0x0ca. In name order, aspectRatioX comes first of them, far from its
     * neighbours.
     */
    public static final int aspectRatioX               = 0x7f0100c8;
    public static final int aspectRatioY               = 0x7f0100c9;
    public static final int autoCompleteTextViewStyle  = 0x7f0101ea;
    /**
     * background, backgroundStacked and backgroundSplit are 0x043, 0x044 and 0x045, inside the
     * unbroken stretch from navigationMode at 0x03b to fab_plusIconColor at 0x056. backgroundTint
     * and backgroundTintMode share the prefix but sit near the top of the range, at 0x209 and
     * 0x20a.
     */
    public static final int background                 = 0x7f010043;
    public static final int backgroundSplit            = 0x7f010045;
    public static final int backgroundStacked          = 0x7f010044;
    public static final int backgroundTint             = 0x7f010209;
    public static final int backgroundTintMode         = 0x7f01020a;
    /**
     * background_border_size (0x12e) belongs to the run 0x124 to 0x131. That run also holds
     * stroke_size_scale, max_value, min_value, gradient_start, gradient_end, text_color,
     * text_size, shadow_radius, shadow_color, padding, show_percentage, show_complete and style.
     * Just below it, state_above_anchor is 0x123 and overlapAnchor is 0x122.
     */
    public static final int background_border_size     = 0x7f01012e;
    public static final int barSize                    = 0x7f0100e6;
    /**
     * behavior_overlapTop is 0x138, directly after insetForeground (0x136) and
     * scrim_insetForeground (0x137), and just before layout (0x139), which opens the search view
     * run.
     */
    public static final int behavior_overlapTop        = 0x7f010138;
    public static final int borderWidth                = 0x7f0100eb;
    public static final int borderlessButtonStyle      = 0x7f0101bf;
    public static final int buttonBarButtonStyle       = 0x7f0101bc;
    public static final int buttonBarNegativeButtonStyle = 0x7f0101e8;
    public static final int buttonBarNeutralButtonStyle = 0x7f0101e9;
    public static final int buttonBarPositiveButtonStyle = 0x7f0101e7;
    public static final int buttonBarStyle             = 0x7f0101bb;
    public static final int buttonPanelSideLayout      = 0x7f01009c;
    public static final int buttonStyle                = 0x7f0101eb;
    public static final int buttonStyleSmall           = 0x7f0101ec;
    /**
     * button_size_portrait precedes button_size_landscape numerically, 0x20b then 0x20c, though it
     * follows it by name. max_lines_portrait (0x0a4) and max_lines_landscape (0x0a5) show the same
     * swap.
     */
    public static final int button_size_landscape      = 0x7f01020c;
    public static final int button_size_portrait       = 0x7f01020b;
    /**
     * cameraBearing through cameraZoom take 0x105 to 0x109, between mapType at 0x104 and liteMode
     * at 0x10a. The ui flags continue at 0x10b to 0x110, followed by useViewLifecycle 0x111 and
     * zOrderOnTop 0x112. uiMapToolbar comes last at 0x113, so it is split from its ui siblings.
     */
    public static final int cameraBearing              = 0x7f010105;
    public static final int cameraTargetLat            = 0x7f010106;
    public static final int cameraTargetLng            = 0x7f010107;
    public static final int cameraTilt                 = 0x7f010108;
    public static final int cameraZoom                 = 0x7f010109;
    /**
     * The card entries run 0x0a8 to 0x0ad, where cardUseCompatPadding (0x0ac) comes before
     * cardPreventCornerOverlap (0x0ad), the reverse of their name order. The content padding
     * entries continue directly at 0x0ae to 0x0b2.
     */
    public static final int cardBackgroundColor        = 0x7f0100a8;
    public static final int cardCornerRadius           = 0x7f0100a9;
    public static final int cardElevation              = 0x7f0100aa;
    public static final int cardMaxElevation           = 0x7f0100ab;
    public static final int cardPreventCornerOverlap   = 0x7f0100ad;
    public static final int cardUseCompatPadding       = 0x7f0100ac;
    public static final int checkboxStyle              = 0x7f0101ed;
    public static final int checkedTextViewStyle       = 0x7f0101ee;
    public static final int circleCrop                 = 0x7f010100;
    /**
     * click_remove_id (0x0db) is one of the 18 consecutive entries from collapsed_height at 0x0cb
     * to use_default_controller at 0x0dc. Among them, drag_enabled, sort_enabled and
     * remove_enabled take 0x0d5, 0x0d6 and 0x0d7, and drag_handle_id and fling_handle_id take
     * 0x0d9 and 0x0da.
     */
    public static final int click_remove_id            = 0x7f0100db;
    /**
     * The search view entries span 0x139 to 0x145. closeIcon is 0x13d, followed by goIcon 0x13e,
     * searchIcon 0x13f, searchHintIcon 0x140, voiceIcon 0x141 and commitIcon 0x142, so the icon
     * constants form one contiguous block.
     */
    public static final int closeIcon                  = 0x7f01013d;
    public static final int closeItemLayout            = 0x7f010053;
    public static final int collapseContentDescription = 0x7f0101fd;
    public static final int collapseIcon               = 0x7f0101fc;
    /**
     * collapsedTitleTextAppearance (0x0bb) sits in the run from layout_collapseMode at 0x0b3 to
     * toolbarId at 0x0be. That run also holds the five expandedTitleMargin entries at 0x0b5 to
     * 0x0b9, contentScrim 0x0bc and statusBarScrim 0x0bd.
     */
    public static final int collapsedTitleTextAppearance = 0x7f0100bb;
    public static final int collapsed_height           = 0x7f0100cb;
    /**
     * color opens the eight values 0x0e0 to 0x0e7: color, spinBars, drawableSize, gapBetweenBars,
     * topBottomBarArrowSize, middleBarArrowSize, barSize and thickness, in that numeric order.
     */
    public static final int color                      = 0x7f0100e0;
    /**
     * colorAccent is 0x1dc, between colorPrimaryDark at 0x1db and colorControlNormal at 0x1dd. The
     * colour entries fill 0x1da to 0x1e1, with listChoiceBackgroundIndicator immediately below at
     * 0x1d9.
     */
    public static final int colorAccent                = 0x7f0101dc;
    public static final int colorButtonNormal          = 0x7f0101e0;
    public static final int colorControlActivated      = 0x7f0101de;
    public static final int colorControlHighlight      = 0x7f0101df;
    public static final int colorControlNormal         = 0x7f0101dd;
    public static final int colorPrimary               = 0x7f0101da;
    public static final int colorPrimaryDark           = 0x7f0101db;
    public static final int colorSwitchThumbNormal     = 0x7f0101e1;
    /**
     * column_count is 0x169, yet column_count_landscape is 0x16b and column_count_portrait is
     * 0x16a, so the two variants are reversed against name order. item_margin (0x16c) and the four
     * grid padding entries follow directly.
     */
    public static final int column_count               = 0x7f010169;
    public static final int column_count_landscape     = 0x7f01016b;
    public static final int column_count_portrait      = 0x7f01016a;
    /**
     * The com_ prefixed block is the one large group whose values follow name order exactly,
     * climbing by one from 0x003 to 0x02b. For these 41 entries, listing order and numeric order
     * agree.
     */
    public static final int com_adobe_font_bold        = 0x7f010003;
    public static final int com_adobe_font_light       = 0x7f010004;
    public static final int com_adobe_font_regular     = 0x7f010005;
    public static final int com_adobe_image_bottombarColorPrimary = 0x7f010006;
    public static final int com_adobe_image_bottombarColorSecondary = 0x7f010007;
    public static final int com_adobe_image_buyButtonStyle = 0x7f010008;
    public static final int com_adobe_image_buyButtonTransparentStyle = 0x7f010009;
    public static final int com_adobe_image_cardBackground = 0x7f01000a;
    public static final int com_adobe_image_colorAccentDisabled = 0x7f01000b;
    public static final int com_adobe_image_colorControlHighLight = 0x7f01000c;
    public static final int com_adobe_image_colorControlHighLightDark = 0x7f01000d;
    public static final int com_adobe_image_colorControlNormal = 0x7f01000e;
    public static final int com_adobe_image_colorPrimaryDark2 = 0x7f01000f;
    public static final int com_adobe_image_contentControlNormal = 0x7f010010;
    public static final int com_adobe_image_editor_blemish_overlay_style = 0x7f010011;
    public static final int com_adobe_image_editor_bottombar_circle_button = 0x7f010012;
    public static final int com_adobe_image_editor_bottombar_circle_button_nontoggle = 0x7f010013;
    public static final int com_adobe_image_editor_bottombar_circle_text = 0x7f010014;
    public static final int com_adobe_image_editor_bottombar_content_header_color = 0x7f010015;
    public static final int com_adobe_image_editor_bottombar_disabled_color = 0x7f010016;
    public static final int com_adobe_image_editor_bottombar_gallery_item_style = 0x7f010017;
    public static final int com_adobe_image_editor_bottombar_meme_button = 0x7f010018;
    public static final int com_adobe_image_editor_bottombar_meme_clear_button = 0x7f010019;
    public static final int com_adobe_image_editor_bottombar_panel_toggle_rectangle_button = 0x7f01001a;
    public static final int com_adobe_image_editor_crop_highlight_style = 0x7f01001b;
    public static final int com_adobe_image_editor_focus_content_style = 0x7f01001c;
    public static final int com_adobe_image_editor_frames_overlay_style = 0x7f01001d;
    public static final int com_adobe_image_editor_gallery_backgroundLight = 0x7f01001e;
    public static final int com_adobe_image_editor_orientation_content_style = 0x7f01001f;
    public static final int com_adobe_image_editor_overlay_overlay_style = 0x7f010020;
    public static final int com_adobe_image_editor_sticker_highlight_style = 0x7f010021;
    public static final int com_adobe_image_editor_text_highlight_style = 0x7f010022;
    public static final int com_adobe_image_editor_undo_redo_overlay_style = 0x7f010023;
    public static final int com_adobe_image_editor_vignette_content_style = 0x7f010024;
    public static final int com_adobe_image_flatTransparentBackgroundSelector = 0x7f010025;
    public static final int com_adobe_image_listSelectorDark  = 0x7f010026;
    public static final int com_adobe_image_storePreviewTextColor = 0x7f010027;
    public static final int com_adobe_image_textColorBlue      = 0x7f010028;
    public static final int com_adobe_image_textColorPrimaryDark = 0x7f010029;
    public static final int com_adobe_image_textColorPrimaryLight = 0x7f01002a;
    public static final int com_adobe_image_toolbar_progress_size = 0x7f01002b;
    public static final int commitIcon                 = 0x7f010142;
    public static final int content                    = 0x7f010153;
    /**
     * contentInsetStart is 0x04d and contentInsetEnd 0x04e, ahead of contentInsetLeft 0x04f and
     * contentInsetRight 0x050. Numerically, the start and end entries come first even though they
     * sort last by name.
     */
    public static final int contentInsetEnd            = 0x7f01004e;
    public static final int contentInsetLeft           = 0x7f01004f;
    public static final int contentInsetRight          = 0x7f010050;
    public static final int contentInsetStart          = 0x7f01004d;
    public static final int contentPadding             = 0x7f0100ae;
    public static final int contentPaddingBottom       = 0x7f0100b2;
    public static final int contentPaddingLeft         = 0x7f0100af;
    public static final int contentPaddingRight        = 0x7f0100b0;
    public static final int contentPaddingTop          = 0x7f0100b1;
    public static final int contentScrim               = 0x7f0100bc;
    public static final int customNavigationLayout     = 0x7f010046;
    public static final int defaultQueryHint           = 0x7f01013c;
    /**
     * dialogPreferredPadding (0x1b4) follows dialogTheme (0x1b3) and the two popup menu text
     * appearances (0x1b1, 0x1b2). The run continues with listDividerAlertDialog 0x1b5,
     * actionDropDownStyle 0x1b6, dropdownListPreferredItemHeight 0x1b7 and
     * spinnerDropDownItemStyle 0x1b8.
     */
    public static final int dialogPreferredPadding     = 0x7f0101b4;
    public static final int dialogTheme                = 0x7f0101b3;
    public static final int disableChildrenWhenDisabled = 0x7f010168;
    public static final int displayOptions             = 0x7f01003c;
    public static final int divider                    = 0x7f010042;
    public static final int dividerHorizontal           = 0x7f0101c1;
    public static final int dividerPadding             = 0x7f0100fd;
    public static final int dividerVertical            = 0x7f0101c0;
    public static final int drag_enabled               = 0x7f0100d5;
    public static final int drag_handle_id             = 0x7f0100d9;
    public static final int drag_scroll_start          = 0x7f0100cc;
    public static final int drag_start_mode            = 0x7f0100d8;
    public static final int drawableSize               = 0x7f0100e2;
    /**
     * drawerArrowStyle (0x02c) takes the slot right after the com_ block ends at 0x02b. fontSyle,
     * height and isLightTheme follow at 0x02d, 0x02e and 0x02f, and the seven mediaRoute entries
     * fill 0x030 to 0x036.
     */
    public static final int drawerArrowStyle           = 0x7f01002c;
    /**
     * dropDownListViewStyle (0x1d2) and listPopupWindowStyle (0x1d3) lie between
     * listPreferredItemPaddingRight (0x1d1) and textAppearanceListItem (0x1d4). The panel entries
     * continue at 0x1d6 to 0x1d8.
     */
    public static final int dropDownListViewStyle      = 0x7f0101d2;
    public static final int drop_animation_duration    = 0x7f0100d4;
    public static final int dropdownListPreferredItemHeight = 0x7f0101b7;
    /**
     * editTextBackground (0x1c8) directly follows editTextColor (0x1c7), while editTextStyle is
     * far off at 0x1ef among the widget styles. Searching by prefix would not find all three near
     * each other numerically.
     */
    public static final int editTextBackground         = 0x7f0101c8;
    public static final int editTextColor              = 0x7f0101c7;
    public static final int editTextStyle              = 0x7f0101ef;
    public static final int elevation                  = 0x7f010051;
    public static final int enableAutoAdvance          = 0x7f01014a;
    /**
     * errorEnabled (0x189) and errorTextAppearance (0x18a) follow hintTextAppearance (0x188) and
     * come directly before windowActionBar (0x18b).
     */
    public static final int errorEnabled               = 0x7f010189;
    public static final int errorTextAppearance        = 0x7f01018a;
    public static final int expandActivityOverflowButtonDrawable = 0x7f010055;
    public static final int expandedTitleMargin        = 0x7f0100b5;
    public static final int expandedTitleMarginBottom  = 0x7f0100b9;
    public static final int expandedTitleMarginEnd     = 0x7f0100b8;
    public static final int expandedTitleMarginStart   = 0x7f0100b6;
    public static final int expandedTitleMarginTop     = 0x7f0100b7;
    public static final int expandedTitleTextAppearance = 0x7f0100ba;
    public static final int externalRouteEnabledDrawable = 0x7f010114;
    /**
     * fabSize and fab_size are separate constants with different values, 0x0e9 and 0x0f0, so a
     * lookup has to use the exact identifier. fabSize belongs with rippleColor 0x0e8,
     * pressedTranslationZ 0x0ea and borderWidth 0x0eb.
     */
    public static final int fabSize                    = 0x7f0100e9;
    /**
     * The fab_ entries run from fab_colorPressed at 0x0ec to fab_expandDirection at 0x0fa, with
     * one exception. fab_plusIconColor sits far lower at 0x056, while fab_addButtonPlusIconColor
     * is 0x0f6.
     */
    public static final int fab_addButtonColorNormal   = 0x7f0100f4;
    public static final int fab_addButtonColorPressed  = 0x7f0100f3;
    public static final int fab_addButtonPlusIconColor = 0x7f0100f6;
    public static final int fab_addButtonSize          = 0x7f0100f5;
    public static final int fab_addButtonStrokeVisible = 0x7f0100f7;
    public static final int fab_colorDisabled          = 0x7f0100ed;
    public static final int fab_colorNormal            = 0x7f0100ee;
    public static final int fab_colorPressed           = 0x7f0100ec;
    public static final int fab_expandDirection        = 0x7f0100fa;
    public static final int fab_icon                   = 0x7f0100ef;
    public static final int fab_labelStyle             = 0x7f0100f8;
    public static final int fab_labelsPosition         = 0x7f0100f9;
    public static final int fab_plusIconColor          = 0x7f010056;
    public static final int fab_size                   = 0x7f0100f0;
    public static final int fab_stroke_visible         = 0x7f0100f2;
    public static final int fab_title                  = 0x7f0100f1;
    public static final int fixAspectRatio             = 0x7f0100c7;
    public static final int fling_handle_id            = 0x7f0100da;
    public static final int float_alpha                = 0x7f0100d1;
    public static final int float_background_color     = 0x7f0100ce;
    /**
     * fontFamily takes 0x08f, between the vignette animationDelay entry at 0x08e and the
     * titleStyle entry at 0x090. It therefore sits inside the numeric span of that prefixed block.
     */
    public static final int fontFamily                 = 0x7f01008f;
    public static final int fontSyle                   = 0x7f01002d;
    public static final int gapBetweenBars             = 0x7f0100e3;
    public static final int goIcon                     = 0x7f01013e;
    public static final int gradient_end               = 0x7f010128;
    public static final int gradient_start             = 0x7f010127;
    /**
     * The grid padding entries go Left 0x16d, Right 0x16e, Top 0x16f, Bottom 0x170. Bottom is
     * numerically last even though it sorts first by name.
     */
    public static final int grid_paddingBottom         = 0x7f010170;
    public static final int grid_paddingLeft           = 0x7f01016d;
    public static final int grid_paddingRight          = 0x7f01016e;
    public static final int grid_paddingTop            = 0x7f01016f;
    public static final int guidelines                 = 0x7f0100c6;
    public static final int handle                     = 0x7f010151;
    public static final int handleOffset               = 0x7f010152;
    public static final int headerLayout              = 0x7f010121;
    public static final int height                     = 0x7f01002e;
    public static final int hideOnContentScroll        = 0x7f01004c;
    public static final int hintTextAppearance         = 0x7f010188;
    public static final int homeAsUpIndicator          = 0x7f0101b9;
    public static final int homeLayout                 = 0x7f010047;
    public static final int icon                       = 0x7f010040;
    public static final int iconifiedByDefault         = 0x7f01013a;
    /**
     * imageAspectRatio (0x0ff) follows imageAspectRatioAdjust (0x0fe). circleCrop (0x100), text
     * (0x101), sub_title (0x102) and scene (0x103) continue the run up to mapType.
     */
    public static final int imageAspectRatio           = 0x7f0100ff;
    public static final int imageAspectRatioAdjust     = 0x7f0100fe;
    public static final int imageResource              = 0x7f0100ca;
    public static final int indeterminateProgressStyle = 0x7f010049;
    public static final int initialActivityCount       = 0x7f010054;
    public static final int insetForeground            = 0x7f010136;
    public static final int isLightTheme               = 0x7f01002f;
    public static final int itemBackground             = 0x7f010120;
    public static final int itemIconTint               = 0x7f01011e;
    public static final int itemPadding                = 0x7f01004b;
    public static final int itemTextColor              = 0x7f01011f;
    public static final int item_margin                = 0x7f01016c;
    public static final int keylines                   = 0x7f0100c0;
    /**
     * landscape_width_percent is 0x159 and portrait_width_percent 0x158. They follow viewToBlur
     * 0x154, orientation 0x155, slideDirection 0x156 and maximum_acceleration 0x157, and sit just
     * under umanoPanelHeight at 0x15a.
     */
    public static final int landscape_width_percent    = 0x7f010159;
    /**
     * layout (0x139), layoutManager (0x132) and twowayview_layoutManager (0x216) are three
     * unrelated values despite similar names. layoutManager opens the four-entry run that
     * continues with spanCount, reverseLayout and stackFromEnd at 0x133 to 0x135.
     */
    public static final int layout                     = 0x7f010139;
    public static final int layoutManager              = 0x7f010132;
    /**
     * layout_anchor (0x0c3) is in the run 0x0c0 to 0x0c5: keylines, statusBarBackground,
     * layout_behavior, layout_anchor, layout_keyline, layout_anchorGravity. layout_anchorGravity
     * lands last there, although it sorts right after layout_anchor.
     */
    public static final int layout_anchor              = 0x7f0100c3;
    public static final int layout_anchorGravity       = 0x7f0100c5;
    public static final int layout_behavior            = 0x7f0100c2;
    public static final int layout_collapseMode        = 0x7f0100b3;
    public static final int layout_collapseParallaxMultiplier = 0x7f0100b4;
    public static final int layout_keyline             = 0x7f0100c4;
    /**
     * layout_scrollFlags (0x0a1) and layout_scrollInterpolator (0x0a2) lead a run that continues
     * with textAllCaps 0x0a3, the max_lines pair, min_text_size 0x0a6 and typeface_enum_name
     * 0x0a7.
     */
    public static final int layout_scrollFlags         = 0x7f0100a1;
    public static final int layout_scrollInterpolator  = 0x7f0100a2;
    public static final int listChoiceBackgroundIndicator = 0x7f0101d9;
    public static final int listDividerAlertDialog     = 0x7f0101b5;
    /**
     * listItemLayout is 0x0a0, the last of the run from buttonPanelSideLayout (0x09c) through
     * listLayout, multiChoiceItemLayout and singleChoiceItemLayout.
     */
    public static final int listItemLayout             = 0x7f0100a0;
    public static final int listLayout                 = 0x7f01009d;
    public static final int listPopupWindowStyle       = 0x7f0101d3;
    public static final int listPreferredItemHeight    = 0x7f0101cd;
    public static final int listPreferredItemHeightLarge = 0x7f0101cf;
    public static final int listPreferredItemHeightSmall = 0x7f0101ce;
    public static final int listPreferredItemPaddingLeft = 0x7f0101d0;
    public static final int listPreferredItemPaddingRight = 0x7f0101d1;
    public static final int liteMode                   = 0x7f01010a;
    public static final int logo                       = 0x7f010041;
    public static final int loop                       = 0x7f010149;
    public static final int mapType                    = 0x7f010104;
    public static final int maxActionInlineWidth       = 0x7f010164;
    public static final int maxButtonHeight            = 0x7f0101fb;
    public static final int max_drag_scroll_speed      = 0x7f0100cd;
    public static final int max_lines_landscape        = 0x7f0100a5;
    public static final int max_lines_portrait         = 0x7f0100a4;
    public static final int max_value                  = 0x7f010125;
    public static final int maximum_acceleration       = 0x7f010157;
    public static final int measureWithLargestChild    = 0x7f0100fb;
    public static final int mediaRouteButtonStyle      = 0x7f010030;
    public static final int mediaRouteConnectingDrawable = 0x7f010031;
    public static final int mediaRouteOffDrawable      = 0x7f010032;
    public static final int mediaRouteOnDrawable       = 0x7f010033;
    public static final int mediaRoutePauseDrawable    = 0x7f010034;
    public static final int mediaRoutePlayDrawable     = 0x7f010035;
    public static final int mediaRouteSettingsDrawable = 0x7f010036;
    /**
     * menu (0x11d) opens the run to headerLayout at 0x121, with itemIconTint 0x11e, itemTextColor
     * 0x11f and itemBackground 0x120. The three mesh entries occupy 0x11a to 0x11c directly before
     * it.
     */
    public static final int menu                       = 0x7f01011d;
    public static final int mesh_column_count          = 0x7f01011b;
    public static final int mesh_detail_view           = 0x7f01011c;
    public static final int mesh_layout_enum           = 0x7f01011a;
    public static final int middleBarArrowSize         = 0x7f0100e5;
    public static final int min_text_size              = 0x7f0100a6;
    public static final int min_value                  = 0x7f010126;
    public static final int multiChoiceItemLayout      = 0x7f01009e;
    public static final int navigationContentDescription = 0x7f0101ff;
    public static final int navigationIcon             = 0x7f0101fe;
    public static final int navigationMode             = 0x7f01003b;
    public static final int orientation                = 0x7f010155;
    public static final int overlapAnchor              = 0x7f010122;
    /**
     * padding (0x12d), paddingStart (0x206), paddingEnd (0x207), tabPadding (0x187) and
     * ttlm_padding (0x200) are all distinct values. Which one a caller gets depends only on the
     * exact constant it names.
     */
    public static final int padding                    = 0x7f01012d;
    public static final int paddingEnd                 = 0x7f010207;
    public static final int paddingStart               = 0x7f010206;
    public static final int panelBackground            = 0x7f0101d6;
    public static final int panelMenuListTheme         = 0x7f0101d8;
    public static final int panelMenuListWidth         = 0x7f0101d7;
    public static final int playlist                   = 0x7f010147;
    public static final int popupMenuStyle             = 0x7f0101c5;
    public static final int popupPromptView            = 0x7f010167;
    public static final int popupTheme                 = 0x7f010052;
    public static final int popupWindowStyle           = 0x7f0101c6;
    public static final int portrait_width_percent     = 0x7f010158;
    public static final int preserveIconSpacing        = 0x7f010119;
    public static final int pressedTranslationZ        = 0x7f0100ea;
    public static final int progressBarPadding         = 0x7f01004a;
    public static final int progressBarStyle           = 0x7f010048;
    public static final int prompt                     = 0x7f010165;
    public static final int queryBackground            = 0x7f010144;
    public static final int queryHint                  = 0x7f01013b;
    public static final int radioButtonStyle           = 0x7f0101f0;
    public static final int ratingBarStyle             = 0x7f0101f1;
    public static final int remove_animation_duration  = 0x7f0100d3;
    public static final int remove_enabled             = 0x7f0100d7;
    public static final int remove_mode                = 0x7f0100cf;
    public static final int reverseLayout              = 0x7f010134;
    public static final int rippleColor                = 0x7f0100e8;
    public static final int scene                      = 0x7f010103;
    public static final int scene_controller_enum     = 0x7f01020d;
    public static final int scrim_insetForeground      = 0x7f010137;
    public static final int searchHintIcon             = 0x7f010140;
    public static final int searchIcon                 = 0x7f01013f;
    public static final int searchViewStyle            = 0x7f0101cc;
    public static final int selectableItemBackground    = 0x7f0101bd;
    public static final int selectableItemBackgroundBorderless = 0x7f0101be;
    public static final int selector                   = 0x7f010146;
    public static final int shadowBottom               = 0x7f0100df;
    public static final int shadowDrawable             = 0x7f0100dd;
    public static final int shadowVisible              = 0x7f0100de;
    public static final int shadow_color               = 0x7f01012c;
    public static final int shadow_radius              = 0x7f01012b;
    public static final int showAsAction               = 0x7f010115;
    public static final int showDividers              = 0x7f0100fc;
    public static final int showText                   = 0x7f010177;
    public static final int show_complete              = 0x7f010130;
    public static final int show_percentage            = 0x7f01012f;
    public static final int singleChoiceItemLayout     = 0x7f01009f;
    public static final int slideDirection             = 0x7f010156;
    public static final int slideDuration              = 0x7f010148;
    public static final int slideEndOffset             = 0x7f01014f;
    public static final int slideStartOffset           = 0x7f010150;
    public static final int slide_shuffle_speed        = 0x7f0100d2;
    public static final int sort_enabled               = 0x7f0100d6;
    public static final int spanCount                  = 0x7f010133;
    public static final int spinBars                   = 0x7f0100e1;
    /**
     * spinnerMode is 0x166, between prompt (0x165) and popupPromptView (0x167).
     * disableChildrenWhenDisabled follows at 0x168, and maxActionInlineWidth sits just below at
     * 0x164. spinnerStyle, at 0x1f2, belongs to the widget styles instead.
     */
    public static final int spinnerDropDownItemStyle   = 0x7f0101b8;
    public static final int spinnerMode                = 0x7f010166;
    public static final int spinnerStyle               = 0x7f0101f2;
    /**
     * splitTrack is 0x176 in the switch run from track (0x171) to showText (0x177). switchStyle is
     * apart at 0x1f3.
     */
    public static final int splitTrack                 = 0x7f010176;
    public static final int stackFromEnd               = 0x7f010135;
    public static final int state_above_anchor         = 0x7f010123;
    public static final int statusBarBackground        = 0x7f0100c1;
    public static final int statusBarScrim             = 0x7f0100bd;
    public static final int stroke_size_scale          = 0x7f010124;
    public static final int style                      = 0x7f010131;
    public static final int sub_title                  = 0x7f010102;
    public static final int submitBackground           = 0x7f010145;
    public static final int subtitle                   = 0x7f01003d;
    public static final int subtitleTextAppearance     = 0x7f0101f5;
    public static final int subtitleTextStyle          = 0x7f01003f;
    public static final int suggestionRowLayout        = 0x7f010143;
    public static final int switchMinWidth             = 0x7f010174;
    public static final int switchPadding              = 0x7f010175;
    public static final int switchStyle                = 0x7f0101f3;
    public static final int switchTextAppearance       = 0x7f010173;
    /**
     * The tab entries fill 16 consecutive values, from tabIndicatorColor at 0x178 to tabPadding at
     * 0x187. Within that run, the padding sides go Start 0x183, Top 0x184, End 0x185, Bottom
     * 0x186.
     */
    public static final int tabBackground              = 0x7f01017b;
    public static final int tabContentStart            = 0x7f01017a;
    public static final int tabGravity                 = 0x7f01017d;
    public static final int tabIndicatorColor          = 0x7f010178;
    public static final int tabIndicatorHeight         = 0x7f010179;
    public static final int tabMaxWidth                = 0x7f01017f;
    public static final int tabMinWidth                = 0x7f01017e;
    public static final int tabMode                    = 0x7f01017c;
    public static final int tabPadding                 = 0x7f010187;
    public static final int tabPaddingBottom           = 0x7f010186;
    public static final int tabPaddingEnd              = 0x7f010185;
    public static final int tabPaddingStart            = 0x7f010183;
    public static final int tabPaddingTop              = 0x7f010184;
    public static final int tabSelectedTextColor       = 0x7f010182;
    public static final int tabTextAppearance          = 0x7f010180;
    public static final int tabTextColor               = 0x7f010181;
    public static final int text                       = 0x7f010101;
    public static final int textAllCaps                = 0x7f0100a3;
    public static final int textAppearanceLargePopupMenu = 0x7f0101b1;
    public static final int textAppearanceListItem     = 0x7f0101d4;
    public static final int textAppearanceListItemSmall = 0x7f0101d5;
    public static final int textAppearanceSearchResultSubtitle = 0x7f0101ca;
    public static final int textAppearanceSearchResultTitle = 0x7f0101c9;
    public static final int textAppearanceSmallPopupMenu = 0x7f0101b2;
    public static final int textColorAlertDialogListItem = 0x7f0101e6;
    public static final int textColorSearchUrl         = 0x7f0101cb;
    public static final int text_color                 = 0x7f010129;
    public static final int text_size                  = 0x7f01012a;
    public static final int text_size_landscape        = 0x7f010037;
    public static final int text_size_portrait         = 0x7f010038;
    public static final int theme                      = 0x7f010208;
    public static final int thickness                  = 0x7f0100e7;
    public static final int thumbTextPadding           = 0x7f010172;
    /**
     * title is 0x039, next to ttlm_defaultStyle at 0x03a and just before navigationMode at 0x03b.
     * The title margin and title text appearance entries sit in the 0x1f4 to 0x1ff toolbar run
     * instead.
     */
    public static final int title                      = 0x7f010039;
    /**
     * In the toolbar run, titleMargins is 0x1f6, followed by titleMarginStart 0x1f7,
     * titleMarginEnd 0x1f8, titleMarginTop 0x1f9 and titleMarginBottom 0x1fa. The run continues
     * through maxButtonHeight, the collapse entries and the navigation entries to 0x1ff.
     */
    public static final int titleMarginBottom          = 0x7f0101fa;
    public static final int titleMarginEnd             = 0x7f0101f8;
    public static final int titleMarginStart           = 0x7f0101f7;
    public static final int titleMarginTop             = 0x7f0101f9;
    public static final int titleMargins               = 0x7f0101f6;
    public static final int titleTextAppearance        = 0x7f0101f4;
    public static final int titleTextStyle             = 0x7f01003e;
    public static final int toolbarId                  = 0x7f0100be;
    public static final int toolbarNavigationButtonStyle = 0x7f0101c4;
    public static final int toolbarStyle               = 0x7f0101c3;
    public static final int topBottomBarArrowSize      = 0x7f0100e4;
    public static final int track                      = 0x7f010171;
    public static final int track_drag_sort            = 0x7f0100d0;
    public static final int transition                 = 0x7f01014b;
    public static final int transitionDuration         = 0x7f01014c;
    /**
     * Six ttlm_ entries fill 0x200 to 0x205: padding, strokeColor, backgroundColor, strokeWeight,
     * cornerRadius, then arrowRatio. ttlm_defaultStyle is the exception at 0x03a.
     */
    public static final int ttlm_arrowRatio            = 0x7f010205;
    public static final int ttlm_backgroundColor       = 0x7f010202;
    public static final int ttlm_cornerRadius          = 0x7f010204;
    public static final int ttlm_defaultStyle          = 0x7f01003a;
    public static final int ttlm_padding               = 0x7f010200;
    public static final int ttlm_strokeColor           = 0x7f010201;
    public static final int ttlm_strokeWeight          = 0x7f010203;
    /**
     * The twowayview entries take 0x20f to 0x216. twowayview_verticalDivider is lowest, though it
     * sorts last. twowayview_layoutManager holds the largest value in the class, 0x7f010216, which
     * is 2130771968 + 534 = 2130772502.
     */
    public static final int twowayview_colSpan         = 0x7f010213;
    public static final int twowayview_horizontalDivider = 0x7f010210;
    public static final int twowayview_layoutManager   = 0x7f010216;
    public static final int twowayview_numColumns      = 0x7f010211;
    public static final int twowayview_numRows         = 0x7f010212;
    public static final int twowayview_rowSpan         = 0x7f010214;
    public static final int twowayview_span           = 0x7f010215;
    public static final int twowayview_verticalDivider = 0x7f01020f;
    public static final int typeface_enum_name         = 0x7f0100a7;
    public static final int uiCompass                  = 0x7f01010b;
    public static final int uiMapToolbar               = 0x7f010113;
    public static final int uiRotateGestures           = 0x7f01010c;
    public static final int uiScrollGestures           = 0x7f01010d;
    public static final int uiTiltGestures             = 0x7f01010e;
    public static final int uiZoomControls             = 0x7f01010f;
    public static final int uiZoomGestures             = 0x7f010110;
    /**
     * The ten umano entries fill 0x15a to 0x163: PanelHeight, ShadowHeight, ParalaxOffset,
     * FadeColor, FlingVelocity, DragView, Overlay, ClipPanel, AnchorPoint, InitialState.
     * umanoInitialState is numerically last, although umanoAnchorPoint sorts first.
     */
    public static final int umanoAnchorPoint           = 0x7f010162;
    public static final int umanoClipPanel             = 0x7f010161;
    public static final int umanoDragView              = 0x7f01015f;
    public static final int umanoFadeColor             = 0x7f01015d;
    public static final int umanoFlingVelocity         = 0x7f01015e;
    public static final int umanoInitialState          = 0x7f010163;
    public static final int umanoOverlay               = 0x7f010160;
    public static final int umanoPanelHeight           = 0x7f01015a;
    public static final int umanoParalaxOffset         = 0x7f01015c;
    public static final int umanoShadowHeight          = 0x7f01015b;
    public static final int useViewLifecycle           = 0x7f010111;
    public static final int use_default_controller     = 0x7f0100dc;
    public static final int viewToBlur                 = 0x7f010154;
    public static final int voiceIcon                  = 0x7f010141;
    /**
     * vra_hideBeforeReveal (0x20e) sits between scene_controller_enum (0x20d) and the twowayview
     * run, which starts at 0x20f.
     */
    public static final int vra_hideBeforeReveal       = 0x7f01020e;
    /**
     * The window entries are consecutive from 0x18b to 0x194 but ordered differently from their
     * names. windowActionBar 0x18b and windowNoTitle 0x18c come first. windowFixedWidthMajor is
     * 0x18f, windowFixedHeightMinor 0x190, windowFixedWidthMinor 0x191 and windowFixedHeightMajor
     * 0x192, ahead of the two windowMinWidth entries.
     */
    public static final int windowActionBar            = 0x7f01018b;
    public static final int windowActionBarOverlay     = 0x7f01018d;
    public static final int windowActionModeOverlay    = 0x7f01018e;
    public static final int windowFixedHeightMajor     = 0x7f010192;
    public static final int windowFixedHeightMinor     = 0x7f010190;
    public static final int windowFixedWidthMajor      = 0x7f01018f;
    public static final int windowFixedWidthMinor      = 0x7f010191;
    public static final int windowMinWidthMajor        = 0x7f010193;
    public static final int windowMinWidthMinor        = 0x7f010194;
    public static final int windowNoTitle              = 0x7f01018c;
    /**
     * zOrderOnTop ends the listing by name, yet its value 0x112 falls in the lower middle of the
     * range, inside the camera and ui run between useViewLifecycle (0x111) and uiMapToolbar
     * (0x113).
     */
    public static final int zOrderOnTop                = 0x7f010112;
}
