// Stand-in for com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.a_2 of the asset-browser SDK's
// composite-document layer (not in the first commit): one component of a document, under the SDK's own
// short names: a() its path inside the document, f() its etag, g() its name, h() its length.
package com.adobe.creativesdk.foundation.adobeinternal.storage.dcx;

public class a_2 {
    private final String path;
    private final String etag;
    private final String name;
    private final long length;

    public a_2(String path, String etag, String name, long length) {
        this.path = path;
        this.etag = etag;
        this.name = name;
        this.length = length;
    }

    public String a() {
        return path;
    }

    public String f() {
        return etag;
    }

    public String g() {
        return name;
    }

    public long h() {
        return length;
    }
}
