package com.telvono.sdk.logger;

import android.util.Log;

/**
 * Writes SDK messages to the Android log under the tag of the class it was made for.
 */
public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void error(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
