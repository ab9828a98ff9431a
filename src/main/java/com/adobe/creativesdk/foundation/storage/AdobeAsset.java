package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * An element of a library (a file, a sub-folder, a colour, a picture...), as the service describes
 * it. Its path names it in the cloud's file tree.
 */
public abstract class AdobeAsset {
    protected final ResourceItem item;
    protected final AdobeAssetFolder source;

    protected AdobeAsset(ResourceItem item, AdobeAssetFolder source) {
        this.item = item;
        this.source = source;
        if (source != null) {
            item.setCloud(source.getCloud());
        }
    }

    public String getId() {
        return item.id != null ? item.id : item.path;
    }

    public String getIdentifier() {
        return getId();
    }

    public String getPath() {
        return item.path;
    }

    public String getUri() {
        return item.path;
    }

    /** The library this element belongs to. */
    public AdobeAssetFolder getSource() {
        return source;
    }

    /** True for an element with content of its own (not an empty placeholder). */
    public boolean isNonPlaceholderFile() {
        return item.length > 0;
    }
}
