package com.torbetix.lyve.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torbetix.lyve.R;
import com.torbetix.lyve.StartupActivity;

/**
 * The home-screen widget. Every update gives it a fresh lyve_appwidget view; tapping the widget
 * opens the app.
 */
public class LyveWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        pushWidgetUpdate(context, new RemoteViews(context.getPackageName(), R.layout.lyve_appwidget));
    }

    /**
     * Shows remoteViews on every instance of the widget.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        Intent launch = new Intent(context, StartupActivity.class);
        remoteViews.setOnClickPendingIntent(R.id.lyve_appwidget_root,
                PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, LyveWidgetProvider.class)), remoteViews);
    }
}
