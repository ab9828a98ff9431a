/*
 * Exercises the Events scene end to end: creating and inviting, restoring the create screen from
 * saved state, and joining or declining nearby events. It also covers adding and deleting album
 * photos, editing an event's times, privacy and place, and joining through an invite link. Several
 * tests pass data through three system properties, for nearby events, geocoder places and
 * accounts, and the After method clears all three so none carries into the next test. deviceAt
 * fixes the GPS position the app reads, events opens the list, and rows flattens each visible row
 * into its shown texts, which most assertions compare. What was stored is read back from the agent
 * through AgentLib cursors, not only from the screen.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.EventCursor;
import com.torbetix.agentlib.EventEntity;
import com.torbetix.lyve.events.AddPhotosActivity;
import com.torbetix.lyve.events.EventDetailFragment;
import com.torbetix.lyve.events.EventHelperActivity;
import com.torbetix.lyve.events.EventParticipantsActivity;
import com.torbetix.lyve.ui.ContentItemView;
import com.torbetix.lyve.ui.EventsFragment;
import com.torbetix.lyve.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {

    private static final String NEARBY = "standin.events.nearby";
    private static final String PLACES = "standin.places";
    private static final String ACCOUNTS = "standin.accounts";

    /**
     * JUnit runs this after every test, failed ones included, so the properties never reach a
     * later test in the same JVM.
     */
    @After
    public void forgetTheEventsAndPlacesNearby() {
        System.clearProperty(NEARBY);
        System.clearProperty(PLACES);
        System.clearProperty(ACCOUNTS);
    }

    /** Puts the device at the place, as its last GPS fix. */
    static void deviceAt(double latitude, double longitude) {
        // The fix is placed on the shadow LocationManager with GPS enabled, so any request for the
        // last known GPS location returns this place.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Opens the Events scene from the drawer and waits for its list. */
    static ListView events(MainActivity main) throws Exception {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_events);
        AppHost.waitFor("Events", () -> AppHost.scene(main) instanceof EventsFragment
                && main.findViewById(R.id.listEventsMain) != null
                && ((ListView) main.findViewById(R.id.listEventsMain)).getChildCount() > 0);
        return main.findViewById(R.id.listEventsMain);
    }

    /** The texts shown in the list's rows, top down. */
    static List<String> rows(ListView list) {
        // Each row's shown texts are joined with spaces and trimmed; for example, a row with a
        // title and a date becomes "title date", and a row with no shown text gives "". Only rows
        // currently laid out are read, not every adapter item.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(list.getChildAt(i), sb);
            texts.add(sb.toString().trim());
        }
        return texts;
    }

    private static void collect(View view, StringBuilder sb) {
        // Depth-first, so texts come in layout-tree order; a TextView that is not shown adds
        // nothing.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The events the agent holds for this user, by title. */
    static List<String> agentEvents() {
        List<String> titles = new ArrayList<>();
        // The cursor is reset before reading, read by index up to its count, and closed, so each
        // call opens and releases its own.
        EventCursor cursor = AgentLib.getInstance().getEventsContentBrowser().getEvents();
        cursor.reset();
        for (int i = 0; i < cursor.getCount(); i++) {
            titles.add(cursor.getEntity(i).getLabel());
        }
        cursor.close();
        return titles;
    }

    /** The text of the last toast shown (the app's toasts have a view of their own). */
    static String toast() {
        // Throws if no toast was shown or its view has no toastText.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    /** Types a title and presses Done on the keyboard. */
    static void title(EventHelperActivity helper, String text) {
        // Setting the text is followed by Done, because the one-letter test shows the title is
        // checked on that action.
        TextView title = helper.findViewById(R.id.etTitle);
        title.setText(text);
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.frames(5);
    }

    /**
     * Create refuses a one-letter title; "Picnic" is made in the agent at the device's place, its
     * invite (with the join link of the new event) goes to the share chooser, the album opens, and
     * Events lists it.
     */
    @Test
    public void createRefusesOneLetterThenMakesPicnicAndInvites() throws Exception {
        deviceAt(52.3700, 4.8950);
        MainActivity main = AppHost.joinAndOpenMain();
        ListView list = events(main);
        // Row 0 of the list is always the create row.
        assertEquals(main.getString(R.string.create_an_event), rows(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        EventHelperActivity helper = AppHost.follow(EventHelperActivity.class);
        AppHost.frames(5);

        // A one-letter title is refused with a toast, and Create stays hidden.
        title(helper, "P");
        assertEquals(helper.getString(R.string.invalid_event), toast());
        assertFalse(helper.findViewById(R.id.btn_create).isShown());

        title(helper, "Picnic");
        View create = helper.findViewById(R.id.btn_create);
        AppHost.waitFor("Create", create::isShown);
        create.performClick();
        // Create starts a chooser for result, and the chooser's EXTRA_INTENT is the ACTION_SEND
        // invite.
        AppHost.waitFor("the invite", () -> shadowOf(helper).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(helper).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        EventCursor cursor = AgentLib.getInstance().getEventsContentBrowser().getEvents();
        cursor.reset();
        assertEquals(1, cursor.getCount());
        EventEntity picnic = cursor.getEntity(0);
        assertEquals("Picnic", picnic.getLabel());
        assertEquals(52.3700, picnic.getLatitude(), 1e-6); // the map's place: where the device is
        assertEquals(4.8950, picnic.getLongitude(), 1e-6);
        // The invite text must carry the join link built from the new event's identity; on failure
        // the message shows the actual text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).contains("lyve://mix/join?identity=" + picnic.getIdentity()));

        // Returning RESULT_OK from the chooser lets the helper finish, after which the main screen
        // shows the new event's album.
        shadowOf(helper).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        AppHost.waitFor("the helper closed", helper::isFinishing);
        AppHost.returnTo(main, helper);
        AppHost.waitFor("the album", () -> AppHost.scene(main) instanceof EventDetailFragment);

        ListView again = events(main);
        // Three rows once listed: the create row, row 1 (empty when nothing is nearby), and Picnic
        // at index 2, shown with its short begin date.
        AppHost.waitFor("Picnic listed", () -> rows(again).size() == 3);
        assertEquals("Picnic " + DateUtils.getShortDate(picnic.getBeginTimestamp()), rows(again).get(2));
    }

    /** The create screen made anew by the system (e.g. after the app was sent away) opens again, one screen deep. */
    @Test
    public void theCreateScreenMadeAnewOpensAgain() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        ListView list = events(main);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        EventHelperActivity helper = AppHost.follow(EventHelperActivity.class);
        AppHost.frames(5);

        // The shadow's private controller field is read by reflection so the original activity can
        // be paused, saved, stopped and destroyed as the system would.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(helper), "controller");
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // A new activity is built with the same intent and the saved bundle; one back-stack entry
        // shows the create fragment was restored once, not stacked again.
        EventHelperActivity again = AppHost.show(
                Robolectric.buildActivity(EventHelperActivity.class, helper.getIntent()).setup(state).get());
        AppHost.frames(5);
        assertEquals(1, again.getFragmentManager().getBackStackEntryCount());
        assertTrue(again.findViewById(R.id.etTitle).isShown());
        AppHost.saveScreen(new java.io.File("target/screens/event-create-made-anew.png"));
    }

    /**
     * Two events of other people nearby: the first is offered with its organizer, Join opens its
     * album with this user among its participants; Decline takes the other away for good; the
     * events list then holds the joined one only. An event far away is never offered.
     */
    @Test
    public void aNearbyEventJoinedOpensAndOneDeclinedIsNotOfferedAgain() throws Exception {
        // Each of three events, separated by semicolons, is id, title, organizer, latitude and
        // longitude; the third is far from the device and must never be offered.
        System.setProperty(NEARBY, "mix-1,Beach party,Bob,52.3702,4.8952;mix-2,Book club,Carol,52.3712,4.8960;"
                + "mix-3,Far away,Dan,48.8566,2.3522");
        deviceAt(52.3700, 4.8950);
        MainActivity main = AppHost.joinAndOpenMain();
        ListView list = events(main);
        // Four rows, with the first offer at index 1 and, at index 3, the row counting two nearby
        // events, which shows the far one is left out.
        AppHost.waitFor("the nearby events", () -> rows(list).size() == 4 && rows(list).get(1).startsWith("Beach party"));
        assertTrue(rows(list).get(1), rows(list).get(1).contains(main.getString(R.string.event_creator_name, "Bob")));
        assertEquals(main.getString(R.string.select_all_nearby_events, 2), rows(list).get(3));
        // Join on row 1; afterwards the agent counts two participants for the event.
        list.getChildAt(1).findViewById(R.id.join_button_0).performClick();
        AppHost.waitFor("Beach party's album", () -> AppHost.scene(main) instanceof EventDetailFragment);
        assertEquals("Beach party", EventHelperActivity.getEvent().eventName);
        assertEquals(2, AgentLib.getInstance().getEventsContentBrowser()
                .getParticipantsForEvent(EventHelperActivity.getEvent().eventId).getCount());

        ListView again = events(main);
        // With the first event joined, the other nearby event moves into the offer row.
        AppHost.waitFor("Book club offered", () -> rows(again).size() == 4 && rows(again).get(1).startsWith("Book club"));
        again.getChildAt(1).findViewById(R.id.decline_button_0).performClick();
        // Declining removes the offer, leaving three rows.
        AppHost.waitFor("Book club gone", () -> rows(again).size() == 3);

        ListView last = events(main);
        // Extra frames give the list time to refresh before the declined event is checked as not
        // offered again.
        AppHost.frames(30);
        AppHost.waitFor("Beach party alone", () -> rows(last).size() == 3 && rows(last).get(2).startsWith("Beach party"));
        assertEquals("", rows(last).get(1)); // no nearby event: no bar
        // The agent holds only the joined event; the declined one was not added.
        assertEquals(java.util.Arrays.asList("Beach party"), agentEvents());
    }

    /** An event made by this user in the agent, now and for four hours, and its album opened from Events. */
    static EventDetailFragment openNewEvent(MainActivity main, String title) throws Exception {
        // Created straight in the agent, not through the create screen, with a length of 4 ×
        // 3,600,000 = 14,400,000 ms and a callback that ignores the result. The list is then
        // polled until the event is row 2, and that row is clicked.
        AgentLib.getInstance().createEvent(title, com.torbetix.lyve.util.AgentLibUtils.getUserName(),
                System.currentTimeMillis(), 4 * 3600000L, "", "", 52.37, 4.89, 2000, "", (status, id) -> { });
        ListView list = events(main);
        AppHost.waitFor(title + " listed", () -> rows(list).size() == 3 && rows(list).get(2).startsWith(title));
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        AppHost.waitFor("the album", () -> AppHost.scene(main) instanceof EventDetailFragment);
        return (EventDetailFragment) AppHost.scene(main);
    }

    /** The photo cells the view holds. */
    static List<ContentItemView> cells(View view) {
        // Collects every ContentItemView under the view depth-first; a cell's own children are not
        // searched.
        List<ContentItemView> found = new ArrayList<>();
        if (view instanceof ContentItemView) {
            found.add((ContentItemView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(cells(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The cell showing the photo of the colour. */
    static ContentItemView cell(View view, int color) {
        for (ContentItemView cell : cells(view)) {
            // A cell matches when AppHost.patchOf gives at least 25 for the colour, the same
            // threshold the album checks below use; the first match wins.
            if (AppHost.patchOf(cell, color) >= 25) {
                return cell;
            }
        }
        throw new AssertionError("no cell of colour " + Integer.toHexString(color));
    }

    /**
     * Add photos (after the cloud warning) picks three photos: the album shows the three under its
     * header; one deleted from the event (after asking) leaves two there and in the catalog still
     * three; Events shows a photo left as its cover; Participants lists this user, by the account's
     * name, as organizer.
     */
    @Test
    @Config(qualifiers = "h1000dp") // the album's map, header and photos in one screen
    public void threePhotosAddedShowInTheAlbumAndOneDeletedLeavesTwo() throws Exception {
        // The account in this property supplies the name later shown for the organizer.
        System.setProperty(ACCOUNTS, "ann@example.com,Ann,Lee");
        AppHost.threePhotosOnTwoDays();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        openNewEvent(main, "Picnic");
        // The event id is kept to count the event's photos in the agent later.
        long picnic = EventHelperActivity.getEvent().eventId;

        shadowOf(main).clickMenuItem(R.id.action_addphotos);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button dismisses the cloud warning shown before the picker opens.
        AppHost.frames(5);
        AddPhotosActivity add = AppHost.follow(AddPhotosActivity.class);
        GridView picker = add.findViewById(R.id.grid);
        AppHost.waitFor("three photos to pick", () -> AppHost.photosShown(picker) == 3);
        // Select stays disabled until a photo is picked.
        assertFalse(add.findViewById(R.id.select).isEnabled());
        for (int i = 0; i < 3; i++) {
            picker.performItemClick(picker.getChildAt(i), i, picker.getItemIdAtPosition(i));
        }
        add.findViewById(R.id.select).performClick();
        AppHost.returnTo(main, add);

        GridView album = main.findViewById(R.id.mediaSelectionGrid);
        // Both the cell count and the photos shown must reach three before the agent count is
        // checked.
        AppHost.waitFor("the three in the album", () -> cells(album).size() == 3 && AppHost.photosShown(album) == 3);
        assertEquals(3, inEvent(picnic));

        ContentItemView red = cell(album, Color.RED);
        // A long click starts selection; the cells may be redrawn, so the red one is searched for
        // again before the plain click.
        red.performLongClick();
        AppHost.waitFor("the red photo again", () -> cells(album).stream().anyMatch(c -> AppHost.patchOf(c, Color.RED) >= 25));
        cell(album, Color.RED).performClick();
        android.view.ViewGroup actions = main.findViewById(R.id.eventdetail_actionmenu).findViewById(R.id.content_info_container);
        // Child 2 of the action container is the delete-from-event action, found by position, so
        // reordering its children breaks this step.
        AppHost.waitFor("Delete from event", () -> actions.getChildAt(2).isEnabled());
        actions.getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete prompt.
        AppHost.frames(5);
        AppHost.waitFor("two left", () -> cells(album).size() == 2 && AppHost.patchOf(cells(album).get(0), Color.RED) < 25
                && AppHost.patchOf(cells(album).get(1), Color.RED) < 25);
        assertEquals(2, inEvent(picnic));
        // Deleting from the event leaves the photo in the catalog, which still counts three.
        assertEquals(3, com.torbetix.standin.AgentBackend.get().catalog.count(1)); // still in the catalog

        ListView list = events(main);
        // The cover row shows one photo, and it must not be the deleted red one.
        AppHost.waitFor("Picnic's cover: a photo still in it", () -> rows(list).size() == 3
                && AppHost.photosShown(list.getChildAt(2)) == 1 && AppHost.patchOf(list.getChildAt(2), Color.RED) < 25);
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        AppHost.waitFor("the album", () -> AppHost.scene(main) instanceof EventDetailFragment);
        shadowOf(main).clickMenuItem(R.id.action_participants);
        EventParticipantsActivity people = AppHost.follow(EventParticipantsActivity.class);
        // The participants list is found as the first child of the activity's content root.
        ListView names = (ListView) ((android.view.ViewGroup) people.findViewById(android.R.id.content)).getChildAt(0);
        AppHost.waitFor("the participants", () -> names.getChildCount() == 1);
        // The organizer appears by the account's first and last name, followed by a marker in
        // parentheses.
        assertEquals("Ann Lee (organizer)", ((TextView) names.getChildAt(0)).getText().toString());

    }

    static long inEvent(long eventId) {
        // Only image objects of the event are counted, so other kinds do not change the totals
        // asserted.
        return AgentLib.getInstance().getEventsContentBrowser().countMobjectsForEvent(eventId,
                java.util.EnumSet.of(com.torbetix.agentlib.Mobject.CategoryFlags.IMAGE));
    }

    /** Picks a date, then a time, in the pickers the edit screen opens. */
    static void pick(int year, int month, int day, int hour, int minute) {
        AppHost.frames(5);
        // Each dialog is taken as the latest shown; the date is confirmed first because the time
        // picker appears after it. Months count from zero, as in Calendar.
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.frames(5);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.frames(5);
    }

    /**
     * The album's Info, then Edit: a new start (date, then time) moves the event keeping its four
     * hours, and Update stores it in the agent and shows it; an end before the start is refused;
     * private wants a passcode; all day takes a whole day and locks the times.
     */
    @Test
    public void anEventMovedToAnotherDayKeepsItsLengthAndAnEndBeforeItsStartIsRefused() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        openNewEvent(main, "Picnic");
        long picnic = EventHelperActivity.getEvent().eventId;
        shadowOf(main).clickMenuItem(R.id.action_info);
        EventHelperActivity info = AppHost.follow(EventHelperActivity.class);
        AppHost.frames(5);
        // Info on an existing event opens the helper with its create button labelled Share.
        assertEquals(main.getString(R.string.share), ((TextView) info.findViewById(R.id.btn_create)).getText().toString());
        info.findViewById(R.id.tvEdit).performClick();
        AppHost.waitFor("the edit screen", () -> info.findViewById(R.id.btnUpdateEvent) != null
                && info.findViewById(R.id.btnUpdateEvent).isShown());

        info.findViewById(R.id.viewEndTime).performClick();
        // An end time years in the past falls before the event's start, so it is refused with a
        // toast.
        pick(2020, 0, 1, 10, 0);
        assertEquals(info.getString(R.string.event_endtime_before_starttime), toast());

        info.findViewById(R.id.viewStartTime).performClick();
        pick(2027, 2, 14, 15, 30);
        // GregorianCalendar takes the same zero-based month, so start is the moment picked, in the
        // default time zone.
        java.util.Calendar start = new java.util.GregorianCalendar(2027, 2, 14, 15, 30);
        info.findViewById(R.id.btnUpdateEvent).performClick();
        // The update fragment is removed once the save is done, so its absence marks the update as
        // stored.
        AppHost.waitFor("the update stored", () -> info.getFragmentManager().findFragmentByTag("EventUpdateFragment") == null);
        EventEntity stored = AgentLib.getInstance().getEventsContentBrowser().getEventByEventId(picnic);
        // Whole minutes are compared, dropping seconds and milliseconds; for example, 61,000 ms
        // and 119,999 ms both give minute 1.
        assertEquals(start.getTimeInMillis() / 60000, stored.getBeginTimestamp() / 60000);
        // The length stays 4 × 3,600,000 ms after the move.
        assertEquals(4 * 3600000L, stored.getDurationJoin());
        AppHost.waitFor("the new date shown", () -> DateUtils.getShortishDate(start.getTimeInMillis())
                .equals(((TextView) info.findViewById(R.id.tv_start_end_datetime_l1)).getText().toString()));

        info.findViewById(R.id.tvEdit).performClick();
        AppHost.waitFor("the edit screen again", () -> info.findViewById(R.id.btnUpdateEvent) != null
                && info.findViewById(R.id.btnUpdateEvent).isShown());
        // Private without a passcode is refused at Update.
        info.findViewById(R.id.cbMakePrivate).performClick();
        info.findViewById(R.id.btnUpdateEvent).performClick();
        assertEquals(info.getString(R.string.event_enter_passcode), toast()); // private needs a passcode
        ((TextView) info.findViewById(R.id.etEventPassword)).setText("1234");
        info.findViewById(R.id.cbAllDay).performClick();
        // All day disables the start time field.
        assertFalse(info.findViewById(R.id.viewStartTime).isEnabled());
        info.findViewById(R.id.btnUpdateEvent).performClick();
        AppHost.waitFor("private and all day", () -> info.getFragmentManager().findFragmentByTag("EventUpdateFragment") == null);
        stored = AgentLib.getInstance().getEventsContentBrowser().getEventByEventId(picnic);
        assertEquals(1, stored.getPasswordRequired());
        // All day sets the length to 24 × 3,600,000 = 86,400,000 ms, and the password flag reads
        // 1.
        assertEquals(24 * 3600000L, stored.getDurationJoin());
    }

    /**
     * The invite link of an event nearby, opened on a set-up device: the launcher screen hands it
     * to the main screen, which joins the event and opens its album; the event is then listed.
     */
    @Test
    public void anInviteLinkJoinsTheEventAndOpensIt() throws Exception {
        System.setProperty(NEARBY, "mix-7,Beach party,Bob,52.3702,4.8952");
        // Joining once and then finishing the main screen leaves the device set up, so the link
        // leads straight to the main screen.
        AppHost.joinAndOpenMain().finish();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("lyve://mix/join?identity=mix-7"));
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0);
        // The link must resolve to the startup activity through the package manager.
        assertEquals(StartupActivity.class.getName(), found.activityInfo.name);
        StartupActivity startup = org.robolectric.Robolectric.buildActivity(StartupActivity.class, link).setup().get();
        // The startup screen hands off by starting the next activity, which follow then takes as
        // the main screen.
        AppHost.waitFor("the main screen", () -> shadowOf(startup).peekNextStartedActivity() != null);
        MainActivity main = AppHost.follow(MainActivity.class);
        AppHost.waitFor("Beach party's album", () -> AppHost.scene(main) instanceof EventDetailFragment);
        assertEquals("mix-7", EventHelperActivity.getEvent().eventIdentity);
        assertEquals(java.util.Arrays.asList("Beach party"), agentEvents());
    }

    /**
     * On the edit screen, an address typed is looked up around the device: the places of that name
     * nearby are offered (not one far away), and the one tapped, once updated, is the event's
     * place and address in the agent and on the event's screen.
     */
    @Test
    @Config(shadows = com.torbetix.standin.ShadowPlacesGeocoder.class)
    public void anAddressTypedIsLookedUpNearbyAndPlacesTheEvent() throws Exception {
        // Three places are seeded, two near the device and one far away; the far one must be
        // filtered out of the suggestions.
        System.setProperty(PLACES, "Dam Square,Dam 1,Amsterdam,52.3731,4.8926;"
                + "Museumplein,Museumplein 6,Amsterdam,52.3579,4.8814;Amsterdam Ave,Amsterdam Ave 1,New York,40.7736,-73.9822");
        deviceAt(52.3700, 4.8950);
        MainActivity main = AppHost.joinAndOpenMain();
        openNewEvent(main, "Picnic");
        long picnic = EventHelperActivity.getEvent().eventId;
        shadowOf(main).clickMenuItem(R.id.action_info);
        EventHelperActivity info = AppHost.follow(EventHelperActivity.class);
        // The location label shows the seeded place nearest the event's coordinates.
        AppHost.waitFor("the nearest place named", () -> "Dam 1 Amsterdam".equals(
                ((TextView) info.findViewById(R.id.tvLocation)).getText().toString()));
        info.findViewById(R.id.tvEdit).performClick();
        AppHost.waitFor("the edit screen", () -> info.findViewById(R.id.btnUpdateEvent) != null
                && info.findViewById(R.id.btnUpdateEvent).isShown());
        // Extra frames let the edit screen settle before the address is typed.
        AppHost.frames(10);

        android.widget.AutoCompleteTextView address = info.findViewById(R.id.address);
        address.requestFocus();
        address.setText("Amsterdam");
        // Two suggestions only: the places near the device.
        AppHost.waitFor("two places offered", () -> address.isPopupShowing() && address.getAdapter().getCount() == 2);
        assertEquals("Museumplein 6 Amsterdam", address.getAdapter().getItem(1));
        // The listener is called directly for position 1, as a tap on the second suggestion would.
        address.getOnItemClickListener().onItemClick(null, null, 1, 1);
        info.findViewById(R.id.btnUpdateEvent).performClick();
        AppHost.waitFor("the update stored", () -> info.getFragmentManager().findFragmentByTag("EventUpdateFragment") == null);

        EventEntity stored = AgentLib.getInstance().getEventsContentBrowser().getEventByEventId(picnic);
        // The stored location is the picked place's name, its address the street and city, and its
        // coordinates those of that place.
        assertEquals("Museumplein", stored.getLocation());
        assertEquals("Museumplein 6 Amsterdam", stored.getAddress());
        assertEquals(52.3579, stored.getLatitude(), 1e-6);
        assertEquals(4.8814, stored.getLongitude(), 1e-6);
        AppHost.waitFor("the new place shown", () -> "Museumplein 6 Amsterdam".equals(
                ((TextView) info.findViewById(R.id.tvLocation)).getText().toString()));
    }
}
