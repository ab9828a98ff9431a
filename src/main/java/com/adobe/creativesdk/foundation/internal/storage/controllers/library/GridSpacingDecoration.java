package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item half the spacing on each side, so two neighbours together make one full gap.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean selectable = false;
    private int limit = 0;
    private SelectionListener listener;

    // Must each be an even number (bit 0 is 0)
    int columnSpacing;
    int rowSpacing;

    /**
     * Odd values are raised to the next even number so halving is exact; e.g. 5 becomes 6, giving
     * 3 per side, and -3 becomes -2.
     */
    public GridSpacingDecoration(int columnSpacing, int rowSpacing ) {

        /* Ensure an even number by testing the bit at position 0
        * (works for negative numbers also).
        * If the bit is 0 the number is even but if the bit is 1
        * the number is odd.
        */
        boolean rowsEvenNumber = (rowSpacing & 0x1) == 0;
        boolean columnsEvenNumber = (columnSpacing & 0x1) == 0;

        if( !rowsEvenNumber ) {
            // ensure even number
            rowSpacing++;
        }

        if( !columnsEvenNumber ) {
            columnSpacing++;
        }

        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;

    }

    /**
     * Items at positions below countOfNonSelectable get extra spacing above them.
     */
    public void setLeadingCount ( int countOfNonSelectable ) {
        selectable = true;
        limit = countOfNonSelectable;
    }

    public void setListener( SelectionListener listener ) {
        selectable = false; // in case we had previously set a limit
        this.listener = listener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildPosition(view);

        // Integer halves; because the spacings are even, the two halves always add back to the
        // full value.
        outRect.left = outRect.right = ( columnSpacing / 2 );
        outRect.top = outRect.bottom = ( rowSpacing / 2 );

        boolean nonselectable = selectable && pos < limit;

        if( pos == 0 || nonselectable ) {
            // For first element (header) or any non-selectable item(s) add spacing above the views
            outRect.top = rowSpacing;
        }

    }
}
