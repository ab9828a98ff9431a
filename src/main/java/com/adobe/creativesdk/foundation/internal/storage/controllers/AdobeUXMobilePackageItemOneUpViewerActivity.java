/*
 * Shows the items of a mobile package one per page, reading every item, the start index and the
 * count from the PackageState singleton. The lifecycle matches the library viewer: the pager is
 * built at once if state exists; otherwise an observer is registered for the package controller
 * notification before PackageState.restore runs. PNG renditions are named by getAssetFileName
 * inside renditionDir, a name PackageImageUriTask also uses when it writes them. onDestroy deletes
 * that whole directory. The page title is chosen from the record type of the current item.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.offline.CopyRecord;
import com.adobe.creativesdk.foundation.internal.storage.offline.SyncRecord;
import com.adobe.creativesdk.foundation.internal.storage.offline.UploadRecord;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;
import com.adobe.creativesdk.foundation.internal.utils.ResourceUtils;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.io.File;
import java.io.IOException;
import java.util.Observer;

/**
 * 单照片视图
 *
 */
public class AdobeUXMobilePackageItemOneUpViewerActivity extends AdobeAssetShareBaseOneUpActivity {
    /**
     * Non-null only while registered for the package controller notification;
     * removePackageObserver clears it.
     */
    Observer packageObserver = null;

    @Override
    protected ViewPager.OnPageChangeListener createPageChangeListener() {
        return new PackageViewAdapter(this);
    }

    @Override
    void updateAssetState(boolean isShown) {

    }

    @Override
    protected void updateShareViewVisibility() {
        // The share view is visible only when AssetViewerLauncher is not available.
        if(AssetViewerLauncher.isAvailable()) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareButton.setOnClickListener(new PackageShareClickListener(this));
        initialize(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        removePackageObserver();

        ConnectivityHelper.unregisterReceiver();
        // Deletes renditionDir recursively, so the PNGs written during this viewing do not outlive
        // the activity. An IOException is printed and destruction continues.
        try {
            if(renditionDir != null) {
                org.apache.commons.io.FileUtils.deleteDirectory(renditionDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a re-created activity hand the package state to PackageState.restore in initialize.
        PackageState.getInstance().save(outState);
    }

    //region Initialization

    protected void initialize(Bundle savedInstanceState) {
        // The observer is registered before restore, so a notification posted during restore can
        // still reach it.
        if(PackageState.getInstance() != null) {
            setupPager();
        } else {
            packageObserver = new PackageObserver(this);
            NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeMobilePackageOneUpControllerInitialized, packageObserver);
            PackageState.restore(savedInstanceState);
        }
    }

    /**
     * Package-private because PackageImageUriTask names the file it writes with it, and
     * generatePngRendition and getRenditionFile must match that name. A path "pkg/item.sketch"
     * gives "item.sketch", stored as "item.sketch.png"; an empty path uses the id with "." turned
     * into "_".
     */
    String getAssetFileName(AdobeStorageResource composite) {
        String fileName = composite.getPath();
        if(fileName == null || fileName.length() == 0) {
            fileName = composite.getId().replace(".", "_");
        } else {
            String parts[] = fileName.split("/");
            if(parts.length > 1) {
                fileName = parts[parts.length - 1];
            } else {
                fileName = parts[0];
            }
        }

        return fileName;
    }

    final void removePackageObserver() {
        if (packageObserver != null) {
            NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeMobilePackageOneUpControllerInitialized, packageObserver);
            packageObserver = null;
        }
    }

    /**
     * Installs a new PackageFragmentAdapter, jumps without animation to PackageState's start
     * index, and refreshes the label and title.
     */
    protected void setupPager() {
        pagerAdapter = new PackageFragmentAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        currentIndex = PackageState.getInstance().getStartIndex();
        viewPager.setCurrentItem(currentIndex, false);
        updateCurrentPage();
    }

    /**
     * The label is 1-based. The title defaults to the line-or-draw string and is replaced for
     * SyncRecord, CopyRecord and UploadRecord items. It is applied only when the item is non-null.
     */
    protected void updateCurrentPage() {
        if (pageLabel != null) {
            String label = String.format(getString(R.string.IDS_ASSET_VIEWER_OF_2), currentIndex + 1, PackageState.getInstance().getItemCount());
            pageLabel.setText(label);
        }

        AdobeMultiPageAsset currentAsset = PackageState.getInstance().getItem(currentIndex);
        String title = ResourceUtils.getString(R.string.adobe_lineordrawcollection_singular);
        if(currentAsset instanceof SyncRecord) {
            title = ResourceUtils.getString(R.string.adobe_sketchCollection_singular);
        } else if(currentAsset instanceof CopyRecord) {
            title = ResourceUtils.getString(R.string.adobe_composition_collection_singular);
        } else if(currentAsset instanceof UploadRecord) {
            title = ResourceUtils.getString(R.string.adobe_psmix_collection_singular);
        }

        if(currentAsset != null) {
            setAssetTitle(title);
        }
    }

    /**
     * Only while AssetViewerLauncher is available, this asks the item for a PNG with an
     * AdobeRenditionSize of 0 by 0, unless a file with the same name already exists. The
     * PackageRenditionCallback receives this activity and the asset.
     */
    void generatePngRendition() {
        if(AssetViewerLauncher.isAvailable()) {
            // generate a png rendition unless one already exists
            int selectedItem = currentIndex;
            final AdobeMultiPageAsset asset = PackageState.getInstance().getItem(currentIndex);
            final PackageRenditionCallback callback = new PackageRenditionCallback(this, asset);
            String fileName = getAssetFileName(asset);
            File file = new File(renditionDir, fileName + ".png");
            if(!file.exists()) {
                asset.generateRendition(
                        AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                        new AdobeRenditionSize(0.0F, 0.0F),
                        callback
                );
            }
        }
    }

    /**
     * Path only, built with the same name rule that PackageImageUriTask uses to save the file.
     */
    @Override
    protected File getRenditionFile() {
        final AdobeMultiPageAsset asset = PackageState.getInstance().getItem(currentIndex);
        String fileName = getAssetFileName(asset);
        return new File(renditionDir, fileName + ".png");
    }

    //endregion

}
