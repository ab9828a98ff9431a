package com.torbetix.agentlib;

/**
 * Wraps a native tag object; the pointer is final and never zeroed.
 */
public class TagSummary implements Entity {

    protected final long mNativePtr;

    protected TagSummary(long ptr) { mNativePtr = ptr; }

    // Get the global unique identifier for the Tag.
    public long getTagId() { return nativeGetTagId(mNativePtr); }

    // Provides the id of the catalog that this tag is associated with.
    public long getCatalogId() { return nativeGetCatalogId(mNativePtr); }

    // Provides the label of the Tag.
    public String getLabel() { return nativeGetLabel(mNativePtr); }

    // Provides the local URI of the derived content.
    public String getDerivedLocalUri() { return nativeGetDerivedLocalUri(mNativePtr); }

    // Get the count of images for the Tag.
    public long getCountImages() { return nativeGetCountImages(mNativePtr); }

    // Get the count of videos for the Tag.
    public long getCountVideos() { return nativeGetCountVideos(mNativePtr); }

    /**
     * Frees the native object; no close method exists, so this only happens when the tag is
     * collected.
     */
    @Override
    protected void finalize() throws Throwable {

        nativeDestroy(mNativePtr);
        super.finalize();
    }

    /**
     * The Entity id is the tag's global id, not the catalog id.
     */
    @Override
    public long getId() {
        return getTagId();
    }

    //
    // Native methods.
    //
    private static native long   nativeGetTagId(long ptr);
    private static native long   nativeGetCatalogId(long ptr);
    private static native String nativeGetLabel(long ptr);
    private static native String nativeGetDerivedLocalUri(long ptr);
    private static native long   nativeGetCountImages(long ptr);
    private static native long   nativeGetCountVideos(long ptr);

    private static native void   nativeDestroy(long ptr);
}
