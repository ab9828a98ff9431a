package com.torbetix.agentlib;

/**
  * This class provides accessors for the summary information about a
  * digest for an experience.
  */
public class DigestSummary implements Entity
{
    //
    // Instance Variables
    //
    protected final long mNativePtr;


    //
    // Constructor
    //
    protected DigestSummary(final long ptr)
    {
        // Owns the native object at ptr, which is freed only when the garbage collector finalizes
        // this wrapper.
        mNativePtr = ptr;
    }


    //
    // Methods
    //
    private static native void nativeDestroy(long nativeObj);
    private static native long nativeGetCount(long nativeObj);
    private static native long nativeGetExperienceDate(long nativeObj);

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
     * Gets the count of items in this digest.
     * @return The count.
     */
    public long getCount()
    {
        return DigestSummary.nativeGetCount(mNativePtr);
    }


    /**
     * Gets the date that these items were taken.
     * @return The date of the experience.
     */
    public long getExperienceDate()
    {
        return DigestSummary.nativeGetExperienceDate(mNativePtr);
    }


    /**
     * The experience date doubles as the id, so two summaries with the same date report the same
     * id.
     */
    public long getId()
    {
        return getExperienceDate();
    }

}
