/*
 * Tests the Tag action opened from the Photos grid against the tag counts shown in the Tags scene.
 * tagFirst selects grid photos and opens TagHelperActivity. In that activity, create adds a tag
 * and tap toggles one, while stateOf reads a row's check mark. done backs out, hands the result to
 * MainActivity, and destroys the helper, after which waitForTag waits for the updated row in the
 * Tags list. The row helpers read each row through the adapter's getView, so rows scrolled out of
 * view still count. Each helper has to be closed with done before the next tagFirst, because
 * follow takes the next activity started from the main screen.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.TagsMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyTagsTest {

    /** Selects the first count photos of Photos by a long press and taps, then taps the Tag action. */
    private static TagHelperActivity tagFirst(MainActivity main, int count) throws InterruptedException {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        // Waiting for three laid-out grid children ensures every catalogued photo has a view to
        // long-press or click.
        AppHost.waitFor("Photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getChildCount() == 3);
        GridView grid = main.findViewById(R.id.grid_view);
        // The long-press listener is called directly on position 0 to start the selection; the
        // clicks that follow add positions 1 to count-1, so count 2 selects positions 0 and 1.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        for (int i = 1; i < count; i++) {
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        // Two frames let the action views appear before the fourth child of
        // content_info_container, the Tag button, is clicked.
        AppHost.frames(2);
        ((ViewGroup) main.findViewById(R.id.content_info_container)).getChildAt(3).performClick(); // Tag
        return AppHost.follow(TagHelperActivity.class);
    }

    /** The tags list of the Tags scene shows the row "label: description". */
    private static void waitForTag(MainActivity main, String row) throws InterruptedException {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_tags);
        // The row must appear in TagsTest.tags for the Tags fragment; counts refresh
        // asynchronously, so the wait repeats until they match.
        AppHost.waitFor(row, () -> AppHost.scene(main) instanceof TagsMainFragment
                && TagsTest.tags((ListView) main.findViewById(R.id.tags_listview)).contains(row));
    }

    /** Makes a tag in the Tag action's create box and waits until it is in the list. */
    private static void create(TagHelperActivity helper, String label) throws InterruptedException {
        ListView tags = helper.findViewById(R.id.lv_avail_tags);
        // At least one row must have loaded before the create box is used, so the new tag is added
        // to a populated list.
        AppHost.waitFor("the tags to apply", () -> tags.getCount() > 0);
        helper.findViewById(R.id.view_create_tag).performClick();
        TagsTest.enter(label);
        AppHost.waitFor(label + " in the list", () -> rowOf(tags, label) >= 0);
    }

    /** Taps the tag's row in the Tag action's list. */
    private static void tap(ListView tags, String label) {
        // Expects the label to be present: a -1 from rowOf would make setSelection and the child
        // index below invalid.
        int row = rowOf(tags, label);
        // setSelection scrolls the row into view; the child index is the adapter position minus
        // the first visible position, and the row number also serves as the item id.
        tags.setSelection(row);
        AppHost.frames(2);
        tags.performItemClick(tags.getChildAt(row - tags.getFirstVisiblePosition()), row, row);
        AppHost.frames(5);
    }

    /** Back from the Tag action: it finishes, its result goes back, and the system destroys it. */
    private static void done(MainActivity main, TagHelperActivity helper) {
        // The back press finishes the helper, returnTo passes its result to the main screen, and
        // the three lifecycle calls then run onPause, onStop and onDestroy in that order, since
        // Robolectric does not move a finished activity through them by itself.
        helper.onBackPressed();
        AppHost.returnTo(main, helper);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(helper);
        system.callActivityOnStop(helper);
        system.callActivityOnDestroy(helper);
    }

    /**
     * Beach is made on two photos and Family on one; Beach's grid shows its two; Family, on one of
     * two, is applied to both; Beach is taken off one.
     */
    @Test
    public void tagsAreMadeAndAppliedToASelectionThenTakenOffOne() throws Exception {
        // The photos are one day apart, so their order is fixed: blue is newest, then green, then
        // red.
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:05:02 11:00:00");
        AppHost.photo("IMG_3.jpg", Color.BLUE, "2024:05:03 11:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        // Starting the requested services fills the catalog the grid is built from.
        AppHost.runServices();

        // Beach goes on grid positions 0 and 1; Family, below, goes on position 0 only.
        TagHelperActivity helper = tagFirst(main, 2);
        create(helper, "Beach");
        done(main, helper);
        helper = tagFirst(main, 1);
        create(helper, "Family");
        done(main, helper);
        waitForTag(main, "Beach: 2 photos, 0 videos");
        waitForTag(main, "Family: 1 photos, 0 videos");
        ListView list = main.findViewById(R.id.tags_listview);
        // The tapped position is one past the row's index in TagsTest.tags; if Beach is at index
        // 0, position 1 is clicked.
        int beach = 1 + TagsTest.tags(list).indexOf("Beach: 2 photos, 0 videos");
        list.performItemClick(null, beach, beach);
        // The grid is newest first, so Beach's two photos are the blue and green ones, each
        // checked by a patch of at least 25 sampled pixels.
        AppHost.waitFor("the Beach grid: the two newest photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2
                && AppHost.patchOf(main.findViewById(R.id.grid_view), Color.BLUE) >= 25
                && AppHost.patchOf(main.findViewById(R.id.grid_view), Color.GREEN) >= 25);

        helper = tagFirst(main, 2);
        ListView both = helper.findViewById(R.id.lv_avail_tags);
        // With blue and green selected, Family is on blue only, so it shows partial; Beach is on
        // both, so it shows all.
        AppHost.waitFor("Family on one of the two", () -> "partial".equals(stateOf(both, "Family")));
        assertEquals("all", stateOf(both, "Beach"));
        // Tapping a partial tag opens a dialog titled with the tag; its positive button applies
        // the tag to the whole selection.
        tap(both, "Family");
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("Family", ((TextView) choice.findViewById(R.id.dlg_title)).getText().toString());
        choice.findViewById(R.id.btnPositive).performClick(); // Apply to all
        AppHost.waitFor("Family on both", () -> "all".equals(stateOf(both, "Family")));
        done(main, helper);
        waitForTag(main, "Family: 2 photos, 0 videos");

        // Position 0 is the blue photo, which carries Beach; tapping Beach removes it, leaving
        // Beach on green only, a count of 1.
        helper = tagFirst(main, 1);
        ListView one = helper.findViewById(R.id.lv_avail_tags);
        AppHost.waitFor("Beach on the photo", () -> "all".equals(stateOf(one, "Beach")));
        tap(one, "Beach");
        done(main, helper);
        waitForTag(main, "Beach: 1 photos, 0 videos");
    }

    /** Typing in the filter box narrows the tags not yet applied; a tap on a filtered row applies that tag. */
    @Test
    public void theFilterNarrowsTheTagsToApply() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:05:02 11:00:00");
        AppHost.photo("IMG_3.jpg", Color.BLUE, "2024:05:03 11:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_tags);
        AppHost.waitFor("Tags", () -> AppHost.scene(main) instanceof TagsMainFragment);
        // Three tags are created from the Tags scene with no photos, so each starts at a count of
        // 0.
        for (String label : new String[] {"Beach", "Family", "Fashion"}) {
            main.findViewById(R.id.btn_create_tag).performClick();
            TagsTest.enter(label);
        }
        // Fashion was entered last, so once its row is listed, all three have been created.
        waitForTag(main, "Fashion: 0 photos, 0 videos");

        TagHelperActivity helper = tagFirst(main, 1);
        ListView tags = helper.findViewById(R.id.lv_avail_tags);
        // The photo's folder tag, Camera, is already applied to it, so its row shows all before
        // any filter is typed.
        AppHost.waitFor("all tags, the photo's folder tag ticked", () -> "all".equals(stateOf(tags, "Camera"))
                && labels(tags).containsAll(Arrays.asList("Beach", "Family", "Fashion")));
        TextView filter = helper.findViewById(R.id.et_filter);
        // "FA" keeps Family and Fashion and drops Beach, so matching ignores case.
        filter.setText("FA");
        AppHost.waitFor("Family and Fashion", () -> labels(tags).containsAll(Arrays.asList("Family", "Fashion"))
                && !labels(tags).contains("Beach"));
        // " fam " still matches Family alone, so the spaces around the text are ignored.
        filter.setText(" fam ");
        AppHost.waitFor("Family alone", () -> labels(tags).contains("Family") && !labels(tags).contains("Fashion")
                && !labels(tags).contains("Beach"));
        // Camera does not match " fam " yet stays listed, because the filter narrows only the tags
        // not yet applied.
        assertEquals("the folder tag, already applied, stays", "all", stateOf(tags, "Camera"));
        tap(tags, "Family");
        AppHost.waitFor("Family ticked", () -> "all".equals(stateOf(tags, "Family")));
        // Clearing the filter brings back the unapplied tags hidden by it.
        helper.findViewById(R.id.iv_clear_filter).performClick();
        AppHost.waitFor("all tags again", () -> labels(tags).containsAll(Arrays.asList("Beach", "Fashion")));
        done(main, helper);
        waitForTag(main, "Family: 1 photos, 0 videos");
        // The other two tags stay at zero, so the tap applied only Family.
        assertTrue(TagsTest.tags((ListView) main.findViewById(R.id.tags_listview)).containsAll(Arrays.asList(
                "Beach: 0 photos, 0 videos", "Fashion: 0 photos, 0 videos")));
    }

    /** The labels of the tag rows of the list, top down. */
    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Rows without the title view are skipped, so the result holds tag labels only; a list
        // with no adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.apply_tags_list_item_title);
            if (title != null) {
                labels.add(title.getText().toString());
            }
        }
        return labels;
    }

    /** The position of the tag's row in the list, or -1. */
    private static int rowOf(ListView list, String label) {
        // Returns the adapter position, counting rows without a title, so it can be passed
        // straight to the ListView.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.apply_tags_list_item_title);
            // contentEquals compares the label with the CharSequence itself, with no need to build
            // a String.
            if (title != null && label.contentEquals(title.getText())) {
                return i;
            }
        }
        return -1;
    }

    /** The check mark of the tag's row: "all", "partial", "none", or null when the row is missing. */
    private static String stateOf(ListView list, String label) {
        int row = rowOf(list, label);
        if (row < 0) {
            return null;
        }
        View view = list.getAdapter().getView(row, null, list);
        // Assumes the check mark is drawn from a BitmapDrawable, so its bitmap can be compared.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.apply_tags_check_mark)).getDrawable()).getBitmap();
        // The marks line up index for index with the names below; sameAs compares the two bitmaps
        // by size, configuration and pixels.
        int[] marks = {R.drawable.ic_checkbox_green_active, R.drawable.ic_green_checkbox_selectall_normal,
                R.drawable.ic_checkbox_green_normal};
        String[] names = {"all", "partial", "none"};
        for (int i = 0; i < marks.length; i++) {
            if (shown.sameAs(((BitmapDrawable) list.getResources().getDrawable(marks[i])).getBitmap())) {
                return names[i];
            }
        }
        // "?" means the row is present but its mark matches none of the three drawables.
        return "?";
    }
}
