/*
 * Holds the integer identifiers of the app's style and theme resources as 487 public static final
 * int fields, so Java code can refer to a style by a field name instead of a raw number. No code
 * runs here. There are no methods apart from an empty constructor, no mutable state, and no
 * required call order. A caller reads a field and passes the int to an Android API that takes a
 * style resource ID, such as a theme setter or a default-style argument. Each field is a
 * compile-time constant, so its value is copied into every class that reads it when that class is
 * compiled, and the copy does not change until that class is recompiled.
 */
package com.torbetix.lyve;

/**
 * Final and made only of static constants, so there is nothing to subclass or override. Every
 * field is read through the class name, not through an instance.
 */
public final class R$style {
    /**
     * Fields are listed in ASCII order of their names, not in order of value. Here the values rise
     * by one for a few lines, from 2131493035 to 2131493040, but that pattern breaks soon after.
     * Never derive a neighbouring identifier by adding or subtracting one from a known field; name
     * the field you need directly.
     */
    public static final int ActionBarButton = 2131493035;
    /**
     * Each field is a constant variable in the Java sense. Reading it compiles to the literal
     * number and does not trigger initialization of R$style. A changed value here reaches another
     * class only after that class is recompiled.
     */
    public static final int AdobeActionButtonStyle = 2131493036;
    /**
     * Every value in the class lies between 2131492864 and 2131493350. All are positive and below
     * Integer.MAX_VALUE (2147483647), and none is 0, which Android treats as meaning no resource.
     * A caller can therefore use 0 as its own "no style chosen" marker without colliding with any
     * field here.
     */
    public static final int AdobeAssetViewerLightTheme = 2131493037;
    /**
     * Because each field is a compile-time constant, it may be used as a case label in a switch
     * over a style ID. Two labels with the same value in one switch would fail to compile as
     * duplicates, so such a switch also shows which styles it distinguishes.
     */
    public static final int AdobeBaseTheme = 2131493038;
    public static final int AdobeCSDKPopUpStyle = 2131493039;
    public static final int AdobeCSDKTheme = 2131493040;
    /**
     * Listed ahead of the underscore names that follow because 'A' (code 65) sorts before '_'
     * (code 95) in ASCII. Yet its value 2131493047 is higher than the six entries below it, which
     * hold 2131493041 through 2131493046. Name order and value order disagree at this point.
     */
    public static final int AdobeCSDKThemeActionBar = 2131493047;
    public static final int AdobeCSDKThemeActivity = 2131493048;
    public static final int AdobeCSDKThemeActivity_NoActionBar = 2131493049;
    /**
     * These six entries take the consecutive values 2131493041 to 2131493046 in name order,
     * filling the gap between 2131493040 and 2131493047 on the lines above.
     */
    public static final int AdobeCSDKTheme_ActivityForOneUpView = 2131493041;
    public static final int AdobeCSDKTheme_AssetViewerDarkTheme = 2131493042;
    public static final int AdobeCSDKTheme_DialogWhenLarge = 2131493043;
    public static final int AdobeCSDKTheme_DialogWhenLarge_Auth = 2131493044;
    public static final int AdobeCSDKTheme_TransparentDialog = 2131493045;
    public static final int AdobeCSDKTheme_VideoPlayerActivity = 2131493046;
    public static final int AdobeDesignLibraryItemText = 2131493050;
    public static final int AdobeEditThemeActivity = 2131493051;
    public static final int AdobeFloatingButtonLabelStyle = 2131493052;
    public static final int AdobeImageBaseTheme = 2131493053;
    public static final int AdobeImageBaseTheme_DialogWhenLarge = 2131493054;
    public static final int AdobeImageBaseTheme_Editor = 2131493055;
    public static final int AdobeImageBaseTheme_Light_Dialog = 2131493056;
    public static final int AdobeImageBaseTheme_Promo = 2131493057;
    /**
     * The next three values, 2131492944 to 2131492946, fall far below the 2131493057 before them
     * and the 2131493058 after them. Compare style IDs only for equality; a range test built from
     * neighbouring fields would wrongly include or exclude entries like these.
     */
    public static final int AdobeImageBaseTheme_TranslucentNavigation = 2131492944;
    public static final int AdobeImageBaseTheme_TranslucentStatus = 2131492945;
    public static final int AdobeImageBaseTheme_TranslucentStatusAndNavigation = 2131492946;
    public static final int AdobeImageWidget = 2131493058;
    public static final int AdobeImageWidget_ActionButton_CloseMode = 2131493059;
    public static final int AdobeImageWidget_ActionButton_Overflow = 2131493060;
    public static final int AdobeImageWidget_ActionMode = 2131493061;
    public static final int AdobeImageWidget_AdobeIdButton = 2131493062;
    public static final int AdobeImageWidget_AdobeIdButton_Inverse = 2131493063;
    public static final int AdobeImageWidget_BaseButton = 2131493064;
    public static final int AdobeImageWidget_BottomBarFlatToggleButton = 2131493065;
    public static final int AdobeImageWidget_BuyButton = 2131493066;
    public static final int AdobeImageWidget_BuyButton_Light = 2131493067;
    public static final int AdobeImageWidget_BuyButton_Transparent = 2131493068;
    public static final int AdobeImageWidget_CircleButtonText = 2131493069;
    public static final int AdobeImageWidget_CircleImageButton = 2131493070;
    public static final int AdobeImageWidget_CircleImageButton_NonToggle = 2131493071;
    /**
     * Holds 2131492868, among the smallest values in the class, while the lines around it hold
     * 2131493071 and 2131493072. A test such as id >= some neighbouring field, used to recognise a
     * family of styles, would misclassify it.
     */
    public static final int AdobeImageWidget_ConsolidatedAdjustButtons = 2131492868;
    public static final int AdobeImageWidget_ContentPanelsTooltip = 2131493072;
    public static final int AdobeImageWidget_ContentSectionHeaderText = 2131493073;
    public static final int AdobeImageWidget_CropHighlightView = 2131493074;
    public static final int AdobeImageWidget_CropItemDrawableStyle = 2131493075;
    public static final int AdobeImageWidget_EdgeOverlayDark = 2131493076;
    public static final int AdobeImageWidget_FlatButton = 2131493077;
    public static final int AdobeImageWidget_FlatButton_Blue = 2131493078;
    public static final int AdobeImageWidget_FlatButton_Blue_Transparent = 2131493079;
    public static final int AdobeImageWidget_FlatButton_DGray_Transparent = 2131493080;
    public static final int AdobeImageWidget_FlatButton_Dark = 2131493081;
    public static final int AdobeImageWidget_FlatButton_LightGray = 2131493082;
    public static final int AdobeImageWidget_GalleryItemStyle = 2131493083;
    public static final int AdobeImageWidget_GridCard = 2131493084;
    public static final int AdobeImageWidget_GridCard_WithElevation = 2131492947;
    public static final int AdobeImageWidget_ImageViewIntensity = 2131493085;
    public static final int AdobeImageWidget_Meme = 2131493086;
    public static final int AdobeImageWidget_MemeClearButtonStyle = 2131493087;
    public static final int AdobeImageWidget_MemeHiddenTextStyle = 2131493088;
    public static final int AdobeImageWidget_OrientationImageView = 2131493089;
    public static final int AdobeImageWidget_SeekBar = 2131492948;
    public static final int AdobeImageWidget_StickerHighlightView = 2131493090;
    public static final int AdobeImageWidget_StrokePreviewSpotStyle = 2131493091;
    /**
     * The thirteen text-appearance entries from here to the Title entry run from 2131492881 to
     * 2131492893 without gaps. Within this block alone, value order matches name order: Body1 is
     * 2131492882 and Title is 2131492893.
     */
    public static final int AdobeImageWidget_TextAppearance = 2131492881;
    public static final int AdobeImageWidget_TextAppearance_Body1 = 2131492882;
    public static final int AdobeImageWidget_TextAppearance_Button = 2131492883;
    public static final int AdobeImageWidget_TextAppearance_Caption = 2131492884;
    public static final int AdobeImageWidget_TextAppearance_Inverse = 2131492885;
    public static final int AdobeImageWidget_TextAppearance_Large = 2131492886;
    public static final int AdobeImageWidget_TextAppearance_Large_Inverse = 2131492887;
    public static final int AdobeImageWidget_TextAppearance_Medium = 2131492888;
    public static final int AdobeImageWidget_TextAppearance_Medium_Inverse = 2131492889;
    public static final int AdobeImageWidget_TextAppearance_Small = 2131492890;
    public static final int AdobeImageWidget_TextAppearance_Small_Inverse = 2131492891;
    public static final int AdobeImageWidget_TextAppearance_Subhead = 2131492892;
    public static final int AdobeImageWidget_TextAppearance_Title = 2131492893;
    /**
     * The numbering returns to 2131493092 here and continues upward from the 2131493091 four
     * entries before the text-appearance block. That block is a numeric island inside an otherwise
     * rising sequence.
     */
    public static final int AdobeImageWidget_TextHiddenTextStyle = 2131493092;
    public static final int AdobeImageWidget_TextHighlightView = 2131493093;
    public static final int AdobeImageWidget_TextTutorialOverlay = 2131493094;
    public static final int AdobeImageWidget_TiltShiftView = 2131493095;
    public static final int AdobeImageWidget_TitleTutorialOverlay = 2131493096;
    public static final int AdobeImageWidget_ToolBar = 2131493097;
    public static final int AdobeImageWidget_ToolBar_WithElevation = 2131492949;
    public static final int AdobeImageWidget_Toolbar_Button_Navigation = 2131493098;
    public static final int AdobeImageWidget_TutorialOverlayBase = 2131493099;
    public static final int AdobeImageWidget_TutorialOverlayBase_Blemish = 2131493100;
    public static final int AdobeImageWidget_TutorialOverlayBase_Frames = 2131493101;
    public static final int AdobeImageWidget_TutorialOverlayBase_Overlay = 2131493102;
    public static final int AdobeImageWidget_TutorialOverlayBase_Stickers = 2131493103;
    public static final int AdobeImageWidget_TutorialOverlayBase_UndoRedo = 2131493104;
    public static final int AdobeImageWidget_VignetteStyle = 2131493105;
    public static final int AdobeOverflowButtonStyle = 2131493106;
    public static final int AdobeToast = 2131493107;
    /**
     * A name made of parts joined by underscores, such as AlertDialog_AppCompat, is how a dotted
     * style name appears as a Java identifier, since a dot is not allowed in one. A style whose
     * own name contains underscores looks the same, so the field name alone cannot tell the two
     * cases apart.
     */
    public static final int AlertDialog_AppCompat = 2131493108;
    public static final int AlertDialog_AppCompat_Light = 2131493109;
    public static final int Animation_AppCompat_Dialog = 2131493110;
    public static final int Animation_AppCompat_DropDownUp = 2131493111;
    /**
     * AppBaseTheme holds 2131492894, while AppTheme on the next line holds 2131493112. Similar
     * names do not mean related numbers: swapping one field for the other in a call silently
     * changes which style resource is looked up, and the compiler cannot catch it because both are
     * plain ints.
     */
    public static final int AppBaseTheme = 2131492894;
    public static final int AppTheme = 2131493112;
    public static final int AppThemeWithCustomPlainActionBar = 2131493113;
    public static final int AssetFileDetailsText = 2131493114;
    public static final int AssetFileDetailsText_Left = 2131493115;
    public static final int AssetFileDetailsText_Right = 2131493116;
    public static final int BackupStripThumbStyle = 2131493117;
    /**
     * Entries prefixed Base_ are ordinary constants like the rest. Nothing in this class links a
     * Base_ entry to the entry of the same name without the prefix. For example,
     * Base_AlertDialog_AppCompat is 2131493118 while AlertDialog_AppCompat is 2131493108.
     */
    public static final int Base_AlertDialog_AppCompat = 2131493118;
    public static final int Base_AlertDialog_AppCompat_Light = 2131493119;
    public static final int Base_Animation_AppCompat_Dialog = 2131493120;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131493121;
    public static final int Base_DialogWindowTitle_AppCompat = 2131493122;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131493123;
    /**
     * Base text-appearance values are scattered. The Button entry below is 2131492919 and the
     * Inverse entry is 2131492895, while most neighbours sit between 2131492950 and 2131492981.
     * This block cannot be walked as a numeric range.
     */
    public static final int Base_TextAppearance_AppCompat = 2131492950;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131492951;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131492952;
    public static final int Base_TextAppearance_AppCompat_Button = 2131492919;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131492953;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131492954;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131492955;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131492956;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131492957;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131492958;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131492895;
    public static final int Base_TextAppearance_AppCompat_Large = 2131492959;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131492896;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492960;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492961;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131492962;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131492897;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131492963;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131493124;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131492964;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131492965;
    public static final int Base_TextAppearance_AppCompat_Small = 2131492966;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131492898;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131492967;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131492899;
    public static final int Base_TextAppearance_AppCompat_Title = 2131492968;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131492900;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131492969;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492970;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492971;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492972;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492973;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492974;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492975;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131493125;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492976;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492977;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131492978;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131492979;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131493126;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131492980;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131492981;
    /**
     * Base_ThemeOverlay_ entries come before Base_Theme_ entries because 'O' (code 79) sorts
     * before '_' (code 95). Their values, 2131493135 to 2131493139, are higher than the 2131492982
     * held by Base_Theme_AppCompat a few lines down.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131493135;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131493136;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131493137;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131493138;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131493139;
    public static final int Base_Theme_AppCompat = 2131492982;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131493127;
    public static final int Base_Theme_AppCompat_Dialog = 2131492901;
    /**
     * DialogWhenLarge sorts between Dialog and Dialog_Alert because 'W' (code 87) precedes '_'
     * (code 95). Its value, 2131492866, is the third smallest in the class and has no numeric link
     * to the 2131492901 of the plain Dialog entry just above.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131492866;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131493128;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131493129;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131493130;
    public static final int Base_Theme_AppCompat_Light = 2131492983;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131493131;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131492902;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131492867;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131493132;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131493133;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131493134;
    /**
     * Entries whose names carry an extra letter-and-digit segment are separate constants with
     * their own values. The two here are 2131492903 and 2131492904, not copies of the 2131492901
     * and 2131492902 held by the matching Base_Theme_AppCompat dialog entries.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131492903;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131492904;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131492915;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131492916;
    public static final int Base_V21_Theme_AppCompat = 2131492984;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131492985;
    public static final int Base_V21_Theme_AppCompat_Light = 2131492986;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131492987;
    public static final int Base_V7_Theme_AppCompat = 2131493140;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131493141;
    public static final int Base_V7_Theme_AppCompat_Light = 2131493142;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131493143;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131493144;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131493145;
    public static final int Base_Widget_AppCompat_ActionBar = 2131493146;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131493147;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131493148;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131492988;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131492989;
    public static final int Base_Widget_AppCompat_ActionButton = 2131492990;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131492991;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131492992;
    public static final int Base_Widget_AppCompat_ActionMode = 2131493149;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131493150;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131492917;
    public static final int Base_Widget_AppCompat_Button = 2131492993;
    /**
     * ButtonBar is listed before Button_Borderless because 'B' (code 66) sorts before '_' (code
     * 95). Values follow their own order: 2131492997 here against 2131492994 for Button_Borderless
     * two lines down.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131492997;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131493152;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131492994;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131492995;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131493151;
    public static final int Base_Widget_AppCompat_Button_Small = 2131492996;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131492998;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131492999;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131493153;
    /**
     * 2131492864 is the smallest value in the class. The largest, 2131493350, belongs to
     * time_label near the end.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131492864;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131493154;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131493000;
    public static final int Base_Widget_AppCompat_EditText = 2131492918;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131493155;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131493156;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131493157;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131493001;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131493002;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131493003;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131493004;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131493005;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131493006;
    public static final int Base_Widget_AppCompat_ListView = 2131493007;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131493008;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131493009;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131493010;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131493011;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131493158;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131492905;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131492906;
    public static final int Base_Widget_AppCompat_RatingBar = 2131493012;
    public static final int Base_Widget_AppCompat_SearchView = 2131493159;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131493160;
    public static final int Base_Widget_AppCompat_Spinner = 2131492907;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131493013;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131493014;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131493015;
    public static final int Base_Widget_AppCompat_Toolbar = 2131493161;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131493016;
    public static final int Base_Widget_Design_TabLayout = 2131493162;
    /**
     * Entries in this group switch between two numeric bands. For example, this one is 2131493017
     * while the ListView style four lines down is 2131493163. Code that maps these IDs to other
     * data should use a lookup keyed by the exact field, not arithmetic on the numbers.
     */
    public static final int BsdkAddProjectActivityTheme = 2131493017;
    public static final int BsdkAddWIPActivityTheme = 2131493018;
    public static final int BsdkAdobeCCLauncherActivityTheme = 2131493019;
    public static final int BsdkAdobeCloudSelectionViewTheme = 2131493020;
    public static final int BsdkCustomListViewStyle = 2131493163;
    public static final int BsdkEditProfileActivityTheme = 2131493021;
    public static final int BsdkEditProfileEditTextStyle = 2131493022;
    public static final int BsdkEditTextStyle = 2131493023;
    public static final int BsdkEditTextWithSpinnerBgStyle = 2131493024;
    public static final int BsdkEnterpriseLoginWarningTheme = 2131493025;
    public static final int BsdkEnterpriseLoginWarningThemeWindowAnimationStyle = 2131493164;
    public static final int BsdkFacebookLoginActivityTheme = 2131493165;
    public static final int BsdkFilterDialogTheme = 2131493166;
    public static final int BsdkImageSelectorViewTheme = 2131493026;
    public static final int BsdkImageSelectorViewWindowAnimationStyle = 2131493167;
    public static final int BsdkLayoutWithEditTextBackgroundStyle = 2131493027;
    public static final int BsdkPublishProjectEditTextStyle = 2131493028;
    public static final int BsdkPublishResultsActivityTheme = 2131493029;
    public static final int BsdkPublishWIPToBehanceViewTheme = 2131493030;
    public static final int BsdkPublishWIPToBehanceViewWindowAnimationStyle = 2131493168;
    public static final int BsdkPublishWipEditTextStyle = 2131493031;
    public static final int BsdkUnlinkSocialAccountActivityTheme = 2131493169;
    /**
     * These two hold the consecutive values 2131492908 and 2131492909. A later pair with the same
     * CastDialog and CastDialogWindowTitle endings holds 2131493183 and 2131493184, so matching
     * name endings do not imply related numbers.
     */
    public static final int CCLCastDialog = 2131492908;
    public static final int CCLCastDialogWindowTitle = 2131492909;
    /**
     * CardView, CardView_Dark and CardView_Light take 2131493170 to 2131493172, in name order. The
     * choice among them rests entirely on which field the caller names; nothing here computes or
     * checks it.
     */
    public static final int CardView = 2131493170;
    public static final int CardView_Dark = 2131493171;
    public static final int CardView_Light = 2131493172;
    public static final int ContextMenuLabel = 2131492869;
    public static final int ContextMenuValue = 2131492870;
    public static final int CustomActionBarStyle_Plain = 2131493173;
    public static final int CustomDialogButtonStyle = 2131493174;
    /**
     * Dialog here is a style identifier (2131493175), a plain int, not a dialog class. It does not
     * clash with an imported class of the same simple name because it is always reached as a field
     * of R$style.
     */
    public static final int Dialog = 2131493175;
    public static final int FadeFast = 2131493176;
    public static final int FadeSlow = 2131493177;
    public static final int ListItemTextView = 2131493178;
    public static final int LyveActionBar = 2131493179;
    public static final int LyveActionBar_TitleTextStyle = 2131493180;
    public static final int LyveAppTheme = 2131493032;
    public static final int LyveAppTheme_Fullscreen = 2131493181;
    public static final int LyveAppTheme_NoTitleBar = 2131493182;
    public static final int LyveCastDialog = 2131493183;
    public static final int LyveCastDialogWindowTitle = 2131493184;
    public static final int LyveProgress = 2131493185;
    public static final int MainMenuItem = 2131492871;
    public static final int MeshDial = 2131493186;
    public static final int MySearchViewStyle = 2131493187;
    public static final int NativeSigninButton = 2131493188;
    /**
     * The Platform_ entries also split between bands: 2131492910 and 2131492911 here, 2131493033
     * and 2131493034 for the theme overlays two lines down, then back to 2131492912 after them.
     */
    public static final int Platform_AppCompat = 2131492910;
    public static final int Platform_AppCompat_Light = 2131492911;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131493033;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131493034;
    public static final int Platform_V11_AppCompat = 2131492912;
    public static final int Platform_V11_AppCompat_Light = 2131492913;
    public static final int Platform_V14_AppCompat = 2131492920;
    public static final int Platform_V14_AppCompat_Light = 2131492921;
    public static final int ProgressDial = 2131493189;
    public static final int ProgressDialComplete = 2131492872;
    public static final int ProgressDialErrorButton = 2131492873;
    /**
     * The fourteen RtlOverlay entries take values from 2131492930 to 2131492943, but not in name
     * order, as the search entries below show.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131492930;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131492931;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131492932;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131492933;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131492934;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131492935;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131492936;
    /**
     * SearchView_MagIcon is listed before Search_DropDown because 'V' (code 86) sorts before '_'
     * (code 95). Yet its value, 2131492942, is higher than the 2131492937 to 2131492941 held by
     * the five Search_DropDown entries after it.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131492942;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131492937;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131492938;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131492939;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131492940;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131492941;
    public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation = 2131492943;
    public static final int Setup_Back_Button = 2131493190;
    public static final int Setup_Back_Button_In_LinearLayout = 2131493191;
    public static final int Setup_Button = 2131493192;
    public static final int Setup_Title = 2131493193;
    /**
     * The seven entries from SharedContentInfoView to StartupTourButton take 2131492874 to
     * 2131492880, in name order. That ends just below the 2131492881 that starts the
     * thirteen-entry text-appearance block earlier in the class.
     */
    public static final int SharedContentInfoView = 2131492874;
    public static final int SharedContentProgressContainer = 2131492875;
    public static final int StartupLabel = 2131492876;
    public static final int StartupProgress = 2131492877;
    public static final int StartupSetupButton = 2131492878;
    public static final int StartupSloganText = 2131492879;
    public static final int StartupTourButton = 2131492880;
    /**
     * The forty-two TextAppearance_AppCompat entries run without gaps from 2131493194 to
     * 2131493235, in name order. For example, Light_SearchResult_Subtitle is 2131493207, thirteen
     * places after 2131493194.
     */
    public static final int TextAppearance_AppCompat = 2131493194;
    public static final int TextAppearance_AppCompat_Body1 = 2131493195;
    public static final int TextAppearance_AppCompat_Body2 = 2131493196;
    public static final int TextAppearance_AppCompat_Button = 2131493197;
    public static final int TextAppearance_AppCompat_Caption = 2131493198;
    public static final int TextAppearance_AppCompat_Display1 = 2131493199;
    public static final int TextAppearance_AppCompat_Display2 = 2131493200;
    public static final int TextAppearance_AppCompat_Display3 = 2131493201;
    public static final int TextAppearance_AppCompat_Display4 = 2131493202;
    public static final int TextAppearance_AppCompat_Headline = 2131493203;
    public static final int TextAppearance_AppCompat_Inverse = 2131493204;
    public static final int TextAppearance_AppCompat_Large = 2131493205;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131493206;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131493207;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131493208;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131493209;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131493210;
    public static final int TextAppearance_AppCompat_Medium = 2131493211;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131493212;
    public static final int TextAppearance_AppCompat_Menu = 2131493213;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131493214;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131493215;
    public static final int TextAppearance_AppCompat_Small = 2131493216;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131493217;
    public static final int TextAppearance_AppCompat_Subhead = 2131493218;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131493219;
    public static final int TextAppearance_AppCompat_Title = 2131493220;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131493221;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131493222;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131493223;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131493224;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131493225;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131493226;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131493227;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131493228;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131493229;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131493230;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131493231;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131493232;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131493233;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131493234;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131493235;
    /**
     * These six continue the count at 2131493236, right after the 2131493235 that ended the
     * previous block.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131493236;
    public static final int TextAppearance_Design_Error = 2131493237;
    public static final int TextAppearance_Design_Hint = 2131493238;
    public static final int TextAppearance_Design_Snackbar_Action = 2131493239;
    public static final int TextAppearance_Design_Snackbar_Message = 2131493240;
    public static final int TextAppearance_Design_Tab = 2131493241;
    /**
     * The numbers drop back here to 2131492922 through 2131492926, so the rising run above ends at
     * this entry. The three toolbar and menu entries after this group resume at 2131493242.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131492922;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131492923;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131492924;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131492925;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131492926;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131493242;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131493243;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131493244;
    /**
     * ThemeOverlay_ entries precede Theme_ entries by name, as with the Base_ pair earlier. Their
     * values, 2131493262 to 2131493266, sit above the Theme_ entries below, which hold 2131493245
     * to 2131493261.
     */
    public static final int ThemeOverlay_AppCompat = 2131493262;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131493263;
    public static final int ThemeOverlay_AppCompat_Dark = 2131493264;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131493265;
    public static final int ThemeOverlay_AppCompat_Light = 2131493266;
    public static final int Theme_AppCompat = 2131493245;
    public static final int Theme_AppCompat_CompactMenu = 2131493246;
    public static final int Theme_AppCompat_Dialog = 2131493247;
    /**
     * Sorts before Dialog_Alert by name, yet its value, 2131493250, comes after Dialog_Alert's
     * 2131493248 and Dialog_MinWidth's 2131493249. That is the reverse of the Base_ entries, where
     * DialogWhenLarge had the smaller value.
     */
    public static final int Theme_AppCompat_DialogWhenLarge = 2131493250;
    public static final int Theme_AppCompat_Dialog_Alert = 2131493248;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131493249;
    public static final int Theme_AppCompat_Light = 2131493251;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131493252;
    public static final int Theme_AppCompat_Light_Dialog = 2131493253;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131493256;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131493254;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131493255;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131493257;
    public static final int Theme_AppCompat_NoActionBar = 2131493258;
    public static final int Theme_IAPTheme = 2131493259;
    /**
     * Theme_MediaRouter and Theme_MediaRouter_Light hold 2131493260 and 2131493261. The three
     * media-route button entries further down hold 2131493345 to 2131493347.
     */
    public static final int Theme_MediaRouter = 2131493260;
    public static final int Theme_MediaRouter_Light = 2131493261;
    public static final int ToolTipLayoutDefaultStyle = 2131493267;
    public static final int TransparentDialog = 2131493268;
    public static final int ViewOptionsButton = 2131493269;
    public static final int Widget_AdobeCSDK_HeaderBar_Spinner = 2131493270;
    public static final int Widget_AdobeCSDK_HeaderBar_Spinner_Base = 2131493271;
    /**
     * Widget_AppCompat_ActionBar is 2131493272, while Base_Widget_AppCompat_ActionBar is
     * 2131493146. Code that passes one where the other is meant still compiles, since both are
     * ints.
     */
    public static final int Widget_AppCompat_ActionBar = 2131493272;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131493273;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131493274;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131493275;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131493276;
    public static final int Widget_AppCompat_ActionButton = 2131493277;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131493278;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131493279;
    public static final int Widget_AppCompat_ActionMode = 2131493280;
    public static final int Widget_AppCompat_ActivityChooserView = 2131493281;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131493282;
    public static final int Widget_AppCompat_Button = 2131493283;
    /**
     * ButtonBar and ButtonBar_AlertDialog hold 2131493288 and 2131493289, yet the four Button_
     * entries listed after them hold 2131493284 to 2131493287. The Widget_AppCompat block mostly
     * rises, but not strictly in name order.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131493288;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131493289;
    public static final int Widget_AppCompat_Button_Borderless = 2131493284;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131493285;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131493286;
    public static final int Widget_AppCompat_Button_Small = 2131493287;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131493290;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131493291;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131493292;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131493293;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131493294;
    public static final int Widget_AppCompat_EditText = 2131493295;
    public static final int Widget_AppCompat_Light_ActionBar = 2131493296;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131493297;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131493298;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131493299;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131493300;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131493301;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131493302;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131493303;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131493304;
    public static final int Widget_AppCompat_Light_ActionButton = 2131493305;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131493306;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131493307;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131493308;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131493309;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131493310;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131493311;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131493312;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131493313;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131493314;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131493315;
    public static final int Widget_AppCompat_Light_SearchView = 2131493316;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131493317;
    public static final int Widget_AppCompat_ListPopupWindow = 2131493318;
    public static final int Widget_AppCompat_ListView = 2131493319;
    public static final int Widget_AppCompat_ListView_DropDown = 2131493320;
    public static final int Widget_AppCompat_ListView_Menu = 2131493321;
    public static final int Widget_AppCompat_PopupMenu = 2131493322;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131493323;
    public static final int Widget_AppCompat_PopupWindow = 2131493324;
    public static final int Widget_AppCompat_ProgressBar = 2131493325;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131493326;
    public static final int Widget_AppCompat_RatingBar = 2131493327;
    public static final int Widget_AppCompat_SearchView = 2131493328;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131493329;
    public static final int Widget_AppCompat_Spinner = 2131493330;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131493331;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131493332;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131493333;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131493334;
    public static final int Widget_AppCompat_Toolbar = 2131493335;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131493336;
    /**
     * Design widget styles take 2131493337 to 2131493344, except the TabLayout entry, which falls
     * far outside that range.
     */
    public static final int Widget_Design_AppBarLayout = 2131493337;
    public static final int Widget_Design_CollapsingToolbar = 2131493338;
    public static final int Widget_Design_CoordinatorLayout = 2131493339;
    public static final int Widget_Design_FloatingActionButton = 2131493340;
    public static final int Widget_Design_NavigationView = 2131493341;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131493342;
    public static final int Widget_Design_Snackbar = 2131493343;
    /**
     * Widget_Design_TabLayout is 2131492865, the second smallest value in the class, whereas
     * Base_Widget_Design_TabLayout is 2131493162. Code that names one but means the other gets a
     * different style, and nothing here or in the compiler catches the mix-up.
     */
    public static final int Widget_Design_TabLayout = 2131492865;
    public static final int Widget_Design_TextInputLayout = 2131493344;
    public static final int Widget_MediaRouter_Light_MediaRouteButton = 2131493345;
    public static final int Widget_MediaRouter_Lyve_MediaRouteButton = 2131493346;
    public static final int Widget_MediaRouter_MediaRouteButton = 2131493347;
    /**
     * Fields starting with a lower-case letter come last because ASCII places 'a' (code 97) after
     * every upper-case letter (codes 65 to 90). ampm_label holds 2131493348.
     */
    public static final int ampm_label = 2131493348;
    public static final int com_mixpanel_android_SurveyActivityAnimation = 2131493349;
    /**
     * The value 2131492914 breaks the rising 2131493348 and 2131493349 just above. The remaining
     * entries mix 2131492927 to 2131492929 with 2131493350, so even the tail has no single numeric
     * order.
     */
    public static final int com_mixpanel_android_SurveyActivityTheme = 2131492914;
    public static final int day_of_week_label_condensed = 2131492927;
    public static final int done_button_light = 2131492928;
    /**
     * time_label holds 2131493350, the largest value in the class, while time_label_thin on the
     * next line holds 2131492929. The two names differ only by a suffix but carry unrelated
     * numbers.
     */
    public static final int time_label = 2131493350;
    public static final int time_label_thin = 2131492929;

    /**
     * The public no-argument constructor sets up nothing. Every member is static, so an instance
     * adds nothing, and callers read the fields through the class name.
     */
    public R$style() {
    }
}
