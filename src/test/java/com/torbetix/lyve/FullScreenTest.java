/*
 * Robolectric tests that open a grid item in FullScreenViewActivity and check what the viewer
 * shows. Each test seeds media, joins and opens MainActivity, runs the services and reaches a
 * grid. It then clicks a tile with performItemClick and takes the viewer from AppHost.follow. The
 * viewer's text and image are polled with AppHost.waitFor rather than read at once, since the
 * tests do not assume they are there when the activity starts. Colour checks use the
 * AppHost.patchOf measure, with 25 as the mark for a grid tile and 1000 for the full-screen pager;
 * the zoom test compares patchOf values taken before and after synthetic double taps.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes Robolectric really draw the views, which every patchOf colour check
 * here depends on.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenTest {

    /** A photo tapped in Photos opens full screen; its drawer tells its name, date and size. */
    @Test
    public void aTappedPhotoOpensWithItsDetails() throws Exception {
        // Three photos first, then a fourth, yellow one, so the test has to find the right tile
        // among several.
        AppHost.threePhotosOnTwoDays();
        // The viewer's date line is expected to start with "Jul 3, 2024", so what it shows comes
        // from this timestamp.
        File file = AppHost.photo("IMG_4.jpg", Color.YELLOW, "2024:07:03 12:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        int position = 0;
        // Walks the visible tiles until one reaches 25 on patchOf for yellow; the yellow photo
        // must be among the grid's children for the loop to stop.
        while (AppHost.patchOf(grid.getChildAt(position), Color.YELLOW) < 25) {
            position++;
        }
        // Passes the tile, its position and its adapter id, the same arguments a real tap would
        // give the click listener.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));

        FullScreenViewActivity viewer = AppHost.follow(FullScreenViewActivity.class);
        TextView name = viewer.findViewById(R.id.content_name);
        AppHost.waitFor("the photo's name", () -> name.getText().length() > 0);
        assertEquals("IMG_4.jpg", name.getText().toString());
        // startsWith, because the date line may carry more than the day, such as a time.
        assertTrue(((TextView) viewer.findViewById(R.id.content_date)).getText().toString().startsWith("Jul 3, 2024"));
        // The expected size uses the same Formatter and the file's real length, so the check
        // follows the locale's short format and not a fixed string.
        assertEquals(Formatter.formatShortFileSize(viewer, file.length()),
                ((TextView) viewer.findViewById(R.id.content_size)).getText().toString());
        // A count above 1000 means the pager shows far more yellow than a grid tile's 25.
        AppHost.waitFor("the photo full screen", () -> AppHost.patchOf(viewer.findViewById(R.id.screenviewpager), Color.YELLOW) > 1000);
    }

    /** A video tapped in Videos opens full screen as a video: its name and a play button. */
    @Test
    public void aTappedVideoOpensWithItsPlayButton() throws Exception {
        // The folder may not exist yet, so it is made before the file is written into it.
        MediaStoreStandIn.cameraFolder().mkdirs();
        try (FileOutputStream video = new FileOutputStream(new File(MediaStoreStandIn.cameraFolder(), "VID_1.mp4"))) {
            // 4096 zero bytes; the test only checks the name "VID_1.mp4" and that a play icon is
            // shown.
            video.write(new byte[4096]);
        }
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_videos);
        // One child means the grid holds just the written file, so position 0 below is the video.
        AppHost.waitFor("the video", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getChildCount() == 1);
        GridView grid = main.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));

        FullScreenViewActivity viewer = AppHost.follow(FullScreenViewActivity.class);
        TextView name = viewer.findViewById(R.id.content_name);
        AppHost.waitFor("the video's name", () -> name.getText().length() > 0);
        assertEquals("VID_1.mp4", name.getText().toString());
        // play_icon may not be in the layout yet, so it is checked for null before isShown.
        AppHost.waitFor("its play button", () -> viewer.findViewById(R.id.play_icon) != null
                && viewer.findViewById(R.id.play_icon).isShown());
    }

    /** Paging on from the first photo of the grid shows the second, with its own name. */
    @Test
    public void thePagerMovesOnToTheNextPhoto() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        // Starts from the first colour; the loop replaces it with whichever colour's tile sits at
        // position 1, the page the pager should move to.
        int second = AppHost.COLORS[0];
        for (int color : AppHost.COLORS) {
            if (ItemActionsTest.at(grid, color) == 1) {
                second = color;
            }
        }
        // Position 0 is the first tile, so page 1 of the pager should be the tile at position 1.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        FullScreenViewActivity viewer = AppHost.follow(FullScreenViewActivity.class);
        TextView name = viewer.findViewById(R.id.content_name);
        AppHost.waitFor("the first photo's name", () -> name.getText().length() > 0);
        String first = name.getText().toString();

        ((ViewPager) viewer.findViewById(R.id.screenviewpager)).setCurrentItem(1);
        // Copied into a local that is never reassigned, so the lambda below can capture it.
        int color = second;
        // Both must hold: the name has changed from the first photo's, and the pager shows the
        // second photo's colour.
        AppHost.waitFor("the second photo", () -> !name.getText().toString().equals(first)
                && AppHost.patchOf(viewer.findViewById(R.id.screenviewpager), color) > 1000);
    }

    /** A photo scanned in while another is shown full screen gets a page of its own in the pager. */
    @Test
    public void aPhotoScannedInWhileFullScreenGetsItsPage() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        FullScreenViewActivity viewer = AppHost.follow(FullScreenViewActivity.class);
        TextView name = viewer.findViewById(R.id.content_name);
        AppHost.waitFor("the first photo's name", () -> name.getText().length() > 0);

        // Written while the viewer is open; scanFile is given no MIME types and no callback.
        File blue = AppHost.photo("IMG_9.jpg", Color.BLUE, "2024:06:02 12:00:00");
        MediaScannerConnection.scanFile(viewer, new String[] {blue.getPath()}, null, null);
        ViewPager pager = viewer.findViewById(R.id.screenviewpager);
        // fourPhotos gives four pages, so a count of 5 means the open pager's adapter took in the
        // scanned photo.
        AppHost.waitFor("five pages", () -> pager.getAdapter().getCount() == 5);
    }

    /** Taps the middle of the view twice in quick succession. */
    private static void doubleTap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Each gesture uses its own down time as the event time of its ACTION_DOWN; the second
        // starts 150 ms after the first, inside Android's default double-tap timeout of 300 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Advances 30 frames so the caller measures after the taps have been handled.
        AppHost.frames(30);
    }

    /** Each double tap on a photo full screen zooms in a step, up to five; the next one goes back to the whole photo. */
    @Test
    public void doubleTapsZoomThePhotoInStepsAndBack() throws Exception {
        // A single photo, so the pager shows only yellow and patchOf reflects the zoom.
        AppHost.photo("IMG_1.jpg", Color.YELLOW, "2024:07:03 12:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor("the photo", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getChildCount() == 1);
        GridView grid = main.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        FullScreenViewActivity viewer = AppHost.follow(FullScreenViewActivity.class);
        View pager = viewer.findViewById(R.id.screenviewpager);
        AppHost.waitFor("the photo full screen", () -> AppHost.patchOf(pager, Color.YELLOW) > 1000);
        // Extra frames after the wait so that "whole" is taken from a settled image.
        AppHost.frames(30);
        int whole = AppHost.patchOf(pager, Color.YELLOW);

        doubleTap(pager);
        int zoomed = AppHost.patchOf(pager, Color.YELLOW);
        // Integer maths: with whole at 2000, zoomed must be above 2000 * 3 / 2 = 3000.
        assertTrue("zoomed " + zoomed + " from " + whole, zoomed > whole * 3 / 2);
        for (int i = 0; i < 3; i++) {
            doubleTap(pager); // three, four, five times
        }
        // Further taps must not lose the zoom: with zoomed at 4000 the value must stay at or above
        // 4000 * 19 / 20 = 3800.
        assertTrue(AppHost.patchOf(pager, Color.YELLOW) >= zoomed * 19 / 20);
        doubleTap(pager);
        // Allowed error is whole / 20, so with whole at 2000 any value from 1900 to 2100 passes.
        assertEquals(whole, AppHost.patchOf(pager, Color.YELLOW), whole / 20);
    }
}
