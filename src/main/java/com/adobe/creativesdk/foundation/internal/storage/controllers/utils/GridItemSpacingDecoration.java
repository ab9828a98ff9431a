/*
 * Gives every cell the same half gap on all four sides, so two neighbours end up a full gap apart
 * while the grid's outer edges get only half.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gap around every grid cell, given in dp.
 */
public class GridItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridItemSpacingDecoration(int spacingDp, Context context) {
        // 8 dp at density 1.5 is 12 px, so each side gets 6 px.
        int space = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.halfSpace, this.halfSpace, this.halfSpace, this.halfSpace);
    }
}
