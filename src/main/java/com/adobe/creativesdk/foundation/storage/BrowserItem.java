package com.adobe.creativesdk.foundation.storage;

/**
 * @hide
 *
 */
public abstract class BrowserItem
{
}
