/*
 * Turns touches on a cell's selector view into selector clicks while keeping a parent view from
 * taking over the gesture.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.MotionEvent;
import android.view.View;

class SelectorTouchListener implements android.view.View.OnTouchListener {
    final BaseAssetCell cell;

    SelectorTouchListener(BaseAssetCell cell) {
        this.cell = cell;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                cell.notifyClicked();
                cell.selectorView.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                cell.selectorView.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_DOWN:
                cell.selectorView.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                break;

        }

        return true;
    }
}
