/*
 * Wraps a native cloud service record whose pointer native code passes in. The one query,
 * getLevel, reads a raw level code natively and turns it into a CloudServiceLevel through a lookup
 * map built once when the enum loads. The native record is released in finalize.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

/**
 * Wrapper over a native cloud service description. Made only by native code.
 */
public class CloudServiceInfo {

    protected final long mNativePtr;

    protected CloudServiceInfo(long nativePtr) {
        mNativePtr = nativePtr;
    }

    private static native void nativeDestroy(long nativePtr);

    private static native long nativeGetLevel(long nativePtr);

    /**
     * Runs when the wrapper is collected; the pointer is final and finalize runs at most once per
     * object, so each native record is destroyed once.
     */
    @Override
    protected void finalize() throws Throwable {
        nativeDestroy(mNativePtr);
        super.finalize();
    }

    public CloudServiceLevel getLevel() {
        return CloudServiceLevel.fromValue(nativeGetLevel(mNativePtr));
    }

    public enum CloudServiceLevel {

        NONE(0),
        FREE(1),
        PREMIUM(2);

        private final long mValue;

        /**
         * Raw-typed map from a code, boxed as Long by the static block below, to its constant.
         */
        private static final HashMap sValueMap = new HashMap();

        static {
            for (CloudServiceLevel level : values()) {
                sValueMap.put(level.mValue, level);
            }
        }

        CloudServiceLevel(long value) {
            mValue = value;
        }

        /**
         * Unknown codes are logged and become NONE.
         */
        static CloudServiceLevel fromValue(long value) {

            // The long argument is boxed to a Long, which matches the Long keys; for example 2
            // finds PREMIUM, while 7 finds nothing and takes the branch below.
            CloudServiceLevel level = (CloudServiceLevel) sValueMap.get(value);

            if (level == null) {

                LogManager.errorBoth("CloudServiceLevel.fromValue(): " +
                                     "couldn't find mapping for value: " + value);

                return CloudServiceLevel.NONE;
            }

            return level;
        }

        public long getValue() {
            return mValue;
        }
    }
}
