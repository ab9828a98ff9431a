/*
 * Drives the photo editor from the full-screen viewer and checks what editing does to the catalog
 * and to the public Pictures folder. Each test seeds four photos and opens the red one full screen
 * through view. It then opens the editor with edit and presses its buttons with tap, which finds
 * them by their visible label through the text-matching find. The helper preview reads the first
 * ImageView of the editor's window, and edited counts saved edits by listing Pictures. photosAfter
 * goes back to Photos and waits for the expected grid size, and assertNear compares colours within
 * a tolerance rather than exactly.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.TagsMainFragment;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {

    /** Opens the photo of the colour full screen from Photos. */
    private static FullScreenViewActivity view(MainActivity main, int color) throws Exception {
        // The name label is filled in after the viewer starts, so a non-empty name marks the
        // viewer as showing the photo before edit touches its actions.
        FullScreenViewActivity viewer = ItemActionsTest.open(ContentGridTest.photos(main), color);
        TextView name = viewer.findViewById(R.id.content_name);
        AppHost.waitFor("the photo full screen", () -> name.getText().length() > 0);
        return viewer;
    }

    /** Taps the viewer's pencil and shows the editor it opens. */
    private static AdobeImageEditorActivity edit(FullScreenViewActivity viewer) {
        ((ViewGroup) viewer.findViewById(R.id.content_info_container)).getChildAt(5).performClick();
        // follow picks up the editor that the click on child index 5 of the info container
        // started; that index is the pencil's place, so reordering the container's children breaks
        // this helper.
        AdobeImageEditorActivity editor = AppHost.follow(AdobeImageEditorActivity.class);
        // Five frames let the editor lay out its tools before any of its buttons is searched for.
        AppHost.frames(5);
        return editor;
    }

    /** Taps the editor's button with that label. */
    private static void tap(Activity activity, int label) {
        // The search starts at the decor view so a button anywhere in the window is found, and the
        // label is resolved through the activity's own resources.
        View button = find(activity.getWindow().getDecorView(), activity.getString(label));
        assertNotNull("no button " + activity.getString(label), button);
        button.performClick();
        AppHost.frames(5);
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly;
     * buttons extend TextView, so they match too. A view that is not shown is skipped, so a label
     * that also sits on a hidden panel is not picked. The result is null when nothing matches,
     * which tap turns into a failed assertion naming the label.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture the editor shows now. */
    private static Bitmap preview(AdobeImageEditorActivity editor) {
        // The first ImageView in depth-first order is taken as the preview, so an icon placed
        // earlier in the tree would be returned instead; the cast fails if that view holds
        // anything but a BitmapDrawable.
        ImageView image = (ImageView) find(editor.getWindow().getDecorView());
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Unlike the text search, this matches an ImageView of any visibility; for a leaf the
     * instanceof test in the loop condition ends the loop at once and null is returned.
     */
    private static View find(View view) {
        if (view instanceof ImageView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File[] edited() {
        // listFiles gives null when the folder does not exist, so an empty array is returned
        // instead and callers can count zero edits.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Leaves the viewer and waits until Photos shows that many items. */
    private static GridView photosAfter(MainActivity main, FullScreenViewActivity viewer, int count) throws Exception {
        // After the viewer finishes, Photos is picked again from the drawer, and each poll looks
        // the grid up anew until the scene is a GFragment holding exactly that many items.
        viewer.finish();
        AppHost.show(main);
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor(count + " photos", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == count);
        return main.findViewById(R.id.grid_view);
    }

    /** A tagged favourite edited with a border and saved: the catalog gains it, tagged and a favourite. */
    @Test
    public void anEditedTaggedFavouriteIsAddedWithItsTagsAndFavourite() throws Exception {
        // Four photos are seeded; the red one is first given a new tag, then made a favourite,
        // both through the selection action menu.
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        GridView grid = ContentGridTest.photos(main);
        ContentGridTest.selectAndAct(main, grid, 3, ItemActionsTest.at(grid, Color.RED)); // Tag
        TagHelperActivity helper = AppHost.follow(TagHelperActivity.class);
        ListView tags = helper.findViewById(R.id.lv_avail_tags);
        AppHost.waitFor("the tags to apply", () -> tags.getCount() > 0);
        // The count before creating is kept so the wait can tell when the new tag's row has been
        // added.
        int before = tags.getCount();
        helper.findViewById(R.id.view_create_tag).performClick();
        TagsTest.enter("Beach");
        AppHost.waitFor("Beach made", () -> tags.getCount() > before);
        helper.onBackPressed();
        AppHost.returnTo(main, helper);
        grid = ContentGridTest.photos(main);
        ContentGridTest.selectAndAct(main, grid, 4, ItemActionsTest.at(grid, Color.RED)); // Favourite
        AppHost.frames(30);

        // With the red photo tagged and a favourite, it is opened, given a border, applied and
        // saved.
        FullScreenViewActivity viewer = view(main, Color.RED);
        AdobeImageEditorActivity editor = edit(viewer);
        tap(editor, R.string.feather_borders);
        tap(editor, R.string.feather_apply);
        tap(editor, R.string.feather_save);
        // Save finishes the editor at once, while the viewer closes only after the edit has been
        // taken in.
        assertTrue(editor.isFinishing());
        AppHost.returnTo(viewer, editor);
        AppHost.waitFor("the viewer closed once the edit is in", viewer::isFinishing);

        // Exactly one file lands in Pictures: the saved edit.
        assertEquals(1, edited().length);
        Bitmap saved = BitmapFactory.decodeFile(edited()[0].getPath());
        // Only the area is checked, 64 × 48 = 3072 pixels, so the saved picture passes in either
        // orientation.
        assertEquals(64 * 48, saved.getWidth() * saved.getHeight());
        // Pixel (1, 1) lies in the border and is near white, while the centre (32, 24) still shows
        // the red photo.
        assertNear(Color.WHITE, saved.getPixel(1, 1));
        assertNear(Color.RED, saved.getPixel(32, 24));
        // Five photos: the four seeded plus the saved edit.
        photosAfter(main, viewer, 5);

        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_tags);
        // The tag row counts two photos because the edit carries the original's tag.
        AppHost.waitFor("Beach on both", () -> AppHost.scene(main) instanceof TagsMainFragment
                && TagsTest.tags((ListView) main.findViewById(R.id.tags_listview)).contains("Beach: 2 photos, 0 videos"));
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_favorites);
        AppHost.waitFor("both favourites", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 2);
    }

    /** An edit closed unsaved adds nothing; nor does a photo the editor cannot read, which it says. */
    @Test
    public void aClosedEditOrAnUnreadablePhotoAddsNothing() throws Exception {
        // Close after Apply leaves the edit unsaved: the editor finishes, but the viewer stays
        // open, unlike after Save.
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        FullScreenViewActivity viewer = view(main, Color.RED);
        AdobeImageEditorActivity editor = edit(viewer);
        tap(editor, R.string.feather_borders);
        tap(editor, R.string.feather_apply);
        tap(editor, R.string.feather_close);
        assertTrue(editor.isFinishing());
        AppHost.returnTo(viewer, editor);
        AppHost.frames(30);
        assertFalse(viewer.isFinishing());

        // The red photo's file is overwritten with 100 zero bytes, so the next edit cannot read it
        // and shows the download error dialog.
        try (FileOutputStream out = new FileOutputStream(new File(MediaStoreStandIn.cameraFolder(), "IMG_1.jpg"))) {
            out.write(new byte[100]); // the red photo's file spoilt
        }
        editor = edit(viewer);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.feather_error_download_image_message),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the error and finishes the editor; the viewer again stays
        // open and no file is written.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.frames(5);
        assertTrue(editor.isFinishing());
        AppHost.returnTo(viewer, editor);
        AppHost.frames(30);
        assertFalse(viewer.isFinishing());
        assertEquals(0, edited().length);
        photosAfter(main, viewer, 4);
    }

    /** Back with a border not yet applied asks to discard: Cancel keeps it, Discard drops it. */
    @Test
    public void backWithAnEditAsksToDiscardIt() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        FullScreenViewActivity viewer = view(main, Color.RED);
        AdobeImageEditorActivity editor = edit(viewer);
        tap(editor, R.string.feather_borders);
        // The border shows in the preview before Apply, which makes pixel (1, 1) white.
        assertNear(Color.WHITE, preview(editor).getPixel(1, 1));

        editor.onBackPressed();
        AppHost.frames(5);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.feather_discard_edits),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button is Cancel: the dialog closes, the editor stays and the unapplied
        // border remains.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.frames(5);
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        assertNear(Color.WHITE, preview(editor).getPixel(1, 1));

        editor.onBackPressed();
        AppHost.frames(5);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is Discard: the preview goes back to the red photo, and a second
        // Back then finishes the editor without asking, since nothing is pending.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.frames(5);
        assertNear(Color.RED, preview(editor).getPixel(1, 1));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        AppHost.returnTo(viewer, editor);
        AppHost.frames(30);
        assertEquals(0, edited().length);
        photosAfter(main, viewer, 4);
    }

    /**
     * Each channel must differ by less than 40; for example, expected white and an actual
     * 0xFFF0F0F0 differ by 15 per channel and pass. Alpha is not compared, and the failure message
     * shows both colours in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
