// Stand-in for the asset-browser SDK's product kinds (library layer, not in the first commit).
package com.adobe.creativesdk.foundation.adobeinternal.storage.library;

public enum AdobeAssetProduct {
    AdobeAssetProductUndefined,
    AdobeAssetProductDraw,
    AdobeAssetProductSketch,
    AdobeAssetProductLine,
    AdobeAssetProductLibrary,
    AdobeAssetProductPSMix,
    AdobeAssetProductComposition
}
