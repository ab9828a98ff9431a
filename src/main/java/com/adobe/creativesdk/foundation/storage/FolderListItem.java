package com.adobe.creativesdk.foundation.storage;

import java.util.ArrayList;

/** 
 * A FolderListItem represents a folder together with its child asset,
 * folder and collection lists.
 * 
 * @hide
 */
public class FolderListItem extends BrowserItem 
{
    /** 
     * Constructor
     * 
     * @param folder the folder this item represents
     */
    protected FolderListItem(AdobeAssetFolder folder)
    {
        super();
        this.folder = folder;
    }
    
    /**
     * Lists are stored by reference, so later changes by the caller show through. Each list stays
     * null until its setter runs.
     */
    protected void setAssets(ArrayList assets)
    {
        this.assets = assets;
    }
    
    protected void setFolders(ArrayList folders)
    {
        this.folders = folders;
    }
    
    protected void setCollections(ArrayList collections)
    {
        this.collections = collections;
    }
    
    protected ArrayList assets;
    protected ArrayList folders;
    protected ArrayList collections;
    
    AdobeAssetFolder folder;
}
