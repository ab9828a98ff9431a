// Stand-in for the asset-browser SDK's message helper (utils, not in the first commit): shows a design
// library Snackbar on the given view; setTitle puts a title on the view's activity.
package com.adobe.creativesdk.foundation.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {
    public static void show(View view, String message) {
        show(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void show(View view, String message, int duration) {
        if (view != null && message != null) {
            Snackbar.make(view, message, duration).show();
        }
    }

    public static void setTitle(View view, String title) {
        Context context = view != null ? view.getContext() : null;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).setTitle(title);
        }
    }
}
