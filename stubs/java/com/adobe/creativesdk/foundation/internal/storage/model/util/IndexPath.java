// Stand-in for the asset-browser SDK's section/row index (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

public class IndexPath {
    public final int section;
    public final int row;

    public IndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }
}
