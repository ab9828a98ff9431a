/*
 * Shows the assets of one storage collection in either a grid view or a list view, and both views
 * share one data source. loadAssets builds the data source and both views once. applyVisualLayout
 * then swaps which view's root sits in the content frame and becomes the browser delegate, and it
 * stores the choice in LayoutPreferences. The search listeners reach globalSearchActive and
 * dataSource through the SearchPresenter returned by createMenuHelper. registerObservers routes
 * selection, forced-refresh and tab data-source notifications back here, and unregisterObservers
 * removes the same pairs. A saved SelectedAssetRegistry version decides whether the browser
 * refreshes when checkStorageModeChange runs.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.AdobeStorageDataSource;
import com.adobe.creativesdk.foundation.internal.storage.PagedSource;
import com.adobe.creativesdk.foundation.internal.storage.SelectedAssetRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetDataCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetTypeCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.model.util.CollectionUtil;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.Observer;

/** @noinspection NullableProblems*/
public class AssetBrowserFragment extends AbstractAssetBrowserFragment
{
    /**
     * Created in loadAssets and set on the data source again by setRefreshing.
     */
    private DataSourceListener dataSourceListener;
    private Observer selectionObserver;
    private Observer refreshObserver;
    private Observer dataSourceChangeObserver;

    /**
     * SelectedAssetRegistry version captured by saveStorageMode; -1 means no snapshot, and
     * checkStorageModeChange resets it to -1.
     */
    private int savedStorageMode = -1;

    /**
     * Snapshot from captureLayoutState, kept until releaseLayoutState sees the same visual layout
     * again.
     */
    private LayoutState layoutState;

    private AdobeCloud cloud;

    /**
     * Set by loadCollection(String) and null before that; the data source folder, subtitle,
     * navigability and reload check all read it.
     */
    private Collection2 collection;

    /**
     * Package-private so SearchMenuListener can set and clear it as the search view expands and
     * collapses.
     */
    boolean globalSearchActive;

    /**
     * Null until loadAssets runs; SearchQueryListener checks for that before passing queries to
     * it.
     */
    AdobeStorageDataSource dataSource;

    /**
     * Both views are built together in loadAssets and stay null until then.
     */
    protected GridBrowserView waterfallView;
    protected ListBrowserView listView;

    public AssetBrowserFragment()
    {
        super();
    }

    /**
     * Any layout other than waterfall, list included, falls through to the list view. Example:
     * WATERFALL puts the grid root in the frame and makes waterfallView the browser, and
     * refreshLayout then runs on that new delegate. Both views must already exist, so this needs
     * loadAssets first.
     */
    void applyVisualLayout(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout layout)
    {
        if( layout == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_WATERFALL )
        {
            useWaterfallLayout();
        }
        else
        {
            useListLayout();
        }

        this.browser.refreshLayout();
        LayoutPreferences.setVisualLayout(layout);
    }

    /**
     * Clears the search only when the menu helper is a SearchPresenter, and does nothing
     * otherwise; refreshOnResume and DataSourceChangeObserver call it.
     */
    void refreshHost()
    {
        if( this.menuHelper instanceof SearchPresenter )
        {
            ((SearchPresenter) this.menuHelper).resetSearch();
        }
    }

    private void useListLayout()
    {
        this.setContentVisible(false);
    }

    private void useWaterfallLayout()
    {
        this.setEmptyStateVisible(false);
    }

    /**
     * Swaps to the list view by removing the grid root, adding the list root and making listView
     * the browser. The indexOfChild check keeps repeated calls from adding the same view twice,
     * which Android rejects for a view that already has a parent.
     */
    private void setContentVisible(boolean visible)
    {
        FrameLayout frame = this.getContentFrame();
        frame.removeView(this.waterfallView.getRootView());
        View v = this.listView.getRootView();

        if( frame.indexOfChild(v) == -1 )
            frame.addView(v);
        this.setBrowserDelegate(this.listView);
    }

    /**
     * Mirror of setContentVisible: removes the list root, adds the grid root once and makes
     * waterfallView the browser.
     */
    private void setEmptyStateVisible(boolean visible)
    {
        FrameLayout frame = this.getContentFrame();
        frame.removeView(this.listView.getRootView());
        View v = this.waterfallView.getRootView();

        if( frame.indexOfChild(v) == -1 )
            frame.addView(v);

        this.setBrowserDelegate(this.waterfallView);
    }
    /**
     * Puts in the frame whichever view matches the stored preference: list for LISTVIEW, grid for
     * anything else.
     */
    private void setSelectionBarVisible(boolean visible)
    {
        if( AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW ==
            LayoutPreferences.getVisualLayout() )
        {
            this.setContentVisible(visible);
        }
        else
        {
            this.setEmptyStateVisible(visible);
        }
    }

