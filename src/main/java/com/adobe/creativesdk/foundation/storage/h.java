package com.adobe.creativesdk.foundation.storage;

import java.net.URI;
import java.util.Arrays;

/**
 * The SDK's short name for a file of a document that an offline operation works on: the
 * destination path (g_3), the component's path (c), its full and its document's address (d_3, e_3),
 * etag (k), name (f_3) and length (l), and the document's name and id (h, i). The short names are kept.
 */
public class h extends AdobeMultiPageAsset {
    public String g_3;
    public String c;
    public URI d_3;
    public URI e_3;
    public String k;
    public String f_3;
    public long l;
    public String h;
    public String i;

    private Object[] fields() {
        return new Object[] {g_3, c, d_3, e_3, k, f_3, l, h, i};
    }

    /** Records are equal when all their fields are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof h && Arrays.equals(fields(), ((h) other).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }
}
