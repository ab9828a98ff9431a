/*
 * Wraps one native media record as a read-only Java Entity. The pointer is fixed at construction,
 * and each getter hands it to a matching static native method and returns that value unchanged,
 * doing no caching or conversion in Java. The wrapper owns the native record: finalize() calls
 * nativeDestroy, so the native memory is freed only when the garbage collector finalizes the Java
 * object. There is no explicit release method, so the native record lives as long as the Java
 * wrapper stays reachable.
 */
package com.torbetix.agentlib;

import java.util.List;

public class MobjectEntity implements Entity {

    /**
     * Final, so one entity stays bound to a single native record for its whole life; protected, so
     * subclasses can pass it to their own native calls.
     */
    final protected long mNativePtr;

    /**
     * The constructor is protected, so entities come only from subclasses or from code in this
     * package, such as the native layer that backs MobjectCursor.getEntity.
     */
    protected MobjectEntity(long nativePtr) {
        mNativePtr = nativePtr;
    }

    /**
     * Called only from finalize(), which makes it the single release point for the native record.
     */
    private static native void nativeDestroy(long nativePtr);

    private static native long nativeGetBookmark(long nativePtr);

    private static native long nativeGetCategory(long nativePtr);

    private static native long nativeGetCount(long nativePtr);

    private static native long nativeGetCreateTimestamp(long nativePtr);

    private static native long nativeGetDatePart(long nativePtr);

    private static native long nativeGetDateTakenTimestamp(long nativePtr);

    private static native long nativeGetDateTakenTimezoneOffset(long nativePtr);

    private static native String nativeGetDerivedLocalUriExtraLarge(long nativePtr);

    private static native String nativeGetDerivedLocalUriLarge(long nativePtr);

    private static native String nativeGetDerivedLocalUriMedium(long nativePtr);

    private static native String nativeGetDerivedLocalUriSmall(long nativePtr);

    private static native long nativeGetDuration(long nativePtr);

    private static native long nativeGetEventId(long nativePtr);

    private static native long nativeGetExperienceTimestamp(long nativePtr);

    private static native long nativeGetFavoritedTimestamp(long nativePtr);

    private static native String nativeGetFileName(long nativePtr);

    private static native long nativeGetHeight(long nativePtr);

    private static native long nativeGetId(long nativePtr);

    private static native String nativeGetIdentity(long nativePtr);

    private static native long nativeGetIngestAgentId(long nativePtr);

    private static native long nativeGetIngestTimestamp(long nativePtr);

    private static native long nativeGetIngestTimezoneOffset(long nativePtr);

    private static native double nativeGetLatitude(long nativePtr);

    private static native String nativeGetLocalContext(long nativePtr);

    private static native String nativeGetLocalUri(long nativePtr);

    private static native double nativeGetLongitude(long nativePtr);

    private static native String nativeGetMimeType(long nativePtr);

    private static native long nativeGetModifiedTimestamp(long nativePtr);

    private static native long nativeGetOrientation(long nativePtr);

    private static native long nativeGetParticipantId(long nativePtr);

    private static native String nativeGetProviderAccount(long nativePtr);

    private static native String nativeGetProviderContentIdentity(long nativePtr);

    private static native long nativeGetProviderId(long nativePtr);

    private static native long nativeGetSizeBytes(long nativePtr);

    private static native List nativeGetSizeClasses(long nativePtr);

    private static native long nativeGetStatus(long nativePtr);

    private static native long nativeGetWidth(long nativePtr);

    /**
     * The native record is destroyed before super.finalize() runs; after this, no getter may be
     * called because the pointer is no longer valid.
     */
    @Override
    protected void finalize() throws Throwable {
        nativeDestroy(mNativePtr);
        super.finalize();
    }

    public long getBookmark() {
        // Every getter below takes the same form: it reads one field of the native record through
        // mNativePtr on each call, so repeated calls go to the native side each time.
        return nativeGetBookmark(mNativePtr);
    }

    public long getCategory() {
        return nativeGetCategory(mNativePtr);
    }

