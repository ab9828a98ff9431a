/*
 * Browser item that pairs a storage file with an integer position.
 */
package com.adobe.creativesdk.foundation.storage;

public class FileItem extends BrowserItem
{
    StorageFile file;
    int position;
    
    public FileItem(StorageFile file, int position)
    {
        super();
        this.file = file;
        this.position = position;
    }
}
