/*
 * Shows the items of a library collection one per page in a ViewPager, reading every item, the
 * start index and the item count from the CollectionState singleton. onCreate either builds the
 * pager at once or, when no collection state exists yet, registers an observer for the library
 * controller notification and then asks CollectionState to restore from the saved bundle;
 * onDestroy unregisters that observer. For the current page, updateCurrentPage refreshes the "n of
 * m" label. generatePngRendition asks for a PNG rendition unless a file with the asset's name
 * already exists in renditionDir, and getRenditionFile returns that same path. toggleFullscreen
 * switches between a chrome-visible mode and an immersive mode, and updateBackground chooses the
 * pager background to match.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.AssetSelectionState;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.CollectionState;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.RenditionHelper;
import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionSizes;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;
import com.adobe.creativesdk.foundation.storage.AdobeAsset;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFile;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder2;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

import java.io.File;
import java.util.Observer;

/**
 * 单照片视图
 *
 */
public class AdobeUXLibraryItemCollectionOneUpViewerActivity extends AdobeAssetShareBaseOneUpActivity {

    /**
     * Set only in initialize's restore branch and cleared by removeControllerObserver, so a
     * non-null value means the observer is still registered with NotificationCenter.
     */
    private Observer controllerObserver = null;

    @Override
    protected ViewPager.OnPageChangeListener createPageChangeListener() {
        // Page changes on the pager are reported to a CollectionViewAdapter bound to this
        // activity.
        return new CollectionViewAdapter(this);
    }

    @Override
    void updateAssetState(boolean isShown) {

    }

