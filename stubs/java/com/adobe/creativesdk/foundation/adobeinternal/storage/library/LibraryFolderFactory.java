// Stand-in for the asset-browser SDK's product folder factory (library layer, not in the first commit):
// each product keeps its documents in a top folder of the cloud's file tree (Libraries, Draw, Sketches,
// Line, PSMix, Compositions); an undefined product gets the root folder.
package com.adobe.creativesdk.foundation.adobeinternal.storage.library;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.storage.Collection2;

public class LibraryFolderFactory {
    public static Collection2 createFolder(AdobeAssetProduct product, AdobeCloud cloud) {
        String path;
        switch (product) {
            case AdobeAssetProductLibrary:
                path = "/Libraries/";
                break;
            case AdobeAssetProductDraw:
                path = "/Draw/";
                break;
            case AdobeAssetProductSketch:
                path = "/Sketches/";
                break;
            case AdobeAssetProductLine:
                path = "/Line/";
                break;
            case AdobeAssetProductPSMix:
                path = "/PSMix/";
                break;
            case AdobeAssetProductComposition:
                path = "/Compositions/";
                break;
            default:
                return Collection2.forPath("/", cloud);
        }
        Collection2 folder = Collection2.forPath(path, cloud);
        folder.setProduct(product);
        return folder;
    }
}
