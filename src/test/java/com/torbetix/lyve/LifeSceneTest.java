/*
 * Tests of Life, the day list in digestlist, from a first start with account setup through to
 * opening a day and seeing a redated photo under its new day. Row 0 of the list is a moments-past
 * header and each later row is one day, newest first, so the row count is one more than the number
 * of days. waitForDays checks the list that AppHost.threePhotosOnTwoDays gives. The other tests
 * build on ContentGridTest.fourPhotos and ItemActionsTest's helpers, and use AppHost.scene to tell
 * LifeFragment from the GFragment of a day's grid.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.ui.CollageView;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.LifeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifeSceneTest {

    /** The rows of Life: a moments-past header showing one photo, then a collage per day, newest first. */
    private static void waitForDays(ListView days) throws InterruptedException {
        // Three rows: the header plus two days, with the newest day in row 1 showing one photo.
        AppHost.waitFor("the newest day with its one photo", () -> days.getCount() == 3 && days.getChildCount() > 1
                && AppHost.photosShown(days.getChildAt(1)) == 1);
        AppHost.waitFor("a moment past", () -> AppHost.photosShown(days.getChildAt(0)) == 1);
        String earlier = days.getContext().getString(R.string.date_previous); // its photo is from 2024
        TextSwitcher told = days.getChildAt(0).findViewById(R.id.moments_past_switcher_1);
        // The header's TextSwitcher must show the date_previous string in its current view.
        AppHost.waitFor("the moment past told as earlier", () -> earlier.equals(((TextView) told.getCurrentView()).getText().toString()));
        // Scrolls to the last row so the older day is laid out and can be checked as the last
        // child.
        days.setSelection(2);
        AppHost.waitFor("the older day with its two photos", () -> days.getLastVisiblePosition() == 2
                && AppHost.photosShown(days.getChildAt(days.getChildCount() - 1)) == 2);
    }

    /** Three photos on two days, a first start, an account (an empty name refused), Life, the drawer. */
    @Test
    public void aNewUserMakesAnAccountAndFindsTheirDaysOnLife() throws Exception {
        AppHost.threePhotosOnTwoDays();
        // A first start: Create and Join must both be shown before anything else is done.
        StartupActivity startup = AppHost.launch();
        View create = startup.findViewById(R.id.createMeshButton);
        AppHost.waitFor("Create and Join", create::isShown);
        assertTrue(startup.findViewById(R.id.joinMeshButton).isShown());
        // Services run only after the startup screen is up.
        AppHost.runServices();

        create.performClick();
        NativeSetupAccountActivity setup = AppHost.follow(NativeSetupAccountActivity.class);
        ((TextView) setup.findViewById(R.id.etLastName)).setText("Lee");
        ((TextView) setup.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((TextView) setup.findViewById(R.id.etPassword)).setText("secret12");
        ((CheckBox) setup.findViewById(R.id.cbAcknowledgement)).setChecked(true);
        // The first name is still empty, so submitting must show the first-name tip and keep the
        // setup screen open.
        setup.findViewById(R.id.submit_btn).performClick();
        assertTrue(setup.findViewById(R.id.tvFirstNameTip).isShown());
        assertFalse(setup.isFinishing());

        ((TextView) setup.findViewById(R.id.etFirstName)).setText("Ann");
        // With a first name filled in, the second submit finishes the setup screen.
        setup.findViewById(R.id.submit_btn).performClick();
        AppHost.waitFor("the account made", setup::isFinishing);
        // The name stored by AgentLib must be the first and last name as typed.
        AgentLib.AccountInfoName name = AgentLib.getInstance().getAccountName();
        assertEquals("Ann Lee", name.mFirstName + " " + name.mLastName);
        // Takes the startup screen back to the front now that setup has finished, so its done
        // button can be pressed.
        AppHost.returnTo(startup, setup);
        startup.findViewById(R.id.startupDoneButton).performClick();

        MainActivity main = AppHost.follow(MainActivity.class);
        // After the startup screen, Life is the first scene.
        assertTrue(AppHost.scene(main) instanceof LifeFragment);
        waitForDays((ListView) main.findViewById(R.id.digestlist));

        AppHost.openDrawer(main);
        List<String> scenes = AppHost.drawerItems(main);
        for (int label : Arrays.asList(R.string.menu_item_life, R.string.menu_item_conductor, R.string.menu_item_tags,
                R.string.menu_item_recent, R.string.menu_item_favorites, R.string.menu_item_photos,
                R.string.menu_item_videos, R.string.menu_item_mesh, R.string.menu_item_settings)) {
            // On failure the message lists every drawer item found, along with the missing label.
            assertTrue(scenes + " lacks " + main.getString(label), scenes.contains(main.getString(label)));
        }
    }

    /** A day's row opens that day's photos; back returns to Life. */
    @Test
    public void aDayOpensItsPhotosAndBackReturnsToLife() throws Exception {
        AppHost.threePhotosOnTwoDays();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        ListView days = main.findViewById(R.id.digestlist);
        waitForDays(days);

        // waitForDays has scrolled to row 2, so the last visible child is row 2, the older day of
        // two photos.
        days.performItemClick(days.getChildAt(days.getChildCount() - 1), 2, days.getItemIdAtPosition(2));
        AppHost.waitFor("the day's two photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2);

        main.onBackPressed();
        AppHost.waitFor("Life", () -> AppHost.scene(main) instanceof LifeFragment);
        // Back on Life, the list again has the header and two days.
        assertEquals(3, ((ListView) main.findViewById(R.id.digestlist)).getCount());
    }

    /** After Photos, whose first tile is the newest photo, Life still shows that photo's day. */
    @Test
    public void theNewestDayShowsOnLifeAfterPhotos() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        // Opens Photos; the call returns the grid, which this test does not use.
        ContentGridTest.photos(main);

        main.onBackPressed();
        AppHost.waitFor("Life", () -> AppHost.scene(main) instanceof LifeFragment);
        ListView days = main.findViewById(R.id.digestlist);
        // Four rows means the header plus three days; row 1, the newest day, must show yellow.
        AppHost.waitFor("the newest day with its one photo", () -> days.getCount() == 4 && days.getChildCount() > 1
                && AppHost.patchOf(days.getChildAt(1), Color.YELLOW) >= 25);
    }

    /** A photo of a day given another date in the viewer: Life, opened again, shows that day on top. */
    @Test
    public void aPhotoDatedFromItsDayShowsUnderItsNewDay() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        ListView days = main.findViewById(R.id.digestlist);
        AppHost.waitFor("four days", () -> days.getCount() == 4 && days.getChildCount() > 1);
        // Row 3 is the oldest day, the one with two photos; scrolling makes it the last visible
        // child clicked below.
        days.setSelection(3);
        AppHost.waitFor("the day of two photos", () -> days.getLastVisiblePosition() == 3);
        days.performItemClick(days.getChildAt(days.getChildCount() - 1), 3, days.getItemIdAtPosition(3));
        AppHost.waitFor("its two photos", () -> AppHost.scene(main) instanceof GFragment
                && AppHost.photosShown(main.findViewById(R.id.grid_view)) == 2);
        AppHost.frames(200); // a look at them

        FullScreenViewActivity viewer = ItemActionsTest.open(main.findViewById(R.id.grid_view), Color.RED);
        ItemActionsTest.dateInViewer(viewer, 2024, Calendar.AUGUST, 15);
        // Here the viewer closes by itself after the new date, where the test in ItemActionsTest
        // finishes it directly.
        AppHost.waitFor("the viewer closed, the photo gone from its day", viewer::isFinishing);
        AppHost.show(main);

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_life);
        AppHost.waitFor("Life", () -> AppHost.scene(main) instanceof LifeFragment);
        ListView life = main.findViewById(R.id.digestlist);
        // Five rows: the header plus four days, now that the redated photo has a day of its own.
        AppHost.waitFor("its four days", () -> life.getCount() == 5);
        life.setSelection(0);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Row 1's CollageView must carry a timestamp on 2024-08-15 in the default time zone.
        AppHost.waitFor("the new day on top", () -> life.getFirstVisiblePosition() == 0 && life.getChildCount() > 1
                && day.format(new Date(((CollageView) life.getChildAt(1)).getAlbumTimestamp())).equals("2024-08-15"));
    }
}
