/*
 * Starts the asset browser activity for a result and first sets the process-wide state it reads.
 * launch turns the config's options into shared settings: sort and layout defaults, the account
 * option and both multi-select registries. It then either builds the intent at once, or asks
 * CloudManager to load the clouds and leaves the launch to BrowserLaunchCallback. Both paths fill
 * the intent through applyOptions, which also resolves the cloud.
 */
package com.adobe.creativesdk.foundation.storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.internal.storage.AssetSelectionState;
import com.adobe.creativesdk.foundation.internal.storage.PhotoSelectionRegistry;
import com.adobe.creativesdk.foundation.internal.storage.SelectedAssetRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUxAssetBrowserV2Activity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CommentArgs;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.AssetBrowserSettings;
import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.EnumSet;

/** 
 * The Asset Browser Launcher starts an Activity that manages the display
 * of and browsing through asset storage. To use it, setup an AssetBrowserConfig
 * and call {@link #launch(Activity,int,AssetBrowserConfig) launch} with the activity
 * that will receive the activity callback for the result and a result code to be returned
 * to the activity with the result.
 *
 */
public class AssetBrowserLauncher {


    protected static EnumSet IMAGE_MIME_TYPES =
            EnumSet.of(
                    AdobeAssetMimeTypes.MIMETYPE_TIFF,
                    AdobeAssetMimeTypes.MIMETYPE_JPEG,
                    AdobeAssetMimeTypes.MIMETYPE_GIF,
                    AdobeAssetMimeTypes.MIMETYPE_PNG,
                    AdobeAssetMimeTypes.MIMETYPE_BMP
            );



    protected static EnumSet ILLUSTRATOR_MIME_TYPES =
            EnumSet.of (
                    AdobeAssetMimeTypes.MIMETYPE_ILLUSTRATOR
            );


