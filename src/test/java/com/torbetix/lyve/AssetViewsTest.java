/*
 * Robolectric tests for the browser's one-up viewers, its album photo selection and its Sketches
 * sort, run against files the tests write under the CloudFolder rule's cloudRoot. Each test writes
 * solid-colour images, opens the browser through AssetBrowserTest's Caller, and taps or swipes
 * with synthesized MotionEvents. When an activity is started, the test takes the recorded intent
 * from the shadow and builds the next activity from it by hand. It then sets
 * AssetBrowserTest.sBrowser to that activity. Checks identify what is on screen by the middle
 * pixel of its bitmap, and every wait polls through waitFor until the condition holds.
 */
package com.torbetix.lyve;

import static com.torbetix.lyve.AssetBrowserTest.openBrowser;
import static com.torbetix.lyve.AssetBrowserTest.shownList;
import static com.torbetix.lyve.AssetBrowserTest.signIn;
import static com.torbetix.lyve.AssetBrowserTest.tap;
import static com.torbetix.lyve.AssetBrowserTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXLibraryItemCollectionOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUxAssetBrowserV2Activity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.multipage.AdobeHackyViewPager;
import com.adobe.creativesdk.foundation.storage.PhotoAssetItem;
import com.telvono.sdk.ui.activities.PublishWIPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The asset browser's views beyond browsing: the multi-page one-up, library one-up, packages, photo selection. */
@RunWith(AppHost.Runner.class)
public class AssetViewsTest {
    /**
     * One opaque colour per page of the multi-page file; index is page number minus one, so page 2
     * is 0xff00ff00 and a middle pixel tells which page is showing.
     */
    private static final int[] PAGE_COLORS = {0xffff0000, 0xff00ff00, 0xff0000ff};
    /**
     * Colours of the library's two images: index 0 for apple.png, index 1 for pear.png.
     */
    private static final int[] LIBRARY_IMAGES = {0xffff8000, 0xff80c000};

    /**
     * Each test writes its files under this rule's cloudRoot before the browser opens.
     */
    @Rule
    public CloudFolder folder = new CloudFolder();

