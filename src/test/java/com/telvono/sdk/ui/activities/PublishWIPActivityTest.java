/*
 * Tests the publish-a-work-in-progress flow under Robolectric with native graphics, so bitmaps are
 * really encoded, decoded and drawn. open makes the SDK's publish call from a plain caller
 * activity, checking the calls it refuses first, and builds a PublishWIPActivity from the intent
 * that publish starts. walkTo and forward move through the ordered steps by clicking the title-bar
 * action, and upload publishes and returns the newest work folder under wips(). The tests then
 * read the image files and details.properties written into that folder.
 */
package com.telvono.sdk.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.auth.f;
import com.adobe.creativesdk.foundation.internal.auth.ad;
import com.adobe.creativesdk.publish.BehanceFileHolder;
import com.adobe.creativesdk.publish.BehancePublisher;
import com.telvono.sdk.R;
import com.telvono.sdk.edmodo.cropper.CropImageView;
import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;
import com.telvono.sdk.edmodo.cropper.util.Geometry;
import com.telvono.sdk.enums.BehanceSDKCopyrightOption;
import com.telvono.sdk.exception.BehanceSDKInvalidArgumentException;
import com.telvono.sdk.exception.BehanceSDKInvalidImageException;
import com.telvono.sdk.exception.BehanceSDKUserNotAuthenticatedException;
import com.torbetix.lyve.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishWIPActivityTest {

    /**
     * Set anew by each open; jpeg writes into this activity's external files folder, so jpeg only
     * runs after open has built it.
     */
    private Activity caller;

    @Test
    public void publishesAJpegAsAWorkInProgress() throws Exception {
        PublishWIPActivity publish = open("harbour.jpg");
        File source = new File(publish.getIntent().getStringExtra(PublishWIPActivity.EXTRA_FILE));
        walkTo(publish, PublishWIPActivity.DETAILS);
        // Back from DETAILS lands on COVER, so one step lies between them and two forwards return
        // to DETAILS; forward asserts the action is enabled, so the cover chosen earlier must
        // still count.
        titleBar(publish).findViewById(R.id.bsdkPublishProjectTitlebarBackBtnLayout).performClick();
        assertEquals(PublishWIPActivity.COVER, publish.getStep());
        forward(publish);
        forward(publish);
        assertEquals(PublishWIPActivity.DETAILS, publish.getStep());
        ((TextView) publish.findViewById(R.id.bsdkPublishProjectDetailsFirstPanel)).setText("Harbour");
        File work = upload(publish);

        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The first work published on a clean folder is kept under the name "1".
        assertEquals(new File(wips(), "1"), work);
        // The source JPEG is stored byte for byte as the first revision.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(work, "revision_1.jpg").toPath()));
        assertEquals("Harbour", details(work).getProperty("name"));
    }

    @Test
    public void picksALicence() throws Exception {
        PublishWIPActivity publish = open("harbour.jpg");
        walkTo(publish, PublishWIPActivity.DETAILS);
        TextView licence = publish.findViewById(R.id.bsdkPublishProjectPublishFragmentCopyrightSettings);
        // Before any pick the label shows the default option's label.
        assertEquals(BehanceSDKCopyrightOption.getDefault().getLabel(publish), licence.getText().toString());
        licence.performClick();
        // Idling lets the dialog fragment's transaction run, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COPYRIGHT_SETTINGS_DIALOG");
        ListView options = dialog.getDialog().findViewById(R.id.bsdkPublishProjectCopyrightSettingsDialogSectionalListView);
        int row = rowOf(options, BehanceSDKCopyrightOption.fromValue("by-sa"));
        // The options list is sectioned: row 0 is a header and must not be selectable.
        assertFalse("a header row is taken as a licence", options.getAdapter().isEnabled(0));
        // getView builds a fresh row for the position, so the click works whether or not that row
        // is laid out on screen.
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        shadowOf(Looper.getMainLooper()).idle();

        // After a pick the dialog is either gone or no longer showing.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(publish.getString(R.string.bsdk_copyright_cc_by_sa), licence.getText().toString());
        // The licence is stored by its value, not by the label shown.
        assertEquals("by-sa", details(upload(publish)).getProperty("licence"));
    }

    @Test
    public void picksAtMostThreeCreativeFields() throws Exception {
        PublishWIPActivity publish = open("harbour.jpg");
        walkTo(publish, PublishWIPActivity.DETAILS);
        TextView fields = publish.findViewById(R.id.bsdkPublishProjectPublishFragmentCreativeFields);
        fields.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) publish.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_CREATIVE_FIELDS_FILTER_DIALOG")).getDialog();
        // When the dialog exposes no list of its own, the first ListView in its window is used
        // instead.
        ListView list = dialog.getListView() != null ? dialog.getListView() : findList(dialog.getWindow().getDecorView());
        // The wait allows for the fields filling in after the dialog first shows.
        AppHost.idleUntil("the creative fields", () -> list.getCount() >= 4);
        List<Object> picked = new ArrayList<>();
        // Four fields are clicked in order, but only three may stay ticked, so the last click must
        // be refused.
        for (int i = 0; i < 4; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            picked.add(list.getItemAtPosition(i));
        }
        assertFalse("a fourth field was ticked", list.isItemChecked(3));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The label joins the three picked names with ", ", and the stored property joins the same
        // names with a bare comma.
        String three = TextUtils.join(", ", picked.subList(0, 3));
        assertEquals(three, fields.getText().toString());
        assertEquals(three.replace(", ", ","), details(upload(publish)).getProperty("creative_fields"));
    }

    /** Turned while the details show: the screens start again from the edit grid, none over it, and the name typed stays. */
    @Test
    public void keepsOneSetOfScreensAndTheNameWhenTurned() throws Exception {
        // The activity open builds is used only for its intent; a second one is built from that
        // intent so the controller can recreate it.
        Intent intent = open("harbour.jpg").getIntent();
        ActivityController<PublishWIPActivity> controller = Robolectric.buildActivity(PublishWIPActivity.class, intent).setup();
        walkTo(controller.get(), PublishWIPActivity.DETAILS);
        ((TextView) controller.get().findViewById(R.id.bsdkPublishProjectDetailsFirstPanel)).setText("Harbour");
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does.
        controller.recreate();
        PublishWIPActivity publish = controller.get();
        assertEquals(PublishWIPActivity.EDIT, publish.getStep());
        // Two fragments after recreation means the restored fragments were not added again beside
        // new ones.
        assertEquals(2, publish.getSupportFragmentManager().getFragments().size());
        // titleBar returns the activity's own bar only when no fragment is visible, so this proves
        // no screen shows over the edit grid.
        assertEquals(publish.findViewById(R.id.bsdkPublishWIPTitlebar), titleBar(publish));
        walkTo(publish, PublishWIPActivity.DETAILS);
        assertEquals("Harbour", ((TextView) publish.findViewById(R.id.bsdkPublishProjectDetailsFirstPanel)).getText().toString());
    }

    @Test
    public void cropsTheCoverToItsRatio() throws Exception {
        PublishWIPActivity publish = open("harbour.jpg");
        walkTo(publish, PublishWIPActivity.CROP);
        CropImageView crop = publish.findViewById(R.id.CropOverlayView);
        // The cover's aspect ratio, width over height, comes from the two cover dimension
        // resources.
        float ratio = publish.getResources().getDimension(R.dimen.bsdk_add_project_publish_fragment_cover_image_width)
                / publish.getResources().getDimension(R.dimen.bsdk_add_project_publish_fragment_cover_image_height);
        // Copied because the test keeps the image's bounds for the later comparisons.
        Rect image = new Rect(crop.getImageRect());
        assertEquals(ratio, windowRatio(), 0.01);
        assertEquals("the window starts as high as the wide image", image.height(), Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate(), 1);

        // Drags the bottom-right corner inward by a quarter of the image in each direction; the
        // window must keep the cover ratio.
        drag(crop, Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), -image.width() / 4f, -image.height() / 4f);
        assertEquals(ratio, windowRatio(), 0.01);
        float height = Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate();
        assertTrue("the corner did not shrink the window", height < image.height() * 0.9f);
        // A drag from the window's centre moves the whole window; a full image width and height up
        // and left pushes it past the corner, so it must stop at the image's top-left edge with
        // its height unchanged.
        drag(crop, (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2, (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2,
                -image.width(), -image.height());
        assertEquals("the moved window left the image", image.left, Edge.LEFT.getCoordinate(), 1);
        assertEquals(image.top, Edge.TOP.getCoordinate(), 1);
        assertEquals(height, Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate(), 1);

        Bitmap cover = BitmapFactory.decodeFile(new File(upload(publish), "cover.png").getAbsolutePath());
        assertEquals(ratio, (float) cover.getWidth() / cover.getHeight(), 0.05);
        // The source is 60px high, so the cover height is 60 times the share of the image height
        // the window covers; a window three quarters as high as the image gives 45px.
        assertEquals(Math.round(60 * height / image.height()), cover.getHeight(), 1);
    }

    @Test
    public void turnsAnImageInTheEditGrid() throws Exception {
        PublishWIPActivity publish = open("harbour.jpg");
        // Idling lets the grid lay out its tiles, so getChildAt(0) is the first tile.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = publish.findViewById(R.id.bsdkPublishWIPEditGrid);
        View tile = grid.getChildAt(0);
        ImageView image = tile.findViewById(R.id.add_project_edit_fragment_image_view);
        // The rotate icon hides the image while the turn plays and shows it again when the turn
        // ends.
        tile.findViewById(R.id.add_project_edit_fragment_rotate_icon).performClick();
        assertEquals(View.INVISIBLE, image.getVisibility());
        Bitmap frame = Bitmap.createBitmap(publish.getWindow().getDecorView().getWidth(),
                publish.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        // Each poll moves the looper clock on by 16ms and draws the whole window, so the turn
        // animation runs frame by frame until the image is visible again.
        AppHost.idleUntil("the turn played", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            publish.getWindow().getDecorView().draw(new Canvas(frame));
            return image.getVisibility() == View.VISIBLE;
        });

        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The source is 120 by 60, so after a quarter turn the tile's bitmap is higher than it is
        // wide.
        assertTrue("the tile was not turned", shown.getHeight() > shown.getWidth());
        forward(publish);
        // View id 0 holds the first film-strip image, the same view pickCover clicks.
        Bitmap strip = ((BitmapDrawable) ((ImageView) publish.findViewById(0)
                .findViewById(R.id.bsdkPublishProjectCoverImageFilmStripImage)).getDrawable()).getBitmap();
        assertTrue("the cover strip was not turned", strip.getHeight() > strip.getWidth());
        walkTo(publish, PublishWIPActivity.PREVIEW);
        AppHost.idleUntil("the preview shown", () -> action(publish).isEnabled());
        ListView preview = publish.findViewById(R.id.bsdkPublishWIPPreviewList);
        Bitmap previewed = ((BitmapDrawable) ((ImageView) preview.getChildAt(0)
                .findViewById(R.id.add_project_preview_project_fragment_image_view)).getDrawable()).getBitmap();
        assertTrue("the preview was not turned", previewed.getHeight() > previewed.getWidth());
        BitmapFactory.Options published = new BitmapFactory.Options();
        published.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(upload(publish), "revision_1.jpg").getAbsolutePath(), published);
        // The published revision is the 120x60 source turned a quarter, so it is 60 wide and 120
        // high.
        assertEquals(60, published.outWidth);
        assertEquals(120, published.outHeight);
    }

    @Test
    public void previewsTheProject() throws Exception {
        PublishWIPActivity publish = open("harbour.jpg");
        walkTo(publish, PublishWIPActivity.PREVIEW);
        ListView preview = publish.findViewById(R.id.bsdkPublishWIPPreviewList);
        AppHost.idleUntil("the preview shown", () -> action(publish).isEnabled());
        ImageView image = preview.getChildAt(0).findViewById(R.id.add_project_preview_project_fragment_image_view);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Untouched, the 120x60 source previews with a width-to-height ratio of 2.
        assertEquals(2f, (float) shown.getWidth() / shown.getHeight(), 0.05);
    }

    @Test
    public void addsARevisionToAWorkInProgress() throws Exception {
        PublishWIPActivity first = open("harbour.jpg");
        walkTo(first, PublishWIPActivity.DETAILS);
        ((TextView) first.findViewById(R.id.bsdkPublishProjectDetailsFirstPanel)).setText("Harbour");
        File work = upload(first);
        // Kept to compare with the details after the second publish.
        Properties details = details(work);

        // A second open makes a new caller and a new source image, but the works folder from the
        // first publish remains.
        PublishWIPActivity second = open("harbour-2.jpg");
        walkTo(second, PublishWIPActivity.WIP);
        ListView list = second.findViewById(R.id.bsdkPublishWIPList);
        // The list of earlier works fills in after the step shows, so the test waits for the one
        // work published above.
        AppHost.idleUntil("the works in progress", () -> list.getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("Harbour", ((TextView) row.findViewById(R.id.bsdkWIPItemAdapterWIPNameTextView)).getText().toString());
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bsdkWIPItemAdapterWIPSelectedIndicator).getVisibility());

        // Publishing onto the picked work reuses its folder rather than making a new one, so
        // upload returns the same folder and a second revision file appears there.
        assertEquals(work, upload(second));
        assertEquals(1, wips().list().length);
        assertTrue(new File(work, "revision_2.jpg").isFile());
        assertEquals(details, details(work)); // the work keeps its name, creative fields and licence
    }

    /**
     * The crop window's sides are read from the Edge enum constants, which hold the coordinates
     * rather than the view.
     */
    private static float windowRatio() {
        return Geometry.calculateAspectRatio(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate());
    }

    /**
     * Sends a down, four moves each covering a quarter of the offset 16ms apart, and an up at the
     * full offset; with dx of -40 the moves reach x-10, x-20, x-30 and x-40.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Opens the publish screens from a plain caller, after the calls the SDK refuses: no file, a
     * file that is no image, nobody signed in.
     */
    private PublishWIPActivity open(String name) throws Exception {
        // Each open starts a new caller activity and writes a blue 120x60 JPEG into its files
        // folder.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = jpeg(name, 120, 60);
        // A file named like a JPEG but holding text, so the image check must go by content rather
        // than by name.
        File text = new File(caller.getExternalFilesDir(null), "notes.jpg");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        ad.a().c(); // signed out
        try {
            // A holder with no file is refused with the message asking for an image.
            BehancePublisher.publish(new BehanceFileHolder(null), caller);
            fail("a publish with no file was taken");
        } catch (BehanceSDKInvalidArgumentException e) {
            assertEquals(caller.getString(R.string.bsdk_publish_wip_image_required_error_msg), e.getMessage());
        }
        try {
            // Publishing a real image before anyone is signed in must be refused.
            BehancePublisher.publish(new BehanceFileHolder(photo), caller);
            fail("a publish with nobody signed in was taken");
        } catch (BehanceSDKUserNotAuthenticatedException e) {
            // refused
        }
        // a user signed in on this device
        ad.a().a(new f().a(caller).a());
        // The sign-in step shows an alert dialog with a text field; the account typed here also
        // names the folder wips() reads.
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText("ann@example.com");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            BehancePublisher.publish(new BehanceFileHolder(text), caller);
            fail("a file that is no image was taken");
        } catch (BehanceSDKInvalidImageException e) {
            // refused
        }
        // None of the refused calls may have started an activity.
        assertNull(shadowOf(caller).getNextStartedActivity());
        BehancePublisher.publish(new BehanceFileHolder(photo), caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("publish opened nothing", intent);
        // Only the accepted publish starts an activity, and its intent builds the screen under
        // test.
        return Robolectric.buildActivity(PublishWIPActivity.class, intent).setup().get();
    }

    /**
     * The image is filled with one colour and stored as a JPEG at quality 90.
     */
    private File jpeg(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(caller.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Goes forward through the screens, picking the first image as the cover, to the given step. */
    private void walkTo(PublishWIPActivity publish, int step) throws InterruptedException {
        // Steps are ordered ints, so the loop clicks forward until the current step reaches the
        // target.
        while (publish.getStep() < step) {
            // At COVER the action stays disabled until a cover is picked, so one is picked first;
            // a cover kept from earlier needs no new pick.
            if (publish.getStep() == PublishWIPActivity.COVER && !action(publish).isEnabled()) {
                pickCover(publish);
            }
            // At PREVIEW the action is enabled only once the preview has loaded, and forward
            // asserts it is enabled.
            if (publish.getStep() == PublishWIPActivity.PREVIEW) {
                AppHost.idleUntil("the preview shown", () -> action(publish).isEnabled());
            }
            forward(publish);
        }
    }

    /** Goes on to the end and publishes; the folder the server stand-in keeps the work in. */
    private File upload(PublishWIPActivity publish) throws InterruptedException {
        walkTo(publish, PublishWIPActivity.WIP);
        // The forward click on the WIP step starts the publish, which finishes the activity when
        // it completes.
        forward(publish);
        AppHost.idleUntil("the upload", publish::isFinishing);
        File[] works = wips().listFiles();
        // Sorted newest first by modification time, so works[0] is the folder just written to.
        Arrays.sort(works, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return works[0];
    }

    private static int rowOf(ListView list, Object item) {
        for (int i = 0; i < list.getCount(); i++) {
            // Matches by equals against the adapter's items; a missing item fails the test.
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void pickCover(PublishWIPActivity publish) throws InterruptedException {
        // Clicking view id 0 picks the first image as the cover, and the action is enabled once it
        // has loaded.
        publish.findViewById(0).performClick();
        AppHost.idleUntil("the cover loaded", () -> action(publish).isEnabled());
    }

    private static TextView action(PublishWIPActivity publish) {
        return titleBar(publish).findViewById(R.id.bsdkPublishProjectTitlebarActionBtnTxtView);
    }

    /** The title bar of the screen shown: its fragment's, or the activity's own. */
    private static View titleBar(PublishWIPActivity publish) {
        // The root view of the first visible fragment is taken as the title bar; the activity's
        // own bar is used only when no fragment is visible.
        for (android.support.v4.app.Fragment fragment : publish.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return publish.findViewById(R.id.bsdkPublishWIPTitlebar);
    }

    private static void forward(PublishWIPActivity publish) {
        TextView action = action(publish);
        // A click on a disabled view does nothing, so asserting first makes a blocked step fail
        // here instead of later.
        assertTrue(action.getText() + " is disabled", action.isEnabled());
        action.performClick();
        // Idling runs the work the click posted, so the next step is showing when forward returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File wips() {
        // The last folder name follows the account entered during open.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "bsdk_wips/local-ann@example.com");
    }

    private static Properties details(File work) throws IOException {
        Properties details = new Properties();
        // Every work folder is read through its details.properties file.
        try (java.io.InputStream in = new java.io.FileInputStream(new File(work, "details.properties"))) {
            details.load(in);
        }
        return details;
    }
}
