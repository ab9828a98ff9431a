/*
 * Routes notification subscriptions to native code. The single NotificationManager instance
 * forwards each register or unregister call as a pair: the type's numeric value and the listener's
 * native pointer. A NotificationListener gets that pointer during construction by handing itself
 * to native code, and releases it in finalize. NotificationType maps between the enum and the
 * numbers sent across, using a lookup table built once on class load.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

public class NotificationManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static NotificationManager sInstance = new NotificationManager();

    static NotificationManager getInstance() { return sInstance; }

    private NotificationManager() {
    }

    /**
     * Only the numeric type and the listener's native pointer cross to native code, so undoing
     * this means passing the same type and the same listener object to unregisterListener.
     */
    public void registerListener(NotificationType type,
                                 NotificationListener listener) {

        //
        // Register with JNI.
        //
        nativeRegisterListener(type.getValue(), listener.mNativePtr);
    }

    public void unregisterListener(NotificationType type,
                                   NotificationListener listener) {

        //
        // Unregister with JNI.
        //
        nativeUnregisterListener(type.getValue(), listener.mNativePtr);
    }

    public static abstract class NotificationListener {

        /**
         * This initializer runs before any subclass constructor body, so native code receives this
         * object while the subclass's own fields are still unset. The pointer is final and stays
         * fixed for the object's lifetime.
         */
        final long mNativePtr = nativeListenerInit(this);

        protected NotificationListener() {}

        public abstract void onNotify(NotificationType type);

        @Override
        protected void finalize() throws Throwable {

            // Native memory is freed before the superclass finalizer runs; the pointer is not
            // cleared, and finalize runs at most once per object.
            nativeListenerDestroy(mNativePtr);
            super.finalize();
        }
    }

    //
    // Native methods.
    //
    static native long nativeListenerInit(NotificationListener listener);
    static native void nativeListenerDestroy(long ptr);

    private static native void
    nativeRegisterListener(long type, long listenerPtr);

    private static native void
    nativeUnregisterListener(long type, long listenerPtr);

    public enum NotificationType {

        CATALOG_CONTENT_CHANGED (1),
        AGENT_CHANGED_IN_MESH (2),
        CONNECTIVITY_CHANGE (3),
        AGENT_PRESENCE_CHANGE (4),
        AGENT_REMOVED_FROM_MESH (5),
        MESH_CREATE_DONE (10),
        MESH_SIGNIN_DONE (11),
        MESH_JOIN_DONE (12),
        SYNC_STARTED (20),
        SYNC_COMPLETE (21),
        SYNC_FAIL (22),
        /**
         * Values switch to hexadecimal here: 0x20 is 32, so this block covers 32 to 41 before the
         * decimal 42 onward, and no two constants share a value.
         */
        CONFIGURATION_CHANGED (0x20),
        BUSY (0x21),
        NOT_BUSY (0x22),
        ACCOUNT_EMAIL_CHANGED (0x23),
        THUMBNAIL_BLOB_DOWNLOADED (0x24),
        BLOB_DOWNLOADED (0x25),
        COPYING_STATUS_CHANGED (0x26),
        PEER_BATTERY_TOO_LOW_FOR_TRANSFER (0x27),
        CLOUD_CREDENTIALS_CHANGED (0x28),
        AGENT_REQUIRES_SOFTWARE_UPGRADE (0x29),

        CATALOG_CONTENT_MODIFIED (42),
        CATALOG_CONTENT_DELETED (43),
        CATALOG_CONTENT_ADDED (44),
        LOCAL_BLOB_LOCATION_INFO_CHANGED(45),
        TAG_INFO_CHANGED(46),
        TAG_MAPPING_CHANGED(47),
        DATABASE_CORRUPT(48),
        REMOTE_BLOB_LOCATION_INFO_CHANGED(49),

        EVENT_INFO_CHANGED(50),
        EVENT_PARTICIPANT_CHANGED(51),
        EVENT_CONTENT_CHANGED(52),
        LOCATION_CHANGED(53),
        EVENT_LOCAL_BLOB_LOCATION_INFO_CHANGED(54),
        EVENT_REMOTE_BLOB_LOCATION_INFO_CHANGED(55),
        ACTIVE_TRANSFER_CHANGED(56),

        REPLICATE_SUMMARY_CHANGED(57),

        INVALID_TYPE(0x0);

        private final long mValue;

        private static final HashMap sValueMap = new HashMap();

        static {
            for (NotificationType type : values()) {
                sValueMap.put(type.mValue, type);
            }
        }

        NotificationType(long value) { mValue = value; }

        /**
         * An unknown value is logged and then returned as null rather than a fallback constant, so
         * callers see null; for example, fromValue(6) finds no entry and yields null.
         */
        private static NotificationType fromValue(long value) {

            NotificationType type = (NotificationType) sValueMap.get(value);

            if (null == type) {

                LogManager.errorBoth("NotificationType.fromValue(): " +
                                     "couldn't find mapping for value: " + value);
            }

            return type;
        }

        long getValue() {

            return mValue;
        }
    }
}
