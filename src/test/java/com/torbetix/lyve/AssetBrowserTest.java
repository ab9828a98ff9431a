/*
 * Drives the asset browser activities end to end under Robolectric: each test writes PNG or JPEG
 * files (and sometimes an entitlements text) under the rule's cloudRoot, builds a Caller that
 * launches the browser for a result, and then builds each started activity from its recorded
 * intent. Helpers find the first visible RecyclerView, read each cell's title from its first
 * non-empty TextView, and dispatch synthetic touch events to it. waitFor idles the main looper and
 * draws a frame in a loop until a condition holds or AppHost.TIMEOUT_MS of wall time passes.
 * Results go back by handing each finished activity's result code and intent to its starter
 * through receiveResult, ending in Caller.onActivityResult. The static sBrowser is shared state:
 * each test points it at the activity now on screen, so drawFrame draws that activity and timeout
 * messages list its titles.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.auth.f;
import com.adobe.creativesdk.foundation.internal.auth.ad;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXMobilePackageItemOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXPhotoAssetOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUxAssetBrowserV2Activity;
import com.adobe.creativesdk.foundation.storage.AdobeUXAssetBrowserOption;
import com.adobe.creativesdk.foundation.storage.AssetBrowserConfig;
import com.adobe.creativesdk.foundation.storage.AssetBrowserLauncher;
import com.adobe.creativesdk.foundation.storage.AssetBrowserResult;
import com.adobe.creativesdk.foundation.storage.MultiPageAssetItem;
import com.adobe.creativesdk.foundation.storage.PhotoAssetItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The asset browser, launched by a caller as the README shows, over a cloud folder on this machine. */
@RunWith(AppHost.Runner.class)
public class AssetBrowserTest {

    /**
     * Every file the tests write goes under this rule's cloudRoot, and the tests expect those
     * names to appear in the browser.
     */
    @Rule
    public CloudFolder folder = new CloudFolder();

    /** A caller as the README's example: it opens the browser and reads back what was chosen. */
    public static class Caller extends Activity {
        /**
         * onActivityResult compares against this code, so a result for any other request is
         * ignored.
         */
        static final int PICK_FILES = 7;
        /**
         * Stays null until an OK result for PICK_FILES arrives, so a test must deliver such a
         * result before it reads this list.
         */
        ArrayList<?> picked;

