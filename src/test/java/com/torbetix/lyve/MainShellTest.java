/*
 * Checks navigation between MainActivity's drawer scenes: from Life to Tags to a tag's photo grid,
 * then back out with the back key, and that a fresh start through StartupActivity reopens the
 * scene left last. Each scene is identified by the fragment type AppHost.scene returns. Every
 * switch is awaited, not assumed to happen at once. The tag helper finds a tag's row among the
 * list's laid-out children by its title text.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.LifeFragment;
import com.torbetix.lyve.ui.TagsMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShellTest {

    /** Back from a tag's photos leads to the tags, from there to Life, and from Life out. */
    @Test
    public void theDrawerSwitchesScenesAndBackLeadsToLifeThenOut() throws Exception {
        // Three photos in one folder give the Camera tag the three grid items counted below.
        AppHost.threePhotosOnTwoDays();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        assertTrue(AppHost.scene(main) instanceof LifeFragment);

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_tags);
        // The row itself must also be found, because tag() searches only the list's current
        // children and returns null until the rows are laid out.
        AppHost.waitFor("the folder's tag", () -> AppHost.scene(main) instanceof TagsMainFragment
                && tag(main, "Camera") != null);
        ListView tags = main.findViewById(R.id.tags_listview);
        View camera = tag(main, "Camera");
        // performItemClick goes through the list's item click listener as a tap would, using the
        // row's own position.
        tags.performItemClick(camera, tags.getPositionForView(camera), 0);
        AppHost.waitFor("the tag's photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 3);

        main.onBackPressed();
        AppHost.waitFor("the tags", () -> AppHost.scene(main) instanceof TagsMainFragment);
        main.onBackPressed();
        AppHost.waitFor("Life", () -> AppHost.scene(main) instanceof LifeFragment);
        main.onBackPressed();
        // The third back leaves the app instead of switching scenes.
        assertTrue(main.isFinishing());
    }

    private static View tag(MainActivity main, String name) {
        ListView tags = main.findViewById(R.id.tags_listview);
        // The list is null until the tags scene has inflated it, hence the guard; only child views
        // on screen are searched, not every adapter item.
        for (int i = 0; tags != null && i < tags.getChildCount(); i++) {
            TextView title = tags.getChildAt(i).findViewById(R.id.tvTitle);
            // contentEquals accepts any CharSequence, including styled text the TextView may hold.
            if (title != null && name.contentEquals(title.getText())) {
                return tags.getChildAt(i);
            }
        }
        return null;
    }

    /** The scene left last is the one the next start opens. */
    @Test
    public void theNextStartOpensTheLastScene() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_videos);
        AppHost.waitFor("the videos", () -> AppHost.scene(main) instanceof GFragment);
        // Finishing the screen with the videos scene showing makes that scene the one the next
        // launch must restore.
        main.finish();

        StartupActivity startup = AppHost.launch();
        AppHost.waitFor("the startup screen to hand over", startup::isFinishing);
        MainActivity again = AppHost.follow(MainActivity.class);
        assertTrue(AppHost.scene(again) instanceof GFragment);
        // The action bar title can change after the scene does, so the test waits for it rather
        // than asserting at once.
        AppHost.waitFor("the videos title", () -> main.getString(R.string.videos)
                .equals(again.getSupportActionBar().getTitle().toString()));
    }
}
