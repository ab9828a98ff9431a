/*
 * Drives the tags screen end to end under the app's Robolectric runner. Two photos are seeded, the
 * app is joined, and the drawer opens the tags list. The test then creates, renames and removes a
 * tag through dialogs, and finally taps the folder tag to open its photo grid. Two helpers carry
 * the flow: tags reads the rendered rows, and enter fills and confirms whichever one-field dialog
 * is newest. Between steps, AppHost.waitFor or AppHost.frames runs before the list or a dialog is
 * read again.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.TagsMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagsTest {

    /** The tag rows of the list, each "label: description", below the header. */
    static List<String> tags(ListView list) {
        List<String> rows = new ArrayList<>();
        // Starting at 1 skips the header row at position 0. The null check on the adapter gives an
        // empty list before the list is filled, so waitFor can poll this early.
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // With no recycled view passed in, each row is built fresh from the adapter's current
            // data rather than taken from the screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tvDesc)).getText());
        }
        return rows;
    }

    /** Types the name into the open one-field dialog and confirms it; says whether the dialog closed. */
    static boolean enter(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit1)).setText(name);
        dialog.findViewById(R.id.btn1).performClick();
        AppHost.frames(2);
        // A dialog still showing means the name was refused, which is how the blank entry below
        // returns false.
        return !dialog.isShowing();
    }

    /** Tags lists the folder tag; a tag is made (an empty name refused), renamed, removed; a tap opens its grid. */
    @Test
    public void aUserMakesRenamesAndRemovesATagAndOpensOne() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        AppHost.photo("IMG_2.jpg", Color.GREEN, "2024:05:02 11:00:00");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_tags);
        AppHost.waitFor("Tags", () -> AppHost.scene(main) instanceof TagsMainFragment);
        ListView list = main.findViewById(R.id.tags_listview);
        // Before any tag is made, the two seeded photos must be counted under the Camera tag.
        AppHost.waitFor("the folder tag", () -> tags(list).contains("Camera: 2 photos, 0 videos"));

        main.findViewById(R.id.btn_create_tag).performClick();
        // Two spaces must count as empty, and the same dialog must stay open so the next call
        // types into it.
        assertFalse("an empty name was taken", enter("  "));
        assertTrue(enter("Family"));
        AppHost.waitFor("Family listed", () -> tags(list).contains("Family: 0 photos, 0 videos"));

        // Adds 1 because tags() drops the header row: if Family is at index 1 of tags(), its list
        // position is 2.
        int family = 1 + tags(list).indexOf("Family: 0 photos, 0 videos");
        // Calls the long-click listener directly with a null view; the positive button of the
        // dialog it opens leads to the one-field rename prompt.
        list.getOnItemLongClickListener().onItemLongClick(list, null, family, family);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.frames(2);
        assertTrue(enter("Relatives"));
        AppHost.waitFor("Family renamed", () -> tags(list).contains("Relatives: 0 photos, 0 videos")
                && !tags(list).contains("Family: 0 photos, 0 videos"));

        int relatives = 1 + tags(list).indexOf("Relatives: 0 photos, 0 videos");
        // This time the negative button chooses removal, and btn1 of the next dialog confirms it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, relatives, relatives);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.frames(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        // Only the Camera tag should be left.
        AppHost.waitFor("Relatives removed", () -> tags(list).size() == 1);

        // Position 1 is the first tag row, which is Camera once Relatives is gone.
        list.performItemClick(null, 1, 1);
        AppHost.waitFor("the Camera grid", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2
                && AppHost.photosShown(main.findViewById(R.id.grid_view)) == 2);
    }
}
