package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.adobe.creativesdk.foundation.internal.storage.AdobeStorageDataSource;
import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

import java.lang.ref.WeakReference;

/**
 * Hands the file to open to the one-up viewer and tells whether renditions can be shared, which
 * needs the app to declare a file provider under getFileProviderAuthority.
 */
public class AssetViewerLauncher {
    private static AssetViewerLauncher instance;
    final AdobeStorageDataSource dataSource;
    final AdobeMultiPageAsset asset;
    private WeakReference<AppCompatActivity> viewerRef = new WeakReference<AppCompatActivity>(null);

    private AssetViewerLauncher(AdobeStorageDataSource dataSource, AdobeMultiPageAsset asset) {
        this.dataSource = dataSource;
        this.asset = asset;
    }

    /**
     * Makes the asset the one the viewer opens; a null asset leaves nothing prepared.
     */
    public static void prepare(AdobeStorageDataSource dataSource, AdobeMultiPageAsset asset) {
        instance = asset != null ? new AssetViewerLauncher(dataSource, asset) : null;
    }

    public static boolean isPrepared() {
        return instance != null;
    }

    public static AssetViewerLauncher getInstance() {
        return instance;
    }

    void attach(AppCompatActivity viewer) {
        this.viewerRef = new WeakReference<AppCompatActivity>(viewer);
    }

    /**
     * The viewer switched between its grid, list and page views; its menu is built again.
     */
    public void onMultiPageViewChanged() {
        AppCompatActivity viewer = this.viewerRef.get();
        if (viewer != null) {
            viewer.supportInvalidateOptionsMenu();
        }
    }

    public static String getFileProviderAuthority() {
        Context context = AppContextHolder.getInstance().getContext();
        return (context != null ? context.getPackageName() : "") + ".adobe.fileprovider";
    }

    public static boolean isAvailable() {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null && context.getPackageManager().resolveContentProvider(getFileProviderAuthority(), 0) != null;
    }
}
