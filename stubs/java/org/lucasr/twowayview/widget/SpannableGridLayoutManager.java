// Stand-in for twowayview's SpannableGridLayoutManager (org.lucasr.twowayview.widget), which no
// registry serves: a grid on the support library's GridLayoutManager whose item layout params carry
// column and row spans; the spans a cell takes come from the span size lookup.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.lucasr.twowayview.TwoWayLayoutManager;

public class SpannableGridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public SpannableGridLayoutManager(TwoWayLayoutManager.Orientation orientation, int numColumns, int numRows) {
        super(null, orientation == TwoWayLayoutManager.Orientation.VERTICAL ? numColumns : numRows,
                orientation == TwoWayLayoutManager.Orientation.VERTICAL ? VERTICAL : HORIZONTAL, false);
    }

    @Override
    public android.support.v7.widget.RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public android.support.v7.widget.RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    @Override
    public android.support.v7.widget.RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) params) : new LayoutParams(params);
    }

    @Override
    public boolean checkLayoutParams(android.support.v7.widget.RecyclerView.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends android.support.v7.widget.GridLayoutManager.LayoutParams {
        /**
         * Only the layout params carry rowSpan and colSpan, and nothing in this stub reads them.
         * Unless a span size lookup is set, each item takes one span, whereas the library sizes
         * each cell by these spans.
         */
        public int rowSpan = 1;
        public int colSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
