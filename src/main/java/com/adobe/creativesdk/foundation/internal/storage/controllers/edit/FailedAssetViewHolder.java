/*
 * Caches the name and icon views of one failed-asset row so a recycled row can skip the view
 * lookups; position stays -1 until the row is first inflated.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.widget.ImageView;
import android.widget.TextView;

class FailedAssetViewHolder {
    final FailedAssetsAdapter adapter;
    FailedAssetViewHolder(FailedAssetsAdapter a){
        adapter = a;
        position = -1;
    }
    public TextView nameView;
    public ImageView icon;
    public int position;
}
