package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetItem;

/**
 * A list item of the edit screen with its picked flag.
 */
public class EditAssetItem extends AssetItem {
    public boolean chosen;
}
