/*
 * Shows the contents of one library collection. createModel reads the arguments into a
 * LibraryCollectionConfig, and setModel rebuilds the collection folder from its asset and content
 * URIs. loadAssets wires up a CollectionsLoader and an ItemsListener, sets up the
 * LibraryItemsController presenter and starts the first fetch. loadCollection then puts the
 * presenter's view into the content frame, and selecting an item opens the one-up viewer activity.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.PagedSource;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.CollectionState;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.ItemSelection;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.net.URI;
import java.net.URISyntaxException;

public class LibraryCollectionFragment extends AbstractAssetBrowserFragment {

    AdobeAssetFolder asset;
    private CollectionsLoader loader;
    private ItemsListener listener;
    private AdobeCloud cloud;
    LibraryItemsController presenter;

    /**
     * Returns null when either string is not a valid URI; the exception is swallowed, so callers
     * get no reason.
     */
    public static AdobeAssetFolder createAssetFromUris(String assetUri, String contentUri) {
        try {
            URI uri = new URI(assetUri);
            URI uri1 = new URI(contentUri);
            ResourceItem item = ResourceItem.fromUri(uri);
            ResourceItem content = ResourceItem.fromUri(uri1);
            return new AdobeAssetFolder(item, content);
        } catch (URISyntaxException e) {
        }
        return null;
    }

    @Override
    protected int getEmptyStateLayout() {
        return R.layout.adobe_library_items_emptycollectioncell;
    }

    @Override
    protected AccountConfig createModel(Bundle savedState) {
        // The cloud is taken from the config after readArguments has run, so it reflects the
        // fragment's arguments.
        AccountConfig account = new LibraryCollectionConfig();
        account.readArguments(this.getArguments());
        this.cloud = account.getCloud();
        return account;
    }
    
    @Override
    public void onCommand(AbstractCommand command) {}

    @Override
    protected void setModel(AccountConfig model) {
        LibraryCollectionConfig account = (LibraryCollectionConfig)model;
        // asset is null if either href fails to parse; getSubtitle then returns null.
        this.asset = createAssetFromUris(account.getAssetHref(), account.getContentHref());
    }

    @Override
    public void onStorageUpdate(AdobeStorageResource asset) {}

    @Override
    public void onItemSelected(Object data) {
        ItemSelection selection = (ItemSelection)data;
        // The selection's library, items and index are handed to CollectionState.create before the
        // viewer starts. The activity is launched with a request code from CollectionLoader, so
        // the result arrives at the host activity.
        CollectionState.create(selection.library, selection.items, selection.index);
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), AdobeUXLibraryItemCollectionOneUpViewerActivity.class);
        this.getActivity().startActivityForResult(intent, CollectionLoader.ONE_UP_REQUEST_CODE);
    }

    @Override
    protected void setRefreshing(boolean refresh) {
        // Reattaching the listener on refresh undoes CollectionsLoader.unload, which clears it; a
        // false value leaves the loader as it is.
        if (refresh) {
            this.loader.setListener(this.listener);
        }
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    @Override
    protected void loadAssets() {
        // The listener must be attached before isLoaded runs at the end, because isLoaded notifies
        // it and the fetch callbacks report only to an attached listener.
        this.loader = new CollectionsLoader(this);
        this.listener = new ItemsListener(this);
        this.loader.setListener(this.listener);

        presenter = new LibraryItemsController(getHostContext());
        // model is cast to LibraryCollectionConfig, which matches the type that createModel
        // builds.
        presenter.setConfig((LibraryCollectionConfig) model);
        presenter.setDelegate(this);
        presenter.setLibrary(this.asset);
        presenter.initialize(getHostContext());
        loader.isLoaded();
    }

    @Override
    protected PagedSource getDataSource() {
        return this.loader;
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adobe_uxassetbrowser_csdk_myassets_main);
    }

    @Override
    protected String getSubtitle() {
        if (this.asset != null && this.asset.isLoaded()) {
            return this.asset.getDescription();
        }
        return null;
    }

    @Override
    protected void loadCollection() {
        View v = presenter.getMainView();
        // The presenter's view is added only if the frame does not already contain it, so repeated
        // calls do not add it twice.
        if(getContentFrame().indexOfChild(v) == -1) {
            getContentFrame().addView(v);
        }
        browser = presenter;
    }

    @Override
    protected void openSelectedFiles() {}

    @Override
    protected void onSelectionCleared() {}

    @Override
    protected boolean isNavigable() {
        return false;
    }

    @Override
    protected void onOrientationChanged() {
        presenter.handleOrientationChange();
    }

}