    public long getCount() {
        return nativeGetCount(mNativePtr);
    }

    public long getCreateTimestamp() {
        return nativeGetCreateTimestamp(mNativePtr);
    }

    public long getDatePart() {
        return nativeGetDatePart(mNativePtr);
    }

    public long getDateTakenTimestamp() {
        return nativeGetDateTakenTimestamp(mNativePtr);
    }

    /**
     * The offset is returned as a raw long, and this class does not apply it to any timestamp.
     */
    public long getDateTakenTimezoneOffset() {
        return nativeGetDateTakenTimezoneOffset(mNativePtr);
    }

    public String getDerivedLocalUriExtraLarge() {
        // Derived URIs come in four sizes, each read through its own native accessor.
        return nativeGetDerivedLocalUriExtraLarge(mNativePtr);
    }

    public String getDerivedLocalUriLarge() {
        return nativeGetDerivedLocalUriLarge(mNativePtr);
    }

    public String getDerivedLocalUriMedium() {
        return nativeGetDerivedLocalUriMedium(mNativePtr);
    }

    public String getDerivedLocalUriSmall() {
        return nativeGetDerivedLocalUriSmall(mNativePtr);
    }

    public long getDuration() {
        return nativeGetDuration(mNativePtr);
    }

    public long getEventId() {
        return nativeGetEventId(mNativePtr);
    }

    public long getExperienceTimestamp() {
        return nativeGetExperienceTimestamp(mNativePtr);
    }

    public long getFavoritedTimestamp() {
        return nativeGetFavoritedTimestamp(mNativePtr);
    }

    public String getFileName() {
        return nativeGetFileName(mNativePtr);
    }

    public long getHeight() {
        return nativeGetHeight(mNativePtr);
    }

    /*
     * (non-Javadoc)
     * @see com.torbetix.agentlib.Entity#getId()
     */
    @Override
    public long getId() {
        // This is the only getter that implements the Entity interface; the others are specific to
        // this class.
        return nativeGetId(mNativePtr);
    }

    public String getIdentity() {
        return nativeGetIdentity(mNativePtr);
    }

    public long getIngestAgentId() {
        return nativeGetIngestAgentId(mNativePtr);
    }

    public long getIngestTimestamp() {
        return nativeGetIngestTimestamp(mNativePtr);
    }

    public long getIngestTimezoneOffset() {
        return nativeGetIngestTimezoneOffset(mNativePtr);
    }

    /**
     * Latitude and longitude are the only getters that return double; all other numeric fields
     * come back as long.
     */
    public double getLatitude() {
        return nativeGetLatitude(mNativePtr);
    }

    public String getLocalContext() {
        return nativeGetLocalContext(mNativePtr);
    }

    public String getLocalUri() {
        return nativeGetLocalUri(mNativePtr);
    }

    public double getLongitude() {
        return nativeGetLongitude(mNativePtr);
    }

    public String getMimeType() {
        return nativeGetMimeType(mNativePtr);
    }

    public long getModifiedTimestamp() {
        return nativeGetModifiedTimestamp(mNativePtr);
    }

    public long getOrientation() {
        return nativeGetOrientation(mNativePtr);
    }

    public long getParticipantId() {
        return nativeGetParticipantId(mNativePtr);
    }

    public String getProviderAccount() {
        return nativeGetProviderAccount(mNativePtr);
    }

    public String getProviderContentIdentity() {
        return nativeGetProviderContentIdentity(mNativePtr);
    }

    public long getProviderId() {
        return nativeGetProviderId(mNativePtr);
    }

    public long getSizeBytes() {
        return nativeGetSizeBytes(mNativePtr);
    }

    /**
     * Returns a raw List built by the native layer; its element type is not declared here, so
     * callers must cast the elements.
     */
    public List getSizeClasses() {
        return nativeGetSizeClasses(mNativePtr);
    }

    public long getStatus() {
        return nativeGetStatus(mNativePtr);
    }

    public long getWidth() {
        // Width, like height, is passed through as a long with no unit conversion in Java.
        return nativeGetWidth(mNativePtr);
    }
}