    @Override
    protected void updateShareViewVisibility() {
        // GONE rather than INVISIBLE, so the share view takes no layout space while asset
        // selection is off.
        if (AssetSelectionState.isEnabled()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * With the action bar showing, the pager gets the SDK background colour. With it hidden, a
     * checkered drawable is used only when the current item is an AdobeAssetFile and
     * overrideBackground is false; otherwise the background is plain black, so a hidden bar on a
     * folder page gives black. With no action bar, nothing changes.
     */
    public void updateBackground(boolean overrideBackground) {
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            if (ab.isShowing()) {
                viewPager.setBackgroundColor(getResources().getColor(R.color.creative_sdk_background_color));
            } else {
                boolean enableCheckered = false;
                // The count check keeps getCurrentAsset from running before the adapter has any
                // pages.
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    AdobeAsset asset = getCurrentAsset();
                    if ((asset instanceof AdobeAssetFile)) {
                        enableCheckered = true;
                    }
                }
                if (enableCheckered && !overrideBackground) {
                    viewPager.setBackgroundResource(R.drawable.checkered);
                } else {
                    viewPager.setBackgroundColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareButton.setOnClickListener(new ShareClickListener(this));
        initialize(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so a later controller notification cannot reach
        // this destroyed activity.
        removeControllerObserver();
        ConnectivityHelper.unregisterReceiver();
        shareHelper = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the collection state into the bundle so that a re-created activity can pass it to
        // CollectionState.restore in initialize.
        CollectionState.getInstance().save(outState);
    }

    //region Initialization
    private void initialize(Bundle savedInstanceState) {
        // The observer is added before restore is called, so a notification posted while the state
        // is restoring can still reach it.
        if(CollectionState.getInstance() != null) {
            setupPager();
        } else {
            controllerObserver = new LibraryControllerObserver(this);
            NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeLibraryOneUpControllerInitialized, controllerObserver);
            CollectionState.restore(savedInstanceState);
        }
    }

    /**
     * Returns the last "/" segment of the asset path, or, when the path is null or empty, the id
     * with every "." turned into "_". For example, "/libs/shapes/star" gives "star", "/a/b/" gives
     * "b" because split drops trailing empty strings, and an id "a.b.c" gives "a_b_c".
     */
    private String getAssetFileName(AdobeAsset asset) {
        String fileName = asset.getPath();
        if(fileName == null || fileName.length() == 0) {
            fileName = asset.getId().replace(".", "_");
        } else {
            String parts[] = fileName.split("/");
            if(parts.length > 1) {
                fileName = parts[parts.length-1];
            } else {
                fileName = parts[0];
            }
        }

        return fileName;
    }


    /**
     * Installs a new CollectionFragmentAdapter, jumps without animation to the start index held in
     * CollectionState, and refreshes the label and state for that page.
     */
    final void setupPager() {
        pagerAdapter = new CollectionFragmentAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        currentIndex = CollectionState.getInstance().getStartIndex();
        viewPager.setCurrentItem(currentIndex, false);
        updateCurrentPage();
        if (currentIndex == 0) {
            generatePngRendition(); // the pager tells no page change when it opens on its first page
        }
    }

    /**
     * When selection is enabled, the current page's asset and its source are stored in
     * AssetSelectionState. The RESULT_OK intent carries no extras, so that shared state is where
     * the choice is recorded.
     */
    final void finishWithSelection() {
        AdobeAsset currentAsset = getCurrentAsset();
        if (AssetSelectionState.isEnabled()) {
            AssetSelectionState.setSource(currentAsset, currentAsset.getSource());
        }

        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    final void removeControllerObserver() {
        if (controllerObserver != null) {
            NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeLibraryOneUpControllerInitialized, controllerObserver);
            controllerObserver = null;
        }
    }

    /**
     * The label is 1-based: on the first of 5 items, currentIndex 0 gives the format arguments 1
     * and 5. A folder counts as shown when it has non-placeholder content; other assets use
     * isNonPlaceholderFile. A null item skips updateAssetState.
     */
    final void updateCurrentPage() {
        if (pageLabel != null) {
            String label = String.format(getString(R.string.IDS_ASSET_VIEWER_OF_2), currentIndex + 1, CollectionState.getInstance().getItemCount());
            pageLabel.setText(label);
        }

        AdobeAsset currentAsset = CollectionState.getInstance().getItem(currentIndex);
        boolean isNonPlaceholderFile = false;
        if(currentAsset != null) {
            if(currentAsset instanceof  AdobeAssetFolder2) {
                isNonPlaceholderFile = ((AdobeAssetFolder2) currentAsset).hasNonPlaceholderContent();
            } else {
                isNonPlaceholderFile = currentAsset.isNonPlaceholderFile();
            }

            updateAssetState(isNonPlaceholderFile);
        }

    }

    /**
     * Acts on whether the action bar is showing. Hiding it also hides the share view and the
     * chrome, drops the top padding and sets system UI flags. FULLSCREEN is used from API 16, and
     * IMMERSIVE is added from API 19. Showing the bar restores the chrome and the share view by
     * its own rules, and clears all system UI flags.
     */
    @SuppressLint("InlinedApi")
    public void toggleFullscreen() {
        ActionBar supportActionBar = getSupportActionBar();
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (supportActionBar != null) {
            if (supportActionBar.isShowing()) {
                supportActionBar.hide();
                shareView.setVisibility(View.GONE);
                fullscreenHelper.setChromeVisible(false, false);
                updateBackground(false);
                viewPager.setPadding(0, 0, 0, 0);

                int uiOptions = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE;
                }

                // On devices with a hardware menu or back key, only the fullscreen flags are set.
                // Otherwise the layout and hide-navigation flags are added, so the on-screen
                // navigation bar is hidden and the content lays out behind it.
                if (hasMenuKey || hasBackKey) {
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(
                        uiOptions |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            } else {
                supportActionBar.show();
                fullscreenHelper.setChromeVisible(true, false);
                updateShareViewVisibility();
                updateBackground(false);
                // A top padding equal to the bar height starts the page below the restored action
                // bar.
                viewPager.setPadding(0, supportActionBar.getHeight(), 0, 0);
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * Runs only while AssetViewerLauncher is available, and only for AdobeAssetFile items. Assets
     * of MIME type "image/vnd.adobe.shape+svg" use their shape source, other files use their
     * rendition source, and a null source is skipped. The existence check uses the same file name
     * as getRenditionFile, so a PNG saved earlier is not requested again.
     */
    void generatePngRendition() {
        if(AssetViewerLauncher.isAvailable()) {
            // generate a png rendition unless one already exists
            int selectedItem = currentIndex;
            final AdobeAsset asset = CollectionState.getInstance().getItem(currentIndex);
            if (asset instanceof AdobeAssetFile) {
                AdobeAssetFile assetFile = (AdobeAssetFile) asset;
                AdobeMultiPageAsset renditionSource = null;
                if(assetFile.getMimeType().equals("image/vnd.adobe.shape+svg")) {
                    renditionSource = assetFile.getShapeSource();
                } else {
                    renditionSource = assetFile.getRenditionSource();
                }
                if (renditionSource != null) {
                    final LibraryRenditionCallback callback = new LibraryRenditionCallback(this, asset);
                    String fileName = getAssetFileName(asset);
                    File file = new File(renditionDir, fileName + ".png");
                    if(!file.exists()) {
                        RenditionHelper.generateRendition(
                                renditionSource,
                                AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                                RenditionSizes.DEFAULT_SIZE,
                                callback
                        );
                    }
                }
            }
        }
    }

    /**
     * Builds the path only and does not check that the file exists. For an asset named "star", it
     * returns renditionDir/star.png.
     */
    @Override
    File getRenditionFile() {
        final AdobeAsset asset = CollectionState.getInstance().getItem(currentIndex);
            String fileName = getAssetFileName(asset);
            return new File(renditionDir, fileName + ".png");
    }

    //endregion

    //region Accessors

    AdobeAsset getCurrentAsset() {
        // Reads the pager's own position rather than currentIndex.
        return CollectionState.getInstance().getItem(viewPager.getCurrentItem());
    }

    /**
     * True only when the item at currentIndex is an AdobeAssetFile; a null item gives false.
     */
    final boolean isCurrentAssetFile() {
        AdobeAsset currentAsset = CollectionState.getInstance().getItem(currentIndex);
        if(currentAsset instanceof AdobeAssetFile) {
            return true;
        } else {
            return false;
        }
    }

    //endregion
}