    /**
     * Refreshes only when a snapshot exists, a browser is set and the version moved. Example:
     * saved 3 with the registry now at 4 refreshes. The reset to -1 means a second check without a
     * new save does nothing.
     */
    @Override
    protected void checkStorageModeChange()
    {
        if( savedStorageMode != -1 && browser != null )
        {
            if( savedStorageMode != SelectedAssetRegistry.getVersion() )
            {
                ((AssetBrowseController) this.browser).refresh();
            }
        }

        savedStorageMode = -1;
    }

    @Override
    protected boolean hasDataSourceItems()
    {
        // Needs loadAssets to have created the data source.
        return this.dataSource.hasItems();
    }

    @Override
    protected void saveStorageMode()
    {
        super.saveStorageMode();
        savedStorageMode = SelectedAssetRegistry.getVersion();
    }

    @Override
    protected void captureLayoutState()
    {
        super.captureLayoutState();
        this.layoutState = new LayoutState(this);
        // Records the current visual layout so releaseLayoutState can tell whether it changed.
        this.layoutState.visualLayout = LayoutPreferences.getVisualLayout();
    }

    @Override
    protected void releaseLayoutState()
    {
        // If the layout changed while captured, for example WATERFALL captured and LISTVIEW now,
        // the state is kept and super is not called.
        if( this.layoutState != null && LayoutPreferences.getVisualLayout() == this.layoutState.visualLayout )
        {
            super.releaseLayoutState();
            this.layoutState = null;
        }
    }

    @Override
    public void refreshOnResume()
    {
        // Search is reset before the base refresh runs.
        this.refreshHost();
        super.refreshOnResume();
    }

    protected void onBeforeDataLoad()
    {
    }

    protected void onAfterDataLoad()
    {
    }

    /**
     * The default of null is passed to setInternalFilter in loadAssets; subclasses may override it
     * to supply filters.
     */
    protected AdobeStorageDataSource.DataSourceInternalFilters createDataSourceFilters()
    {
        return null;
    }

    /**
     * Called by SearchMenuListener after it hides the other menu items.
     */
    protected void onSearchExpanded()
    {
    }

    @Override
    protected AccountConfig createModel(Bundle arguments)
    {
        AccountConfig config = new AccountConfig();
        config.readArguments(arguments);

        // Keeps the cloud read from the arguments.
        this.cloud = config.getCloud();

        return config;
    }

    @Override
    public void onCommand(AbstractCommand command)
    {
        // The command must be an AssetDataCommand, or the cast throws. Its asset id and data
        // source type are copied into a navigation command for the collection.
        AssetDataCommand navCommand = (AssetDataCommand) command;
        AssetTypeCommand newCommand = new AssetTypeCommand();
        newCommand.assetId = navCommand.assetId;
        newCommand.dataSourceType = navCommand.dataSourceType;
        dispatchCommand(AdobeAssetViewBrowserCommandName.NAVIGATE_TO_COLLECTION, newCommand);
    }

	protected void setBrowserDelegate(AssetBrowseController controller)
	{
		// The browser field is what refreshLayout, orientation handling and storage-mode refresh
		// act on.
		this.browser = controller;
	}

    @Override
    protected void setModel(AccountConfig newModel)
    {
        // Replaces the collection with the one at the current model's collection path.
        this.loadCollection(this.model.getCollectionPath());
    }

    @Override
    public void onStorageUpdate(AdobeStorageResource collection)
    {
    }

    protected void openAssetViewer(AdobeMultiPageAsset asset)
    {
        // The viewer activity starts only if the launcher reports itself prepared, and its result
        // comes back under CollectionLoader.REQUEST_CODE.
        AssetViewerLauncher.prepare(dataSource, asset);

        if( AssetViewerLauncher.isPrepared() )
        {
            Intent intent = new Intent();
            intent.setClass(this.getHostActivity(), AdobeUXAssetOneUpViewerActivity.class);
            intent.putExtra(CommentArgs.EXTRA_CLOUD, this.model.getCloud());
            this.getHostActivity().startActivityForResult(intent, CollectionLoader.REQUEST_CODE);
        }
    }

    @Override
    public void onItemSelected(Object o)
    {
        // Only multi-page assets open the viewer; other selected items are ignored.
        if( o instanceof AdobeMultiPageAsset )
        {
            this.openAssetViewer((AdobeMultiPageAsset) o);
        }
    }

    @Override
	protected void setRefreshing(boolean refreshing)
	{
		// Attaches the data source listener to the data source again.
		this.dataSource.setListener(this.dataSourceListener);
	}

    @Override
    protected boolean shouldHaveOptionsMenu()
	{
		return true;
	}

	protected void onSearchCollapsed()
	{
	}

    protected boolean isGlobalSearchActive()
    {
        return this.globalSearchActive;
    }

    protected Collection2 getCollection()
    {
        return collection;
    }

    /**
     * Overridable factory; loadAssets calls it once.
     */
    protected GridBrowserView createWaterfallView()
    {
        return new GridBrowserView(getActivity());
    }

