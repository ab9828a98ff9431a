/*
 * Contract for a source whose items are loaded, unloaded and counted as a whole.
 */
package com.adobe.creativesdk.foundation.internal.storage;

public interface PagedSource {

    boolean isLoaded();
    int getItemCount();
    void load();
    void unload();

}
