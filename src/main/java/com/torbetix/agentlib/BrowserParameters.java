package com.torbetix.agentlib;

import java.util.EnumSet;

/**
 * Query parameters for ContentBrowser, held in a native object; queries pass only its native
 * pointer. Flag sets are packed into long masks here, as in ContentBrowser.
 */
public class BrowserParameters {

    /**
     * Final and never cleared; finalize() destroys the native object.
     */
    final protected long mNativePtr;

    private BrowserParameters() {
        mNativePtr = nativeCreate();
    }

    private static native long nativeCreate();

    private static native void nativeDestroy(long nativePtr);

    private static native void nativeSetAgentId(long nativePtr, long agentId);

    private static native void nativeSetCategories(long nativePtr, long categories);

    private static native void nativeSetFilters(long nativePtr, long filters);

    /**
     * All categories and no filter. The rest (any locality, no agent, newest experience first, no
     * limit) is what nativeCreate starts with.
     */
    public static BrowserParameters Default() {
        BrowserParameters parameters = new BrowserParameters();
        parameters.setCategories(EnumSet.of(Mobject.CategoryFlags.ALL));
        parameters.setFilters(EnumSet.of(Mobject.FilterFlags.NONE));
        return parameters;
    }

    @Override
    protected void finalize() throws Throwable {
        nativeDestroy(mNativePtr);
        super.finalize();
    }

    long getNativePtr() {
        return mNativePtr;
    }

    public void setAgentId(Id agentId) {
        nativeSetAgentId(mNativePtr, agentId.toLong());
    }

    /**
     * The mask starts from NONE, so an empty set sends 0.
     */
    public void setCategories(EnumSet<Mobject.CategoryFlags> categories) {
        long cats = Mobject.CategoryFlags.NONE.getValue();
        for (Mobject.CategoryFlags f : categories) {
            cats |= f.getValue();
        }
        nativeSetCategories(mNativePtr, cats);
    }

    public void setFilters(EnumSet<Mobject.FilterFlags> filters) {
        long fils = Mobject.FilterFlags.NONE.getValue();
        for (Mobject.FilterFlags f : filters) {
            fils |= f.getValue();
        }
        nativeSetFilters(mNativePtr, fils);
    }
}
