/*
 * Names the two setup routes, create and sign in, with numeric values and a reverse lookup table
 * built on class load.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

public enum SetupPath {

    MESH_CREATE(0),
    MESH_SIGNIN(1);

    private final long mValue;

    SetupPath(long value) {

        mValue = value;
    }

    /**
     * Declared after the constants, so it is initialized after them and before the static block
     * below fills it.
     */
    private static final HashMap sValueMap = new HashMap();

    static {
        for (SetupPath path : values()) {
            sValueMap.put(path.mValue, path);
        }
    }

    /**
     * Logs and throws IllegalArgumentException for anything other than 0 or 1, such as 2.
     */
    private static SetupPath fromValue(long value) {

        SetupPath path = (SetupPath) sValueMap.get(value);

        if (path == null) {

            LogManager.errorBoth("SetupPath.fromValue(): couldn't find mapping for value: " +
                                 value);

            throw new IllegalArgumentException(
                    "SetupPath.fromValue(): couldn't find mapping for value: " + value);
        }

        return path;
    }

    public long getValue() { return mValue; }
}
