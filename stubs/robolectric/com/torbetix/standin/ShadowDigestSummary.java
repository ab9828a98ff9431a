package com.torbetix.standin;

import com.torbetix.agentlib.DigestSummary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native digest row: one day with content and its count. */
@Implements(DigestSummary.class)
public class ShadowDigestSummary {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetCount(long ptr) { return AgentBackend.lng(ptr, "COUNT"); }
    @Implementation protected static long nativeGetExperienceDate(long ptr) { return AgentBackend.lng(ptr, "EXPERIENCE_DATE"); }
}
