/*
 * Hosts the browser for one mobile creation data source, such as sketches, and wires together its
 * model, items view, folder loader, image worker, menu and notification observers. The data source
 * type and cloud come from the fragment arguments in createModel and drive both the loader choice
 * and the empty-state text. loadAssets builds everything once: an image worker, the items view, a
 * loader that is reused from DataSourceManager when one exists, and a listener, then starts the
 * first folder load. Loader events return through DataSourceListener2, selection notifications
 * return through AssetChangeObserver, and the sort menu reaches the loader through getDataSource.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.storage.DataSourceManager;
import com.adobe.creativesdk.foundation.internal.storage.FolderAssetLoader;
import com.adobe.creativesdk.foundation.internal.storage.PagedSource;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ImageCacheParams;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;
import com.adobe.creativesdk.foundation.storage.CompositionsAsset;
import com.adobe.creativesdk.foundation.storage.DrawAsset;
import com.adobe.creativesdk.foundation.storage.LineAsset;
import com.adobe.creativesdk.foundation.storage.PSMixAsset;
import com.adobe.creativesdk.foundation.storage.SketchesAsset;

import java.util.Observer;

public class MobileCreationsBrowserFragment extends AbstractAssetBrowserFragment {
    

    /**
     * The first matching subclass check wins, and any asset that is none of these five kinds maps
     * to the plain files source.
     */
    public static AdobeAssetDataSourceType dataSourceTypeOf (AssetTransfer transfer) {
        AdobeAssetDataSourceType type = AdobeAssetDataSourceType.AdobeAssetDataSourceFiles;

        if (transfer instanceof SketchesAsset) {
            type = AdobeAssetDataSourceType.AdobeAssetDataSourceSketches;
        }
        else if (transfer instanceof LineAsset) {
            type = AdobeAssetDataSourceType.AdobeAssetDataSourceLine;
        }
        else if (transfer instanceof DrawAsset) {
            type = AdobeAssetDataSourceType.AdobeAssetDataSourceDraw;
        }
        else if (transfer instanceof PSMixAsset) {
            type = AdobeAssetDataSourceType.AdobeAssetDataSourcePSMix;
        }
        else if (transfer instanceof CompositionsAsset) {
            type = AdobeAssetDataSourceType.AdobeAssetDataSourceCompositions;
        }

        return type;
    }

    /**
     * Shared with the items view and adapter for thumbnail caching; onDestroy clears it and drops
     * the reference.
     */
    ReusableImageBitmapWorker imageWorker;

    MobileCreationsItemsView itemsView;
    FolderAssetLoader dataSource;
    DataSourceListener2 dataSourceListener;
    Observer assetObserver;
    AdobeAssetDataSourceType dataSourceType;
    AdobeCloud cloud;

    @Override
    public void reloadItems() {
        dataSource.reload();
    }

    @Override
    protected int getEmptyStateLayout() {
        return R.layout.adobe_photo_assetbrowser_empty_state_view;
    }


    @Override
    protected AccountConfig createModel(Bundle savedInstanceState) {

        AccountConfig model = new AccountConfig();
        model.readArguments(getArguments());

        // loadAssets reads this value to choose both the items view and the loader.
        this.dataSourceType = model.getDataSourceType();
        this.cloud = model.getCloud();

        return model;
    }

    @Override
    public void onCommand(AbstractCommand command) {
        dispatchCommand(AdobeAssetViewBrowserCommandName.NAVIGATE_TO_MOBILECREATION_COLLECTION, command);
    }

    @Override
    protected void setModel(AccountConfig model) {

    }

    @Override
    public void onStorageUpdate(AdobeStorageResource dataSource) {

    }

    @Override
    public void onItemSelected(Object data) {

    }

    @Override
    protected void setRefreshing (boolean refresh) {

        // Passing false leaves the current listener in place; only true reinstalls it.
        if (refresh) {
            dataSource.setListener(dataSourceListener);
        }
    }

    @Override
    protected boolean shouldHaveOptionsMenu () {
        return true;
    }

    @Override
    protected void loadAssets() {
        // A non-null items view means setup already ran, so repeated calls do nothing and keep the
        // existing loader and cache.
        if (itemsView == null) {


            ImageCacheParams imageCacheParams = new ImageCacheParams();

            // Limits the in-memory bitmap cache to a tenth of the memory the worker sizes it
            // against.
            imageCacheParams.setMemCacheSizePercent(0.1f);

            imageWorker = new ReusableImageBitmapWorker(getActivity());
            imageWorker.init(getActivity().getSupportFragmentManager(), imageCacheParams);

            itemsView = new MobileCreationsItemsView(getActivity(), dataSourceType);

            itemsView.setDelegate(this);
            itemsView.setImageWorker(imageWorker);
            dataSource = DataSourceManager.getInstance().getDataSource(dataSourceType);
            // A shared loader from the manager is reused when present; only when none exists is a
            // new one built for this type and cloud.
            if (dataSource == null) {
                dataSource = new FolderAssetLoader(dataSourceType, model.getCloud());
            }

            dataSourceListener = new DataSourceListener2(this);
            // The listener is attached before loadFolder so the first load's events already reach
            // this fragment.
            dataSource.setListener(dataSourceListener);

            itemsView.setDataSource(dataSource);
            itemsView.initialize(getActivity());

            // Assigned here and again in loadCollection so the base fragment always works with
            // this items view.
            this.browser = itemsView;

            // start loading the collection
            dataSource.loadFolder(true);
        }
    }

    @Override
    protected void onEmptyViewCreated(View emptyView) {

        // get the image view.
        View imageView;
        imageView = emptyView.findViewById(R.id.adobe_photo_asset_browser_empty_state_icon);
        imageView.setVisibility(View.GONE);

        // get the empty message view
        TextView emptyHolder = (TextView) emptyView.findViewById(R.id.adobe_photo_asset_browser_empty_state_message);

        // Only the sketches source gets its own empty message; every other type shares the general
        // mobile creations message.
        if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceSketches) {
            emptyHolder.setText(getResources().getString(R.string.adobe_sketches_empty_collection));
        }
        else {
            emptyHolder.setText(getResources().getString(R.string.adobe_mobilecreations_empty_collection));
        }

    }

    @Override
    protected PagedSource getDataSource() {
        return dataSource;
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return "My assets";
    }

    @Override
    protected String getSubtitle() {
        return null;
    }


    @Override
    protected void loadCollection() {

        View toShow = itemsView.getMainView();
        // Adding a view that already has a parent makes Android throw, so the main view is added
        // only when it is not yet a child of the content frame.
        if(this.getContentFrame().indexOfChild(toShow)==-1)
            this.getContentFrame().addView(toShow);

        this.browser = itemsView;
    }

    @Override
    protected void openSelectedFiles() {

    }

    @Override
    protected void onSelectionCleared() {

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onDestroy() {
        // The cache is cleared before the base class tears down the fragment; the null check keeps
        // a second destroy, or one before loadAssets ran, from failing.
        if (imageWorker != null) {
            imageWorker.clearCache();
            imageWorker = null;
        }
        super.onDestroy();
    }

    @Override
    protected BaseMenuController createMenuHelper() {

        return new SortMenuController(this);
    }

    @Override
    protected void registerObservers() {
        super.registerObservers();

        // One observer instance is kept for the fragment's lifetime so unregisterObservers can
        // remove exactly the object that was added.
        if (assetObserver == null) {
            assetObserver = new AssetChangeObserver(this);
        }

        // Both selection count changes and multi-select mode changes end up refreshing the
        // selection bar.
        NotificationCenter.getDefault().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, assetObserver);
        NotificationCenter.getDefault().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, assetObserver);

    }

    @Override
    protected void onOrientationChanged() {
        itemsView.handleOrientationChange();
    }

    @Override
    protected void unregisterObservers() {
        super.unregisterObservers();
        // Removal only matches when assetObserver is still the instance registered earlier.
        NotificationCenter.getDefault().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, assetObserver);
        NotificationCenter.getDefault().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, assetObserver);
    }

}
