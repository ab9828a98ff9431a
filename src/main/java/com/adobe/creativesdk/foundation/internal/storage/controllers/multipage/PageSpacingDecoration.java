/*
 * Puts the same gap, read once from the asset_multipage_spacing dimension, on all four sides of
 * every item in a RecyclerView.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;

public class PageSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public PageSpacingDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.asset_multipage_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Since each item gets the gap on every side, neighbouring items sit twice the spacing
        // apart, e.g. 8 pixels becomes 16 between them.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
