package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.settings.BrowserSettings;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;

import java.util.ArrayList;

/**
 * sections holds one list of AssetListItem per section. A flat position counts items across all
 * sections in section order.
 */
public abstract class SectionedAssetList
{
    public ArrayList sections;
    public AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState;

    protected SectionedAssetList()
    {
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
     * Flattens the sections in order and returns each item's asset. Returns an empty list when
     * there are no sections.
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
     * Maps a flat position to its section. With section sizes 3, 0 and 2, position 3 gives section
     * 2, because the empty section is skipped. Negative or past-the-end positions give -1.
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
}
