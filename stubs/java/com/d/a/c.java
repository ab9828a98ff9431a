// Stand-in for com.d.a.c, an outside grid view (not served here) that the app's SelectionGridView extends;
// the app uses only what android.widget.GridView offers.
package com.d.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class c extends GridView {
    public c(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