    /** Obtain a single instance of the AssetBrowserLauncher */
    public static AssetBrowserLauncher getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if(instance == null) {
            synchronized(AssetBrowserLauncher.class) {
                if(instance == null)
                    instance = new AssetBrowserLauncher();
            }
        }
        return instance;
    }

    private AssetBrowserLauncher(){}

    /**
     * Volatile so that a thread passing the unlocked first test in getInstance sees a fully
     * constructed object.
     */
    private volatile static AssetBrowserLauncher instance = null;


    /**
     * A null config adds nothing, not even a cloud. Each filter is written only when set, and the
     * data source and library filters are always marked as inclusion filters. A missing cloud
     * falls back to CloudManager's default cloud.
     */
    final void applyOptions(Intent intent, AssetBrowserConfig config) throws AdobeNetworkException {
        if(config != null) {
            if(config.sourceFilter != null) {
                intent.putExtra(CommentArgs.EXTRA_SOURCE_FILTER_VALUES, config.sourceFilter.getFilterValues());
                intent.putExtra(CommentArgs.EXTRA_SOURCE_FILTER_MODE, config.sourceFilter.getFilterMode());
            }

            if(config.assetFilter != null) {
                intent.putExtra(CommentArgs.EXTRA_DATA_SOURCE_FILTER, config.assetFilter.getDataSources());
                intent.putExtra(CommentArgs.EXTRA_DATA_SOURCE_FILTER_TYPE, AdobeAssetDataSourceFilterType.ADOBE_ASSET_DATASOUCE_FILTER_INCLUSION);
            }

            if(config.libraryFilter != null) {
                intent.putExtra(CommentArgs.EXTRA_LIBRARY_ITEM_FILTER, config.libraryFilter.getLibraryItems());
                intent.putExtra(CommentArgs.EXTRA_LIBRARY_ITEM_FILTER_TYPE, AdobeAssetDesignLibraryItemFilterType.ADOBE_ASSET_DESIGNLIBRARYITEM_FILTER_INCLUSION);
            }

            if (config.cloud != null) {
                intent.putExtra(CommentArgs.EXTRA_CLOUD, config.cloud);
            }
            else {
                AdobeCloud cloud = CloudManager.getInstance().getDefaultCloud();

                // With neither a configured nor a default cloud, the no-cloud error code is thrown
                // after any filter extras were already added, and EXTRA_CLOUD is never set.
                if (cloud == null)
                    throw new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorNoCloudSpecified);

                intent.putExtra(CommentArgs.EXTRA_CLOUD, cloud);
            }
        }

    }



    /**
     * currentActivity must be non-null, since its application context is read at once. A null
     * config leaves options null, so every option test below is false.
     */
    public void launch(final Activity currentActivity, final int requestCode, AssetBrowserConfig config)
            throws AdobeCSDKException {

        EnumSet<AdobeUXAssetBrowserOption> options = null;

        if(config != null)
            options = config.options;

        AppContextHolder.getInstance().setContext(currentActivity.getApplicationContext());

        // The option picks the default only while LayoutPreferences reports no stored sort type:
        // alphabetical when SORT_ALPHABETICALLY_ON_POPUP is present, time order otherwise.
        if (!LayoutPreferences.isSortTypeSet()) {
            AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType defaultSortType = AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_TIME;
            defaultSortType = options != null && options.contains(AdobeUXAssetBrowserOption.SORT_ALPHABETICALLY_ON_POPUP ) ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA : defaultSortType;
            LayoutPreferences.setSortType(defaultSortType); //set new default sort
        }
        
        //setting waterfall view as the default layout
        if (!LayoutPreferences.isVisualLayoutSet() ) {
            AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout defaultLayout = AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_WATERFALL;
            // As with sorting, SHOW_LIST_VIEW_ON_POPUP switches the default to list view only
            // while no layout is stored.
            defaultLayout = options != null && options.contains(AdobeUXAssetBrowserOption.SHOW_LIST_VIEW_ON_POPUP) ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW : defaultLayout;
            LayoutPreferences.setVisualLayout(defaultLayout); //set new default layout
        }
        
        // Set on every launch, so a launch without ENABLE_MYACCOUNT_OPTION turns the account
        // option off again.
        AssetBrowserSettings.setMyAccountEnabled(options != null &&
                options.contains(AdobeUXAssetBrowserOption.ENABLE_MYACCOUNT_OPTION));

        // ENABLE_MULTI_SELECT sets the registry lock and SHOW_MULTI_SELECT_ON_POPUP the starting
        // mode.
        boolean currentMSLock = options != null && options.contains(AdobeUXAssetBrowserOption.ENABLE_MULTI_SELECT);
        boolean currentMSMode = options != null && options.contains(AdobeUXAssetBrowserOption.SHOW_MULTI_SELECT_ON_POPUP);
        
        SelectedAssetRegistry.setLocked(currentMSLock);
        // The mode can only come on while the registry reports locked: SHOW_MULTI_SELECT_ON_POPUP
        // alone, without ENABLE_MULTI_SELECT, still leaves multi-select mode false.
        if (SelectedAssetRegistry.isLocked()) {
            SelectedAssetRegistry.setMultiselectMode(currentMSMode);
        } else {
            SelectedAssetRegistry.setMultiselectMode(false);
        }

        // The photo registry follows ENABLE_MULTI_SELECT alone; SHOW_MULTI_SELECT_ON_POPUP has no
        // effect on it.
        if(options != null && options.contains(AdobeUXAssetBrowserOption.ENABLE_MULTI_SELECT)) {
            PhotoSelectionRegistry.setMultiselectMode(true);
        }
        else
            PhotoSelectionRegistry.setMultiselectMode(false);

        Handler handler;

        // new Handler() throws a RuntimeException on a thread without a Looper; the launch then
        // goes on with a null handler passed to loadClouds.
        try{
            handler = new Handler();
        }
        catch (RuntimeException err){
            err.printStackTrace();
            handler = null;
        }

        // Clears any earlier source, which AssetBrowserResult compares with the folder source in
        // the returned intent.
        AssetSelectionState.clearSource();
        AssetSelectionState.setEnabled(true);
        
        // Without an explicit cloud, or while a session is active, the clouds are
        // loaded first and the browser is started from the completion callback.
        if(config == null || (config.cloud == null && SessionManager.getInstance().isSessionActive())) {
            // Shared by the success and error callbacks; it is checked once loadClouds returns, so
            // only an error recorded by then is rethrown.
            FailureHolder failure = new FailureHolder(this);
            CloudManager.getInstance().loadClouds(new BrowserLaunchCallback(this, currentActivity, config, failure, requestCode),
                    new FailureCapture(this, failure), handler);

            if (failure.error != null)
                throw failure.error;
        }
        else {
            // Direct path: an explicit cloud is set, or no session is active. An
            // AdobeNetworkException from applyOptions reaches the caller before any activity
            // starts.
            Intent intent = new Intent(currentActivity,AdobeUxAssetBrowserV2Activity.class);
            applyOptions(intent, config);
            currentActivity.startActivityForResult(intent, requestCode);
        }
    }

}
