package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;

import java.util.ArrayList;

/** 
 * Callback that receives a list of items along with an index.
 */
public interface ItemsCallback extends ErrorCallback
{
    /**
     * Errors arrive through the inherited ErrorCallback.onError.
     */
    void onItems(ArrayList items, int index);
}
