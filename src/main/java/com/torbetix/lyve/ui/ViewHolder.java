/*
 * Caches child-view lookups per parent in a SparseArray stored as that parent's tag.
 */
package com.torbetix.lyve.ui;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static View get(View v, int layoutId) {
        // Any other tag value fails this cast; a lookup that found nothing is retried on each
        // call.
        SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            v.setTag(viewHolder);
        }
        View childView = viewHolder.get(layoutId);
        if (childView == null) {
            childView = v.findViewById(layoutId);
            viewHolder.put(layoutId, childView);
        }
        return childView;
    }
}
