/*
 * Robolectric tests that drive the asset browser and the edit, comments and collaboration screens
 * it starts, then check both what the screens show and the files written under the rule's cloud
 * root. Each test first writes fixture files with picture() and opens a signed-in browser through
 * the AssetBrowserTest helpers. It then acts through menu items, clicks and dialogs found by tag.
 * When the browser starts another screen, the test takes the recorded intent from the shadow,
 * builds that activity itself and points AssetBrowserTest.sBrowser at it so the shared helpers
 * read the screen in front. backTo reverses this once an edit screen finishes, replaying the
 * browser's restart, start and resume by hand.
 */
package com.torbetix.lyve;

import static com.torbetix.lyve.AssetBrowserTest.openBrowser;
import static com.torbetix.lyve.AssetBrowserTest.signIn;
import static com.torbetix.lyve.AssetBrowserTest.titles;
import static com.torbetix.lyve.AssetBrowserTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUxAssetBrowserV2Activity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AdobeAssetEditActivity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration.CollaborationActivity;
import com.adobe.creativesdk.foundation.internal.storage.SelectedAssetRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.comments.AdobeAssetViewCommentsActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.comments.AssetStoreHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CommentArgs;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The asset browser's jobs that change the cloud: new folder, upload, edit, comments, collaboration. */
@RunWith(AppHost.Runner.class)
public class AssetEditTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule and
     * cloud tree, and files written in one test are not seen by another.
     */
    @Rule
    public CloudFolder folder = new CloudFolder();

    /** A file of the default cloud's storage. */
    private File cloudFile(String path) {
        // An empty path gives the files directory itself, which is how the first test counts what
        // the root holds.
        return new File(folder.cloudRoot, "Creative Cloud/files/" + path);
    }

    /**
     * Writes a small opaque PNG at the given place, creating parent folders first, and stamps it
     * with a modification time given in seconds.
     */
    private static File picture(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // OR-ing in 0xff000000 forces the alpha byte to fully opaque, while the name's hash picks
        // the colour, so differently named files get different pixels.
        bitmap.eraseColor(0xff000000 | file.getName().hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is taken in seconds and turned into milliseconds here, so 1_600_000_100 becomes
        // 1_600_000_100_000; folder times elsewhere are passed to setLastModified already in
        // milliseconds.
        file.setLastModified(modified * 1000);
        return file;
    }

    /** The root folder AssetBrowserTest.openBrowser waits for. */
    private AdobeUxAssetBrowserV2Activity signedInBrowser() throws Exception {
        // Seeds the root with two folders, each holding one picture, plus cover.png: three entries
        // in all, which the empty-name test counts.
        picture(cloudFile("Designs/logo.png"), 1_600_000_100L);
        picture(cloudFile("Drafts/tree.png"), 1_600_000_200L);
        picture(cloudFile("cover.png"), 1_600_000_500L);
        // Folders are stamped after their pictures are written, because writing a file into a
        // folder would otherwise leave the folder's own time at the moment of writing.
        cloudFile("Designs").setLastModified(1_600_000_300_000L);
        cloudFile("Drafts").setLastModified(1_600_000_400_000L);
        // The browser is opened from a built Caller activity, signed in first, and openBrowser
        // hands back the browser activity it waits for.
        AssetBrowserTest.Caller caller = Robolectric.buildActivity(AssetBrowserTest.Caller.class).setup().get();
        signIn(caller);
        return openBrowser(caller);
    }

    /** The signed-in browser opened on the Designs folder, which lists its logo. */
    private AdobeUxAssetBrowserV2Activity inDesigns() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        AssetBrowserTest.tap(browser, "Designs");
        // Designs holds only logo.png, so the wait ends when the list shows exactly that one
        // title, meaning the folder's listing has replaced the root's.
        waitFor("the folder", () -> titles(browser).equals(java.util.List.of("logo.png")));
        return browser;
    }

    private static void menu(AdobeUxAssetBrowserV2Activity browser, int id) throws InterruptedException {
        // Looks up the browser's own toolbar by its id so the item can be fired through the
        // overload below.
        menu((Toolbar) browser.findViewById(R.id.adobe_actionbar_toolbar), id);
    }

    private static void menu(Toolbar toolbar, int id) throws InterruptedException {
        // The item may be added or made visible only after the screen loads, so the action waits
        // until it is both present and visible before firing it.
        waitFor("the menu item", () -> toolbar.getMenu().findItem(id) != null && toolbar.getMenu().findItem(id).isVisible());
        // performIdentifierAction fires the item as if it had been chosen from the menu, without
        // opening the menu on screen.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** The first view of the given type in a dialog's view, depth first. */
    static <T extends View> T find(View view, Class<T> type, int index) {
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(view, type, found);
        // Returns the view at that position in depth-first, parent-before-children order, or null
        // when fewer matches exist; the tests take index 1 of a dialog's buttons as its confirming
        // button.
        return index < found.size() ? found.get(index) : null;
    }

    private static <T extends View> void collect(View view, Class<T> type, java.util.List<T> found) {
        // The view itself is checked before its children, which gives the parent-before-children
        // order that find's index counts in.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void newFolderRefusesAnEmptyName() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        menu(browser, R.id.adobe_uxassetbrowser_loki_createnewfolder);
        waitFor("the dialog", () -> browser.getSupportFragmentManager().findFragmentByTag("CreateFolder") != null);
        DialogFragment dialog = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("CreateFolder");
        View view = dialog.getView();
        // The second button in the dialog's tree is taken as the create button.
        Button create = find(view, Button.class, 1);
        // Clicked while the name field is still empty.
        create.performClick(); // no name
        waitFor("a moment", () -> true);
        assertTrue(dialog.isAdded());
        // The root still holds only its three seeded entries (Designs, Drafts, cover.png), so an
        // empty name made no folder.
        assertEquals(3, cloudFile("").list().length);

        find(view, EditText.class, 0).setText("Work");
        // Once a name is typed the create button is enabled.
        assertTrue(create.isEnabled());
        create.performClick();
        // The wait also ends if the dialog closes, so a dialog that closes without making the
        // folder fails on the assertion below rather than waiting to the limit.
        waitFor("the folder made", () -> cloudFile("Work").isDirectory() || !dialog.isAdded());
        assertTrue(cloudFile("Work").isDirectory());
        waitFor("the new folder", () -> titles(browser).contains("Work"));
        assertFalse(dialog.isAdded());
    }

    /** A click on the edit screen's cell of that title (its grid cells answer clicks, not raw touches). */
    private static void click(AppCompatActivity activity, String title) {
        // Only cells currently attached to the shown list are searched, and each is matched on its
        // first text view.
        android.support.v7.widget.RecyclerView list = AssetBrowserTest.shownList(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = AssetBrowserTest.firstText(list.getChildAt(i));
            if (text != null && text.getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The error lists the titles that were shown, so a failed lookup tells what the screen
        // held.
        throw new AssertionError("no " + title + " in " + titles(activity));
    }

    /** The edit screen has finished: the browser comes back to the front. */
    private static void backTo(AdobeUxAssetBrowserV2Activity browser, AppCompatActivity editor) {
        // The browser is only brought back once the edit screen has asked to finish.
        assertTrue(editor.isFinishing());
        // The browser was paused and stopped by hand in openEditor, so its restart, start and
        // resume are replayed by hand in the same way.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(browser);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(browser);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(browser);
        // Points the shared helpers back at the browser so titles() and the waits read its list
        // again.
        AssetBrowserTest.sBrowser = browser;
    }

    /** The browser's Edit menu opens the edit screen on the folder shown. */
    private static AdobeAssetEditActivity openEditor(AdobeUxAssetBrowserV2Activity browser) throws InterruptedException {
        menu(browser, R.id.adobe_uxassetbrowser_assets_view_edit_asset);
        // Takes the intent the Edit item started; the edit screen is built from it below, since it
        // does not come up by itself.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        // Pause and stop are called before the editor is built so the browser goes through the
        // same steps it would when covered.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browser); // the edit screen covers the browser
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(browser);
        AdobeAssetEditActivity editor = Robolectric.buildActivity(AdobeAssetEditActivity.class, intent).setup().get();
        AssetBrowserTest.sBrowser = editor;
        // The edit screen starts on the root, so seeing cover.png means its items are ready to
        // pick.
        waitFor("the items to pick", () -> titles(editor).contains("cover.png"));
        return editor;
    }

    @Test
    public void moveRenameAndDeleteFromTheEditScreen() throws Exception {
        // Both extra files get times earlier than every seeded file, and Work gets a time just
        // after them, in milliseconds.
        picture(cloudFile("draft.png"), 1_600_000_020L); // older than the rest, so below them
        picture(cloudFile("old.png"), 1_600_000_010L);
        cloudFile("Work").mkdirs();
        cloudFile("Work").setLastModified(1_600_000_030_000L);
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();

        // move draft.png into Work
        AdobeAssetEditActivity editor = openEditor(browser);
        click(editor, "draft.png");
        View move = editor.findViewById(R.id.adobe_edit_move_button);
        waitFor("the edit buttons", move::isShown);
        move.performClick();
        // After Move the screen lists only folders to pick a target from, so cover.png disappears
        // while Work stays.
        waitFor("the folders", () -> titles(editor).contains("Work") && !titles(editor).contains("cover.png"));
        AssetBrowserTest.tap(editor, "Work");
        // Work is open once its own title is no longer listed.
        waitFor("Work open", () -> !titles(editor).contains("Work"));
        // The move item lives on the edit screen's own toolbar, which has a different id from the
        // browser's.
        menu((Toolbar) editor.findViewById(R.id.actionbar_toolbar), R.id.adobe_uxassetbrowser_loki_assets_view_move_asset);
        backTo(browser, editor);
        // The move happens on the disk, which is checked after the browser is back in front.
        waitFor("the move", () -> cloudFile("Work/draft.png").isFile());
        assertFalse(cloudFile("draft.png").exists());
        waitFor("the list without it", () -> !titles(browser).contains("draft.png"));

        // rename Work to Projects
        AdobeAssetEditActivity renamer = openEditor(browser);
        click(renamer, "Work");
        View rename = renamer.findViewById(R.id.adobe_edit_rename_button);
        waitFor("the edit buttons", rename::isShown);
        rename.performClick();
        waitFor("the rename dialog", () -> renamer.getSupportFragmentManager().findFragmentByTag("AssetRename") != null);
        View renameView = ((DialogFragment) renamer.getSupportFragmentManager().findFragmentByTag("AssetRename")).getView();
        find(renameView, EditText.class, 0).setText("Projects");
        find(renameView, Button.class, 1).performClick();
        // The rename is checked through the file moved earlier, so the folder's content must
        // follow the new name.
        waitFor("the rename", () -> cloudFile("Projects/draft.png").isFile());
        assertFalse(cloudFile("Work").exists());
        // Back is pressed so the edit screen finishes, which backTo requires.
        renamer.onBackPressed();
        backTo(browser, renamer);

        waitFor("the new name", () -> titles(browser).contains("Projects") && !titles(browser).contains("Work"));

        // delete old.png, once it is confirmed
        AdobeAssetEditActivity eraser = openEditor(browser);
        click(eraser, "old.png");
        View delete = eraser.findViewById(R.id.adobe_edit_delete_button);
        waitFor("the edit buttons", delete::isShown);
        delete.performClick();
        // The delete confirmation is a plain dialog rather than a tagged fragment, so it is taken
        // from the shadow's latest dialog.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.alert_dialog_box_positive_button).performClick();
        backTo(browser, eraser);
        waitFor("the delete", () -> !cloudFile("old.png").exists());
        // Also requiring cover.png keeps an empty or not yet loaded list from passing as a list
        // without old.png.
        waitFor("the list without it", () -> !titles(browser).contains("old.png") && titles(browser).contains("cover.png"));
        assertTrue(cloudFile("cover.png").isFile());
    }

    /** A file picked in the browser is shown with its comments by the comments screen, which its host opens. */
    @Test
    public void addTwoCommentsAndDeleteOne() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        // Selecting cover.png puts it in the registry read below.
        AssetBrowserTest.tapSelector(browser, "cover.png");
        AdobeStorageResource cover = (AdobeStorageResource) SelectedAssetRegistry.getSelectedList().get(0);
        // The intent below carries only the cloud, so the asset itself is handed to the comments
        // screen through the holder before the screen is built.
        AssetStoreHolder.setAssetStore(cover);
        Intent intent = new Intent(browser, AdobeAssetViewCommentsActivity.class).putExtra(CommentArgs.EXTRA_CLOUD, cover.getCloud());
        AdobeAssetViewCommentsActivity comments = Robolectric.buildActivity(AdobeAssetViewCommentsActivity.class, intent).setup().get();
        AssetBrowserTest.sBrowser = comments;
        View add = comments.findViewById(R.id.comments_add_button);
        waitFor("no comments yet", () -> comments.findViewById(R.id.adobe_no_comments_view).isShown() && add.isShown());
        for (String text : new String[] {"Nice colours", "Crop the left edge"}) {
            add.performClick();
            waitFor("the comment dialog", () -> comments.getSupportFragmentManager().findFragmentByTag("Add Comment") != null);
            DialogFragment dialog = (DialogFragment) comments.getSupportFragmentManager().findFragmentByTag("Add Comment");
            find(dialog.getView(), EditText.class, 0).setText(text);
            find(dialog.getView(), Button.class, 1).performClick();
            waitFor("the comment", () -> titlesOf(comments).contains(text));
        }
        // The comments are also read back from the file the comment service keeps for this asset,
        // so the test checks they were saved and not only shown.
        java.io.File kept = com.adobe.creativesdk.foundation.internal.comments.CommentService.fileOf(cover);
        assertTrue(new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8").contains("Crop the left edge"));

        // swipe the first comment to the left, then tap its Delete
        View row = null;
        // Every view in the window is scanned; the last comment container whose texts include the
        // first comment is kept as its row.
        for (View content : all(comments.getWindow().getDecorView(), View.class)) {
            if (content.getId() == R.id.adobe_comment_content_container && all(content, android.widget.TextView.class).stream()
                    .anyMatch(t -> t.getText().toString().equals("Nice colours"))) {
                row = content;
            }
        }
        // The Delete control is reached by a slow swipe and sits beside the row within the same
        // parent.
        swipeLeft(row);
        View delete = ((View) row.getParent()).findViewById(R.id.adobe_comment_delete_container);
        delete.performClick();
        waitFor("the comment gone", () -> !titlesOf(comments).contains("Nice colours") && titlesOf(comments).contains("Crop the left edge"));
        // Only the deleted comment is gone from the stored file; the other is kept.
        String left = new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8");
        assertFalse(left.contains("Nice colours"));
        assertTrue(left.contains("Crop the left edge"));

        // offline, the screen says so and offers no adding
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) comments.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network reported, a second comments screen built from the same intent
        // starts in its offline state.
        shadowOf(network).setActiveNetworkInfo(null);
        AdobeAssetViewCommentsActivity offline = Robolectric.buildActivity(AdobeAssetViewCommentsActivity.class, intent).setup().get();
        AssetBrowserTest.sBrowser = offline;
        waitFor("the offline state", () -> offline.findViewById(R.id.comments_container_no_network).isShown());
        assertFalse(offline.findViewById(R.id.comments_add_button).isShown());
    }

    /** The texts shown in the comments list. */
    private static java.util.List<String> titlesOf(android.app.Activity activity) {
        // Collects the text of every shown text view in the window, not only list rows, so banners
        // and counters are found by it too.
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.widget.TextView text : all(activity.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Unlike find, returns every match in the same depth-first order.
     */
    private static <T extends View> java.util.List<T> all(View view, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(view, type, found);
        return found;
    }

    /** A finger drags the view slowly to the left by most of its width. */
    private static void swipeLeft(View view) {
        long start = android.os.SystemClock.uptimeMillis();
        // Starts 10 pixels inside the right edge, at half the height.
        float x = view.getWidth() - 10;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 pixels each, 600 pixels in all, with the main looper idled 50
        // milliseconds before each, so the drag takes about one second.
        for (int step = 1; step <= 20; step++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x - step * 30, y, 0));
        }
        // The finger is lifted at the same point as the last move, 600 pixels left of the start.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x - 600, y, 0));
    }

    /** A folder's collaborator item lists its members; a colleague is invited (not with a bad address) and removed. */
    @Test
    public void inviteAColleagueAndRemoveThem() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = inDesigns();
        menu(browser, R.id.asset_browser_add_collaborator);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        CollaborationActivity members = Robolectric.buildActivity(CollaborationActivity.class, intent).setup().get();
        AssetBrowserTest.sBrowser = members;
        android.support.v7.widget.RecyclerView list = members.findViewById(R.id.adobe_asset_browser_collaboration_list);
        // The members are loaded once the list's refresh spinner stops.
        waitFor("the members", () -> !((android.support.v4.widget.SwipeRefreshLayout) members.findViewById(R.id.swipe_collaboration_container)).isRefreshing());
        assertEquals(0, list.getChildCount()); // nobody shares it yet

        members.findViewById(R.id.collaborator_add_button).performClick();
        waitFor("the invite dialog", () -> members.getSupportFragmentManager().findFragmentByTag("Invite") != null
                && members.getSupportFragmentManager().findFragmentByTag("Invite").getView() != null);
        View dialog = members.getSupportFragmentManager().findFragmentByTag("Invite").getView();
        Button invite = find(dialog, Button.class, 1);
        // An address with no dot after the @ keeps the invite button disabled.
        find(dialog, EditText.class, 0).setText("bob@example");
        assertFalse(invite.isEnabled()); // a malformed address is refused
        find(dialog, EditText.class, 0).setText("bob@example.com");
        assertTrue(invite.isEnabled());
        invite.performClick();
        // The collaborators of Designs are kept in this JSON record under the cloud root; the test
        // reads it to see each change land on disk.
        File record = new File(folder.cloudRoot, "Creative Cloud/collab/_Designs_.json");
        waitFor("the invitation", () -> titlesOf(members).stream().anyMatch(t -> t.contains("bob@example.com")));
        assertTrue(new String(java.nio.file.Files.readAllBytes(record.toPath()), "UTF-8").contains("bob@example.com"));

        // The invitee's row is the list's only row, so it is the first child.
        View row = list.getChildAt(0);
        // A long click on the name shows that row's remove button.
        row.findViewById(R.id.adobe_collaborator_name_container).performLongClick();
        View remove = row.findViewById(R.id.adobe_collaborator_delete_button);
        waitFor("the remove button", remove::isShown);
        remove.performClick();
        waitFor("the colleague gone", () -> list.getChildCount() == 0);
        assertFalse(new String(java.nio.file.Files.readAllBytes(record.toPath()), "UTF-8").contains("bob@example.com"));
    }

    /** Two picked files are uploaded into the open folder, with a banner telling how many; a folder made then lists each once. */
    @Test
    public void uploadTwoFiles() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = inDesigns();
        menu(browser, R.id.adobe_uxassetbrowser_loki_upload_btn);
        // The Upload item asks for files with a get-content request; the test answers that request
        // itself below.
        Intent pick = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked files are written under the rule's root, beside the cloud tree rather than
        // inside it.
        File first = picture(new File(folder.getRoot(), "phone/sky.png"), 1_600_000_800L);
        File second = picture(new File(folder.getRoot(), "phone/sea.png"), 1_600_000_900L);
        Intent picked = new Intent();
        // Both files are returned as clip data items of one result, which is how several picked
        // files come back.
        android.content.ClipData clip = android.content.ClipData.newRawUri("files", android.net.Uri.fromFile(first));
        clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(second)));
        picked.setClipData(clip);
        shadowOf(browser).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        waitFor("the uploads", () -> cloudFile("Designs/sky.png").isFile() && cloudFile("Designs/sea.png").isFile());
        // The uploaded copy has the same length as the picked file.
        assertEquals(first.length(), cloudFile("Designs/sky.png").length());
        waitFor("the banner", () -> titlesOf(browser).contains("2 files uploaded."));
        waitFor("the new files listed", () -> titles(browser).containsAll(java.util.List.of("sky.png", "sea.png", "logo.png")));

        menu(browser, R.id.adobe_uxassetbrowser_loki_createnewfolder);
        waitFor("the dialog", () -> browser.getSupportFragmentManager().findFragmentByTag("CreateFolder") != null);
        View dialog = ((DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("CreateFolder")).getView();
        find(dialog, EditText.class, 0).setText("Notes");
        find(dialog, Button.class, 1).performClick();
        waitFor("the new folder", () -> titles(browser).contains("Notes"));
        java.util.List<String> listed = new java.util.ArrayList<>(titles(browser));
        java.util.Collections.sort(listed);
        // Sorted with String's natural order, where capitals come before small letters, so Notes
        // ('N') sorts ahead of logo.png ('l'); the list equals these four only if no file is
        // listed twice.
        assertEquals(java.util.List.of("Notes", "logo.png", "sea.png", "sky.png"), listed); // each once
    }

    /** A colleague's comments the user has not read show as a count on the browser's notification badge. */
    @Test
    public void theBadgeCountsUnreadComments() throws Exception {
        // The comments file is named by the name-based UUID of the asset's path "/cover.png", in
        // the same comments directory the service writes to.
        File comments = new File(folder.cloudRoot, "Creative Cloud/comments/"
                + java.util.UUID.nameUUIDFromBytes("/cover.png".getBytes("UTF-8")) + ".json");
        comments.getParentFile().mkdirs();
        // Two comments by another user, which the signed-in user has not read.
        java.nio.file.Files.write(comments.toPath(), ("[{\"id\":\"c1\",\"userId\":\"carl\",\"name\":\"Carl\",\"date\":1600000000000,\"content\":\"Lovely\"},"
                + "{\"id\":\"c2\",\"userId\":\"carl\",\"name\":\"Carl\",\"date\":1600000001000,\"content\":\"Really\"}]").getBytes("UTF-8"));
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        AssetBrowserTest.tap(browser, "Designs");
        // The badge must be shown and read exactly 2, one for each unread comment.
        waitFor("the badge", () -> {
            android.widget.TextView count = browser.findViewById(R.id.adobe_notification_count);
            return count != null && count.isShown() && count.getText().toString().equals("2");
        });
    }

    /** Moving a file into the folder it is in moves nothing and says why. */
    @Test
    public void aMoveIntoTheSameFolderIsRefused() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        AdobeAssetEditActivity editor = openEditor(browser);
        click(editor, "cover.png");
        View move = editor.findViewById(R.id.adobe_edit_move_button);
        waitFor("the edit buttons", move::isShown);
        move.performClick();
        waitFor("the folders", () -> titles(editor).contains("Designs") && !titles(editor).contains("cover.png"));
        // The target folder picker is still at the root, where cover.png already is.
        menu((Toolbar) editor.findViewById(R.id.actionbar_toolbar), R.id.adobe_uxassetbrowser_loki_assets_view_move_asset); // here: the root
        backTo(browser, editor);
        // The refusal text comes from this app's own resources, and is expected as the latest
        // toast.
        String refused = browser.getString(com.torbetix.lyve.R.string.adobe_asset_move_error_same_location);
        waitFor("the refusal", () -> refused.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(cloudFile("cover.png").isFile());
        waitFor("the list", () -> titles(browser).contains("cover.png"));
    }
    /** The camera item hands the camera a file-provider address; the photo it writes there is uploaded into the open folder. */
    @Test
    public void uploadACameraPhotoIntoTheOpenFolder() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = inDesigns();
        menu(browser, R.id.adobe_uxassetbrowser_loki_upload_from_camera);
        Intent camera = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is given a content address to write into, rather than a file path.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // the camera app writes its JPEG to the address it was given
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff336699);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Writes the JPEG through the content resolver, as the camera app would, before the result
        // is delivered.
        try (java.io.OutputStream out = browser.getContentResolver().openOutputStream(output)) {
            out.write(jpeg.toByteArray());
        }
        shadowOf(browser).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        String name = output.getLastPathSegment();
        assertTrue(name.endsWith(".jpg"));
        waitFor("the banner", () -> titlesOf(browser).contains("1 file uploaded."));
        // The uploaded file holds exactly the bytes written, and is named by the last segment of
        // the content address.
        org.junit.Assert.assertArrayEquals(jpeg.toByteArray(), java.nio.file.Files.readAllBytes(cloudFile("Designs/" + name).toPath()));
        waitFor("the photo listed", () -> titles(browser).containsAll(java.util.List.of(name, "logo.png")));
    }

    /** The system ends the browser while the camera is in front: the browser made again from its saved state uploads the photo into the folder. */
    @Test
    public void aCameraPhotoIsUploadedByTheBrowserMadeAgain() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = inDesigns();
        menu(browser, R.id.adobe_uxassetbrowser_loki_upload_from_camera);
        Intent camera = shadowOf(browser).getNextStartedActivityForResult().intent;
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.os.Bundle saved = new android.os.Bundle();
        // The state is saved after the camera was started, so it holds whatever the browser stored
        // about that pending capture.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(browser, saved);
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = browser.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The new browser is built from the old one's intent and the saved bundle; the old
        // instance is no longer used.
        AdobeUxAssetBrowserV2Activity again = Robolectric.buildActivity(AdobeUxAssetBrowserV2Activity.class, browser.getIntent()).setup(saved).get();
        // The result reaches only the new instance, so the photo landing in Designs shows the
        // saved state carried what the upload needs.
        shadowOf(again).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        waitFor("the banner", () -> titlesOf(again).contains("1 file uploaded."));
        assertTrue(cloudFile("Designs/" + output.getLastPathSegment()).isFile());
    }

    /** A file the cloud refuses (a folder of that name is there) leaves a red banner whose details name it. */
    @Test
    public void aFailedUploadShowsItsErrorDetails() throws Exception {
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        menu(browser, R.id.adobe_uxassetbrowser_loki_upload_btn);
        Intent pick = shadowOf(browser).getNextStartedActivityForResult().intent;
        File good = picture(new File(folder.getRoot(), "phone/sky.png"), 1_600_000_800L);
        // The second picked file is named like the Drafts folder in the root, so the cloud refuses
        // it.
        File clash = picture(new File(folder.getRoot(), "phone/Drafts"), 1_600_000_900L);
        Intent picked = new Intent();
        android.content.ClipData clip = android.content.ClipData.newRawUri("files", android.net.Uri.fromFile(good));
        clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(clash)));
        picked.setClipData(clip);
        shadowOf(browser).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        waitFor("the banner", () -> titlesOf(browser).contains("1 file could not be uploaded."));
        assertTrue(cloudFile("sky.png").isFile());
        // The failed upload does not replace the folder; its picture is still there.
        assertTrue(cloudFile("Drafts/tree.png").isFile()); // the folder is kept
        tapBanner(browser, "1 file could not be uploaded.");
        waitFor("the details", () -> browser.getSupportFragmentManager().findFragmentByTag("UploadErrors") != null
                && browser.getSupportFragmentManager().findFragmentByTag("UploadErrors").getView() != null);
        View details = browser.getSupportFragmentManager().findFragmentByTag("UploadErrors").getView();
        // The details list the refused file by name and leave out the one that uploaded.
        waitFor("the failed file", () -> all(details, android.widget.TextView.class).stream().anyMatch(t -> t.getText().toString().equals("Drafts")));
        assertFalse(all(details, android.widget.TextView.class).stream().anyMatch(t -> t.getText().toString().equals("sky.png")));
    }

    /** A tap on the banner that says the text. */
    private static void tapBanner(android.app.Activity activity, String says) {
        // Throws if no text view says the text; otherwise the walk below climbs to the nearest
        // ancestor that has a click listener.
        View tappable = all(activity.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .filter(t -> t.getText().toString().equals(says)).findFirst().get();
        while (!tappable.hasOnClickListeners()) {
            tappable = (View) tappable.getParent();
        }
        tappable.performClick();
    }

    /** A move of two files where one name is taken in the target: the other moves, and the banner's details name the one left. */
    @Test
    public void aPartlyFailedMoveShowsItsErrorDetails() throws Exception {
        picture(cloudFile("draft.png"), 1_600_000_020L);
        // A file named cover.png already sits in Work, so moving cover.png there fails while
        // draft.png can move.
        picture(cloudFile("Work/cover.png"), 1_600_000_010L); // the name is taken there
        cloudFile("Work").setLastModified(1_600_000_030_000L);
        AdobeUxAssetBrowserV2Activity browser = signedInBrowser();
        AdobeAssetEditActivity editor = openEditor(browser);
        click(editor, "draft.png");
        View move = editor.findViewById(R.id.adobe_edit_move_button);
        waitFor("the edit buttons", move::isShown);
        // A second click adds cover.png to the picked items.
        click(editor, "cover.png");
        // The edit screen shows the count of picked items, 2 here.
        waitFor("two picked", () -> titlesOf(editor).contains("2"));
        move.performClick();
        waitFor("the folders", () -> titles(editor).contains("Work") && !titles(editor).contains("cover.png"));
        AssetBrowserTest.tap(editor, "Work");
        waitFor("Work open", () -> !titles(editor).contains("Work"));
        menu((Toolbar) editor.findViewById(R.id.actionbar_toolbar), R.id.adobe_uxassetbrowser_loki_assets_view_move_asset);
        backTo(browser, editor);
        waitFor("the banner", () -> titlesOf(browser).contains("1 item could not be moved."));
        assertTrue(cloudFile("Work/draft.png").isFile());
        // cover.png stays at the root after its move fails.
        assertTrue(cloudFile("cover.png").isFile());
        tapBanner(browser, "1 item could not be moved.");
        waitFor("the details", () -> browser.getSupportFragmentManager().findFragmentByTag("EditErrors") != null
                && browser.getSupportFragmentManager().findFragmentByTag("EditErrors").getView() != null);
        View details = browser.getSupportFragmentManager().findFragmentByTag("EditErrors").getView();
        // The error details name the file that did not move and not the one that did.
        waitFor("the file left", () -> all(details, android.widget.TextView.class).stream().anyMatch(t -> t.getText().toString().contains("cover.png")));
        assertFalse(all(details, android.widget.TextView.class).stream().anyMatch(t -> t.getText().toString().contains("draft.png")));
    }

    /** In a folder a colleague shares with the user, the user's own row offers to leave it, and leaving drops the user from its members. */
    @Test
    public void leaveAFolderSharedWithTheUser() throws Exception {
        File record = new File(folder.cloudRoot, "Creative Cloud/collab/_Designs_.json");
        record.getParentFile().mkdirs();
        // The record lists an owner and a second member, the signed-in user, with no pending
        // invites.
        java.nio.file.Files.write(record.toPath(), ("{\"collaborators\":[{\"id\":\"carl@example.com\",\"name\":\"Carl\",\"email\":\"carl@example.com\",\"owner\":true},"
                + "{\"id\":\"ann@example.com\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}],\"invites\":[]}").getBytes("UTF-8"));
        AdobeUxAssetBrowserV2Activity browser = inDesigns();
        menu(browser, R.id.asset_browser_add_collaborator);
        CollaborationActivity members = Robolectric.buildActivity(CollaborationActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        AssetBrowserTest.sBrowser = members;
        android.support.v7.widget.RecyclerView list = members.findViewById(R.id.adobe_asset_browser_collaboration_list);
        // Both members are shown once the list has two rows.
        waitFor("the members", () -> list.getChildCount() == 2);
        View own = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.adobe_collaborator_name);
            // The signed-in user's row is found by the member's name in the record.
            if (name.getText().toString().startsWith("Ann")) {
                own = list.getChildAt(i);
            }
        }
        own.findViewById(R.id.adobe_collaborator_name_container).performLongClick();
        View leave = own.findViewById(R.id.adobe_collaborator_delete_button);
        waitFor("the leave button", leave::isShown);
        // For the user's own row the delete control reads as leaving the folder, with the folder's
        // name.
        assertEquals("Leave Designs?", ((android.widget.TextView) own.findViewById(R.id.adobe_collaborator_delete_textview)).getText().toString());
        leave.performClick();
        waitFor("the user gone from the members", () -> {
            try {
                // The read throws a checked IOException, which is rethrown unchecked so that a
                // read failure ends the wait instead of being taken as not yet done.
                return !new String(java.nio.file.Files.readAllBytes(record.toPath()), "UTF-8").contains("ann@example.com");
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        // Leaving removes only the user; the owner remains in the record.
        assertTrue(new String(java.nio.file.Files.readAllBytes(record.toPath()), "UTF-8").contains("carl@example.com"));
    }
}
