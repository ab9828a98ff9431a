// Stand-in for the datetimepicker library's com.android.datetimepicker.time.RadialPickerLayout (not served
// here): the clock face view that TimePickerDialog hands to its listener (the stand-in picker has none).
package com.android.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {
    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
