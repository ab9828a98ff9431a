/*
 * Receives long-press and single-tap events for a page item with its position.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.View;

public interface PageItemListener {
    void onItemLongPress(View view, int i);

    void onItemSingleTap(View view, int i);
}
