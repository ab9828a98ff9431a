/*
 * Wraps a native copy-progress record whose pointer native code supplies. It reads counts of
 * blobs, images, videos and bytes, and a copy state. The state arrives as a raw code that
 * CopyingState.fromValue maps through a table built when the enum loads. toString joins all seven
 * values, and finalize releases the native record once the wrapper is collected.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

/**
 * Snapshot of the copy (backup) progress, made only by native code. Each getter makes a fresh
 * native call.
 */
public class CopyingStatus {

    protected final long mNativePtr;

    protected CopyingStatus(long nativePtr) {
        mNativePtr = nativePtr;
    }

    private static native void nativeDestroy(long nativePtr);

    private static native long nativeGetBytesLeftToCopy(long nativePtr);

    private static native long nativeGetCopyingState(long nativePtr);

    private static native int nativeGetImagesLeftToCopy(long nativePtr);

    private static native long nativeGetLastMaxBytesLeftToCopy(long nativePtr);

    private static native long nativeGetLastMaxNumBlobs(long nativePtr);

    private static native long nativeGetNumBlobs(long nativePtr);

    private static native int nativeGetVideosLeftToCopy(long nativePtr);

    /**
     * The pointer is final and finalize runs at most once per object, so each native record is
     * destroyed once.
     */
    @Override
    protected void finalize() throws Throwable {
        nativeDestroy(mNativePtr);
        super.finalize();
    }

    public long getBytesLeftToCopy() {
        return nativeGetBytesLeftToCopy(mNativePtr);
    }

    public CopyingState getCopyingState() {
        return CopyingState.fromValue(nativeGetCopyingState(mNativePtr));
    }

    public int getImagesLeftToCopy() {
        return nativeGetImagesLeftToCopy(mNativePtr);
    }

    public long getLastMaxBytesLeftToCopy() {
        return nativeGetLastMaxBytesLeftToCopy(mNativePtr);
    }

    public long getLastMaxNumBlobs() {
        return nativeGetLastMaxNumBlobs(mNativePtr);
    }

    public long getNumBlobs() {
        return nativeGetNumBlobs(mNativePtr);
    }

    public int getVideosLeftToCopy() {
        return nativeGetVideosLeftToCopy(mNativePtr);
    }

    @Override
    public String toString() {
        // Makes seven separate native reads in the order shown; an unknown state code met here is
        // logged and printed as IDLE.
        return "CopyingStatus{state=" + getCopyingState() +
               ", numBlobs=" + getNumBlobs() +
               ", lastMaxNumBlobs=" + getLastMaxNumBlobs() +
               ", imagesLeftToCopy=" + getImagesLeftToCopy() +
               ", videosLeftToCopy=" + getVideosLeftToCopy() +
               ", bytesLeftToCopy=" + getBytesLeftToCopy() +
               ", lastMaxBytesLeftToCopy=" + getLastMaxBytesLeftToCopy() + "}";
    }

    public enum CopyingState {

        IDLE(0),
        INGESTING(1),
        WAITING(2),
        TRANSFERRING(3),
        DONE(4);

        private final long mValue;

        /**
         * Keys are the codes boxed as Long in the static block below; the lookup in fromValue
         * depends on that key type.
         */
        private static final HashMap sValueMap = new HashMap();

        static {
            // Runs when the enum loads, after all five constants exist, so values() yields every
            // one of them.
            for (CopyingState state : values()) {
                sValueMap.put(state.mValue, state);
            }
        }

        CopyingState(long value) {
            mValue = value;
        }

        /**
         * Unknown codes are logged and become IDLE.
         */
        static CopyingState fromValue(long value) {

            // The long argument boxes to a Long and matches the keys; for example 3 gives
            // TRANSFERRING, while 9 gives null and falls to the branch below.
            CopyingState state = (CopyingState) sValueMap.get(value);

            if (state == null) {

                LogManager.errorBoth("CopyingState.fromValue(): " +
                                     "couldn't find mapping for value: " + value);

                return CopyingState.IDLE;
            }

            return state;
        }

        public long getValue() {
            return mValue;
        }
    }
}
