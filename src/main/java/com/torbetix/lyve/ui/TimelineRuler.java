/*
 * Both drawing and layout methods are empty, so calls have no effect.
 */
package com.torbetix.lyve.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public class TimelineRuler {
    public void draw(Canvas canvas, Rect rect) {}

    public void layout(Rect dataRect) {}
}
