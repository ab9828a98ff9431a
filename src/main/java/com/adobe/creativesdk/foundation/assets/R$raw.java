/*
 * Four int constants, one per raw resource name, consecutive from 2131165184 to 2131165187.
 */
package com.adobe.creativesdk.foundation.assets;

public final class R$raw {
    public static final int adobeclean_bold = 2131165184;
    public static final int adobeclean_light = 2131165185;
    public static final int adobeclean_regular = 2131165186;
    public static final int adobecleanlight = 2131165187;
}
