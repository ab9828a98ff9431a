// Stand-in for the asset-browser SDK's settings (not in the first commit): the sort state is the one kept
// by LayoutPreferences.
package com.adobe.creativesdk.foundation.internal.settings;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;

public class BrowserSettings {
    public static AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState getSortState() {
        return LayoutPreferences.getSortState();
    }
}
