/*
 * Groups storage resources into alphabetical sections keyed by the upper-cased first character of
 * each description. The inherited sections list and the sectionTitles list are kept in step, index
 * for index. sortItems sorts the incoming list by lower-cased description, taking the direction
 * from the inherited sortState, and then hands it to populate. Sections therefore appear in the
 * order their first items occur in the sorted list. getHeaders returns the titles built by the
 * last populate call.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlphabetSectionBuilder extends SectionedAssetList {
    /**
     * Parallel to sections: the title at index i names the section list at index i. It stays null
     * until the first populate call.
     */
    ArrayList sectionTitles;

    /**
     * Groups the items into sections by the upper-cased first letter of their description.
     */
    @Override
    public boolean populate(ArrayList items) {
        boolean result = false;
        // Both lists are rebuilt on every call, so a repeated populate discards the earlier
        // sections instead of appending to them.
        sections = new ArrayList();
        sectionTitles = new ArrayList();

        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                AdobeStorageResource item = (AdobeStorageResource) items.get(index);
                AssetListItem assetItem = new AssetListItem();
                assetItem.asset = item;
                assetItem.title = item.getDescription();
                assetItem.position = index;
                // For example, "apple" yields the title "A". An empty description makes charAt(0)
                // throw StringIndexOutOfBoundsException.
                String itemTitle = String.valueOf(Character.toUpperCase(item.getDescription().charAt(0)));

                ArrayList itemTitleArray = new ArrayList();
                int sectionIndex;
                // add to existing
                if (sectionTitles.contains(itemTitle)) {
                    sectionIndex = sectionTitles.indexOf(itemTitle);
                    itemTitleArray = (ArrayList) sections.get(sectionIndex);
                    // rowInSection is the item's index within its section, so the third item whose
                    // title is "A" gets 2.
                    assetItem.rowInSection = itemTitleArray.size();
                    itemTitleArray.add(assetItem);
                     sections.set(sectionIndex, itemTitleArray);
                }
                else { // new add
                    // The new section's index equals the current section count, which keeps
                    // sectionTitles and sections aligned.
                    sectionIndex = sections.size();
                    assetItem.rowInSection = 0;
                    itemTitleArray.add(assetItem);
                    sections.add(itemTitleArray);
                    sectionTitles.add(itemTitle);
                }
            }
            // Returns true for any non-null list, including an empty one; a null list leaves both
            // lists empty and returns false.
            result = true;
        }
        return result;
    }

    /**
     * Sorts resources in place by lower-cased description, A to Z unless the sort state is
     * descending; the sorted resources become the sections.
     */
    @Override
    public void sortItems(ArrayList items) {
        // Sorts the caller's list in place. Comparing lower-cased descriptions orders "b" and "A"
        // as "A", "b"; the descending state negates the result.
        final boolean descending = sortState == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_DESCENDING;
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int order = ((AdobeStorageResource) o1).getDescription().toLowerCase()
                        .compareTo(((AdobeStorageResource) o2).getDescription().toLowerCase());
                return descending ? -order : order;
            }
        });
        populate(items);
    }

    /**
     * @return List of section headers found in sections.
     */
    @Override
    public ArrayList getHeaders() {
        // Returns the field itself, so a later populate replaces what later callers of this method
        // see.
        return sectionTitles;
    }
}
