/*
 * Keeps one process-wide selected asset, together with the transfer container it came from, in
 * static fields shared by every caller. setCurrent records both values. getPosition later turns
 * the pair into the Position subclass that matches the container's Transfer type, holding the
 * asset's index among the container's items. isCurrent matches a name against the asset's resource
 * id. clear forgets only the asset, and that alone makes hasCurrent false.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AssetPosition;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;
import com.adobe.creativesdk.foundation.storage.CollectionPosition;
import com.adobe.creativesdk.foundation.storage.CollectionTransfer;
import com.adobe.creativesdk.foundation.storage.FilePosition;
import com.adobe.creativesdk.foundation.storage.FileTransfer;
import com.adobe.creativesdk.foundation.storage.LibraryPosition;
import com.adobe.creativesdk.foundation.storage.LibraryTransfer;
import com.adobe.creativesdk.foundation.storage.PackagePosition;
import com.adobe.creativesdk.foundation.storage.PackageTransfer;
import com.adobe.creativesdk.foundation.storage.PhotoPosition;
import com.adobe.creativesdk.foundation.storage.PhotoTransfer;

public class CurrentAssetHolder {

    private static AdobeMultiPageAsset currentAsset;
    private static AssetTransfer currentContainer;

    /**
     * Returns null when either argument is null, or when the container is none of the five handled
     * Transfer types. The index is whatever indexOf on the container's items returns, and it is
     * passed on unchecked.
     */
    private static AssetPosition createPosition(AdobeMultiPageAsset asset, AssetTransfer container)
    {
        AssetPosition position = null;

        if ((container != null) && (asset != null))
        {
            // These are separate ifs, not else-ifs. If a container matched more than one type, the
            // last matching check would decide the result.
            if (container instanceof FileTransfer)
                position = new FilePosition((FileTransfer)container, container.getItems().indexOf(asset));

            if (container instanceof PackageTransfer)
                position = new PackagePosition((PackageTransfer) container, container.getItems().indexOf(asset));

            if (container instanceof LibraryTransfer)
                position = new LibraryPosition((LibraryTransfer) container, container.getItems().indexOf(asset));

            if (container instanceof PhotoTransfer)
                position = new PhotoPosition((PhotoTransfer)container, container.getItems().indexOf(asset));

            if (container instanceof CollectionTransfer)
                position = new CollectionPosition((CollectionTransfer)container, container.getItems().indexOf(asset));
        }
        return position;
    }


    /**
     * currentContainer stays set. Afterwards hasCurrent and isCurrent report false, and
     * getPosition returns null because the asset is null.
     */
    public static void clear()
    {
        currentAsset = null;
    }

    public static void setCurrent(AssetTransfer container, AdobeMultiPageAsset asset)
    {
        currentAsset = asset;
        currentContainer = container;
    }

    /**
     * The match ignores case, so "ABC" matches a resource id of "abc". A null name or no current
     * asset gives false, and a null resource id never matches.
     */
    public static boolean isCurrent(String name)
    {
        if ((currentAsset == null) || (name == null))
            return false;

        String assetName = currentAsset.getResourceId();

        return name.equalsIgnoreCase(assetName);
    }

    public static boolean hasCurrent()
    {
        return (currentAsset != null) && (currentContainer != null);
    }

    public static AdobeMultiPageAsset getCurrent()
    {
        return currentAsset;
    }

    /* Return the position of the asset in its container. */
    public static AssetPosition getPosition()
    {
        // The position is rebuilt on each call, so it reflects the container's item order at the
        // time of the call.
        return createPosition(currentAsset, currentContainer);
    }


}
