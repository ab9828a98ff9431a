/*
 * Browser item that pairs a storage entry with an integer position.
 */
package com.adobe.creativesdk.foundation.storage;

public class EntryItem extends BrowserItem
{
    StorageEntry entry;
    int position;
    
    public EntryItem(StorageEntry entry, int position)
    {
        super();
        this.entry = entry;
        this.position = position;
    }
}
