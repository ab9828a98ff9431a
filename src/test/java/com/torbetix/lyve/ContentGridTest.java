package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torbetix.lyve.ui.GFragment;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentGridTest {

    /** Three photos on two days and a fourth, yellow, on a third. */
    static void fourPhotos() throws Exception {
        AppHost.threePhotosOnTwoDays();
        AppHost.photo("IMG_4.jpg", Color.YELLOW, "2024:07:03 12:00:00");
    }

    /** Opens the Photos grid with the four test photos drawn. */
    static GridView photos(MainActivity main) throws Exception {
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
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(positions[0]), positions[0],
                grid.getItemIdAtPosition(positions[0]));
        for (int i = 1; i < positions.length; i++) {
            grid.performItemClick(grid.getChildAt(positions[i]), positions[i], grid.getItemIdAtPosition(positions[i]));
        }
        AppHost.frames(30);
        ViewGroup actions = main.findViewById(R.id.content_info_container);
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
        selectAndAct(main, grid, 4, ItemActionsTest.at(grid, Color.BLUE), ItemActionsTest.at(grid, Color.YELLOW));

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_favorites);
        AppHost.waitFor("the two favourites", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2);
        GridView favourites = main.findViewById(R.id.grid_view);
        AppHost.waitFor("blue and yellow", () -> AppHost.photosShown(favourites) == 2
                && AppHost.patchOf(favourites, Color.BLUE) >= 25 && AppHost.patchOf(favourites, Color.YELLOW) >= 25);
    }

    /** Four photos and a video: Photos shows the four, drawn from the files; Videos the one. */
    @Test
    public void photosAndVideosShowTheirOwnItems() throws Exception {
        fourPhotos();
        try (FileOutputStream video = new FileOutputStream(new File(MediaStoreStandIn.cameraFolder(), "VID_1.mp4"))) {
            video.write(new byte[4096]);
        }
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();

        photos(main);

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_videos);
        AppHost.waitFor("the one video", () -> ((GridView) main.findViewById(R.id.grid_view)).getCount() == 1);
    }
}
