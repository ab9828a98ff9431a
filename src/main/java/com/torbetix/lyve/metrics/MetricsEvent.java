/*
 * Names the user actions reported as metrics, each carrying a numeric id from getId. Ids are
 * grouped by feature in blocks of a hundred: share 1000s, mobject 1100s, camera 1200s, Chromecast
 * 1300s, tags 1500s, events 1600s, edit 1700s, and launch and account 1800s. Within a block the
 * values count up, sometimes with gaps.
 */
package com.torbetix.lyve.metrics;

public enum MetricsEvent {
    // Share
    ShareFacebook( 1000 ),
    ShareTwitter( 1001 ),
    ShareMMS( 1002 ),
    ShareEmail( 1003 ),
    ShareClipboard( 1004 ),
    /**
     * Leaves 1005 to 1009 unused inside the share block.
     */
    ShareStart( 1010 ),
    // Mobject
    DeleteMobject( 1100 ),
    FavoriteMobject( 1101 ),
    UnfavoriteMobject( 1102 ),
    // Camera
    EnterCamera( 1200 ),
    ExitCamera( 1201 ),
    CameraCapture( 1202 ),
    // Chromecast
    ChromecastLogin( 1300 ),
    ChromecastNoTNS( 1301 ),
    ChromecastLoginFail( 1302 ),
    ChromecastPhoto( 1303 ),
    ChromecastVideo( 1304 ),
    ChromecastVideoNotSupported( 1305 ),
    ChromecastVideoNotLocal( 1306 ),

    // Tags
    TagCreate( 1501 ),
    TagDelete( 1502 ),
    TagRename( 1503 ),
    TagMobject( 1504 ),
    UnTagMobject( 1505 ),
    TagSearchAndFound( 1506 ),

    // Events
    EventCreate( 1601 ),
    EventDelete( 1602 ),
    EventUpdate( 1603 ),
    EventAddMobject( 1604 ),
    EventRemoveMobject( 1605 ),
    EventImportMobject( 1606 ),
    EventShareMessage( 1607 ),
    EventShareMail( 1608 ),
    EventShareFacebook( 1609 ),
    EventShareTwitter( 1610 ),
    EventShareOther( 1611 ),

    // Edit
    EditPhotoStart( 1701 ),
    EditPhotoSave( 1702 ),
    EditPhotoCancel( 1703 ),

    // App launch and account
    AppLaunch( 1800 ),
    AppExit( 1801 ),
    StartSigninOrCreate( 1802 ),
    SuccessSigninOrCreate( 1803 ),
    AccountCreateFailure( 1804 ),
    AccountSigninFailure( 1805 ),
    AppFirstLaunch( 1806 ),
    AccountSigninStart( 1807 ),
    AccountSigninSuccess( 1808 ),
    AccountCreateSuccess( 1809 );

    /**
     * Fixed at construction; this, not ordinal(), is the value to report.
     */
    private final int mId;

    MetricsEvent( int id ) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }
};
