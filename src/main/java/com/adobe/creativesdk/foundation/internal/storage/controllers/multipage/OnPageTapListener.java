/*
 * Callback for a detected tap on a page, fired by PageTouchListener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

public interface OnPageTapListener {
    void onPageTap();
}
