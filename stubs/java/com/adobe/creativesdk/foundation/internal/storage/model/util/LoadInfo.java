// Stand-in for the asset-browser SDK's description of a loaded page (storage utils, not in the first
// commit): the sections and index paths it added.
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import java.util.ArrayList;

public class LoadInfo {
    public final IndexSet insertedSections;
    public final ArrayList<IndexPath> insertedPaths;

    public LoadInfo(IndexSet insertedSections, ArrayList<IndexPath> insertedPaths) {
        this.insertedSections = insertedSections;
        this.insertedPaths = insertedPaths;
    }
}
