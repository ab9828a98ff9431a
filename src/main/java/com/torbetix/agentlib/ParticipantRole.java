package com.torbetix.agentlib;

import android.util.SparseArray;

/**
 * Enumeration of Event Participant Role.
 */
public enum ParticipantRole {

    NONE(0),              /**< Participant Role is None. */
    ORGANIZER(1),         /**< Participant with Event Organizer Role. */
    PARTICIPANT(2),       /**< Participant with Event Participant Role. */
    ADMIN(3);             /**< Participant with Event Admin Role. */

    private final int mValue;

    /**
     * SparseArray keys on int, matching mValue, so lookups need no boxing.
     */
    private static final SparseArray sValueMap = new SparseArray();

    static {
        for (ParticipantRole value : values()) {
            sValueMap.put(value.mValue, value);
        }
    }

    ParticipantRole(int value) { mValue = value; }

    public static ParticipantRole fromValue(int value) {

        ParticipantRole role = (ParticipantRole) sValueMap.get(value);

        // Unknown codes are logged and fall back to NONE, so NONE also covers unmapped values.
        if (role == null) {

            LogManager.errorBoth("CopyingState.fromValue(): " +
                    "couldn't find mapping for value: " + value);

            return ParticipantRole.NONE;
        }

        return role;
    }
}
