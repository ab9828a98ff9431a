/*
 * Tests the main screen's grids: Photos, Videos, Favorites, the Dejavu grid reached from Life's
 * moments-past row, the Power copy grid opened from a notification's launcher intent, the date
 * flyer while dragging, and a thumbnail held back while the viewer opens. fourPhotos and photos
 * are package-visible and also used by CastTest. Photos are told apart on screen by colour: checks
 * wait on grid counts, on the number of drawn photos and on colour patches measured by
 * AppHost.patchOf. One test blocks the agent's queue with a latch and uses framesUntil, which
 * draws frames until a condition holds or 600 frames pass.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.standin.AgentBackend;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentGridTest {

    /** Three photos on two days and a fourth, yellow, on a third. */
    static void fourPhotos() throws Exception {
        AppHost.threePhotosOnTwoDays();
        AppHost.photo("IMG_4.jpg", Color.YELLOW, "2024:07:03 12:00:00");
    }

    /** A video in the camera folder, modified at the time, whose frame (the one asked for with no time) is of the colour. */
    private static void video(String name, long modified, int color) throws Exception {
        File file = new File(MediaStoreStandIn.cameraFolder(), name);
        // The camera folder may not exist yet when the first video is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream video = new FileOutputStream(file)) {
            video.write(new byte[4096]);
        }
        file.setLastModified(modified);
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        // A 64 × 48 frame filled with one colour, registered at time 1 for this path, so the
        // grid's patch check can find it.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
    }

    /** Opens the Photos grid with the four test photos drawn. */
    static GridView photos(MainActivity main) throws Exception {
        // Photos waits for exactly four items and four drawn photos, so it only suits the
        // fourPhotos setup.
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor("the four photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 4);
        GridView grid = main.findViewById(R.id.grid_view);
        AppHost.waitFor("their thumbnails", () -> AppHost.photosShown(grid) == 4);
        return grid;
    }

    /** Long-presses the first position into multi-select, taps the others, and taps the action. */
    static void selectAndAct(MainActivity main, GridView grid, int action, int... positions) throws Exception {
        // Calls the long-click listener directly to enter multi-select; a performItemClick here
        // would be a plain tap.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(positions[0]), positions[0],
                grid.getItemIdAtPosition(positions[0]));
        for (int i = 1; i < positions.length; i++) {
            grid.performItemClick(grid.getChildAt(positions[i]), positions[i], grid.getItemIdAtPosition(positions[i]));
        }
        AppHost.frames(30);
        ViewGroup actions = main.findViewById(R.id.content_info_container);
        // action is a child index in the actions bar, waited on until it becomes enabled.
        AppHost.waitFor("the action enabled", () -> actions.getChildAt(action).isEnabled());
        actions.getChildAt(action).performClick();
    }

    /** Two photos made favourites from a grid selection: Favorites shows those two. */
    @Test
    public void twoFavouritesShowUnderFavorites() throws Exception {
        fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = photos(main);
        // The blue and yellow photos are selected, and action 4 is the one that marks favourites.
        selectAndAct(main, grid, 4, ItemActionsTest.at(grid, Color.BLUE), ItemActionsTest.at(grid, Color.YELLOW));

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_favorites);
        AppHost.waitFor("the two favourites", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2);
        GridView favourites = main.findViewById(R.id.grid_view);
        // 25 is the smallest patch of each colour taken as that photo being drawn.
        AppHost.waitFor("blue and yellow", () -> AppHost.photosShown(favourites) == 2
                && AppHost.patchOf(favourites, Color.BLUE) >= 25 && AppHost.patchOf(favourites, Color.YELLOW) >= 25);
    }

    /** Four photos and a video: Photos shows the four, drawn from the files; Videos the one, drawn from its frame. */
    @Test
    public void photosAndVideosShowTheirOwnItems() throws Exception {
        fourPhotos();
        video("VID_1.mp4", 1583064000000L, Color.MAGENTA); // 2020-03-01: off the first screen of Life, so Videos asks for it first
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();

        photos(main);

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_videos);
        // The one video here; the four photos are not counted in Videos.
        AppHost.waitFor("the one video", () -> ((GridView) main.findViewById(R.id.grid_view)).getCount() == 1);
        AppHost.waitFor("its frame", () -> AppHost.patchOf(main.findViewById(R.id.grid_view), Color.MAGENTA) >= 25);
    }

    /** Photos, then Videos, then a new photo scanned: Photos shown again lists it too. */
    @Test
    public void photosShownAgainListTheNewPhoto() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:05:01 13:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor("the two photos", () -> AppHost.scene(main) instanceof GFragment
                && AppHost.photosShown(main.findViewById(R.id.grid_view)) == 2);
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_videos);
        // Videos is shown, with no videos, before the new photo arrives.
        AppHost.waitFor("Videos", () -> ((GridView) main.findViewById(R.id.grid_view)).getCount() == 0);

        AppHost.openDrawer(main);
        File blue = AppHost.photo("IMG_3.jpg", Color.BLUE, "2024:06:02 12:00:00");
        // Only the new file is scanned, and the catalog must reach three before Photos is picked.
        MediaScannerConnection.scanFile(main, new String[] {blue.getPath()}, null, null);
        AppHost.waitFor("three in the catalog", () -> AgentBackend.get().catalog.count(0) == 3);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.frames(40); // well before the grid's delayed refresh, 2 s after the change
        // Takes the grid of the scene showing now, so the count is that of Photos as just shown.
        GridView grid = ((GFragment) AppHost.scene(main)).getGrid();
        assertEquals(3, grid.getCount());
        AppHost.waitFor("the three photos", () -> AppHost.photosShown(grid) == 3);
        AppHost.saveScreen(new File("target/screens/photos-with-new-photo.png"));
    }

    /** While the grid is dragged a flyer shows the date of the top row; it goes when the grid stops. */
    @Test
    public void aFlyerShowsTheDateWhileTheGridScrolls() throws Exception {
        for (int day = 1; day <= 16; day++) {
            // Sixteen photos, one per day at noon on days 1 to 16 of one month, with colours
            // cycling through four.
            AppHost.photo("IMG_" + day + ".jpg", AppHost.COLORS[day % 4], String.format("2024:01:%02d 12:00:00", day));
        }
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor("the photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 16);
        GridView grid = main.findViewById(R.id.grid_view);
        View flyer = main.findViewById(R.id.grid_flyer);
        AppHost.frames(5);
        assertFalse(flyer.isShown());

        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        // Starts 20 px above the grid's bottom edge.
        float y = grid.getHeight() - 20;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves up 40 px each step, for at most ten steps and only while y is above 60.
        for (int i = 1; i <= 10 && y > 60; i++) {
            y -= 40;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        AppHost.frames(1);
        int top = grid.getFirstVisiblePosition();
        assertTrue("the grid did not scroll", top > 0);
        assertTrue(flyer.isShown());
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar taken = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Newest first, so position top holds day 16 - top; for example, top 4 is day 12.
        taken.set(2024, Calendar.JANUARY, 16 - top, 12, 0, 0); // newest first
        assertEquals(format.format(taken.getTime()),
                ((TextView) main.findViewById(R.id.grid_flyer_text)).getText().toString());

        // Lifting the finger ends the drag, after which the flyer must go.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitFor("the flyer gone", () -> !flyer.isShown());
    }

    /** The moments-past row on Life opens Dejavu: the photos taken about this day in earlier years. */
    @Test
    public void momentsPastOpenTheDejavuGrid() throws Exception {
        SimpleDateFormat exif = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Calendar day = Calendar.getInstance();
        // The first photo is two years before today. The next two are 60 and 120 days before that,
        // so only the first is about this day.
        day.add(Calendar.YEAR, -2);
        AppHost.photo("IMG_1.jpg", Color.BLUE, exif.format(day.getTime()));
        day.add(Calendar.DATE, -60);
        AppHost.photo("IMG_2.jpg", Color.RED, exif.format(day.getTime()));
        day.add(Calendar.DATE, -60);
        AppHost.photo("IMG_3.jpg", Color.GREEN, exif.format(day.getTime()));
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        ListView days = main.findViewById(R.id.digestlist);
        // The first row must hold one drawn photo, the blue one.
        AppHost.waitFor("the moments past", () -> days.getChildCount() > 0 && AppHost.photosShown(days.getChildAt(0)) == 1);

        days.performItemClick(days.getChildAt(0), 0, days.getItemIdAtPosition(0));
        AppHost.waitFor("the photo of this day", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 1
                && AppHost.patchOf(main.findViewById(R.id.grid_view), Color.BLUE) >= 25);
    }

    /**
     * The copy-status notification's tap (the launcher activity with its extra) opens the Power copy
     * grid: this device's photos, none copied yet as the mesh has no other device, and no video as
     * no device takes videos.
     */
    @Test
    public void theCopyNotificationOpensTheItemsAwaitingBackup() throws Exception {
        AppHost.threePhotosOnTwoDays();
        try (FileOutputStream video = new FileOutputStream(new File(MediaStoreStandIn.cameraFolder(), "VID_1.mp4"))) {
            video.write(new byte[4096]);
        }
        AppHost.joinAndOpenMain();
        AppHost.runServices();
        // Three photos and the video make four items in the catalog.
        AppHost.waitFor("the four items in the catalog", () -> CatalogUtils.getAllContentCursor().getCount() == 4);

        // The same intent the notification's tap sends: the launcher activity with the copy-status
        // extra set.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class);
        tap.putExtra("EXTRA_LAUNCH_COPY_STATUS", true);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, tap).setup().get();
        AppHost.waitFor("the main screen asked for", () -> shadowOf(startup).peekNextStartedActivity() != null);
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the launcher forwarded, so whatever that intent carries reaches
        // the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Three: the photos only, without the video.
        AppHost.waitFor("the items awaiting backup", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 3
                && AppHost.photosShown(main.findViewById(R.id.grid_view)) == 3);
    }

    /** Draws frames until the condition holds, with the agent's answers held back. */
    private static void framesUntil(BooleanSupplier condition) {
        // Draws at most 600 frames, and the final assert fails if the condition never held.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            AppHost.frames(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A video opened while its cell still waits for the agent's thumbnail: back in Videos, the cell shows it too. */
    @Test
    public void aCellWaitingWhenItsVideoOpensShowsItAfterTheViewer() throws Exception {
        video("VID_1.mp4", 1583064000000L, Color.MAGENTA);
        video("VID_2.mp4", 1583150400000L, Color.CYAN);
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.waitFor("the two videos in the catalog", () -> AgentBackend.get().catalog.count(0) == 2);
        AppHost.openDrawer(main);
        CountDownLatch held = new CountDownLatch(1);
        // This task blocks the agent until the latch opens, so anything posted after it waits.
        AgentBackend.get().post(() -> { // the agent answers nothing until let go
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        AppHost.pick(main, R.string.menu_item_videos);
        // framesUntil is used here while the agent is blocked.
        framesUntil(() -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getChildCount() == 2);
        GridView grid = main.findViewById(R.id.grid_view);
        AppHost.frames(30); // the second cell has asked for its thumbnail
        // Opens the second cell, whose thumbnail is still waiting on the agent.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        FullScreenViewActivity viewer = AppHost.follow(FullScreenViewActivity.class);
        TextView name = viewer.findViewById(R.id.content_name);
        framesUntil(() -> name.getText().length() > 0);
        AppHost.frames(30); // the viewer's page has asked for the same thumbnail

        // Lets the agent go, so both waiting requests for the thumbnail can be answered.
        held.countDown();
        View pager = viewer.findViewById(R.id.screenviewpager);
        // Either colour counts, as more than 1000 pixels of the frame on the viewer's pages.
        AppHost.waitFor("the video in the viewer", () -> AppHost.patchOf(pager, Color.MAGENTA) + AppHost.patchOf(pager, Color.CYAN) > 1000);
        viewer.finish();
        // Back to the main screen after the viewer closes, where each cell must now show its
        // frame.
        AppHost.show(main);
        AppHost.waitFor("both frames in Videos", () -> AppHost.patchOf(grid, Color.MAGENTA) >= 25
                && AppHost.patchOf(grid, Color.CYAN) >= 25);
    }
}