    /** A three-page file: grid, list, the pages paged through, page 2 saved to Pictures and handed to publishing. */
    @Test
    public void multiPageFilePagedThroughAndPageTwoSaved() throws Exception {
        image("cover.png", 0xff808080);
        image("Drafts/tree.png", 0xff808080);
        image("Designs/logo.png", 0xff808080);
        // A folder named report.pdf holding page1.png to page3.png stands for the three-page file;
        // page N gets PAGE_COLORS[N - 1].
        for (int page = 0; page < 3; page++) {
            image("report.pdf/page" + (page + 1) + ".png", PAGE_COLORS[page]);
        }
        // The Caller is fully set up so that openBrowser can start the browser from it.
        AssetBrowserTest.Caller caller = Robolectric.buildActivity(AssetBrowserTest.Caller.class).setup().get();
        signIn(caller); // publishing wants a signed-in user
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        tap(browser, "report.pdf");
        // Robolectric only records the start, so the loop polls until the tap has queued the
        // viewer's intent, and the viewer is then built from that intent.
        waitFor("the one-up viewer", () -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        Intent oneUp = shadowOf(browser).getNextStartedActivityForResult().intent;
        AdobeUXAssetOneUpViewerActivity viewer = Robolectric.buildActivity(AdobeUXAssetOneUpViewerActivity.class, oneUp).setup().get();
        // Points the shared static at the viewer built here rather than at the browser.
        AssetBrowserTest.sBrowser = viewer;
        View screen = viewer.getWindow().getDecorView();

        // the grid of the three pages; its label switches to the list, and the list's back to the grid
        waitFor("the grid", () -> isGrid(shownList(screen)) && shownList(screen).getChildCount() == 3);
        // The cell can be laid out before its thumbnail loads, so this waits until child 1 (page
        // 2) shows green.
        waitFor("the grid's pages", () -> colorOf(shownList(screen).getChildAt(1)) == PAGE_COLORS[1]);
        // The first click switches to the list and the second switches back to the grid.
        labelOf(shownList(screen)).performClick();
        waitFor("the list", () -> !isGrid(shownList(screen)) && shownList(screen).getChildCount() > 0);
        labelOf(shownList(screen)).performClick();
        // Child 1 must also sit at adapter position 1, so the tap below lands on page 2 and not on
        // a scrolled-in cell.
        waitFor("the grid again", () -> isGrid(shownList(screen)) && shownList(screen).getChildCount() == 3
                && shownList(screen).getChildAdapterPosition(shownList(screen).getChildAt(1)) == 1);

        // page 2 tapped opens the pager there; a swipe goes on to page 3 and one back to page 2
        RecyclerView grid = shownList(screen);
        View second = grid.getChildAt(1);
        // getLeft and getTop are relative to the grid, which is the view dispatching the tap, so
        // this is the cell's centre in the grid's own coordinates.
        tapAt(grid, second.getLeft() + second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f);
        AdobeHackyViewPager pager = viewer.findViewById(R.id.multipage_vertical_pager);
        // getCurrentItem changes before the scroll ends, so settled() is also required; otherwise
        // the colour check could read a page still sliding in.
        waitFor("the pager on page 2", () -> pager.isShown() && pager.getCurrentItem() == 1 && settled(pager) && pageColor(pager, 1) == PAGE_COLORS[1]);
        // Direction -1 drags leftward, to the next page: from index 1 to index 2.
        swipe(pager, -1);
        waitFor("page 3", () -> pager.getCurrentItem() == 2 && settled(pager) && pageColor(pager, 2) == PAGE_COLORS[2]);
        swipe(pager, 1);
        waitFor("page 2 again", () -> pager.getCurrentItem() == 1 && settled(pager));

        Toolbar toolbar = viewer.findViewById(R.id.adobe_actionbar_toolbar);
        waitFor("the viewer's menu", () -> toolbar.getMenu().findItem(R.id.adobe_assetviewer_save) != null);
        // Without this, the started-activity check below could return the intent queued earlier
        // instead of the one from the save.
        shadowOf(viewer).clearNextStartedActivities(); // the viewer's own start
        toolbar.getMenu().performIdentifierAction(R.id.adobe_assetviewer_save, 0);
        waitFor("the publishing screen", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        assertEquals(PublishWIPActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // The file keeps the multi-page file's name, but its pixels must be page 2's: the middle
        // pixel is expected to be PAGE_COLORS[1].
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "report.pdf");
        Bitmap page = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull("nothing saved", page);
        assertEquals(PAGE_COLORS[1], page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
    }

    /** Photos: in an album, the select buttons pick two photos, one is let go again, and Open hands over the rest. */
    @Test
    public void photosSelectedInAnAlbumAndOpened() throws Exception {
        image("cover.png", 0xff808080);
        image("Drafts/tree.png", 0xff808080);
        image("Designs/logo.png", 0xff808080);
        // Photos are JPEG, which is lossy, so this test checks names and never colours.
        photo("Holiday/beach.jpg", 0xff2080ff);
        photo("Holiday/dunes.jpg", 0xffe0c060);
        photo("Holiday/sea.jpg", 0xff004080);
        AssetBrowserTest.Caller caller = Robolectric.buildActivity(AssetBrowserTest.Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        // This is the intent the caller used to start the browser, kept so that the browser's
        // result can be delivered back against it.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The first child of the sliding tabs is the tab strip; the tab at index 1 lists the
        // albums, as the next wait checks.
        ViewGroup strip = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.sliding_tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        waitFor("the albums", () -> AssetBrowserTest.titles(browser).contains("Holiday"));
        tap(browser, "Holiday");
        waitFor("the album's photos", () -> AssetBrowserTest.titles(browser).size() == 3);
        View screen = browser.getWindow().getDecorView();
        // Cells 0 and 2 are selected, cell 0 is cleared, and cell 1 is selected, so cells 1 and 2
        // stay picked; the assertion expects these to be dunes and sea.
        tapSelectorOf(shownList(screen), 0);
        tapSelectorOf(shownList(screen), 2);
        tapSelectorOf(shownList(screen), 0); // let go again
        tapSelectorOf(shownList(screen), 1);
        View open = browser.findViewById(R.id.storage_selection_open_file_btn);
        waitFor("Open", open::isShown);
        open.performClick();
        // Open ends the browser with its result set.
        assertTrue(browser.isFinishing());
        // Robolectric does not route results between activities, so the browser's result code and
        // intent are pushed into the caller by hand.
        shadowOf(caller).receiveResult(intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        java.util.List<String> names = new java.util.ArrayList<>();
        // The Caller fills picked from the result; the names are sorted so the check does not
        // depend on the order of the result.
        for (Object item : caller.picked) {
            names.add(((PhotoAssetItem) item).getAsset().getName());
        }
        java.util.Collections.sort(names);
        assertEquals(java.util.List.of("dunes.jpg", "sea.jpg"), names);
    }

    /** Mobile creations: the Sketches grid, newest first; its sort by date reads the packages again, a new one among them. */
    @Test
    public void sketchesSortedByDate() throws Exception {
        image("cover.png", 0xff808080);
        image("Drafts/tree.png", 0xff808080);
        image("Designs/logo.png", 0xff808080);
        // Times are in seconds and are multiplied by 1000 for setLastModified. Tree gets 100,
        // Cloud 300 and Moon 200 past the base, so newest first is Cloud, Moon, Tree.
        long[] times = {1_600_000_100L, 1_600_000_300L, 1_600_000_200L};
        String[] names = {"Tree", "Cloud", "Moon"};
        for (int i = 0; i < names.length; i++) {
            // Colours step by 0x404040: black, 0xff404040, 0xff808080.
            File page = image("Sketches/" + names[i] + "/page1.png", 0xff000000 | (i * 0x404040));
            page.setLastModified(times[i] * 1000);
            // Both the page and its package folder get the time.
            page.getParentFile().setLastModified(times[i] * 1000);
        }
        AssetBrowserTest.Caller caller = Robolectric.buildActivity(AssetBrowserTest.Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        ViewGroup strip = (ViewGroup) ((ViewGroup) browser.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // The strip has three tabs once the Sketches tab is added; index 2 is that tab.
        waitFor("the Sketches tab", () -> strip.getChildCount() == 3);
        strip.getChildAt(2).performClick();
        waitFor("the packages, newest first", () -> AssetBrowserTest.titles(browser).equals(java.util.List.of("Cloud", "Moon", "Tree")));
        Toolbar toolbar = browser.findViewById(R.id.adobe_actionbar_toolbar);
        // Star is written after the first listing, dated 400 past the base and so the newest; it
        // can appear only if the sort reads the packages again.
        File star = image("Sketches/Star/page1.png", 0xffffff00);
        star.setLastModified(1_600_000_400_000L);
        star.getParentFile().setLastModified(1_600_000_400_000L);
        waitFor("the sort item", () -> toolbar.getMenu().findItem(R.id.adobe_uxassetbrowser_sdk_common_menu_sortbydate) != null);
        toolbar.getMenu().performIdentifierAction(R.id.adobe_uxassetbrowser_sdk_common_menu_sortbydate, 0);
        waitFor("the packages again, by date", () -> AssetBrowserTest.titles(browser).equals(java.util.List.of("Star", "Cloud", "Moon", "Tree")));
    }

    /** A library's images one-up: the tapped image opens the pager on it; a swipe shows the next image and its label. */
    @Test
    public void libraryImagesPagedThroughOneUp() throws Exception {
        // Two colours, one "Name: #hex" per line, come before the images, so apple.png sits at
        // pager position 2.
        AdobeUXLibraryItemCollectionOneUpViewerActivity viewer = openLibraryImage("Red: #ff0000\nBlue: #0000ff\n", "apple.png");
        ViewPager pager = viewer.findViewById(R.id.library_item_pager);
        TextView label = viewer.findViewById(R.id.library_item_photo_number);
        // Position 2 is the third of four items (two colours, two images), which matches the "3 of
        // 4" label.
        waitFor("the tapped image", () -> pager.getCurrentItem() == 2 && libraryPageColor(pager) == LIBRARY_IMAGES[0]);
        assertEquals("3 of 4", label.getText().toString()); // the two colours come first
        swipe(pager, -1);
        waitFor("the second image", () -> pager.getCurrentItem() == 3 && libraryPageColor(pager) == LIBRARY_IMAGES[1]);
        assertEquals("4 of 4", label.getText().toString());
    }

    /** Share as PNG: an app of the share panel gets the image shown as a PNG through the file provider, the first one too. */
    @Test
    public void libraryImageSharedAsPng() throws Exception {
        // Registers one app that takes ACTION_SEND of image/png, so the share panel lists exactly
        // one entry.
        ComponentName app = new ComponentName("com.example.pictures", "com.example.pictures.Share");
        IntentFilter takesImages = new IntentFilter(Intent.ACTION_SEND);
        takesImages.addCategory(Intent.CATEGORY_DEFAULT);
        takesImages.addDataType("image/png");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        packages.addIntentFilterForActivity(app, takesImages);
        // With no colours, apple.png is at position 0.
        AdobeUXLibraryItemCollectionOneUpViewerActivity viewer = openLibraryImage(null, "apple.png"); // images only
        ViewPager pager = viewer.findViewById(R.id.library_item_pager);
        waitFor("the first image", () -> libraryPageColor(pager) == LIBRARY_IMAGES[0]);
        Bitmap apple = shared(viewer, "apple.png");
        assertEquals(LIBRARY_IMAGES[0], apple.getPixel(apple.getWidth() / 2, apple.getHeight() / 2));
        swipe(pager, -1);
        waitFor("the second image", () -> pager.getCurrentItem() == 1 && libraryPageColor(pager) == LIBRARY_IMAGES[1]);
        Bitmap pear = shared(viewer, "pear.png");
        assertEquals(LIBRARY_IMAGES[1], pear.getPixel(pear.getWidth() / 2, pear.getHeight() / 2));
    }

    /** Taps the share panel's one app once the image's PNG is made, and reads the picture the app is handed. */
    private static Bitmap shared(AdobeUXLibraryItemCollectionOneUpViewerActivity viewer, String name) throws Exception {
        // Tapping before the PNG exists in the cache under renditions could share nothing, so the
        // wait comes first.
        waitFor("the PNG of " + name, () -> new File(viewer.getCacheDir(), "renditions/" + name + ".png").exists());
        ViewGroup apps = viewer.findViewById(R.id.shareList);
        assertEquals(1, apps.getChildCount());
        // Clearing first makes getNextStartedActivity return the share intent and not one queued
        // earlier.
        shadowOf(viewer).clearNextStartedActivities();
        apps.getChildAt(0).performClick();
        Intent shared = shadowOf(viewer).getNextStartedActivity();
        assertNotNull("nothing shared", shared);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.example.pictures", shared.getPackage());
        android.net.Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come through the app's file provider authority rather than as a plain
        // file path.
        assertEquals("com.torbetix.lyve.adobe.fileprovider", stream.getAuthority());
        byte[] png;
        // The bytes are read through the content resolver, so the provider itself serves them.
        try (java.io.InputStream in = viewer.getContentResolver().openInputStream(stream)) {
            png = org.apache.commons.io.IOUtils.toByteArray(in);
        }
        // A PNG signature has "PNG" at bytes 1 to 3, after the leading 0x89 byte.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Opens the library Brand (its colours, if any, and two images) of My Libraries and taps an image there. */
    private AdobeUXLibraryItemCollectionOneUpViewerActivity openLibraryImage(String colors, String title) throws Exception {
        image("cover.png", 0xff808080);
        image("Drafts/tree.png", 0xff808080);
        image("Designs/logo.png", 0xff808080);
        image("Libraries/Brand/brand.png", 0xff808080); // its cover: a library without files shows its first folder's title
        image("Libraries/Brand/graphics/apple.png", LIBRARY_IMAGES[0]);
        image("Libraries/Brand/graphics/pear.png", LIBRARY_IMAGES[1]);
        if (colors != null) {
            // Written only for the colour variant; with a null argument, the library holds images
            // only.
            Files.write(new File(folder.cloudRoot, "Creative Cloud/files/Libraries/Brand/colors.txt").toPath(), colors.getBytes(StandardCharsets.UTF_8));
        }
        // The entitlements file is written before the browser opens, naming storage and libraries.
        Files.write(new File(folder.cloudRoot, "Creative Cloud/entitlements").toPath(), "storage\nlibraries\n".getBytes(StandardCharsets.UTF_8));
        AssetBrowserTest.Caller caller = Robolectric.buildActivity(AssetBrowserTest.Caller.class).setup().get();
        AdobeUxAssetBrowserV2Activity browser = openBrowser(caller);
        ((Spinner) browser.findViewById(R.id.adobe_ux_actionbar_spinner)).setSelection(1);
        waitFor("the libraries", () -> AssetBrowserTest.titles(browser).equals(java.util.List.of("Brand")));
        tap(browser, "Brand");
        waitFor("the library's " + title, () -> AssetBrowserTest.titles(browser).contains(title));
        tap(browser, title);
        waitFor("the one-up viewer", () -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        // As with the multi-page viewer, the recorded intent is turned into a real activity by
        // hand.
        Intent oneUp = shadowOf(browser).getNextStartedActivityForResult().intent;
        AdobeUXLibraryItemCollectionOneUpViewerActivity viewer =
                Robolectric.buildActivity(AdobeUXLibraryItemCollectionOneUpViewerActivity.class, oneUp).setup().get();
        AssetBrowserTest.sBrowser = viewer;
        return viewer;
    }

    /** The middle colour of the library page the pager rests on, or 0. */
    private static int libraryPageColor(ViewPager pager) {
        // The pager keeps neighbouring pages as children, and the resting page is the one whose
        // left edge equals scrollX. The method returns 0 when no child matches or its image is not
        // yet a bitmap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each page must also carry an ImageView with the id image.
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.image) instanceof ImageView) {
                Drawable drawable = ((ImageView) page.findViewById(R.id.image)).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
            }
        }
        return 0;
    }

    /** A photo in an album of the default cloud's photos. */
    private void photo(String path, int color) throws IOException {
        // Photos go under the photos tree rather than the files tree, and missing album folders
        // are created first.
        File file = new File(folder.cloudRoot, "Creative Cloud/photos/" + path);
        file.getParentFile().mkdirs();
        // Bitmaps are 60 by 40 and one colour, so the middle pixel is the fill colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the select button of the list's cell at an index, once it is shown. */
    private static void tapSelectorOf(RecyclerView list, int index) throws InterruptedException {
        // getChildAt counts only the laid-out children, so the index is relative to the first
        // visible cell.
        View selector = list.getChildAt(index).findViewById(R.id.assetview_assetgrid_assetcell_selectbtn);
        waitFor("the select button", selector::isShown); // shown once the photo's thumbnail is
        int[] at = new int[2];
        int[] origin = new int[2];
        selector.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Window positions are subtracted to give the button's centre in the list's coordinates,
        // because the tap is dispatched to the list.
        tapAt(list, at[0] - origin[0] + selector.getWidth() / 2f, at[1] - origin[1] + selector.getHeight() / 2f);
    }

    /** An image of the default cloud's storage in one colour. */
    private File image(String path, int color) throws IOException {
        // mkdirs creates nested parents such as Libraries/Brand/graphics, and the File is returned
        // so callers can set its dates.
        File file = new File(folder.cloudRoot, "Creative Cloud/files/" + path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so a decoded pixel equals the
            // colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether the list is the multi-page grid (not the list), told by its own notification bar. */
    private static boolean isGrid(RecyclerView list) {
        // A null list counts as not a grid; otherwise the notification bar's presence in the
        // list's parent is what marks the grid.
        return list != null && ((View) list.getParent()).findViewById(R.id.gridview_container_no_network_notification_bar) != null;
    }

    /**
     * The section container that sits next to the list; clicking it toggles between grid and list.
     */
    private static View labelOf(RecyclerView list) {
        return ((View) list.getParent()).findViewById(R.id.asset_one_up_multi_page_recycler_section_container);
    }

    /** The middle colour of the picture a cell shows, or 0. */
    private static int colorOf(View cell) {
        // Every page and library colour is opaque, so the 0 returned for a missing view, drawable
        // or bitmap never matches one.
        ImageView image = cell.findViewById(R.id.asset_image_view);
        Drawable drawable = image != null ? image.getDrawable() : null;
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour the pager's page at a position shows (its views carry the position as id). */
    private static int pageColor(AdobeHackyViewPager pager, int position) {
        // A missing page, or one that is not a ViewGroup, gives 0.
        View page = pager.findViewById(position);
        return page instanceof ViewGroup ? colorOf(page) : 0;
    }

    /** Whether the pager rests on its current page. */
    private static boolean settled(AdobeHackyViewPager pager) {
        // For example, with width 480, margin 0 and current item 2, the pager is settled only at
        // scrollX 960.
        return pager.getScrollX() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
    }

    /**
     * The up event is stamped 50 ms after the down event, at the same point, and each event is
     * recycled after it is dispatched.
     */
    private static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger swipes across the pager: direction -1 to the left (next page), 1 to the right. */
    private static void swipe(View pager, int direction) {
        float y = pager.getHeight() / 2f;
        // For -1 the drag starts at 80% of the width; for 1 it starts at 20%.
        float from = direction < 0 ? pager.getWidth() * 0.8f : pager.getWidth() * 0.2f;
        long start = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, each 6% of the width and 10 ms apart, cover 60%: for -1, from 0.8 down to
            // 0.2 of the width.
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, from + direction * step * pager.getWidth() * 0.06f, y, 0));
        }
        // The up event lands where the last move ended (from plus 0.6 of the width in the given
        // direction), 110 ms after the down event.
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, from + direction * pager.getWidth() * 0.6f, y, 0));
    }
}
