// Stand-in for the asset-browser SDK's set of indexes (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import java.util.TreeSet;

public class IndexSet extends TreeSet<Integer> {
    public void addIndex(int index) {
        add(index);
    }
}
