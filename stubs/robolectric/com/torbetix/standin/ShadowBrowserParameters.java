package com.torbetix.standin;

import com.torbetix.agentlib.BrowserParameters;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native query parameters: {categories, filters, agent id} per handle. A new one
 * means all categories, no filter, any agent; the rest (any locality, newest experience first,
 * no limit) is what every ContentBrowser query does.
 */
@Implements(BrowserParameters.class)
public class ShadowBrowserParameters {

    static final int CATEGORIES = 0;
    static final int FILTERS = 1;
    static final int AGENT = 2;

    /** The parameters behind a handle; a freed or unknown one reads as the defaults. */
    static long[] of(long ptr) {
        long[] p = AgentBackend.get().handle(ptr);
        return p != null ? p : new long[3];
    }

    @Implementation
    protected static long nativeCreate() {
        return AgentBackend.get().newHandle(new long[3]);
    }

    @Implementation
    protected static void nativeDestroy(long ptr) {
        AgentBackend.get().freeHandle(ptr);
    }

    @Implementation
    protected static void nativeSetAgentId(long ptr, long agentId) {
        of(ptr)[AGENT] = agentId;
    }

    @Implementation
    protected static void nativeSetCategories(long ptr, long categories) {
        of(ptr)[CATEGORIES] = categories;
    }

    @Implementation
    protected static void nativeSetFilters(long ptr, long filters) {
        of(ptr)[FILTERS] = filters;
    }
}
