package com.torbetix.standin;

import android.util.Log;

import com.torbetix.agentlib.LogManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native log: messages go to the Android log under the tag "agentlib". */
@Implements(LogManager.class)
public class ShadowLogManager {

    private static int sLevel;

    @Implementation
    protected static boolean nativeCheckLogLevel(int level) {
        return level >= sLevel;
    }

    @Implementation
    protected static void nativeSetLogLevel(int level) {
        sLevel = level;
    }

    @Implementation
    protected static void nativeLogMsg(int level, int location, String msg) {
        if (level >= sLevel) {
            Log.println(level >= LogManager.LogLevel.ERROR_LEVEL.getValue() ? Log.ERROR : Log.INFO, "agentlib", msg);
        }
    }
}
