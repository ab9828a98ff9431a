package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ViewAnimator;

import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.appwidget.LyveWidgetProvider;
import com.torbetix.lyve.daydream.AveryDreamService;
import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.standin.AgentBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemReceiversTest {

    @After
    public void forgetTheOtherDevice() {
        // These properties are set only by the copy test; clearing them after every test keeps the
        // other device from reaching the next one.
        System.clearProperty("standin.mesh.others");
        System.clearProperty("standin.mesh.bytesPerSecond");
    }

    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package sends the broadcast only to this app's receivers.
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
        // The agent's push value is expected to be exactly "2:reg-42", with the id after the
        // prefix.
        AppHost.waitFor("the agent registered", () -> "2:reg-42".equals(AgentBackend.get().push()));
        AppHost.waitFor("the id kept", () -> "reg-42".equals(
                PreferenceManager.getDefaultSharedPreferences(app).getString(MainActivity.PUSH_ID, null)));

        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("mp_message", "New photos in your mesh"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must show the message text unchanged.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New photos in your mesh", shadowOf(shown).getContentText().toString());

        // a failed registration changes nothing; an unregistration clears the agent and the app
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory(app.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE")
                .putExtra("registration_id", "reg-43"));
        // The failed registration before this one sets nothing; only this unregistration is
        // expected to clear the agent and the kept id.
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
        // Widget id 7 is bound to the provider; it has no view until an update fills it.
        shadowOf(widgets).bindAppWidgetId(7, new ComponentName(app, LyveWidgetProvider.class));
        assertNull(shadowOf(widgets).getViewFor(7));

        // The app's own update action, sent before any click, is what fills the bound widget.
        broadcast(new Intent("com.torbetix.intent.action.UPDATE_WIDGET"));
        View widget = shadowOf(widgets).getViewFor(7);
        assertNotNull("the widget was not filled", widget);
        assertNotNull(widget.findViewById(R.id.lyve_appwidget_root));

        // The queue is cleared first so that the next started activity is the one the widget click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        widget.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Starts the dream as the system's dream manager does: attached, then shown in a dream activity. */
    private static void dreamAsTheSystemDoes(DreamService dream) throws Exception {
        // The hidden dream manager interface is loaded by name and answered by a dynamic proxy.
        Class<?> managerType = Class.forName("android.service.dreams.IDreamManager");
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[] {managerType},
                (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) {
                        // The proxy plays the system here, building and setting up the
                        // DreamActivity with the intent it is given.
                        Robolectric.buildActivity(DreamActivity.class, (Intent) args[0]).setup();
                    } else if (method.getName().equals("asBinder")) {
                        // asBinder gets a fresh Binder, so the proxy can be passed where a binder
                        // is expected.
                        return new Binder();
                    }
                    Class<?> type = method.getReturnType();
                    // Every other method gets a default for its return type: false, 0, 0L, or null
                    // for objects and void.
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                            : type == long.class ? (Object) 0L : null;
                });
        // The proxy is put in the service's field, so the service's calls to its dream manager
        // reach the proxy.
        ReflectionHelpers.setField(dream, "mDreamManager", manager);
        // Binds the service, then attaches it with a fresh token, as the system would; the
        // callback ignores its result.
        IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
                .attach(new Binder(), false, false, new IRemoteCallback.Stub() {
                    @Override
                    public void sendResult(Bundle data) {
                    }
                });
        // Idling the main looper runs the work that was posted during attach, including the dream
        // activity's setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dreamText(DreamService dream) {
        // The text sits two levels down: in the first child of the content frame, then in that
        // view's first child.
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
        // A dream that finds the app not ready asks for StartupActivity.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), asked.getComponent().getClassName());

        AppHost.launch();
        AppHost.waitFor("the agent ready", AgentLibUtils::isAgentLibInitialized);
        // Five seconds of looper time let the dream's delayed work run, so the next look finds the
        // agent ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.app_name), dreamText(dream));
    }

    /** The text of the toast on the main screen, or null when the toaster shows none. */
    private static String toast(MainActivity main) {
        ViewAnimator toaster = main.findViewById(R.id.toaster_content);
        // The title is read only while the toaster is shown; otherwise the result is null.
        return toaster.isShown()
                ? ((TextView) toaster.getCurrentView().findViewById(R.id.toaster_item_title)).getText().toString() : null;
    }

    private static boolean queued(String text) {
        for (Object queued : Toaster.getInstance().getToasts()) {
            // Queued toasts are compared by text, whether or not they are on screen.
            if (text.equals(((Toaster.Toast) queued).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The network lost while photos are being copied to the home data centre: the connectivity
     * change shows the problem toast; once nothing is left to copy, the next change dismisses it.
     */
    @Test
    public void aConnectivityChangeShowsTheCopyProblemWhileWorkWaitsAndDismissesItAfter() throws Exception {
        MainActivity main = AppHost.threePhotosCatalogued();
        long bytes = AppHost.cameraBytes();
        System.setProperty("standin.mesh.bytesPerSecond", String.valueOf(bytes / 4)); // four seconds in all
        System.setProperty("standin.mesh.others", "Home,8000000000,2000000000,online,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        // The copy must be under way before the network goes, so that work is waiting when the
        // change arrives.
        AppHost.waitFor("the copy under way", () -> PowerCopyModel.getInstance().getCopyingRemaining() > 0);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Wi-Fi and mobile are both marked disconnected and no network is active, so the app sees
        // no connection at all.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        network.setActiveNetworkInfo(null);
        String problem = main.getString(R.string.warning_when_internet_connection_is_lost);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor("the problem toast", () -> problem.equals(toast(main)));

        // still offline, but nothing waits any more: the next change takes the toast away
        AppHost.waitFor("the copy done", () -> PowerCopyModel.getInstance().getCopyingRemaining() == 0);
        // Ten frames after the copy ends, the problem is still queued: an end of work alone does
        // not take it away.
        AppHost.frames(10);
        assertTrue(queued(problem));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the next connectivity change is expected to drop the toast from the queue and from
        // the screen.
        AppHost.waitFor("the problem toast gone", () -> !queued(problem) && !problem.equals(toast(main)));
    }
}
