package com.torbetix.agentlib;

/**
 * Record made on the Java side and read by native code. Fields live in the native object and are
 * addressed by name; subclasses map their own field enums to those names.
 */
public class DataEntity {

    /**
     * Final and never cleared; finalize() destroys the native object.
     */
    final protected long mNativePtr;

    /**
     * Creates an empty native record.
     */
    protected DataEntity() {
        mNativePtr = nativeCreate();
    }

    /**
     * For records handed over by native code; the wrapper owns the pointer from here on.
     */
    protected DataEntity(long nativePtr) {
        mNativePtr = nativePtr;
    }

    private static native long nativeCreate();

    private static native void nativeDestroy(long nativePtr);

    /**
     * Getters return null when the field is not set.
     */
    private static native Double nativeGetDoubleField(long nativePtr, String fieldName);

    private static native Long nativeGetLongField(long nativePtr, String fieldName);

    private static native String nativeGetStringField(long nativePtr, String fieldName);

    private static native boolean nativeIsSet(long nativePtr, String fieldName);

    private static native void nativeSetDoubleField(long nativePtr, String fieldName, double value);

    private static native void nativeSetLongField(long nativePtr, String fieldName, long value);

    private static native void nativeSetStringField(long nativePtr, String fieldName, String value);

    @Override
    protected void finalize() throws Throwable {
        nativeDestroy(mNativePtr);
        super.finalize();
    }

    long getNativePtr() {
        return mNativePtr;
    }

    protected Double getDoubleField(String fieldName) {
        return nativeGetDoubleField(mNativePtr, fieldName);
    }

    protected Long getLongField(String fieldName) {
        return nativeGetLongField(mNativePtr, fieldName);
    }

    protected String getStringField(String fieldName) {
        return nativeGetStringField(mNativePtr, fieldName);
    }

    protected boolean isSet(String fieldName) {
        return nativeIsSet(mNativePtr, fieldName);
    }

    protected void setDoubleField(String fieldName, double value) {
        nativeSetDoubleField(mNativePtr, fieldName, value);
    }

    protected void setLongField(String fieldName, long value) {
        nativeSetLongField(mNativePtr, fieldName, value);
    }

    protected void setStringField(String fieldName, String value) {
        nativeSetStringField(mNativePtr, fieldName, value);
    }
}
