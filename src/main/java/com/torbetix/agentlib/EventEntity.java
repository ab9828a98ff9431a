package com.torbetix.agentlib;

/**
  * This class provide accessors for meta data information about an event.
  */
public class EventEntity implements Entity
{
    //
    // Instance Variables
    //
    protected final long mNativePtr;


    //
    // Constructor
    //
    protected EventEntity(final long ptr)
    {
        // Owns the native object at ptr. There is no explicit release; it is destroyed only when
        // finalize runs, so its lifetime follows garbage collection.
        mNativePtr = ptr;
    }


    //
    // Methods
    //
    private static native void nativeDestroy(long nativePtr);
    private static native String nativeGetAddress(long nativePtr);
    private static native long nativeGetBeginTimestamp(long nativePtr);
    private static native long nativeGetBeginTimezoneOffset(long nativePtr);
    private static native long nativeGetCatalogId(long nativePtr);
    private static native String nativeGetDerivedLocalUri(long nativePtr);
    private static native long nativeGetDurationContribution(long nativePtr);
    private static native long nativeGetDurationExistence(long nativePtr);
    private static native long nativeGetDurationJoin(long nativePtr);
    private static native long nativeGetId(long nativePtr);
    private static native String nativeGetIdentity(long nativePtr);
    private static native String nativeGetLabel(long nativePtr);
    private static native double nativeGetLatitude(long nativePtr);
    private static native String nativeGetLocation(long nativePtr);
    private static native double nativeGetLongitude(long nativePtr);
    private static native long nativeGetOrganizerId(long nativePtr);
    private static native String nativeGetOrganizerIdentity(long nativePtr);
    private static native long nativeGetPasswordRequired(long nativePtr);
    private static native long nativeGetRadius(long nativePtr);

    /**
     * Gets called when the object gets garbage collected, allowing the
     * wrapped native ptr to be properly deleted.
     */
    protected void finalize() throws Throwable
    {
        nativeDestroy(mNativePtr);

        super.finalize();
    }


    /**
     * Gets the address entered by the user.
     * @return The address entered by the user.
     */
    public String getAddress()
    {
        // Every getter calls native code on each use. Nothing is cached in Java, so each read is a
        // separate JNI call.
        return EventEntity.nativeGetAddress(mNativePtr);
    }

    /**
     * Gets the start time of the event in ms since 1/1/1970 GMT.
     * @return The start time of the event in ms since 1/1/1970 GMT.
     */
    public long getBeginTimestamp()
    {
        return EventEntity.nativeGetBeginTimestamp(mNativePtr);
    }

    /**
     * Gets the offset for the start time from GMT in ms.
     * @return The offset from GMT in ms.
     */
    public long getBeginTimezoneOffset()
    {
        // The offset is in ms, so one hour is 3,600,000. It pairs with getBeginTimestamp, which is
        // in GMT.
        return EventEntity.nativeGetBeginTimezoneOffset(mNativePtr);
    }

    public long getCatalogId()
    {
        return EventEntity.nativeGetCatalogId(mNativePtr);
    }


    public String getDerivedLocalUri()
    {
        return EventEntity.nativeGetDerivedLocalUri(mNativePtr);
    }

    /**
     * Gets the length of time in ms after the start where this device adds to the event.
     * @return The length of time in ms that this device adds to the event.
     */
    public long getDurationContribution()
    {
        // Measured from getBeginTimestamp. A start of 1,000,000 ms with a contribution of 60,000
        // ms means this device adds until 1,060,000 ms.
        return EventEntity.nativeGetDurationContribution(mNativePtr);
    }

    /**
     * Gets the length of time that this device maintains the event if the network is lost.
     * @return The length of time that this device maintains the event.
     */
    public long getDurationExistence()
    {
        return EventEntity.nativeGetDurationExistence(mNativePtr);
    }

    /**
     * Gets the length of time after the start time that a device allows new members to join the event.
     * @return The length of time after the start time that a device allows new members to join the event.
     */
    public long getDurationJoin()
    {
        // A span measured from the start, not an absolute time.
        return EventEntity.nativeGetDurationJoin(mNativePtr);
    }

    public long getId()
    {
        return EventEntity.nativeGetId(mNativePtr);
    }

    public String getIdentity()
    {
        return EventEntity.nativeGetIdentity(mNativePtr);
    }

    /**
     * Gets the label used by the organizer to refer to the event.
     * @return The label used by the organizer to refer to the event.
     */
    public String getLabel()
    {
        return EventEntity.nativeGetLabel(mNativePtr);
    }

    /**
     * Gets the latitude portion of the location of the event.
     * @return The latitude portion of the location of the event.
     */
    public double getLatitude()
    {
        return EventEntity.nativeGetLatitude(mNativePtr);
    }

    /**
     * Gets the lyTransaction label used to refer to an event.
     * @return The lyTransaction label used to refer to an event.
     */
    public String getLocation()
    {
        return EventEntity.nativeGetLocation(mNativePtr);
    }

    /**
     * Gets the longitude portion of the location of the event.
     * @return The longitude portion of the location of the event.
     */
    public double getLongitude()
    {
        return EventEntity.nativeGetLongitude(mNativePtr);
    }

    public long getOrganizerId()
    {
        return EventEntity.nativeGetOrganizerId(mNativePtr);
    }

    public String getOrganizerIdentity()
    {
        return EventEntity.nativeGetOrganizerIdentity(mNativePtr);
    }

    /**
     * Gets a value indicating whether the event requires a passcode to join.
     * @return True if the event requires a passcode to join or false if not.
     */
    public long getPasswordRequired()
    {
        return EventEntity.nativeGetPasswordRequired(mNativePtr);
    }

    /**
     * Gets the size of the event.  Used by mesh.
     * @return The event size.
     */
    public long getRadius()
    {
        return EventEntity.nativeGetRadius(mNativePtr);
    }
}