        /**
         * The launch is only recorded by Robolectric rather than run, which is why openBrowser
         * peeks the started intent and builds the browser itself.
         */
        void pick() throws Exception {
            AssetBrowserConfig config = new AssetBrowserConfig();
            // Multi-select is what lets openAFolderSortSearchAndOpenTwoFiles pick two files with
            // the cells' select buttons and then press Open.
            config.options = EnumSet.of(AdobeUXAssetBrowserOption.ENABLE_MULTI_SELECT,
                    AdobeUXAssetBrowserOption.SHOW_MULTI_SELECT_ON_POPUP);
            AssetBrowserLauncher.getInstance().launch(this, PICK_FILES, config);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == PICK_FILES && resultCode == RESULT_OK) {
                picked = new AssetBrowserResult(data).getItems();
            }
        }
    }

    /**
     * Set by each test to whichever activity is in front (browser or one-up viewer); drawFrame
     * draws it and waitFor's timeout message lists its titles.
     */
    static Activity sBrowser;
    /**
     * Reused between frames and recreated only when the decor view's size differs from it.
     */
    private static Bitmap sFrame;

    /** Mobile creations: a Sketches tab joins once its source is ready, with its packages; a package opens one-up. */
    @Test
    public void sketchesTabShowsPackages() throws Exception {
        twoFoldersAndFiveFiles();
        // Tree has two pages at time 100 and Cloud one page at time 200, so newest first puts
        // Cloud ahead of Tree.
        file("Sketches/Tree/page1.png", 1_600_000_100L);
        file("Sketches/Tree/page2.png", 1_600_000_100L);
        file("Sketches/Cloud/page1.png", 1_600_000_200L);
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        // The sliding tabs view's first child is the strip whose children are the tab views, so
        // child 2 is the third tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Signed out, the strip starts with two tabs (Files and Photos), so a count of three means
        // the Sketches tab has been added.
        waitFor("the Sketches tab", () -> strip.getChildCount() == 3);
        assertEquals("Sketches", firstText(strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        waitFor("the packages", () -> titles(browser).containsAll(List.of("Tree", "Cloud")));
        assertEquals(List.of("Cloud", "Tree"), titles(browser)); // newest first
        tap(browser, "Tree");
        // The browser's start of the viewer is only recorded; the next lines take that intent and
        // build the viewer by hand.
        waitFor("the package viewer", () -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        Intent oneUp = shadowOf(browser).getNextStartedActivityForResult().intent;
        AdobeUXMobilePackageItemOneUpViewerActivity viewer = Robolectric.buildActivity(AdobeUXMobilePackageItemOneUpViewerActivity.class, oneUp).setup().get();
        // Pointing sBrowser at the viewer makes waitFor draw the viewer's frames, which lets its
        // view animations run.
        sBrowser = viewer;
        TextView pageLabel = viewer.findViewById(R.id.library_item_photo_number);
        waitFor("the first page", () -> imageShown(viewer.getWindow().getDecorView()));
        // Tree was given two pages, so the label reads 1 of 2 while the first is shown.
        assertEquals("1 of 2", pageLabel.getText().toString());
    }

    /** A file of the default cloud's storage, made at the given time (seconds). */
    private File file(String path, long modified) throws IOException {
        // Paths are relative to the cloud's files folder, and any folders in them are made first.
        File file = new File(folder.cloudRoot, "Creative Cloud/files/" + path);
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap filled with one colour is enough to be a valid PNG with a preview.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The OR forces the alpha byte to 0xff so the fill is opaque while the low 24 bits come
        // from the path's hash, for example a hash of 0x00123456 gives 0xff123456; distinct paths
        // usually get distinct colours.
        bitmap.eraseColor(0xff000000 | path.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified takes milliseconds, so a time of 1_600_000_100 seconds becomes
        // 1_600_000_100_000.
        file.setLastModified(modified * 1000);
        return file;
    }

    /** Two folders and five files in the default cloud. */
    private void twoFoldersAndFiveFiles() throws IOException {
        // Times are chosen so Designs sorts newest first as banner (300), poster (200), logo (100)
        // and by name as banner, logo, poster.
        file("Designs/banner.png", 1_600_000_300L);
        file("Designs/logo.png", 1_600_000_100L);
        file("Designs/poster.png", 1_600_000_200L);
        file("Drafts/tree.png", 1_600_000_400L);
        // At the root, cover.png (500), Drafts (400) and Designs (300) give the newest-first order
        // cover.png, Drafts, Designs.
        file("cover.png", 1_600_000_500L);
        // Folder times are set after their files are written, since adding an entry to a directory
        // updates its modification time and would overwrite an earlier setting.
        new File(folder.cloudRoot, "Creative Cloud/files/Designs").setLastModified(1_600_000_300_000L);
        new File(folder.cloudRoot, "Creative Cloud/files/Drafts").setLastModified(1_600_000_400_000L);
    }

    /** Signs in to the stand-in, answering its e-mail question. */
    static void signIn(Caller caller) {
        // The newest alert dialog is read right after this call, so the call must have shown one;
        // otherwise the next lines fail on a null dialog.
        ad.a().a(new f().a(caller).a());
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText("ann@example.com");
        // The positive button submits the address typed into the dialog's view.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The caller picks, and the browser it asked for is shown on the root folder. */
    static AdobeUxAssetBrowserV2Activity openBrowser(Caller caller) throws Exception {
        // peek rather than get leaves the recorded start in place, so a test can later take its
        // intent with getNextStartedActivityForResult to pass the browser's result back.
        caller.pick();
        waitFor("the browser started", () -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        // setup runs create, start and resume, so the browser's views exist once this returns.
        AdobeUxAssetBrowserV2Activity browser = Robolectric.buildActivity(AdobeUxAssetBrowserV2Activity.class, intent).setup().get();
        sBrowser = browser;
        // containsAll rather than equals, since some tests add more folders at the root (Sketches,
        // Field Notes, Libraries).
        waitFor("the root folder", () -> titles(browser).containsAll(List.of("cover.png", "Drafts", "Designs")));
        return browser;
    }

    @Test
    public void openAFolderSortSearchAndOpenTwoFiles() throws Exception {
        twoFoldersAndFiveFiles();
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        // Signing in happens before the browser opens, so the browser starts in the signed-in
        // state.
        signIn(caller); // signed in to the stand-in: the clouds are loaded first
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        // Consumes the start that openBrowser only peeked, giving the intent receiveResult needs
        // at the end.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(List.of("cover.png", "Drafts", "Designs"), titles(browser)); // newest first
        tap(browser, "Designs");
        waitFor("the folder open", () -> titles(browser).contains("poster.png"));
        assertEquals(List.of("banner.png", "poster.png", "logo.png"), titles(browser)); // newest first
        Toolbar toolbar = browser.findViewById(R.id.adobe_actionbar_toolbar);
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.adobe_uxassetbrowser_assets_view_sorttype) != null);
        // The sort action toggles: the first press switches to name order and the second press
        // back to date order.
        toolbar.getMenu().performIdentifierAction(R.id.adobe_uxassetbrowser_assets_view_sorttype, 0);
        waitFor("name order", () -> titles(browser).equals(List.of("banner.png", "logo.png", "poster.png")));
        toolbar.getMenu().performIdentifierAction(R.id.adobe_uxassetbrowser_assets_view_sorttype, 0);
        waitFor("date order", () -> titles(browser).equals(List.of("banner.png", "poster.png", "logo.png")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the menu built again after the reload
        // The search item is looked up only after the idle, so it comes from the menu built after
        // the reload.
        MenuItem search = toolbar.getMenu().findItem(R.id.adobe_uxassetbrowser_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("po", false);
        waitFor("the search", () -> titles(browser).equals(List.of("poster.png")));
        ((SearchView) search.getActionView()).setQuery("o", false);
        // Only poster.png and logo.png contain an o, and they keep date order, poster (200) before
        // logo (100).
        waitFor("a wider search", () -> titles(browser).equals(List.of("poster.png", "logo.png")));

        // Both cells are selected through their select buttons, not tapped, so no one-up viewer
        // opens.
        tapSelector(browser, "poster.png");
        tapSelector(browser, "logo.png");
        View open = browser.findViewById(R.id.storage_selection_open_file_btn);
        waitFor("Open", open::isShown);
        open.performClick();
        assertTrue(browser.isFinishing());
        // The browser's result code and intent are handed to the caller as if the browser had
        // returned, which fills picked.
        shadowOf(caller).receiveResult(intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        List<String> names = new ArrayList<>();
        // Each picked item is a MultiPageAssetItem whose path is relative to the files folder and
        // starts with a slash.
        for (Object item : caller.picked) {
            names.add(((MultiPageAssetItem) item).getAsset().getPath());
        }
        // Sorting the names means the order in which the result lists the items is not asserted.
        Collections.sort(names);
        assertEquals(List.of("/Designs/logo.png", "/Designs/poster.png"), names);
    }

    /** A new search that does not contain the last one looks through the whole folder again. */
    @Test
    public void aNewSearchLooksThroughTheWholeFolder() throws Exception {
        twoFoldersAndFiveFiles();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(Robolectric.buildActivity(Caller.class).setup().get());
        tap(browser, "Designs");
        waitFor("the folder open", () -> titles(browser).equals(List.of("banner.png", "poster.png", "logo.png")));
        Toolbar toolbar = browser.findViewById(R.id.adobe_actionbar_toolbar);
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.adobe_uxassetbrowser_search) != null);
        MenuItem search = toolbar.getMenu().findItem(R.id.adobe_uxassetbrowser_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("o", false);
        // The query o narrows Designs to poster.png and logo.png, dropping banner.png.
        waitFor("the search", () -> titles(browser).equals(List.of("poster.png", "logo.png")));
        ((SearchView) search.getActionView()).setQuery("ban", false);
        // ban does not extend o, so banner.png must come back; filtering only the previous two
        // results would show nothing.
        waitFor("the new search", () -> titles(browser).equals(List.of("banner.png")));
    }

    /** Signed out, the browser opens on the default cloud: tabs, list layout, a refresh that finds a new file, and the grid again with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsListLayoutAndRefresh() throws Exception {
        twoFoldersAndFiveFiles();
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        ViewGroup strip = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.sliding_tabs)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        // Each tab's label is its first non-empty text view.
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(firstText(strip.getChildAt(i)).getText().toString());
        }
        // Signed out, only these two tabs are expected.
        assertEquals(List.of("Files", "Photos"), tabs);

        Toolbar toolbar = browser.findViewById(R.id.adobe_actionbar_toolbar);
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.adobe_uxassetbrowser_assets_viewtype) != null);
        // The view-type action toggles between grid and list; from the default grid this press
        // shows the list.
        toolbar.getMenu().performIdentifierAction(R.id.adobe_uxassetbrowser_assets_viewtype, 0);
        // The list view's id tells the list layout from the grid, and the titles must be laid out
        // again in it before the test goes on.
        waitFor("the list", () -> shownList(browser.getWindow().getDecorView()) != null
                && shownList(browser.getWindow().getDecorView()).getId() == R.id.storage_assetbrowser_listView
                && titles(browser).equals(List.of("cover.png", "Drafts", "Designs")));

        // A time of 600 is later than every other item, so after a refresh new.png should come
        // first.
        file("new.png", 1_600_000_600L);
        RecyclerView list = shownList(browser.getWindow().getDecorView());
        // Relies on the list being a direct child of its SwipeRefreshLayout.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        // The drag only starts the spinner; the refresh listener is called separately below.
        pullDown(list);
        assertTrue(pull.isRefreshing());
        // the spinner tells its listener once its view animation ends, which a drawn frame here does not end
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        waitFor("the new file", () -> titles(browser).equals(List.of("new.png", "cover.png", "Drafts", "Designs")));

        toolbar.getMenu().performIdentifierAction(R.id.adobe_uxassetbrowser_assets_viewtype, 0); // back to the grid
        // Both conditions are needed: the grid's id differs from the list's, and the new file must
        // still be there after the layout change.
        waitFor("the grid with the new file", () -> shownList(browser.getWindow().getDecorView()).getId() != R.id.storage_assetbrowser_listView
                && titles(browser).equals(List.of("new.png", "cover.png", "Drafts", "Designs")));
        // The browser is shown and its screen written to a file under target/screens.
        AppHost.show(browser);
        AppHost.saveScreen(new File("target/screens/assets-grid-after-refresh.png"));
    }

    /** A folder whose name has a space opens on its files, under its name. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFolderNamedWithASpaceOpens() throws Exception {
        twoFoldersAndFiveFiles();
        // The space stays in the folder name as written on disk.
        file("Field Notes/moss.png", 1_600_000_700L);
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        tap(browser, "Field Notes");
        waitFor("the folder's file", () -> titles(browser).equals(List.of("moss.png")));
        AppHost.show(browser);
        AppHost.saveScreen(new File("target/screens/assets-field-notes.png"));
        // The toolbar spinner's first text shows the name of the folder now open.
        assertEquals("Field Notes", firstText(browser.findViewById(R.id.adobe_ux_actionbar_spinner)).getText().toString());
    }

    /** With libraries in the cloud's entitlements, the switcher offers My Libraries and shows the collections. */
    @Test
    public void theSwitcherShowsMyLibraries() throws Exception {
        twoFoldersAndFiveFiles();
        // The entitlements file lists storage and libraries on separate lines; with libraries
        // present the switcher is expected to offer My Libraries.
        Files.write(new File(folder.cloudRoot, "Creative Cloud/entitlements").toPath(), "storage\nlibraries\n".getBytes(StandardCharsets.UTF_8));
        file("Libraries/Brand/logo.png", 1_600_000_100L);
        // Two name and hex lines make a colours item; the browser is expected to show it as Colors
        // (2) followed by each colour in upper case.
        Files.write(new File(folder.cloudRoot, "Creative Cloud/files/Libraries/Brand/colors.txt").toPath(),
                "Red: #ff0000\nBlue: #0000ff\n".getBytes(StandardCharsets.UTF_8));
        file("Libraries/Travel/map.png", 1_600_000_200L);
        // Brand (100) is older than Travel (200), so newest first lists Travel before Brand.
        new File(folder.cloudRoot, "Creative Cloud/files/Libraries/Brand").setLastModified(1_600_000_100_000L);
        new File(folder.cloudRoot, "Creative Cloud/files/Libraries/Travel").setLastModified(1_600_000_200_000L);
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);

        Spinner switcher = browser.findViewById(R.id.adobe_ux_actionbar_spinner);
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < switcher.getCount(); i++) {
            // With a null convertView the adapter builds a fresh drop-down row for each position,
            // whose text1 holds the section's label.
            TextView label = switcher.getAdapter().getDropDownView(i, null, switcher).findViewById(android.R.id.text1);
            sections.add(label.getText().toString());
        }
        assertEquals(List.of("My Assets", "My Libraries"), sections);
        // Position 1 is My Libraries, as the list checked just above shows.
        switcher.setSelection(1);
        waitFor("the libraries", () -> titles(browser).equals(List.of("Travel", "Brand")));
        tap(browser, "Brand");
        waitFor("the library's items", () -> titles(browser).equals(List.of("Colors (2)", "#0000FF", "#FF0000")));
    }

    /** Photos: the albums of the cloud's catalog, an album's photos, and one photo seen one-up and opened. */
    @Test
    public void photosOpenOneFromAnAlbum() throws Exception {
        twoFoldersAndFiveFiles();
        // Colours only make the photos differ; they are written under the cloud's photos folder
        // with the album as the first path segment.
        photo("Holiday/beach.jpg", 0xff2080ff);
        photo("Holiday/dunes.jpg", 0xffe0c060);
        photo("Pets/cat.jpg", 0xff404040);
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;

        ViewGroup strip = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Child 1 of the strip is the Photos tab.
        strip.getChildAt(1).performClick();
        waitFor("the albums", () -> titles(browser).containsAll(List.of("Holiday", "Pets")));
        tap(browser, "Holiday");
        // Photo tiles carry no text, so titles gives an empty string for each, and two entries
        // mean both Holiday photos are laid out.
        waitFor("the album's two photos, untitled tiles", () -> titles(browser).equals(List.of("", "")));
        RecyclerView photos = shownList(browser.getWindow().getDecorView());
        View first = photos.getChildAt(0);
        // A direct touch is used because tap needs a title, which photo tiles lack.
        touch(photos, MotionEvent.ACTION_DOWN, first);
        touch(photos, MotionEvent.ACTION_UP, first);
        waitFor("the one-up viewer", () -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        // The whole IntentForResult is kept since its intent is needed to pass the viewer's result
        // back to the browser.
        ShadowActivity.IntentForResult oneUp = shadowOf(browser).getNextStartedActivityForResult();
        AdobeUXPhotoAssetOneUpViewerActivity viewer = Robolectric.buildActivity(AdobeUXPhotoAssetOneUpViewerActivity.class, oneUp.intent).setup().get();
        sBrowser = viewer;
        ImageView image = viewer.findViewById(R.id.photo_image_view);
        waitFor("the photo", () -> image.getDrawable() != null);
        Toolbar toolbar = viewer.findViewById(R.id.adobe_actionbar_toolbar);
        waitFor("the viewer's menu", () -> toolbar.getMenu().findItem(R.id.adobe_assetviewer_open) != null);
        toolbar.getMenu().performIdentifierAction(R.id.adobe_assetviewer_open, 0);
        assertTrue(viewer.isFinishing());
        // Handing the viewer's result to the browser should make the browser finish with its own
        // result, which is then passed to the caller.
        shadowOf(browser).receiveResult(oneUp.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue(browser.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(1, caller.picked.size());
        // The first tile is beach.jpg, so that is the one photo picked.
        assertEquals("beach.jpg", ((PhotoAssetItem) caller.picked.get(0)).getAsset().getName());
    }

    /** A tap on a file shows it one-up, page by page; Open there hands the file to the caller. */
    @Test
    public void aFileOneUpAndOpened() throws Exception {
        twoFoldersAndFiveFiles();
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        tap(browser, "cover.png");
        waitFor("the one-up viewer", () -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult oneUp = shadowOf(browser).getNextStartedActivityForResult();
        AdobeUXAssetOneUpViewerActivity viewer = Robolectric.buildActivity(AdobeUXAssetOneUpViewerActivity.class, oneUp.intent).setup().get();
        sBrowser = viewer;
        // pageShown looks only for the asset image view of the one-up viewer and checks that it
        // holds a drawable.
        waitFor("the page", () -> pageShown(viewer.getWindow().getDecorView()));
        Toolbar toolbar = viewer.findViewById(R.id.adobe_actionbar_toolbar);
        waitFor("the viewer's menu", () -> toolbar.getMenu().findItem(R.id.adobe_assetviewer_open) != null);
        toolbar.getMenu().performIdentifierAction(R.id.adobe_assetviewer_open, 0);
        assertTrue(viewer.isFinishing());
        shadowOf(browser).receiveResult(oneUp.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // The browser's result is passed on without checking isFinishing here, and the caller must
        // then receive exactly the tapped file.
        shadowOf(caller).receiveResult(intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(1, caller.picked.size());
        assertEquals("/cover.png", ((MultiPageAssetItem) caller.picked.get(0)).getAsset().getPath());
    }

    /** Whether a shown image view holds a picture. */
    private static boolean imageShown(View view) {
        // A view hidden or wholly clipped out of the window cannot count, and neither can anything
        // under it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        // Only an ImageView with an id holding a BitmapDrawable counts, so a view showing a
        // drawable of another kind is passed over.
        if (view instanceof ImageView && view.getId() != View.NO_ID && ((ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return true;
        }
        // Children are searched depth first, and the first match ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (imageShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a shown image view holds a picture (a page of the file). */
    private static boolean pageShown(View view) {
        if (!view.isShown()) {
            return false;
        }
        // Only the view with this id is checked; other image views are passed over and the search
        // goes on to their siblings.
        if (view instanceof ImageView && view.getId() == R.id.asset_image_view) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pageShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A photo in an album of the default cloud's photos. */
    private void photo(String path, int color) throws IOException {
        // Photos go under the cloud's photos folder, with the first path segment as the album.
        File file = new File(folder.cloudRoot, "Creative Cloud/photos/" + path);
        file.getParentFile().mkdirs();
        // A 60 by 40 JPEG at quality 90; no modification time is set, so album order is not
        // asserted.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    // ---- the screen ----

    /** A finger drags the list down from its top, as to refresh it. */
    private static void pullDown(View list) {
        // Events go to the root view so they pass down through the hierarchy as a real touch
        // would.
        View screen = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The finger starts at the horizontal centre of the list and 10 pixels below its top, in
        // window coordinates.
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 10;
        long start = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 20 pixels each, 16 ms of looper time apart, drag the finger 400 pixels
        // down, matching the y of the final ACTION_UP.
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * 20, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    /**
     * Finds the first laid-out cell whose first non-empty text equals the title and presses its
     * centre; cells not attached to the list cannot be found.
     */
    static void tap(Activity activity, String title) {
        RecyclerView list = shownList(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = firstText(list.getChildAt(i));
            if (text != null && text.getText().toString().equals(title)) {
                View cell = list.getChildAt(i);
                touch(list, MotionEvent.ACTION_DOWN, cell);
                touch(list, MotionEvent.ACTION_UP, cell);
                return;
            }
        }
        // The failure lists the titles now shown, to tell a missing item from one not yet loaded.
        throw new AssertionError("no " + title + " in " + titles(activity));
    }

    /**
     * Reads only the cells now attached to the shown list, in child order; a cell without text
     * gives an empty string, and no shown list gives an empty result.
     */
    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = shownList(activity.getWindow().getDecorView());
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = firstText(list.getChildAt(i));
                titles.add(title == null ? "" : title.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the select button of the cell with the given title, once its preview is shown. */
    static void tapSelector(Activity activity, String title) throws InterruptedException {
        // The loop does not stop at a match, so if two cells share the title the last one wins.
        RecyclerView list = shownList(activity.getWindow().getDecorView());
        View cell = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = firstText(list.getChildAt(i));
            if (text != null && text.getText().toString().equals(title)) {
                cell = list.getChildAt(i);
            }
        }
        assertNotNull("no " + title + " in " + titles(activity), cell);
        View selector = cell.findViewById(R.id.assetview_assetgrid_assetcell_selectbtn);
        // The select button may appear only after the cell's preview loads, so the tap waits until
        // it is shown.
        waitFor("the select button of " + title, selector::isShown);
        int[] at = new int[2];
        int[] origin = new int[2];
        selector.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Window coordinates are turned into list coordinates by subtracting the list's window
        // position; a 40 by 40 button at (300, 500) in a list at (0, 200) gets the touch at (320,
        // 320).
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] - origin[0] + selector.getWidth() / 2f,
                    at[1] - origin[1] + selector.getHeight() / 2f, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger down or up in the middle of the cell, as the screen hands it to the list. */
    private static void touch(RecyclerView list, int action, View cell) {
        // getLeft and getTop are already relative to the list, the cell's parent, so no window
        // offset is needed here.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f,
                cell.getTop() + cell.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Depth-first search returning the first visible RecyclerView; hidden subtrees are skipped,
     * and lists nested inside a found one are never returned.
     */
    static RecyclerView shownList(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Empty text views are skipped so a blank label does not hide a later one; the search is depth
     * first and ignores text views not shown.
     */
    static TextView firstText(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the browser's screen, as the window does each frame (view animations run as it is drawn). */
    private static void drawFrame() {
        // Nothing is drawn before any test sets sBrowser or before the decor view has been laid
        // out with a width.
        View root = sBrowser != null ? sBrowser.getWindow().getDecorView() : null;
        if (root != null && root.getWidth() > 0) {
            if (sFrame == null || sFrame.getWidth() != root.getWidth() || sFrame.getHeight() != root.getHeight()) {
                sFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // Sets the attach info's drawing time to the current clock through reflection, so view
            // animations drawn in this frame see the time the looper has advanced to.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(sFrame));
        }
    }

    /**
     * The deadline uses wall time, not looper time, so a condition that never holds fails after
     * AppHost.TIMEOUT_MS however much looper time has passed.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        // The condition is checked before each step, so one that already holds returns at once
        // without idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " " + titles(sBrowser));
            }
            // Each step runs 16 ms of main-looper time, about one frame, then draws a frame so
            // view animations advance, then sleeps 5 ms of real time so other threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawFrame();
            Thread.sleep(5);
        }
    }
}
