/*
 * Carries the outcome of one asset edit: the asset's href, an Error or Completed status and, when
 * the edit produced one, the resulting multi-page asset.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

public class AdobeCCFilesEditAssetData {

    public String assetHref;
    /**
     * Set by which constructor was used, not by whether asset is non-null: the two-argument
     * constructor leaves asset null and this false, the three-argument one sets it true even for a
     * null asset.
     */
    public boolean hasAsset;
    public AdobeMultiPageAsset asset;
    EditStatus editStatus;

    public enum EditStatus {
        Error,
        Completed,
    }

    public AdobeCCFilesEditAssetData(String href, EditStatus status) {
        this.assetHref = href;
        this.hasAsset = false;
        this.editStatus = status;
    }

    public AdobeCCFilesEditAssetData(String href, AdobeMultiPageAsset multiPageAsset, EditStatus status) {
        this.assetHref = href;
        this.hasAsset = true;
        this.asset = multiPageAsset;
        this.editStatus = status;
    }
}
