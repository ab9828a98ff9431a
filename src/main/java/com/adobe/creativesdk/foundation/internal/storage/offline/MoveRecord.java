package com.adobe.creativesdk.foundation.internal.storage.offline;

import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.a_2;
import com.adobe.creativesdk.foundation.storage.at;
import com.adobe.creativesdk.foundation.storage.h;

import java.net.URI;

public class MoveRecord extends h {

    public int index;

    /**
     * dcxBranch and assetTransfer must be non-null, because the constructor dereferences both.
     */
    public MoveRecord(String destPath, int index, a_2 dcxBranch, at assetTransfer) {
        this.g_3 = destPath;
        this.index = index;
        this.c = dcxBranch.a();
        // Joins the path and a() with no separator: "/x/" + "y" gives "/x/y", but "/x" + "y" gives
        // "/xy". The result is null if either part is null.
        this.d_3 = (assetTransfer.e() != null && dcxBranch.a() != null) ? URI.create(assetTransfer.e().getPath() + dcxBranch.a()) : null;
        this.e_3 = assetTransfer.e();

        this.k = dcxBranch.f();
        this.f_3 = dcxBranch.g();
        this.l = dcxBranch.h();
        this.h = assetTransfer.i();
        this.i = assetTransfer.j();
        sourceItem = assetTransfer;

    }

    public at sourceItem;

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
