/*
 * Refreshes the home-screen widget when a broadcast carries the widget update action: it builds
 * new RemoteViews from the widget layout and passes them to LyveWidgetProvider.pushWidgetUpdate.
 * Broadcasts with any other action are ignored.
 */
package com.torbetix.lyve.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torbetix.lyve.R;

public class LyveWidgetIntentReceiver extends BroadcastReceiver {
    public static int clickCount = 0;

    private String[] msg = null;

    private void updateWidgetPictureAndButtonListener(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.lyve_appwidget);

        LyveWidgetProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WidgetUtils.WIDGET_UPDATE_ACTION)) {
            updateWidgetPictureAndButtonListener(context);
        }
    }
}
