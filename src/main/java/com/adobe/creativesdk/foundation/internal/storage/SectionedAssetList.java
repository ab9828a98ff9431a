/*
 * Base for asset lists split into display sections. Subclasses fill sections with lists of
 * AssetListItem through populate and supply the matching headers. This class flattens sections
 * back into assets and maps a flat position to its section. It also sorts raw resources by date
 * before handing them to populate, using the sort direction read from BrowserSettings when the
 * list is constructed.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.settings.BrowserSettings;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public abstract class SectionedAssetList
{
    /**
     * Each element is an ArrayList of AssetListItem. The flattened order of these lists defines
     * the positions that getSectionIndex resolves.
     */
    public ArrayList sections;
    public AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState;

    protected SectionedAssetList()
    {
        // Read once at construction, so later changes to the setting do not affect this list.
        sortState = BrowserSettings.getSortState();
        sections = new ArrayList();
    }

    public int getSectionCount()
    {
        return sections.size();
    }

    public abstract ArrayList getHeaders();

    public abstract boolean populate(ArrayList assetList);

    /**
     * Returns the same result as getAssetList: the assets in section order.
     */
    public ArrayList getAssets()
    {
        ArrayList assetList = new ArrayList();

        for(int i = 0 ; i < sections.size(); i++)
        {
            ArrayList section = (ArrayList)sections.get(i);

            for(int j = 0; j < section.size(); j++)
            {
                AssetListItem item = (AssetListItem)section.get(j);
                assetList.add(item.asset);
            }
        }

        return assetList;
    }

    // return a list of the assets in the native ordering of the list
    public ArrayList getAssetList()
    {
        ArrayList assetList = new ArrayList();

        for(int i = 0 ; i < sections.size(); i++)
        {
            ArrayList section = (ArrayList)sections.get(i);

            for(int j = 0; j < section.size(); j++)
            {
                AssetListItem item = (AssetListItem)section.get(j);
                assetList.add(item.asset);
            }
        }

        return assetList;
    }

    /**
     * The assets in the list's order; the same list as getAssetList.
     */
    public ArrayList getSortedItems()
    {
        return getAssetList();
    }

    /**
     * Sorts resources in place in this list's order: by modification date, newest first unless the
     * sort state is ascending. Resources without a date go last. The sorted resources become the
     * list's sections, so a filtered list (a search) shows only its matches.
     */
    public void sortItems(ArrayList items)
    {
        final boolean ascending = sortState == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_ASCENDING;
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2)
            {
                Date d1 = ((AdobeStorageResource) o1).getModificationDate();
                Date d2 = ((AdobeStorageResource) o2).getModificationDate();
                if (d1 == null || d2 == null)
                {
                    // Null dates sort after dated ones in either direction, and two nulls compare
                    // equal.
                    return d1 == null ? (d2 == null ? 0 : 1) : -1;
                }
                return ascending ? d1.compareTo(d2) : d2.compareTo(d1);
            }
        });
        // populate's result is ignored here. The subclass rebuilds sections and headers from the
        // sorted list.
        populate(items);
    }

    /**
     * Walks the sections, adding up their sizes. With sizes 2, 0 and 3, position 2 skips section 0
     * (positions 0–1) and the empty section 1, then lands in section 2. Negative positions, or
     * positions past the last item, return -1.
     */
    public int getSectionIndex(int position)
    {
        int sectionIndex = 0;
        int size = 0;
        int counter = 0;

        while (sectionIndex < this.sections.size()) {
            size = ((ArrayList) this.sections.get(sectionIndex)).size();
            if (position < counter || position >= counter + size) {
                counter += size;
                sectionIndex++;
            } else {
                return sectionIndex;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position)
    {
        return getSectionIndex(position);
    }

    public ArrayList getSectionTitles()
    {
        return getHeaders();
    }
}
