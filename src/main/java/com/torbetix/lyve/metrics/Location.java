/*
 * Names the screens and app phases that a Duration can time, each with a fixed numeric id returned
 * by getId. The ids are set explicitly rather than taken from ordinal(), and they skip 27 to 40.
 */
package com.torbetix.lyve.metrics;

public enum Location {
    AppRun(0),
    AppSession(1),

    Startup(2),
    SetupAccount(3),
    @Deprecated JoinMesh(4),
    @Deprecated AddToMesh(5),

    Scene_Digest(6),
    @Deprecated LifeGallery(7),
    Scene_Timeline(8),
    Scene_Album(9),
    AlbumList(10),

    Scene_Photos(11),
    PhotosList(12),

    Scene_Mesh(13),
    MeshStatus(14),
    @Deprecated MeshCapacity(15),
    @Deprecated MeshHealth(16),
    @Deprecated MeshActivity(17),

    Settings(18),
    Scene_FullScreen(19),
    PlayVideo(20),
    Scene_Page(21),
    Scene_Videos(22),
    VideosList(23),
    @Deprecated ImportSelection(24),
    ContinuousImport(25),
    StartupGate(26),

    /**
     * Ids here are not in declaration order (44 comes before 42), so code must use getId, not
     * ordinal().
     */
    Scene_Favorites(41),
    FavoritesList(44),
    Scene_JustAdded(42),
    RecentList(43),
    MomentsPastGrid(45),
    TimelineAlbumGrid(46),

    Scene_Tags(48),
    Scene_TagSelection(50),

    Scene_Events(53),
    Scene_EventAlbum(54),
    Scene_EventAddContent(55),
    Scene_EventInvite(56),
    EventEditInvite(57),
    Scene_EventParticipant(58),

    Scene_ActionNeeded(60),
    Scene_BackingUp(61),

    /**
     * -1 lies outside the non-negative range used by every other constant.
     */
    Unknown( -1 );

    private final int mId;

    Location( int id ) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }
};
