package com.adobe.creativesdk.foundation.storage;

import java.util.ArrayList;

/**
 * A folder item of the browser's result with the selection lists the browser filled in.
 */
public abstract class AssetSelectionResult extends FolderListItem {
    protected ArrayList items;
    protected ArrayList sections;
    protected ArrayList headers;

    protected AssetSelectionResult(AdobeAssetFolder folder) {
        super(folder);
    }

    public abstract void setItems(ArrayList items);

    public abstract void setSections(ArrayList sections);

    public abstract void setHeaders(ArrayList headers);
}
