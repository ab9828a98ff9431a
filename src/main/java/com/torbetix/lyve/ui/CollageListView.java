package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.torbetix.lyve.util.ScreenUtils;

/**
 * A ListView that measures itself differently in portrait and landscape.
 * In portrait, it's just a plain ListView. In landscape, it is sized
 * to the screen width in both dimensions.
 */

public class CollageListView extends ListView {

    public CollageListView(Context context) {
        this(context, null);
    }

    public CollageListView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CollageListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public int getScrollOffset() {
        // Returns 0 when no child is attached. Otherwise the offset is measured along the scroll
        // axis: top in portrait, left in landscape.
        View topChild = getChildAt(0);
        if (topChild != null) {
            return ScreenUtils.isPortrait() ? topChild.getTop() : topChild.getLeft();
        } else {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so children get measured, then the result is replaced. In
        // landscape the list is a square whose side is the screen width.
        if (ScreenUtils.isPortrait()) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            setMeasuredDimension(
                    ScreenUtils.getWidthInPixels(),
                    ScreenUtils.getWidthInPixels());
        }
    }

}
