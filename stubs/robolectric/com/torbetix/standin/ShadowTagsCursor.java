package com.torbetix.standin;

import com.torbetix.agentlib.TagsCursor;
import com.torbetix.agentlib.TagSummary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native TagsCursor: rows computed by the backend when the cursor was made. */
@Implements(TagsCursor.class)
public class ShadowTagsCursor {

    @Implementation protected static void nativeClose(long ptr) { EntityCursors.nativeClose(ptr); }
    @Implementation protected static int nativeGetCount(long ptr) { return EntityCursors.nativeGetCount(ptr); }
    @Implementation protected static int nativeGetWindowSize(long ptr) { return EntityCursors.nativeGetWindowSize(ptr); }
    @Implementation protected static void nativeSetWindowSize(long ptr, int windowSize) { EntityCursors.nativeSetWindowSize(ptr, windowSize); }
    @Implementation protected static boolean nativeReset(long ptr) { return EntityCursors.nativeReset(ptr); }
    @Implementation protected static TagSummary nativeGetSummary(long ptr, int position) { return EntityCursors.entity(TagSummary.class, ptr, position); }
}
