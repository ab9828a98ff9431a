/*
 * Names setup progress states with numeric values and a Long-keyed reverse lookup built once when
 * the enum loads.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

public enum SetupState {

    NOT_SETUP(0),
    WAITING_FOR_HDC(1),
    DONE(2);

    private final long mValue;

    SetupState(long value) {

        mValue = value;
    }

    private static final HashMap sValueMap = new HashMap();

    static {
        // Keys are boxed from long, so lookups must also pass a long for the boxed types to match.
        for (SetupState state : values()) {
            sValueMap.put(state.mValue, state);
        }
    }

    /**
     * Only 0, 1 and 2 map; anything else, such as 3 or -1, is logged and raises
     * IllegalArgumentException.
     */
    private static SetupState fromValue(long value) {

        SetupState state = (SetupState) sValueMap.get(value);

        if (state == null) {

            LogManager.errorBoth("SetupState.fromValue(): " +
                                 "couldn't find mapping for value: " + value);

            throw new IllegalArgumentException(
                    "SetupState.fromValue(): couldn't find mapping for value: " + value);
        }

        return state;
    }

    public long getValue() {

        return mValue;
    }
}
