/*
 * Tests of actions on photos: giving them a new date in the viewer or from a grid selection,
 * deleting, and sharing. The static helpers at, oldest, open and dateInViewer are also called by
 * the other test classes. at finds a colour's tile among the grid's visible children, and open
 * clicks that tile and follows into FullScreenViewActivity. dateInViewer drives the date dialog
 * and then the time dialog that the viewer's date line raises. Results are checked on screen, in
 * the catalog digest of AgentBackend, and through Robolectric's shadows of the latest dialog and
 * of started activities.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.standin.AgentBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemActionsTest {

    /** Where the grid shows the photo of the colour, or -1. */
    static int at(GridView grid, int color) {
        // Looks only at visible children, so the result is a child index; the first child that
        // reaches 25 wins. For example, yellow drawn in the third child gives 2.
        for (int position = 0; position < grid.getChildCount(); position++) {
            if (AppHost.patchOf(grid.getChildAt(position), color) >= 25) {
                return position;
            }
        }
        return -1;
    }

    /** The oldest day of the catalog. */
    static long oldest() {
        // Takes the last entry as the oldest day, which relies on the digest listing days newest
        // first; an empty digest throws.
        List<Map<String, Object>> days = AgentBackend.get().catalog.digest();
        // EXPERIENCE_DATE is read as a Long and used by callers as milliseconds for new Date.
        return (Long) days.get(days.size() - 1).get("EXPERIENCE_DATE");
    }

    /** Taps the photo of the colour in the grid and opens it full screen. */
    static FullScreenViewActivity open(GridView grid, int color) {
        // The colour's tile must be visible; otherwise at returns -1.
        int position = at(grid, color);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return AppHost.follow(FullScreenViewActivity.class);
    }

    /** Taps the viewer's date line and picks the day, then keeps the time of day. */
    static void dateInViewer(FullScreenViewActivity viewer, int year, int month, int day) throws Exception {
        // The date line has to be shown before it can take the click.
        AppHost.waitFor("the date", () -> viewer.findViewById(R.id.content_date).isShown());
        viewer.findViewById(R.id.content_date).performClick();
        // A few frames so the date picker is showing before it is fetched.
        AppHost.frames(5);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, as the Calendar constants passed by callers are.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A different latest dialog means the time dialog has replaced the date picker; its
        // positive button is then pressed with the time left as preset.
        AppHost.waitFor("the time", () -> ShadowDialog.getLatestDialog() != date);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A photo's date changed in the viewer (date, then time): Life gets that day, which shows it. */
    @Test
    public void aPhotoMovedToAnotherDayShowsUnderThatDay() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        // Red is one of the four photos that fourPhotos seeds.
        FullScreenViewActivity viewer = open(ContentGridTest.photos(main), Color.RED);
        dateInViewer(viewer, 2024, Calendar.AUGUST, 15);
        TextView when = viewer.findViewById(R.id.content_date);
        // The viewer's own date line must show the new day before the viewer is closed.
        AppHost.waitFor("the viewer's new date", () -> when.getText().toString().startsWith("Aug 15, 2024"));
        // The test closes the viewer itself and brings MainActivity back to the front.
        viewer.finish();
        AppHost.show(main);

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_life);
        AppHost.waitFor("Life", () -> main.findViewById(R.id.digestlist) != null);
        ListView days = main.findViewById(R.id.digestlist);
        // Row 0 is the moments-past header, so row 1 is the newest day. Five rows are one more
        // than the four that fourPhotos gives, so August 15 is a new day, and it must show red.
        AppHost.waitFor("the new day on top", () -> days.getCount() == 5 && days.getChildCount() > 1
                && AppHost.patchOf(days.getChildAt(1), Color.RED) >= 25);
        days.performItemClick(days.getChildAt(1), 1, days.getItemIdAtPosition(1));
        // The new day holds only the moved photo.
        AppHost.waitFor("the day's one photo", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 1);
    }

    /** Two photos of one day dated from a grid selection: the catalog holds them on the day picked. */
    @Test
    public void twoSelectedPhotosGetThePickedDate() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        // Action 2 on the red and green tiles is followed here by a date picker.
        ContentGridTest.selectAndAct(main, grid, 2, at(grid, Color.RED), at(grid, Color.GREEN));
        AppHost.frames(5);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, Calendar.NOVEMBER, 23);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Polls until the oldest day is no longer in 2024, which means the new date has reached
        // the catalog.
        AppHost.waitFor("the two moved", () -> !day.format(new Date(oldest())).startsWith("2024"));
        // Formatted with the default time zone, as the test's own SimpleDateFormat.
        assertEquals("2020-11-23", day.format(new Date(oldest())));
        // Red and green share one day, so the count goes from 3 to 3: that day is emptied and the
        // 2020-11-23 day takes its place.
        assertEquals(3, AgentBackend.get().catalog.digest().size());
    }

    /** Delete asks first: Cancel keeps the photo, OK takes it out of the grids. */
    @Test
    public void deleteAsksAndThenRemovesThePhoto() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        // Action 1 on the red tile raises a confirming AlertDialog; its negative button is
        // pressed.
        ContentGridTest.selectAndAct(main, grid, 1, at(grid, Color.RED));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.frames(30);
        // All four tiles are still drawn after the cancel.
        assertEquals(4, AppHost.photosShown(grid));

        ContentGridTest.selectAndAct(main, grid, 1, at(grid, Color.RED));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the adapter count and the drawn tiles must drop to three.
        AppHost.waitFor("three photos left", () -> grid.getCount() == 3 && AppHost.photosShown(grid) == 3);
        assertEquals(-1, at(grid, Color.RED));
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_recent);
        // A new grid_view instance must be in place, so the check reads Recent and not the old
        // Photos grid.
        AppHost.waitFor("three in Recent", () -> main.findViewById(R.id.grid_view) != grid
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 3);
    }

    /** Two photos shared: once loaded, Share hands a send intent carrying both files to the chooser. */
    @Test
    public void twoSharedPhotosGoOutInOneSendIntent() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        // Action 0 on the blue and yellow tiles starts SharedContentLoaderActivity.
        ContentGridTest.selectAndAct(main, grid, 0, at(grid, Color.BLUE), at(grid, Color.YELLOW));
        SharedContentLoaderActivity loader = AppHost.follow(SharedContentLoaderActivity.class);
        View share = loader.findViewById(R.id.shareButton);
        // Share is enabled only once the files are loaded, so the click waits for that.
        AppHost.waitFor("the files loaded", share::isEnabled);
        share.performClick();

        // The chooser intent carries the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(loader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        Set<String> files = new HashSet<>();
        // File names go into a set, so the order of the streams does not matter.
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            files.add(new File(uri.getPath()).getName());
        }
        assertEquals(new HashSet<>(Arrays.asList("IMG_3.jpg", "IMG_4.jpg")), files);
    }

    /** Cancel on the share screen closes it and sends nothing. */
    @Test
    public void cancelledShareSendsNothing() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        ContentGridTest.selectAndAct(main, grid, 0, at(grid, Color.BLUE));
        SharedContentLoaderActivity loader = AppHost.follow(SharedContentLoaderActivity.class);
        loader.findViewById(R.id.cancelButton).performClick();
        AppHost.waitFor("the share screen closed", loader::isFinishing);
        // Null means the loader started no activity after the cancel.
        assertNull(shadowOf(loader).getNextStartedActivity());
    }
}
