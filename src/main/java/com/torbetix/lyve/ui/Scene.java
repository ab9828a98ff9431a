package com.torbetix.lyve.ui;

/**
 * Represents the scene currently displayed.  A scene is a unique combination of the Contents
 * and Layout types although most have a default Layout which is associated within
 * the controller.
 */
public class Scene {

    /**
     * Defines the various contents types for the app
     */
    public enum Contents {
        LIFE,
        DEJAVU,
        DAY,
        TIMELINE,
        PHOTOS,
        VIDEOS,
        CAMERA,
        FAVORITES,
        RECENT,
        TAGS,
        TAGGED,
        MESH,
        POWERCOPY,
        EVENTS,
        INEVENT,
        SETTINGS,
        DEBUG,
        BACKUPACTION,
    }

    /**
     * Defines the various layout types for the app.
     */
    public enum Layout {
        GRID,
        LIST,
        TIMELINE,
        OVERVIEW,
        STATUS,
        CAPACITY,
        HEALTH,
        ACTIVITY,
        POWERCOPY,
        TAGSMAIN,
        EVENTS,
    }

    private Contents mContents;
    private Layout mLayout;

    public Scene(Contents contents, Layout layout) {
        mContents = contents;
        mLayout = layout;
    }

    /**
     * Equal when both contents and layout match. Scene is mutable, so changing a scene used as a
     * hash key changes its hashCode.
     */
    @Override
    public boolean equals(Object a) {
        boolean equals = false;
        if (a != null && a instanceof Scene) {
            Scene scene = (Scene) a;
            equals = mContents == scene.mContents && mLayout == scene.mLayout;
        }
        return equals;
    }

    public Layout getLayout() {
        return mLayout;
    }

    public Contents getViewType() {
        return mContents;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal enum values have equal names. Throws
        // NullPointerException if either field is null, as does toString.
        return (mContents.name() + mLayout.name()).hashCode();
    }

    public void setLayout(Layout layout) {
        mLayout = layout;
    }

    /**
     * Copies the fields in place, so every holder of this instance sees the new values.
     */
    public void setScene(Scene scene) {
        mContents = scene.mContents;
        mLayout = scene.mLayout;
    }

    public void setViewType(Contents contents){
        mContents = contents;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("contentsType:").append(mContents.name());
        sb.append(", layoutType:").append(mLayout.name());

        return sb.toString();
    }

}
