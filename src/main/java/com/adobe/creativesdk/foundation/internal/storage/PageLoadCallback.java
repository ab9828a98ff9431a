package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.internal.storage.model.util.IndexPath;
import com.adobe.creativesdk.foundation.internal.storage.model.util.IndexSet;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.PageResultCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles one page for an AdobeStorageDataSource. It filters the page, merges it into allItems and
 * rebuilds the sections, then reports the inserted index paths. It keeps requesting pages until
 * pageOffset, the filtered items gathered in this load, reaches pageSize.
 */
class PageLoadCallback implements PageResultCallback
{
    final AdobeStorageDataSource owner;
    final int pageSize;
    PageLoadCallback(AdobeStorageDataSource o, int ps)
    {
        super();
        owner = o;
        pageSize = ps;
    }
    public void onError(AdobeAssetException exception)
    {
        DataSourceListener listener = owner.getListener();
        if (listener != null)
        {
            listener.onLoadError(exception);
        }
        NotificationEvent endRefresh = new
                NotificationEvent(AdobeInternalNotificationID.CCContainerViewControllerEndRefreshNotification, null);
        com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getDefault().postNotification(endRefresh);

        // refreshing and pageOffset are left as they were after an error.
        owner.pageLoading = false;
    }

    @Override
    public void onPage(ArrayList pageItems, int total)
    {
        // A dropped page leaves pageLoading and refreshing unchanged and notifies nothing.
        if (owner.reloadPending)
        {
            // A reload was requested while this page was loading; drop the page
            owner.reloadPending = false;
        }
        else
        {
            if (owner.allItems == null) {
                // total only sets the initial capacity.
                owner.allItems = new ArrayList(total);
            }

            ArrayList filteredItems = pageItems;

            // Apply the current filter
            int filteredCount = pageItems.size();
            // Empty pages skip the filter, so filteredItems stays the page list itself.
            if (filteredCount > 0) {
                filteredItems = owner.filterByInternalFilter(pageItems);
                filteredCount = filteredItems.size();
            }

            ArrayList insertedPaths = null;
            IndexSet insertedSections = null;

            // Update the data source using the filtered items
            owner.pageOffset += filteredCount;
            if (filteredCount > 0)
            {
                // Get the list of existing items
                ArrayList existingItems = new ArrayList();
                int oldSectionCount = 0;
                int lastSectionOldCount = 0;
                // On refresh the existing items are discarded, and allItems ends up holding only
                // this page.
                if (owner.refreshing) {
                    // Reset sections before inserting new items
                    owner.initSortStrategy();
                    oldSectionCount = 0;
                    lastSectionOldCount = 0;
                }
                else {
                    existingItems.addAll(owner.allItems);
                    // Remember section counts
                    if (owner.sortStrategy.getSectionCount() > 0) {
                        oldSectionCount = owner.sortStrategy.getSectionCount();
                        // The last section's old size lets growth be reported as new rows only.
                        ArrayList lastSection = (ArrayList)owner.sortStrategy.sections.get(oldSectionCount - 1);
                        lastSectionOldCount = lastSection.size();
                    }
                }

                // Combine filtered page items into same collection as existing items
                ArrayList items = new ArrayList(existingItems);
                items.addAll(filteredItems);

                // Sort (may need to be sorted to insert in proper place)
                AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType = owner.sortType;
                if (sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA) {
                    // NameComparator reads the strategy's sort state; other sort types keep
                    // arrival order.
                    Collections.sort(items, new NameComparator(this));
                }

                // Populate sections with sorted list
                owner.sortStrategy.populate(items);

                // Construct the list of inserted paths
                if (existingItems.size() > 0) {
                    ArrayList sections = owner.sortStrategy.sections;
                    insertedSections = new IndexSet();
                    insertedPaths = new ArrayList();
                    // If the section count did not change
                    if (sections.size() == oldSectionCount) {
                        // Changes are only in the last section
                        // Insert the new items in the last section
                        int lastSectionCount = ((ArrayList)sections.get(oldSectionCount - 1)).size();

                        for (int itemIndex = lastSectionOldCount; itemIndex < lastSectionCount; itemIndex++) {
                            insertedPaths.add(new IndexPath(oldSectionCount - 1, itemIndex));
                        }


                    }
                    else {
                        // If there were no previous sections
                        if (oldSectionCount == 0) {
                            // Last section count grew from 0 to X
                            int lastSectionNewCount = ((ArrayList)sections.get(oldSectionCount)).size();
                            int lastSectionCount = lastSectionNewCount;
                            int lastSectionIndex = oldSectionCount - 1;
                            for (int itemIndex = 0; itemIndex < lastSectionCount; itemIndex++)
                            {
                                insertedPaths.add(new IndexPath(lastSectionIndex, itemIndex));
                            }
                        }
                        else {
                            // If previous last section grew
                            int lastSectionNewCount = ((ArrayList)sections.get(oldSectionCount - 1)).size();
                            // Only new rows are reported: growth from 3 to 5 rows yields (k,3) and
                            // (k,4).
                            if (lastSectionNewCount > lastSectionOldCount) {
                                // Build path for last section that grew with new items
                                for (int itemIndex = lastSectionOldCount; itemIndex < lastSectionNewCount; itemIndex++)
                                {
                                    insertedPaths.add(new IndexPath(oldSectionCount - 1, itemIndex));
                                }
                            }
                        }

                        // Add all newly inserted sections. This might be a misnomer. The
                        // new path.section is actually the number in the new collection
                        // of sections - so the first of the new sections may not really
                        // reflect an section index if a section already existed at that
                        // position. So these may really be 'new' sections, but the section
                        // index reflects document order (i.e. it might not really be an
                        // 'insert'.
                        int newSectionCount = sections.size();
                        for (int sectionIndex = oldSectionCount; sectionIndex < newSectionCount; sectionIndex++)
                        {
                            insertedSections.addIndex(sectionIndex);
                            // Append all items in the section
                            int itemCount = ((ArrayList)sections.get(sectionIndex)).size();
                            for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                            {
                                insertedPaths.add(new IndexPath(sectionIndex, itemIndex));
                            }
                        }
                    }
                }

                owner.allItems = items;
                // filteredItems now refers to the same list as allItems; earlier filter results
                // are not kept.
                owner.filteredItems = owner.allItems;
                owner.filterChanged = true;
            }

            NotificationEvent endRefresh = new
                    NotificationEvent(AdobeInternalNotificationID.CCContainerViewControllerEndRefreshNotification, null);
            com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getDefault().postNotification(endRefresh);

            if (SelectedAssetRegistry.multiselectMode) {
            }

            // pageOffset 0 here means every page so far filtered to nothing.
            if (owner.pageOffset == 0 && filteredItems.size() == 0 && owner.folder.hasNextPage()) {
                // Nothing matched yet; the next page is requested below
            }
            else {
                // Notify of any user interface updates
                DataSourceListener listener = owner.getListener();
                if (listener != null)
                {
                    // Notify the listener that new items were inserted
                    listener.onItemsInserted(filteredItems.size(), insertedSections, insertedPaths);
                }
            }

            NotificationEvent dataLoaded = new
                    NotificationEvent(AdobeInternalNotificationID.AdobeStorageDataSourceDidLoadNewPageNotification, null);
            com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getDefault().postNotification(dataLoaded);

            // Once this load has replaced allItems, cleared before the chained request below, so
            // that page appends to allItems instead of replacing it.
            owner.pageLoading = false;
            if (filteredCount > 0 || !owner.folder.hasNextPage()) {
                owner.refreshing = false;
            }

            // With pageSize 20 and pages yielding 8, 7 and 8 filtered items, pageOffset goes 8,
            // 15, 23. The first two counts request another page; at 23 the load finishes.
            if (owner.pageOffset < pageSize && owner.folder.hasNextPage()) {
                // This page did not fill a page size, and there are more pages to fetch
                owner.requestPage();

                // Notify of loading more state
                DataSourceListener listener = owner.getListener();
                if (listener != null)
                {
                    listener.onLoadingMore();
                }
            }
            else {
                // A full page was loaded or there are no more pages; the multi-page load is complete
                owner.pageOffset = 0;
                DataSourceListener listener = owner.getListener();
                if (listener != null)
                {
                    listener.onLoadFinished();
                }
            }
            // Re-apply the current search query
            if (owner.searchQuery != null && owner.searchQuery.length() > 0) {
                owner.setSearchQuery(owner.searchQuery);
            }
        }
    }

    @Override
    public void onFailure(Object exception) {
        // Anything other than an AdobeAssetException throws ClassCastException here.
        onError((AdobeAssetException) exception);
    }
}
