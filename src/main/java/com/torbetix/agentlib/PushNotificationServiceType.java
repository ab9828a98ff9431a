/*
 * Maps push notification service kinds to the numbers exchanged with native code, with a
 * Long-keyed table filled once at class load for reverse lookup.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

public enum PushNotificationServiceType {

    UNKNOWN_PUSH_NOTIFICATION_SERVICE(-1),    /**< Unknown Push Notification Service type. */
    APNS(1),
    GCM(2),
    ADM(3);

    private final long mValue;

    private static final HashMap sValueMap = new HashMap();

    static {
        for (PushNotificationServiceType value : values()) {
            sValueMap.put(value.mValue, value);
        }
    }

    PushNotificationServiceType(long value) { mValue = value; }

    /**
     * An unknown value is logged and then rejected with IllegalArgumentException rather than
     * mapped to UNKNOWN_PUSH_NOTIFICATION_SERVICE. For example, 0 has no constant and throws,
     * while -1 returns the unknown constant.
     */
    private static PushNotificationServiceType fromValue(long value) {

        PushNotificationServiceType status =
                (PushNotificationServiceType) sValueMap.get(value);

        if (status == null) {

            LogManager.errorBoth("PushNotificationServiceType.fromValue(): " +
                    "couldn't find mapping for value: " + value);

            throw new IllegalArgumentException("PushNotificationServiceType.fromValue(): " +
                    "couldn't find mapping for value: " + value);
        }

        return status;
    }

    public long getValue() { return mValue; }
}
