/*
 * A multi-page asset that also carries a URL string and an index, both public fields set directly
 * by callers.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceCollection;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlAsset extends AdobeMultiPageAsset {

    public String url;
    public int index;

    public UrlAsset()
    {
        super();
    }

    public UrlAsset(ResourceCollection cloud, ResourceItem item)
    {
        super(cloud, item);
    }

    public String getUrl()
    {
        return url;
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * True only when url is non-null and the URL constructor accepts it, which requires a protocol
     * it recognises. The address is not contacted.
     */
    public boolean isValidUrl()
    {
        boolean result = false;

        if (url != null) {
            try {
                URL ourl = new URL(url);
                if (ourl != null)
                    result = true;
            } catch (MalformedURLException ex) {

            }
        }

        return result;
    }

}
