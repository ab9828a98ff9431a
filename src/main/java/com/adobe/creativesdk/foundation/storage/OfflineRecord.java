package com.adobe.creativesdk.foundation.storage;

import java.net.URI;
import java.util.Arrays;

/**
 * A file of a document that an offline operation works on: the destination path, the
 * component's path, its full and its document's address, etag, name and length, and the
 * document's name and id.
 */
public class OfflineRecord extends AdobeMultiPageAsset {
    public String destinationPath;
    public String componentPath;
    public URI componentHref;
    public URI documentHref;
    public String etag;
    public String componentName;
    public long length;
    public String documentName;
    public String documentId;

    private Object[] fields() {
        return new Object[] {destinationPath, componentPath, componentHref, documentHref, etag, componentName, length, documentName, documentId};
    }

    /** Records are equal when all their fields are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof OfflineRecord && Arrays.equals(fields(), ((OfflineRecord) other).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }
}
