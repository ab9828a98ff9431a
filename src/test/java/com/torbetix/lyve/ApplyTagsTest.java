package com.torbetix.lyve;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.TagsMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyTagsTest {

    /** Selects the first count photos of Photos by a long press and taps, then taps the Tag action. */
    private static TagHelperActivity tagFirst(MainActivity main, int count) throws InterruptedException {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor("Photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getChildCount() == 3);
        GridView grid = main.findViewById(R.id.grid_view);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        for (int i = 1; i < count; i++) {
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        AppHost.frames(2);
        ((ViewGroup) main.findViewById(R.id.content_info_container)).getChildAt(3).performClick(); // Tag
        return AppHost.follow(TagHelperActivity.class);
    }

    /** The tags list of the Tags scene shows the row "label: description". */
    private static void waitForTag(MainActivity main, String row) throws InterruptedException {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_tags);
        AppHost.waitFor(row, () -> AppHost.scene(main) instanceof TagsMainFragment
                && TagsTest.tags((ListView) main.findViewById(R.id.tags_listview)).contains(row));
    }

    /** A tag made in the Tag action goes on the two selected photos; tapping it later takes it off one. */
    @Test
    public void aTagIsMadeAndAppliedToASelectionThenTakenOffOne() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:05:02 11:00:00");
        AppHost.photo("IMG_3.jpg", Color.BLUE, "2024:05:03 11:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();

        TagHelperActivity helper = tagFirst(main, 2);
        ListView tags = helper.findViewById(R.id.lv_avail_tags);
        AppHost.waitFor("the tags to apply", () -> tags.getCount() > 0);
        helper.findViewById(R.id.view_create_tag).performClick();
        TagsTest.enter("Beach");
        AppHost.waitFor("Beach in the list", () -> rowOf(tags, "Beach") >= 0);
        helper.onBackPressed();
        AppHost.returnTo(main, helper);
        waitForTag(main, "Beach: 2 photos, 0 videos");

        helper = tagFirst(main, 1);
        ListView tags2 = helper.findViewById(R.id.lv_avail_tags);
        AppHost.waitFor("Beach in the list", () -> rowOf(tags2, "Beach") >= 0);
        int beach = rowOf(tags2, "Beach");
        tags2.performItemClick(tags2.getChildAt(beach - tags2.getFirstVisiblePosition()), beach, beach);
        AppHost.frames(5);
        helper.onBackPressed();
        AppHost.returnTo(main, helper);
        waitForTag(main, "Beach: 1 photos, 0 videos");
    }

    /** The position of the tag's row in the list, or -1. */
    private static int rowOf(ListView list, String label) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.apply_tags_list_item_title);
            if (title != null && label.contentEquals(title.getText())) {
                return i;
            }
        }
        return -1;
    }
}
