/*
 * Builds the collections grid and the folder loader that feeds it on the first load, connects the
 * loader's events back to this fragment, and starts that load; later calls reuse both.
 * loadCollection then places the grid's view in the content frame. Taps arrive as commands, which
 * the hosting activity turns into opening a library.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.FolderAssetLoader;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetDetailCommand;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

/**
 * My Libraries: the grid of the user's library collections, each a folder under the cloud's
 * Libraries folder. A tap opens the collection's items in the browser.
 */
public class LibrariesBrowserFragment extends MobileCreationsBrowserFragment {
    private LibraryCollectionsView collectionsView;

    @Override
    protected void loadAssets() {
        // The null check makes this run once per fragment instance, so a second call neither
        // rebuilds the grid nor starts another load.
        if (this.collectionsView == null) {
            this.collectionsView = new LibraryCollectionsView(getActivity());
            this.collectionsView.setDelegate(this);
            this.dataSource = new FolderAssetLoader(AdobeAssetDataSourceType.AdobeAssetDataSourceLibrary, this.model.getCloud());
            this.dataSourceListener = new DataSourceListener2(this);
            this.dataSource.setListener(this.dataSourceListener);
            this.collectionsView.setDataSource(this.dataSource);
            this.collectionsView.initialize(getActivity());
            this.browser = this.collectionsView;
            // The load starts only after the listener is set and the grid holds the loader, so the
            // loader's events reach this fragment.
            this.dataSource.loadFolder(true);
        }
    }

    @Override
    protected void loadCollection() {
        // The grid is added only when the frame does not hold it yet, so repeated calls don't add
        // the same view twice. This needs loadAssets to have run first, because collectionsView is
        // null until then.
        if (getContentFrame().indexOfChild(this.collectionsView.getMainView()) == -1) {
            getContentFrame().addView(this.collectionsView.getMainView());
        }
        this.browser = this.collectionsView;
    }

    /**
     * The casts expect the host to be the asset browser activity and each command to be an asset
     * detail command.
     */
    @Override
    public void onCommand(AbstractCommand command) {
        ((AdobeUxAssetBrowserV2Activity) getActivity()).openLibrary((AssetDetailCommand) command);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.adobe_uxassetbrowser_csdk_mylibraries);
    }

    @Override
    protected void onOrientationChanged() {
        this.collectionsView.handleOrientationChange();
    }
}
