/*
 * Base item holding a storage resource that subclasses set.
 */
package com.adobe.creativesdk.foundation.storage;

/**
 * @hide
 *
 */
public class ResourceBrowserItem extends BrowserItem
{
    protected AdobeStorageResource resource;
    
    protected ResourceBrowserItem()
    {
    }
}
