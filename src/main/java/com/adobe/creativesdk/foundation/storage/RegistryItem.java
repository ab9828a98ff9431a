/*
 * Browser item that pairs a storage registry with an integer position.
 */
package com.adobe.creativesdk.foundation.storage;

public class RegistryItem extends BrowserItem
{
    StorageRegistry registry;
    int position;
    
    public RegistryItem(StorageRegistry registry, int position)
    {
        super();
        this.registry = registry;
        this.position = position;
    }
}
