/*
 * Shows the photos of one collection as a grid and opens a tapped photo in the one-up viewer.
 * setModel turns the CollectionBrowserModel's catalog and collection fields into an
 * AdobePhotoCollection. loadAssets then hands that collection to a new PhotoCollectionDataSource
 * together with a PhotoCollectionListener and starts a refresh. setRefreshing attaches that
 * listener while refreshing and detaches it otherwise. savedSelectionMode carries the
 * PhotoSelectionRegistry version from saveViewState to onReady, so the grid redraws only when the
 * selection changed in between. A PhotoCollectionObserver updates the selection bar on selection
 * notifications.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.storage.PagedSource;
import com.adobe.creativesdk.foundation.internal.storage.PhotoCollectionDataSource;
import com.adobe.creativesdk.foundation.internal.storage.PhotoSelectionRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Observer;

public class PhotoCollectionFragment extends AbstractAssetBrowserFragment {
    private AdobePhotoCollection collection;
    private PhotoCollectionView gridView;
    private PhotoCollectionListener dataListener;

    /**
     * @see #onReady
     * @see #saveViewState()
     */
    private int savedSelectionMode = -1;
    private Observer countObserver;

    /**
     * Package-visible so PhotoCollectionListener can read its count.
     */
    PhotoCollectionDataSource dataSource;

    private void setCollection(AdobePhotoCollection collection) {
        this.collection = collection;
    }

    @Override
    protected void onReady() {
        // -1 means saveViewState did not run or navigation cleared the value, so nothing is
        // compared.
        if(savedSelectionMode == -1){
            // nothing
        } else if(browser != null){
            // For example, a saved version of 5 and a current version of 7 mean the selection
            // changed meanwhile, so the cells are redrawn; equal versions skip the redraw.
            if(savedSelectionMode != PhotoSelectionRegistry.getVersion()){
                gridView.refreshItems();
            }
        }
        // Cleared after every check, so a later onReady without a new save does not compare again.
        savedSelectionMode = -1;
    }

    @Override
    protected void saveViewState() {
        super.saveViewState();
        savedSelectionMode = PhotoSelectionRegistry.getVersion();
    }

    @Override
    public void onRefresh2() {
        // The base refresh is skipped entirely while the data source reports it cannot refresh.
        if (dataSource.canRefresh()) {
            super.onRefresh2();
        }
    }

    @Override
    protected int getEmptyStateLayout() {
        return R.layout.adobe_photo_assetbrowser_empty_state_view;
    }

    @Override
    protected AccountConfig createModel(Bundle bundle) {
        CollectionBrowserModel model = new CollectionBrowserModel();
        // Unlike AssetCollectionFragment, this reads the bundle passed in.
        model.readArguments(bundle);
        return model;
    }

    AdobePhotoCollection createCollection(CollectionBrowserModel model) {
        // The catalog object is built from the ids, name and cloud held in the model.
        AdobePhotoCatalog catalog = new AdobePhotoCatalog(model.getCatalogId(), model.getCatalogName(), model.getCloud());
        return new AdobePhotoCollection(model.getCollectionId(), model.getCollectionName(), catalog);
    }

    @Override
    public void onCommand(AbstractCommand command) {

    }

    @Override
    protected void setModel(AccountConfig model) {
        CollectionBrowserModel mm = (CollectionBrowserModel) model;
        // This must run before loadAssets and getSubtitle, which both use the collection.
        AdobePhotoCollection collection = createCollection(mm);
        setCollection(collection);
    }

    @Override
    public void onStorageUpdate(AdobeStorageResource asset) {

    }

    @Override
    public void onItemSelected(Object item) {

        // Items that are not AdobePhotoAsset are ignored.
        if (item instanceof AdobePhotoAsset) {
            PhotoAssetOpener.prepare(dataSource, (AdobePhotoAsset) item);
            // The viewer starts only if PhotoAssetOpener reports it is ready after prepare;
            // otherwise the tap has no further effect here.
            if (PhotoAssetOpener.isReady()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AdobeUXPhotoAssetOneUpViewerActivity.class);
                // Started from the activity, so the result for
                // CollectionLoader.oneUpViewerRequestCode goes to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, CollectionLoader.oneUpViewerRequestCode);
            }

        }

    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        if(refreshing) {
            dataSource.setListener(dataListener);
        } else {
            dataSource.setListener(null);
        }
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    protected void loadAssets() {
        // Built once per instance; later calls keep the same grid, listener and data source.
        if (gridView == null) {
            gridView = new PhotoCollectionView(getActivity());
            gridView.setParent(this);
            dataListener = new PhotoCollectionListener(this);
            dataSource = new PhotoCollectionDataSource(collection, dataListener);
            gridView.setDataSource(dataSource);
            gridView.initialize(getActivity());
            browser = gridView;
            // Kick off a refresh.
            dataSource.refresh();
        }
    }

    @Override
    protected PagedSource getDataSource() {
        return dataSource;
    }

    @Override
    protected int getItemCount() {
        // Counts selections across the whole registry, not only this collection.
        return PhotoSelectionRegistry.getSelectedCount();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adobe_uxassetbrowser_csdk_myassets_main);
    }

    @Override
    protected void notifyNavigateToCollection(Bundle data) {
        super.notifyNavigateToCollection(data);
        // A navigation discards any saved version, so the next onReady skips the redraw check.
        savedSelectionMode = -1;
    }

    @Override
    protected String getSubtitle() {
        return collection.getName();
    }

    @Override
    protected void loadCollection() {
        View view = gridView.getRootView();
        if (getContentFrame().indexOfChild(view) == -1) {
            getContentFrame().addView(view);
        }
        browser = gridView;
    }

    /**
     * Dispatches the command that opens the selected photos.
     */
    @Override
    protected void openSelectedFiles() {
        BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_OPEN_SELECTED_PHOTOS);
    }

    @Override
    protected void onSelectionCleared() {
        PhotoSelectionRegistry.clearSelection();
    }

    @Override
    protected boolean isNavigable() {
        return false;
    }

    @Override
    protected void registerObservers() {
        super.registerObservers();
        if (countObserver == null) {
            countObserver = new PhotoCollectionObserver(this);
        }
        // The same observer object serves both notifications and is the one removed in
        // unregisterObservers.
        com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, countObserver);

        com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, countObserver);
    }

    @Override
    protected void unregisterObservers() {
        super.unregisterObservers();
        com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, countObserver);
        com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, countObserver);
    }
}
