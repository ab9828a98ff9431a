package com.adobe.creativesdk.foundation.internal.storage.offline;

import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.a_2;
import com.adobe.creativesdk.foundation.storage.DocumentTransfer;
import com.adobe.creativesdk.foundation.storage.OfflineRecord;

import java.net.URI;

public class MoveRecord extends OfflineRecord {

    public int index;

    /**
     * dcxBranch and assetTransfer must be non-null, because the constructor dereferences both.
     */
    public MoveRecord(String destPath, int index, a_2 dcxBranch, DocumentTransfer assetTransfer) {
        this.destinationPath = destPath;
        this.index = index;
        this.componentPath = dcxBranch.a();
        // Joins the path and the component's path with no separator: "/x/" + "y" gives "/x/y", but
        // "/x" + "y" gives "/xy". The result is null if either part is null.
        this.componentHref = (assetTransfer.getHref() != null && dcxBranch.a() != null) ? URI.create(assetTransfer.getHref().getPath() + dcxBranch.a()) : null;
        this.documentHref = assetTransfer.getHref();

        this.etag = dcxBranch.f();
        this.componentName = dcxBranch.g();
        this.length = dcxBranch.h();
        this.documentName = assetTransfer.getName();
        this.documentId = assetTransfer.getGUID();
        sourceItem = assetTransfer;

    }

    public DocumentTransfer sourceItem;

    /**
     * Rejects null and records of other types even when their fields match; only then does it
     * defer to the superclass.
     */
    @Override
    public boolean equals(Object asyncNode) {
        if (!(asyncNode instanceof MoveRecord)) {
            return false;
        }

        return super.equals(asyncNode);
    }

}
