// Stand-in for the asset-browser SDK's text view (utils, not in the first commit): a plain TextView, usable
// from layouts.
package com.adobe.creativesdk.foundation.internal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CreativeSDKTextView extends TextView {
    public CreativeSDKTextView(Context context) {
        super(context);
    }

    public CreativeSDKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
