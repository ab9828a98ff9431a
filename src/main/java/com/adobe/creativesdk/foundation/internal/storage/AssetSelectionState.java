/*
 * Holds one process-wide selection source and its callback folder in static fields, plus an
 * independent enabled flag, and turns that pair into an AssetSelectionResult on demand. setSource
 * stores both values, but clearSource drops only the source. After clearSource, hasSource turns
 * false while the callback is kept. currentAdapter passes the current pair to buildAdapter, which
 * returns null unless both are set.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeAsset;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder2;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFile;
import com.adobe.creativesdk.foundation.storage.AssetSelectionResult;
import com.adobe.creativesdk.foundation.storage.ColorThemeAsset;

import java.util.ArrayList;

public class AssetSelectionState
{
    /**
     * Current selection source and the callback used to build its result.
     */
     private static AdobeAsset currentSource;
     private static AdobeAssetFolder currentCallback;
     /**
      * Only setEnabled and isEnabled use this flag; the source methods do not consult it.
      */
     private static boolean enabled = false;

    public  static boolean isEnabled()
    {
        return enabled;
    }

    public  static void setEnabled(boolean e)
    {
        enabled = e;
    }

    public  static void setSource(AdobeAsset src, AdobeAssetFolder callback)
    {
        currentSource = src;
        currentCallback = callback;
    }

    public  static void clearSource()
    {
        currentSource = null;
    }

    public  static boolean hasSource()
    {
        return currentSource != null && currentCallback != null;
    }

    public  static AdobeAsset getCurrentSource()
    {
        return currentSource;
    }

    public  static AssetSelectionResult currentAdapter()
    {
        return buildAdapter(currentSource, currentCallback);
    }

    public  static boolean isCurrentSource(String src)
    {
        // Case-insensitive match against the current source's identifier; false when either the
        // stored source or the argument is null.
        return currentSource != null && src != null ? src.equalsIgnoreCase(currentSource.getIdentifier()) : false;
    }

    /**
     * Builds a selection result for the given source, or null when either argument is missing.
     */
    private static AssetSelectionResult buildAdapter(AdobeAsset selection, AdobeAssetFolder callback)
    {
        if (selection == null || callback == null)
        {
            return null;
        }

        // The result list always holds exactly one element, the source's identifier.
        ArrayList currentItems = new ArrayList();
        currentItems.add(selection.getIdentifier());

        ResultListHolder requestResult = new ResultListHolder(callback);


        // The list goes into the slot matching the kind of source
        if(selection instanceof AdobeAssetFolder2)
        {
            requestResult.setItems(currentItems);
        }
        else if(selection instanceof ColorThemeAsset)
        {
            requestResult.setSections(currentItems);
        }
        else if(selection instanceof AdobeAssetFile)
        {
            requestResult.setHeaders(currentItems);
        }

        // A source that matches none of the three checked types still returns a holder, but this
        // method sets none of its lists.
        return requestResult;
    }
}
