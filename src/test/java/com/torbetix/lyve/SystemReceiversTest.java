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
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.lyve.appwidget.LyveWidgetProvider;
import com.torbetix.lyve.daydream.AveryDreamService;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.standin.AgentBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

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

    /** Starts the dream as the system's dream manager does: attached, then shown in a dream activity. */
    private static void dreamAsTheSystemDoes(DreamService dream) throws Exception {
        Class<?> managerType = Class.forName("android.service.dreams.IDreamManager");
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[] {managerType},
                (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) {
                        Robolectric.buildActivity(DreamActivity.class, (Intent) args[0]).setup();
                    } else if (method.getName().equals("asBinder")) {
                        return new Binder();
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                            : type == long.class ? (Object) 0L : null;
                });
        ReflectionHelpers.setField(dream, "mDreamManager", manager);
        IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
                .attach(new Binder(), false, false, new IRemoteCallback.Stub() {
                    @Override
                    public void sendResult(Bundle data) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dreamText(DreamService dream) {
        View content = ((ViewGroup) dream.getWindow().findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
    }

    /**
     * A daydream started before the app has run asks for the app and says it is not ready; once
     * the app's start has readied the agent, the next look shows the daydream itself.
     */
    @Test
    public void theDaydreamStartsTheAppAndShowsOnceTheAgentIsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AveryDreamService dream = Robolectric.buildService(AveryDreamService.class).create().get();
        dreamAsTheSystemDoes(dream);
        assertEquals(app.getString(R.string.daydream_not_ready), dreamText(dream));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), asked.getComponent().getClassName());

        AppHost.launch();
        AppHost.waitFor("the agent ready", AgentLibUtils::isAgentLibInitialized);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.app_name), dreamText(dream));
    }
}
