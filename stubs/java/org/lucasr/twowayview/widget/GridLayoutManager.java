// Stand-in for twowayview's GridLayoutManager (org.lucasr.twowayview.widget), which no registry
// serves: an even grid on the support library's GridLayoutManager. A vertical grid has numColumns
// columns, a horizontal one numRows rows.
package org.lucasr.twowayview.widget;

import org.lucasr.twowayview.TwoWayLayoutManager;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(TwoWayLayoutManager.Orientation orientation, int numColumns, int numRows) {
        super(null, orientation == TwoWayLayoutManager.Orientation.VERTICAL ? numColumns : numRows,
                orientation == TwoWayLayoutManager.Orientation.VERTICAL ? VERTICAL : HORIZONTAL, false);
    }
}
