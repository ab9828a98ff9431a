/*
 * Single-method contract for views that can reload their content.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

public interface RefreshableView {
    void refresh();
}
