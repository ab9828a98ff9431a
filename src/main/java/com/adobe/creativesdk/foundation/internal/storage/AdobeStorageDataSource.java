/*
 * Pages through one cloud folder for an asset browser, keeping every loaded resource in allItems
 * and the search-narrowed subset in filteredItems, and reports resets, page loads, sort changes
 * and filter changes to a weakly held DataSourceListener. loadItems is the entry point: with a
 * folder it can reset state and then call requestPage, and without one it fetches the root folder
 * in the current sort order. setSearchQuery narrows the list locally and then calls loadFiles to
 * fetch further pages. The pageLoading, reloadPending and filesLoading flags decide whether a new
 * request may start while another is outstanding. Sort type and state start from LayoutPreferences
 * and change through setSort or syncSortSettings.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.AdobeAssetProduct;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LibraryFolderFactory;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderBy;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderDirection;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

public class AdobeStorageDataSource implements PagedSource
{
    /**
     * Restricts filterByInternalFilter to folders (Collection2) or to files (AdobeMultiPageAsset);
     * resources of any other class are dropped under either value.
     */
    public enum DataSourceInternalFilters {
        FilterOnlyFolders,
        FilterOnlyFiles
    }

    /**
     * Held weakly so this source does not keep the listener alive; getListener returns null once
     * it has been collected.
     */
    private WeakReference listener;
    /**
     * Null makes filterByInternalFilter pass its input through unchanged; getFiles sets this and
     * then resets it to null.
     */
    private DataSourceInternalFilters internalFilter;
    AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType;
    EnumSet filterTypes;
    boolean showHidden;
    Collection2 folder;
    /**
     * AlphabetSectionBuilder for alphabetical sorting and DateSectionedAssetList otherwise; its
     * sortState also sets the direction used when the root folder is fetched.
     */
    public SectionedAssetList sortStrategy;
    /**
     * Last applied search, null when none is active; setSearchQuery compares a new query with it
     * to decide whether the previous result can be narrowed.
     */
    String searchQuery;
    boolean filterChanged;
    boolean filesLoading;
    /**
     * Set true by requestPage; while it is true, loadItems and requestPage start nothing unless
     * reloadPending is set.
     */
    boolean pageLoading;
    boolean filesReloadPending;
    /**
     * Set by setSort when a page is already loading, so the loadItems and requestPage it triggers
     * get past the pageLoading guard.
     */
    boolean reloadPending;
    /**
     * Page size used by loadFiles on every call and by requestPage when currentPageSize is still
     * 0.
     */
    private static int defaultPageSize = 20;
    boolean refreshing = false;
    /**
     * After an empty search, filteredItems is the same list object as allItems, so anything added
     * to one then shows in the other.
     */
    ArrayList allItems, filteredItems;
    int pageOffset = 0;
    /**
     * 0 means not yet chosen; the first requestPage sets it to defaultPageSize, 20.
     */
    private int currentPageSize = 0;

    public AdobeStorageDataSource()
    {
        super();
        this.initSortStrategy();
    }

    /**
     * Returns the input list itself when no internal filter is set, otherwise a new list; for
     * example, with FilterOnlyFiles the input [folder A, asset B] yields [B].
     */
    ArrayList filterByInternalFilter(ArrayList input)
    {
        ArrayList result = input;

        if (internalFilter != null)
        {
            result = new ArrayList();
            Iterator it = input.iterator();
            while (it.hasNext()) {
                AdobeStorageResource resource = (AdobeStorageResource) it.next();

                // Match file/folder type
                if (internalFilter == DataSourceInternalFilters.FilterOnlyFolders) {
                    // must be a folder
                    if (resource instanceof Collection2 == false) {
                        continue;
                    }

                } else  if (internalFilter == DataSourceInternalFilters.FilterOnlyFiles) {
                    // must be a file
                    if (resource instanceof AdobeMultiPageAsset == false) {
                        continue;
                    }
                }

                result.add(resource);
            }
        }
        return result;
    }

    /**
     * Returns null both when no listener was set and when the weakly referenced one has been
     * collected, so every caller checks for null.
     */
    final DataSourceListener getListener()
    {
        DataSourceListener ds = null;
        if (this.listener != null) {
            ds = (DataSourceListener) this.listener.get();
        }
        return ds;
    }

    final void initSortStrategy()
    {
        this.sortType = LayoutPreferences.getSortType();

        // Any sort type other than alphabetical, including null, gets the date-sectioned strategy;
        // both take their sort state from LayoutPreferences.
        if (this.sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA) {
            this.sortStrategy = new AlphabetSectionBuilder();
            this.sortStrategy.sortState = LayoutPreferences.getSortState();
        }

        else {
            this.sortStrategy = new DateSectionedAssetList();
            this.sortStrategy.sortState = LayoutPreferences.getSortState();
        }

    }

    public AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType getSortType()
    {
        return this.sortType;
    }

    public void setInternalFilter(DataSourceInternalFilters internalFilter)
    {
        this.internalFilter = internalFilter;
    }

    public void setListener(DataSourceListener listener)
    {
        this.listener = listener != null?new WeakReference(listener):null;
    }

    /**
     * Replaces the section strategy only when its class does not match, so an existing one is
     * reused; a sort type that is neither alphabetical nor time keeps the current strategy but is
     * still stored. The folder must already be set, because its server order is changed here.
     */
    public void setSort(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType, AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState)
    {
        if(sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA) {
            if(this.sortStrategy instanceof AlphabetSectionBuilder == false) {
                this.sortStrategy = new AlphabetSectionBuilder();
            }
        } else if(sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_TIME) {
            if(this.sortStrategy instanceof DateSectionedAssetList == false) {
                this.sortStrategy = new DateSectionedAssetList();
            }
        }

        this.sortType = sortType;
        this.sortStrategy.sortState = sortState;

        AdobeAssetFolderOrderDirection direction;
        // Any state other than ascending, including null, maps to descending.
        if (sortState == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_ASCENDING) {
            direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_ASCENDING;
        } else {
            direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_DESCENDING;
        }

        AdobeAssetFolderOrderBy order;
        if (this.sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA) {
            order = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_NAME;
        } else {
            order = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_MODIFIED;
        }

        this.folder.setOrder(order, direction);
        DataSourceListener l = this.getListener();
        if (l != null) {
            l.onSortChanged(sortType, sortState);
        }

        this.searchQuery = null;
        // Marks a reload so that loadItems below gets past its pageLoading guard even though a
        // page is still in flight.
        if (this.pageLoading) {
            this.reloadPending = true;
        }

        // A running files load is flagged for reload and reported stopped to the listener.
        if (this.filesLoading) {
            this.filesReloadPending = true;
            l = this.getListener();
            if (l != null) {
                l.onFilesLoadStopped();
            }
        }

        // The reset clears the lists and the search and restarts paging from the first page in the
        // new order.
        this.loadItems(true);
    }

    public void setFolder(Collection2 folder)
    {
        this.folder = folder;
    }

    /**
     * Without a folder set, the Files source lists the cloud's root folder; any other source lists
     * its product's folder.
     */
    public void setDataSourceType(AdobeAssetDataSourceType type)
    {
        // Does nothing once a folder is set; a null type also leaves folder null.
        if (this.folder == null && type != null && type != AdobeAssetDataSourceType.AdobeAssetDataSourceFiles) {
            AdobeAssetProduct product;
            switch (type) {
                case AdobeAssetDataSourceDraw:
                    product = AdobeAssetProduct.AdobeAssetProductDraw;
                    break;
                case AdobeAssetDataSourceSketches:
                    product = AdobeAssetProduct.AdobeAssetProductSketch;
                    break;
                case AdobeAssetDataSourceLine:
                    product = AdobeAssetProduct.AdobeAssetProductLine;
                    break;
                case AdobeAssetDataSourcePSMix:
                    product = AdobeAssetProduct.AdobeAssetProductPSMix;
                    break;
                case AdobeAssetDataSourceCompositions:
                    product = AdobeAssetProduct.AdobeAssetProductComposition;
                    break;
                case AdobeAssetDataSourceLibrary:
                    product = AdobeAssetProduct.AdobeAssetProductLibrary;
                    break;
                default:
                    // Types without a product mapping here get AdobeAssetProductUndefined.
                    product = AdobeAssetProduct.AdobeAssetProductUndefined;
                    break;
            }
            this.folder = LibraryFolderFactory.createFolder(product, CloudManager.getSharedInstance().getDefaultCloud());
        }
    }

    public boolean hasItems()
    {
        return this.getItemCount2() > 0;
    }

    public SectionedAssetList getSectionInfo()
    {
        return this.sortStrategy;
    }

    /**
     * While a page is loading, only the query is stored and no filtering happens. Matching is a
     * case-insensitive substring test on each resource's description.
     */
    public void setSearchQuery(String search)
    {
        if (this.pageLoading) {
            this.searchQuery = search;
        }

        else if (search != null && search.length() > 0) {
            boolean needsFullPass = false;

            // Case-only changes such as "Cat" after "cat" pass the lowercase containment test
            // below, but this flag still forces a search of allItems for any same-length query
            // that differs.
            if (this.searchQuery != null
                    && search.length() == this.searchQuery.length()
                    && (!search.contentEquals(this.searchQuery)))
            {
                needsFullPass = true;
            }

            // For example, "ca" then "cat" narrows the earlier result, while "cats" then "cat"
            // rescans allItems.
            ArrayList toProcess;
            // A query that contains the previous one filters the previous result; any other
            // query filters allItems.
            if ((this.searchQuery == null || search.toLowerCase().contains(this.searchQuery.toLowerCase())) && !needsFullPass) {
                toProcess = this.filteredItems;
            }
            else {
                toProcess = this.allItems;
            }

            this.filteredItems = new ArrayList();
            String key = search.toLowerCase();

            Iterator it = toProcess.iterator();
            while (it.hasNext()) {
                AdobeStorageResource resource = (AdobeStorageResource) it.next();


                if (resource.getDescription().toLowerCase().contains(key)) {
                    this.filteredItems.add(resource);
                }
            }

            this.filterChanged = true;
            this.searchQuery = search;
            DataSourceListener l = this.getListener();
            if (l != null) {
                l.onFilterChanged();
            }

            // After filtering locally, loadFiles requests another page from the folder if one
            // remains.
            this.loadFiles();
        } else {
            // An empty or null query restores the full list by sharing allItems rather than
            // copying it.
            this.searchQuery = null;
            this.filteredItems = allItems;
            this.filterChanged = true;
            DataSourceListener l = this.getListener();
            if (l != null) {
                l.onFilterChanged();
            }
        }

    }

    public void setFilterTypes(EnumSet filter)
    {
        this.filterTypes = filter;
    }

    public void setShowHidden(boolean hidden)
    {
        this.showHidden = hidden;
    }

    /**
     * Returns true when AssetFilterUtil marks the asset as filtered out by type or hidden status,
     * so getFiles keeps only the assets for which this is false.
     */
    boolean matchesTypeFilter(AdobeMultiPageAsset resource)
    {
        return AssetFilterUtil.isFilteredOut(this.filterTypes, resource.getType(), this.showHidden);
    }

    public ArrayList getFilteredItems()
    {
        return this.filteredItems;
    }

    /**
     * Returns true when a request started or when the folder has no further page, and false when
     * pageLoading blocks the call or requestPage starts nothing.
     */
    public boolean loadItems(boolean reset)
    {
        boolean ok = false;
        if (!this.pageLoading || this.reloadPending) {

            if (this.folder != null) {
                // Records whether this call reset the listing; the root folder path below does not
                // set it.
                this.refreshing = reset;
                if (reset) {
                    this.clearSearchQuery();
                    this.folder.resetPaging();
                    this.allItems = new ArrayList();
                    this.filteredItems = new ArrayList();
                    this.pageOffset = 0;
                    DataSourceListener l = this.getListener();
                    if (l != null) {
                        l.onItemsReset();
                    }
                }

                if (this.folder.hasNextPage() == true) {
                    DataSourceListener l = this.getListener();
                    if (l != null) {
                        l.onPageLoadStarted();
                    }

                    ok = this.requestPage();
                }
                else {
                    // Having no further page to fetch counts as success.
                    ok = true;
                }

            } else {
                // Without a folder, the root folder is fetched, ordered by sortStrategy's state
                // and the current sort type, and becomes this.folder.
                DataSourceListener l = this.getListener();
                if (l != null) {
                    l.onRootFolderLoadStarted();
                }

                this.allItems = new ArrayList();
                this.filteredItems = new ArrayList();

                AdobeAssetFolderOrderDirection direction;
                AdobeAssetFolderOrderBy order;
                if(this.sortStrategy.sortState == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_ASCENDING) {
                    direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_ASCENDING;
                } else {
                    direction = AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_DESCENDING;
                }

                if(this.sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA) {
                    order = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_NAME;
                } else {
                    order = AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_MODIFIED;
                }

                this.folder = Collection2.getRootFolder(order, direction);
                ok = this.requestPage();
            }
        }

        return ok;
    }

    /**
     * Returns null before anything is loaded. Because the internal filter is reset to null
     * afterwards, any filter set earlier through setInternalFilter is cleared. Without
     * filterTypes, every AdobeMultiPageAsset in filteredItems is returned.
     */
    public ArrayList getFiles()
    {
        ArrayList result = null;
        if (this.filteredItems != null) {
            this.setInternalFilter(DataSourceInternalFilters.FilterOnlyFiles);
            result = this.filterByInternalFilter(this.filteredItems);
            this.setInternalFilter((DataSourceInternalFilters) null);
            if (this.filterTypes != null) {
                ArrayList filtered = new ArrayList();

                AdobeMultiPageAsset resource;
                for (Iterator it = result.iterator(); it.hasNext(); ) {
                    resource = (AdobeMultiPageAsset) it.next();
                    if (!this.matchesTypeFilter(resource)) {
                        filtered.add(resource);
                    }
                }

                result = filtered;
            }
        }

        return result;
    }

    /**
     * Counts filteredItems, so an active search lowers it; 0 before the first load.
     */
    public int getItemCount2()
    {
        return this.filteredItems != null?this.filteredItems.size():0;
    }

    @Override
    public int getItemCount()
    {
        return this.getItemCount2();
    }

    /**
     * Does more than report state: it resets and restarts loading through loadItems(true) and
     * returns that result.
     */
    @Override
    public boolean isLoaded()
    {
        return this.loadItems(true);
    }

    /**
     * Continues paging without a reset.
     */
    @Override
    public void load()
    {
        this.loadItems(false);
    }

    /**
     * Dropping the listener stops further notifications; loaded items are kept.
     */
    @Override
    public void unload()
    {
        this.setListener((DataSourceListener) null);
    }

    /**
     * Requires a folder; the callback receives this source and the requested size. Returns false
     * when a page is already loading without reloadPending, or when no page remains.
     */
    public boolean requestPage()
    {
        boolean result = false;
        if ((!this.pageLoading || this.reloadPending) && this.folder.hasNextPage()) {
            this.pageLoading = true;

            if (this.currentPageSize == 0) {
                this.currentPageSize = defaultPageSize;
            }

            int pageSize = this.currentPageSize;

            PageLoadCallback pageCallback = new PageLoadCallback(this,pageSize);
            this.folder.loadNextPage(this.currentPageSize,pageCallback);
            result = true;
        }

        return result;
    }

    public void clearSearchQuery()
    {
        this.searchQuery = null;
    }

    /**
     * Compares only the sort type: if it matches the preferences, a changed sort state there is
     * ignored and false is returned; otherwise setSort applies both and reloads.
     */
    public boolean syncSortSettings()
    {
        AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType currentType = LayoutPreferences.getSortType();
        if (this.sortType == currentType) {
            return false;
        } else {
            this.setSort(currentType,LayoutPreferences.getSortState());
            return true;
        }
    }

    /**
     * Requires a folder and always asks for defaultPageSize items, 20, whatever currentPageSize
     * is; while filesLoading is true, calls are ignored. With no next page, the listener is told
     * at once that loading stopped.
     */
    public void loadFiles()
    {
        if (!this.filesLoading) {
            {
                if (this.folder.hasNextPage() == true) {
                    this.filesLoading = true;

                    int resultsPerPage = AdobeStorageDataSource.defaultPageSize;

                    DataSourceListener l = this.getListener();

                    if (l != null) {
                        l.onFilesLoadStarted();
                    }

                    NextPageCallback pageCallback = new NextPageCallback(this);

                    this.folder.loadNextPage (  resultsPerPage, pageCallback );

                }
                else {
                    DataSourceListener l = this.getListener();

                    if (l != null) {
                        l.onFilesLoadStopped();
                    }
                }

            }
        }

    }

    /**
     * Returns the same object as getSectionInfo.
     */
    public SectionedAssetList getSortStrategy()
    {
        return this.sortStrategy;
    }
}