    protected ListBrowserView createListView()
    {
        return new ListBrowserView(getActivity());
    }

    @Override
    protected void loadAssets()
    {
        // A null waterfallView marks the data source and views as not yet built, so later calls
        // are no-ops. The collection should be loaded first, since it becomes the data source
        // folder.
        if( this.waterfallView == null )
        {
            this.dataSourceListener = new DataSourceListener(this);
            this.dataSource = new AdobeStorageDataSource();
            this.dataSource.setFolder(this.collection);
            this.dataSource.setListener(this.dataSourceListener);
            this.dataSource.setDataSourceType(model.getDataSourceType());
            this.dataSource.setFilterTypes(model.getFilterOptions());
            this.dataSource.setInternalFilter(createDataSourceFilters());

            // Create both browser views; layout changes swap between them
            {
                this.waterfallView = this.createWaterfallView();
                this.waterfallView.setDelegate(this);
                this.listView = this.createListView();
                this.listView.setDelegate(this);

                // Both views report to the model as listener.
                this.waterfallView.setListener(this.model);
                this.listView.setListener(this.model);

				this.waterfallView.attachToActivity(this.getActivity());
				this.listView.attachToActivity(this.getActivity());

                this.waterfallView.setDataSource(this.dataSource);
                this.listView.setDataSource(this.dataSource);

                // Loading starts only after both views hold the data source.
                this.dataSource.loadItems(true);
            }
        }
    }

    @Override
    protected PagedSource getDataSource()
    {
        return this.dataSource;
    }

    protected void loadCollection(String opt_path)
    {
        // Passes the optional path to CollectionLoader along with true.
        this.collection = CollectionLoader.load(opt_path, true);
    }

    @Override
    protected int getItemCount()
    {
        // Counts the registry-wide selection, not the items in the data source.
        return SelectedAssetRegistry.getSelectedCount();
    }

    public void showAssets(boolean show)
    {
    }

    @Override
    protected String getTitle()
    {
        return this.getString(R.string.adobe_uxassetbrowser_csdk_myassets_main);
    }

    protected void setOfflineState(boolean isOffline)
    {
    }

    @Override
    protected String getSubtitle()
    {
        // Requires the collection to be loaded.
        return this.collection.getName();
    }

    @Override
    protected void loadCollection()
    {
        // This overload loads nothing; it shows the view that matches the stored layout.
        this.setSelectionBarVisible(false);
    }

    @Override
    protected void openSelectedFiles()
    {
        BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_OPEN_SELECTED_FILES);
    }

    @Override
    protected void onSelectionCleared()
    {
        SelectedAssetRegistry.clearSelection();
    }

    @Override
    protected boolean isNavigable()
    {
        // True with no collection or at the root collection; SearchMenuListener uses it to decide
        // whether to post global search notifications.
        return (this.collection == null || CollectionUtil.isRootCollection(this.collection));
    }

    @Override
    protected BaseMenuController createMenuHelper()
    {
        return new SearchPresenter(this);
    }

    @Override
	protected void onAfterHide()
	{
	}

    @Override
    protected void registerObservers()
    {
        super.registerObservers();

        // Observers are created once and reused, so unregisterObservers removes exactly the
        // instances added here.
        if( this.selectionObserver == null )
        {
            this.selectionObserver = new SelectionObserver(this);
        }

        if( this.refreshObserver == null )
        {
            this.refreshObserver = new ResumeObserver(this);
        }

		if (this.dataSourceChangeObserver == null)
		{
			this.dataSourceChangeObserver = new DataSourceChangeObserver(this);
		}

        // One selection observer listens for both the count change and the multi-select mode
        // change.
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, this.selectionObserver);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, this.selectionObserver);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeCCFilesForceRefreshAssetsList, this.refreshObserver);
		NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeUxTabDataSourceChanged, this.dataSourceChangeObserver);
    }

    @Override
    public void onOrientationChanged()
    {
        // Forwards to whichever view is the current browser; with no browser nothing happens.
        if( browser != null && browser instanceof GridBrowserView )
        {
            if( this.waterfallView != null )
            {
                this.waterfallView.handleOrientationChange();
            }
        }
        else if( browser != null && browser instanceof ListBrowserView )
        {
            if( this.listView != null )
            {
                this.listView.handleOrientationChange();
            }
        }
    }

    @Override
    protected void unregisterObservers()
    {
        super.unregisterObservers();

        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, this.selectionObserver);
        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, this.selectionObserver);
        NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeCCFilesForceRefreshAssetsList, this.refreshObserver);
		NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeUxTabDataSourceChanged, this.dataSourceChangeObserver);
    }

	@Override
	protected boolean shouldReloadOnStart()
	{
		// Asks ReloadTracker about the current collection, passing true.
		return ReloadTracker.getInstance().shouldReload(this.getCollection(), true);
	}
}
