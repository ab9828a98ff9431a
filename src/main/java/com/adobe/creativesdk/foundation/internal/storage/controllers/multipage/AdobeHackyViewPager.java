/*
 * A ViewPager whose touch handling catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the superclass and treats the event as unhandled instead of
 * letting it propagate.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdobeHackyViewPager extends ViewPager {
    public AdobeHackyViewPager(Context context) {
        super(context);
    }

    public AdobeHackyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false from interception leaves the gesture with the child views.
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ignored) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false reports the event as not consumed, so it goes to the parent instead.
        try {
            return super.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ignored) {
            return false;
        }
    }
}
