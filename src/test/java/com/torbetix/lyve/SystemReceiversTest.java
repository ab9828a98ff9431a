package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.torbetix.lyve.appwidget.LyveWidgetProvider;
import com.torbetix.standin.AgentBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemReceiversTest {

    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        AppHost.frames(2);
    }

    /**
     * The push service's registration reaches the agent and the app's settings; a push that
     * carries a message is handed on to Mixpanel, which shows it; an unregistration clears both.
     */
    @Test
    public void pushRegistrationReachesTheAgentAndPushesReachMixpanel() throws Exception {
        AppHost.joinAndOpenMain();
        Context app = RuntimeEnvironment.getApplication();
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory(app.getPackageName()).putExtra("registration_id", "reg-42"));
        AppHost.waitFor("the agent registered", () -> "2:reg-42".equals(AgentBackend.get().push()));
        AppHost.waitFor("the id kept", () -> "reg-42".equals(
                PreferenceManager.getDefaultSharedPreferences(app).getString(MainActivity.PUSH_ID, null)));

        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("mp_message", "New photos in your mesh"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New photos in your mesh", shadowOf(shown).getContentText().toString());

        // a failed registration changes nothing; an unregistration clears the agent and the app
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory(app.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE")
                .putExtra("registration_id", "reg-43"));
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory(app.getPackageName()).putExtra("unregistered", app.getPackageName()));
        AppHost.waitFor("the agent unregistered", () -> AgentBackend.get().push() == null);
        AppHost.waitFor("the id dropped", () ->
                PreferenceManager.getDefaultSharedPreferences(app).getString(MainActivity.PUSH_ID, null) == null);
    }

    /** A widget placed on the home screen is filled by the app's update broadcast and opens the app. */
    @Test
    public void aWidgetUpdateFillsThePlacedWidgetWhichOpensTheApp() throws Exception {
        AppHost.joinAndOpenMain();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).bindAppWidgetId(7, new ComponentName(app, LyveWidgetProvider.class));
        assertNull(shadowOf(widgets).getViewFor(7));

        broadcast(new Intent("com.torbetix.intent.action.UPDATE_WIDGET"));
        View widget = shadowOf(widgets).getViewFor(7);
        assertNotNull("the widget was not filled", widget);
        assertNotNull(widget.findViewById(R.id.lyve_appwidget_root));

        shadowOf(app).clearNextStartedActivities();
        widget.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), opened.getComponent().getClassName());
    }
}
