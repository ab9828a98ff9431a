package com.torbetix.standin;

import com.torbetix.agentlib.TagSummary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native tag summary: a row computed by the catalog (cover thumbnail made when asked for). */
@Implements(TagSummary.class)
public class ShadowTagSummary {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetTagId(long ptr) { return AgentBackend.lng(ptr, "TagId"); }
    @Implementation protected static long nativeGetCatalogId(long ptr) { return AgentBackend.lng(ptr, "CatalogId"); }
    @Implementation protected static String nativeGetLabel(long ptr) { return AgentBackend.str(ptr, "Label"); }
    @Implementation protected static String nativeGetDerivedLocalUri(long ptr) { return AgentBackend.str(ptr, "DerivedLocalUri"); }
    @Implementation protected static long nativeGetCountImages(long ptr) { return AgentBackend.lng(ptr, "CountImages"); }
    @Implementation protected static long nativeGetCountVideos(long ptr) { return AgentBackend.lng(ptr, "CountVideos"); }
}
