/*
 * Per-item Observable that widens setChanged to the package, so the owning record can flag a
 * change before notifying.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import java.util.Observable;

class AssetUploadObservable extends Observable {

    final AssetUploadRecord owner;

    AssetUploadObservable(AssetUploadRecord owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
