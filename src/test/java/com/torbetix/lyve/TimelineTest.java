/*
 * Exercises the timeline screen under Robolectric with native graphics. Photos with set EXIF dates
 * are seeded, the timeline is opened from the drawer, and touch events are fed to the TimelineView
 * to pan, zoom and tap its stacks. Private helpers use reflection to reach the view's adapter and
 * segments, listing the stacks drawn, their item counts oldest first, and their positions on
 * screen. The tests check that photos are grouped into stacks by date and what a tap opens. They
 * also check how zoom changes the spacing between stacks, that older years come into view, that a
 * pan continues from a drag, and that the label paints contrast with the background.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.TimelineAdapter;
import com.torbetix.lyve.ui.TimelineContentStack;
import com.torbetix.lyve.ui.TimelineFragment;
import com.torbetix.lyve.ui.TimelineSegment;
import com.torbetix.lyve.ui.TimelineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {

    /** The stacks the timeline draws on screen. */
    private static List<TimelineContentStack> drawn(TimelineView view) {
        List<TimelineContentStack> all = new ArrayList<>();
        // The adapter is private and read by reflection. Until it exists and has loaded, the loop
        // is skipped and an empty list comes back, which callers use to keep swiping until
        // something is drawn.
        TimelineAdapter adapter = ReflectionHelpers.getField(view, "mAdapter");
        for (int i = 0; adapter != null && adapter.isLoaded() && i < adapter.getCount(); i++) {
            // Each segment is fetched with the view passed in, and its private mDrawStacks vector
            // is read as the stacks it draws.
            TimelineSegment segment = adapter.getSegment(i, view);
            for (Object stack : (Vector<?>) ReflectionHelpers.getField(segment, "mDrawStacks")) {
                all.add((TimelineContentStack) stack);
            }
        }
        return all;
    }

    /** The item counts of the stacks drawn, oldest first. */
    private static String counts(TimelineView view) {
        List<TimelineContentStack> stacks = drawn(view);
        // Sorting by start time makes the string independent of segment order: stacks of 1, 2 and
        // 1 items, oldest first, give "1 2 1".
        stacks.sort((a, b) -> Long.compare(a.getTimeStart(), b.getTimeStart()));
        StringBuilder sb = new StringBuilder();
        for (TimelineContentStack stack : stacks) {
            sb.append(stack.getContentCount()).append(' ');
        }
        // trim drops the trailing space; with no stacks drawn the result is an empty string.
        return sb.toString().trim();
    }

    private static void touch(TimelineView view, long t, int action, float x, float y) {
        // Passes t as both down time and event time, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Drags the timeline a finger's width to the right, towards older photos. */
    private static void swipeRight(TimelineView view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        touch(view, t, MotionEvent.ACTION_DOWN, 20, y);
        // Ten moves of 28 pixels, 50 ms apart, carry the finger from x 20 to x 300 by t + 500,
        // before the up at t + 600 and x 300.
        for (int i = 1; i <= 10; i++) {
            touch(view, t + i * 50, MotionEvent.ACTION_MOVE, 20 + i * 28, y);
        }
        touch(view, t + 600, MotionEvent.ACTION_UP, 300, y);
    }

    /** Taps the middle of the drawn stack that holds the given number of items. */
    private static long tap(TimelineView view, int count) {
        for (TimelineContentStack stack : drawn(view)) {
            // Takes the first matching stack in adapter order, not time order.
            if (stack.getContentCount() == count) {
                Rect r = stack.getRect(new Rect());
                long t = SystemClock.uptimeMillis();
                // A down and an up 50 ms apart at the centre of the stack's bounds form a plain
                // tap.
                touch(view, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
                touch(view, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
                // Twenty frames give the tap's result, a started activity or a new scene, time to
                // happen before the caller checks it.
                AppHost.frames(20);
                // The start time goes back to the caller so it can be matched against what the tap
                // opened.
                return stack.getTimeStart();
            }
        }
        // The message lists the counts that were drawn, such as "1 2 1".
        throw new AssertionError("no stack of " + count + " in " + counts(view));
    }

    /** Opens the timeline from the drawer, past its first-run hint. */
    private static TimelineView openPastItsHint() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_conductor);
        AppHost.waitFor("Timeline", () -> AppHost.scene(main) instanceof TimelineFragment);
        ((ViewGroup) AppHost.scene(main).getView()).getChildAt(1).performClick(); // the hint
        return main.findViewById(R.id.timeline_model);
    }

    /** Photos over three months: first a hint, then a stack per day; one photo opens full screen, two the Day grid. */
    @Test
    public void theTimelineStacksPhotosByDateAndOpensThem() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:06:02 11:00:00");
        AppHost.photo("IMG_3.jpg", Color.BLUE, "2024:06:02 12:00:00");
        AppHost.photo("IMG_4.jpg", Color.YELLOW, "2024:07:04 11:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_conductor);
        AppHost.waitFor("Timeline", () -> AppHost.scene(main) instanceof TimelineFragment);
        ViewGroup root = (ViewGroup) AppHost.scene(main).getView();
        assertEquals(2, root.getChildCount()); // the timeline and the first-run hint over it
        root.getChildAt(1).performClick();
        // The hint must be hidden by its click before the timeline is touched.
        assertFalse(root.getChildAt(1).isShown());

        TimelineView view = main.findViewById(R.id.timeline_model);
        // Swipes at most twenty times, stopping once any stack is drawn, since the first range
        // shown may draw nothing.
        for (int i = 0; i < 20 && drawn(view).isEmpty(); i++) {
            swipeRight(view);
            AppHost.frames(10);
        }
        // May 1, June 2 (two photos an hour apart) and July 4 give three stacks, with the
        // two-photo stack in the middle.
        AppHost.waitFor("three stacks of 1, 2 and 1", () -> counts(view).equals("1 2 1"));

        // The first single-photo stack found is tapped, and its start time must come back as the
        // flavour_param extra of the full-screen intent.
        long day = tap(view, 1);
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(day, full.getLongExtra("flavour_param", 0));

        // Tapping the two-photo stack should open a grid of that day's photos rather than the
        // full-screen view.
        tap(view, 2);
        AppHost.waitFor("the day's two photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2
                && AppHost.photosShown(main.findViewById(R.id.grid_view)) == 2);
    }

    /** The on-screen distance between the first two stacks, the oldest first. */
    private static int gap(TimelineView view) {
        List<TimelineContentStack> stacks = drawn(view);
        stacks.sort((a, b) -> Long.compare(a.getTimeStart(), b.getTimeStart()));
        // Needs at least two drawn stacks, or get(1) throws. The result is positive when the
        // second-oldest stack lies to the right of the oldest.
        return stacks.get(1).getRect(new Rect()).centerX() - stacks.get(0).getRect(new Rect()).centerX();
    }

    /**
     * Each stack shows its photo (one turned by its EXIF orientation); a double tap zooms in on a
     * shorter range, spreading the stacks; a drag upwards zooms out again.
     */
    @Test
    public void zoomingChangesTheRangeTheStacksSpread() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        File turned = AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:06:02 11:00:00");
        ExifInterface exif = new ExifInterface(turned.getPath()); // shot with the camera held upright
        // Only the second photo gets this orientation, so exactly one of the three stacks shows a
        // photo that must be turned.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        AppHost.photo("IMG_3.jpg", Color.BLUE, "2024:07:04 11:00:00");
        TimelineView view = openPastItsHint();
        for (int i = 0; i < 12; i++) { // to the oldest end: the first year starts at the left edge
            swipeRight(view);
            AppHost.frames(10);
        }
        AppHost.waitFor("three stacks", () -> counts(view).equals("1 1 1"));
        AppHost.waitFor("each stack's photo, the turned one too", () -> AppHost.photosShown(view) == 3);
        // The width of the viewport before zooming is the reference for both zoom checks below.
        float range = view.getCurrentViewport().width();
        int gap = gap(view);

        List<TimelineContentStack> stacks = drawn(view);
        stacks.sort((a, b) -> Long.compare(a.getTimeStart(), b.getTimeStart()));
        // Aims the double tap midway between the two oldest stacks.
        float x = (stacks.get(0).getRect(new Rect()).centerX() + stacks.get(1).getRect(new Rect()).centerX()) / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The second down comes 100 ms after the first up, well inside the platform's double-tap
        // timeout, so the pair reads as a double tap.
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 50, MotionEvent.ACTION_UP, x, y);
        touch(view, t + 150, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 200, MotionEvent.ACTION_UP, x, y);
        AppHost.frames(30);
        // The width must drop to a quarter, with slack of a hundredth of the original: a range of
        // 400 must come to 100, give or take 4.
        assertEquals(range / 4, view.getCurrentViewport().width(), range / 100);
        int zoomedIn = gap(view);
        // Spacing must grow by the same factor of four, with slack of half the original gap: a gap
        // of 40 pixels must become 140 to 180.
        assertEquals(gap * 4, zoomedIn, gap / 2);

        t = SystemClock.uptimeMillis();
        // Starts 100 pixels below the middle and moves up 20 pixels every 50 ms, 100 pixels in
        // all, making a vertical drag upwards.
        touch(view, t, MotionEvent.ACTION_DOWN, x, y + 100);
        for (int i = 1; i <= 5; i++) {
            touch(view, t + i * 50, MotionEvent.ACTION_MOVE, x, y + 100 - i * 20);
        }
        touch(view, t + 300, MotionEvent.ACTION_UP, x, y);
        AppHost.frames(30);
        // This is the ratio of the new width to the zoomed-in width, so above 1.5 means the range
        // grew by at least half again.
        float wider = view.getCurrentViewport().width() / (range / 4);
        assertTrue("zoomed out by " + wider, wider > 1.5f);
        // Spacing must shrink by that ratio within a tenth of zoomedIn: with zoomedIn 160 and
        // wider 2, the gap must be 64 to 96.
        assertEquals(zoomedIn / wider, gap(view), zoomedIn / 10f);
    }

    /** Dragged back from the newest years, an older year shows its photo. */
    @Test
    public void anOlderYearDraggedIntoViewShowsItsPhotos() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.BLUE, "2019:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.RED, "2024:05:01 11:00:00");
        TimelineView view = openPastItsHint();
        // Swipes at most 30 times, stopping once patchOf reports 25 or more for blue, the 2019
        // photo's colour, with 30 frames after each swipe.
        for (int i = 0; i < 30 && AppHost.patchOf(view, Color.BLUE) < 25; i++) {
            swipeRight(view);
            AppHost.frames(30);
        }
        // Checks again while waiting, so a loop that ran out of tries fails here with a named
        // reason.
        AppHost.waitFor("2019's photo", () -> AppHost.patchOf(view, Color.BLUE) >= 25);
    }

    /** A pan after a drag goes on from where the drag left the timeline, not from where it began. */
    @Test
    public void aPanAfterADragGoesOnFromWhereTheDragLeftIt() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.BLUE, "2019:05:01 11:00:00");
        TimelineView view = openPastItsHint();
        swipeRight(view);
        AppHost.frames(30);
        // mMin of the viewport, read by reflection, records where the drag left the timeline.
        float dragged = ReflectionHelpers.getField(view.getCurrentViewport(), "mMin");
        view.panLeft();
        AppHost.frames(2);
        float panned = ReflectionHelpers.getField(view.getCurrentViewport(), "mMin");
        // A pan that restarted from the position before the drag would give a larger mMin than the
        // dragged one and fail this check.
        assertTrue("panned from " + dragged + " to " + panned, panned <= dragged);
    }

    /** Photos of two years: the year, month and day labels read on the timeline's background. */
    @Test
    public void theLabelsReadOnTheTimelinesBackground() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.BLUE, "2023:11:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.RED, "2024:02:01 11:00:00");
        TimelineView view = openPastItsHint();
        // Keeps swiping, at most 30 times, until both photos, from November 2023 and February
        // 2024, are shown.
        for (int i = 0; i < 30 && AppHost.photosShown(view) < 2; i++) {
            swipeRight(view);
            AppHost.frames(30);
        }
        // The saved screen under target/screens is there to look at by eye; nothing is asserted on
        // it.
        AppHost.saveScreen(new File("target/screens/timeline-two-years.png"));
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The background is sampled at the horizontal centre, 2 pixels below the top of the view.
        float b = Color.luminance(shown.getPixel(view.getWidth() / 2, 2));
        for (String label : new String[] {"mYearTextPaint", "mSubLabelPaint"}) {
            Paint paint = ReflectionHelpers.getStaticField(TimelineSegment.class, label);
            float t = Color.luminance(paint.getColor());
            // Each label paint's colour must reach at least 4.5 against that sample, the ratio
            // WCAG sets for normal text.
            assertTrue(label + " on luminance " + b, AppHost.contrast(b, t) >= 4.5f);
        }
    }
}
