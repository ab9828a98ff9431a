/*
 * Shows the photo catalog's collections as a grid inside the asset browser and turns a tapped
 * collection into navigation. loadAssets builds the grid view, an AssetCollectionListener and a
 * PhotoCatalogDataSource once, wires them together and starts a refresh. loadCollection then
 * places the grid's root view in the content frame. The listener reports load progress back to
 * this fragment, and onCommand receives the grid's AssetInfoCommand and re-dispatches it as an
 * AssetPathCommand. Selection counts come from the global PhotoSelectionRegistry, and an
 * AssetCollectionObserver updates the selection bar on selected-count and multiselect-mode
 * notifications.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.PagedSource;
import com.adobe.creativesdk.foundation.internal.storage.PhotoCatalogDataSource;
import com.adobe.creativesdk.foundation.internal.storage.PhotoSelectionRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetInfoCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetPathCommand;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Observer;

public class AssetCollectionFragment extends AbstractAssetBrowserFragment {
    /**
     * Package-visible so AssetCollectionListener can read its count; null until loadAssets runs.
     */
    PhotoCatalogDataSource dataSource;
    private AssetCollectionView gridView;
    private AssetCollectionListener listener;
    private Observer countObserver;

    @Override
    protected int getEmptyStateLayout() {
        return R.layout.adobe_photo_assetbrowser_empty_state_view;
    }

    @Override
    protected AccountConfig createModel(Bundle bundle) {
        AccountConfig model = new CollectionBrowserModel();
        // Reads the fragment's own arguments, not the bundle parameter, so the bundle passed in
        // has no effect here.
        model.readArguments(getArguments());
        return model;
    }

    @Override
    public void onCommand(AbstractCommand command) {
        // The cast assumes every command routed here is an AssetInfoCommand, as built by
        // AssetCollectionView; any other command type throws ClassCastException.
        AssetInfoCommand assetInfoCommand = (AssetInfoCommand) command;
        // The four fields are copied one to one, so the collection id lands in assetId and the
        // catalog id in assetHref, giving the collection screen both.
        AssetPathCommand pathCommand = new AssetPathCommand();
        pathCommand.assetId = assetInfoCommand.assetId;
        pathCommand.assetName = assetInfoCommand.assetName;
        pathCommand.assetHref = assetInfoCommand.assetHref;
        pathCommand.assetPath = assetInfoCommand.assetPath;
        dispatchCommand(AdobeAssetViewBrowserCommandName.NAVIGATE_TO_PHOTO_COLLECTION, pathCommand);
    }

    @Override
    protected void setModel(AccountConfig model) {
        // no operation
    }

    @Override
    public void onStorageUpdate(AdobeStorageResource asset) {

    }

    @Override
    public void onItemSelected(Object item) {

    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        // Only a true value attaches the listener; false leaves the data source's current listener
        // in place.
        if (refreshing) {
            dataSource.setListener(listener);
        }
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    protected void loadAssets() {

        // The null check makes this run once per fragment instance, so repeated calls neither
        // rebuild the grid nor start another refresh.
        if (gridView == null) {
            gridView = new AssetCollectionView(getActivity());
            gridView.setParent(this);
            listener = new AssetCollectionListener(this);
            // model.getCloud() relies on createModel having already set the model.
            dataSource = new PhotoCatalogDataSource(listener, model.getCloud());
            gridView.setDataSource(dataSource);
            gridView.initialize(getActivity());
            browser = gridView;
            // Started last, after the grid has its data source, so listener callbacks find both
            // the grid and the data source in place.
            dataSource.refresh();
        }

    }

    @Override
    protected PagedSource getDataSource() {
        return dataSource;
    }

    @Override
    protected int getItemCount() {
        // Counts selected photos across the whole registry, not only those in this grid.
        return PhotoSelectionRegistry.getSelectedCount();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adobe_uxassetbrowser_csdk_myassets_main);
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected void loadCollection() {
        View view = gridView.getRootView();
        // The root view is added only if it is not already a child, so a second call does not add
        // a view that already has a parent, which Android rejects.
        if (getContentFrame().indexOfChild(view) == -1) {
            getContentFrame().addView(view);
        }
        browser = gridView;
    }

    @Override
    protected void openSelectedFiles() {
        BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_OPEN_SELECTED_PHOTOS);
    }

    @Override
    protected void onSelectionCleared() {
        PhotoSelectionRegistry.clearSelection();
    }

    @Override
    protected void registerObservers() {
        super.registerObservers();
        // One observer instance is reused so the removals in unregisterObservers match the objects
        // added here.
        if (countObserver == null) {
            countObserver = new AssetCollectionObserver(this);
        }
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, countObserver);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, countObserver);
    }

    @Override
    protected void unregisterObservers() {
        super.unregisterObservers();
        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, countObserver);
        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, countObserver);
    }
}
