package com.torbetix.lyve.util;

import android.util.Log;

/**
 * Log helpers. Tags are the simple class name, cut to the 23 characters Android allows. The static
 * d() calls log under the tag of the class that called them.
 */
public class LyveLog {
    private static final int MAX_TAG_LENGTH = 23;

    private final String mTag;

    public LyveLog(Class<?> cls) {
        mTag = makeTag(cls);
    }

    public static String makeTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    /** Logs the calling method's name. */
    public static void d() {
        StackTraceElement caller = caller();
        Log.d(tagOf(caller), caller.getMethodName() + "()");
    }

    public static void d(String msg) {
        Log.d(tagOf(caller()), msg);
    }

    public void dd(String msg) {
        Log.d(mTag, msg);
    }

    /** The frame of whoever called into this class. */
    private static StackTraceElement caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(LyveLog.class.getName())) {
                return element;
            }
        }
        return stack[stack.length - 1];
    }

    private static String tagOf(StackTraceElement element) {
        String name = element.getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        if (inner > 0) {
            name = name.substring(0, inner);
        }
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }
}
