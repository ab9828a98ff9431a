/*
 * Browser item that pairs a storage node with an integer position.
 */
package com.adobe.creativesdk.foundation.storage;

public class NodeItem extends BrowserItem
{
    StorageNode item;
    int position;
    
    public NodeItem(StorageNode item, int position)
    {
        super();
        this.item = item;
        this.position = position;
    }
}
