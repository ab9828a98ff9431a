/*
 * Grid version of the upload cell: the progress bar goes into the image container, and its bottom
 * alignment depends on the platform version.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;

public class GridUploadCell extends AssetUploadCell
{
    @Override
    protected void addLayoutRules(RelativeLayout.LayoutParams params)
    {
        // Above API 17 (Android 4.2) the bar aligns to the container bottom; on API 17 and below
        // it aligns with the bottom of the select button instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
            super.addLayoutRules(params);
        else
            params.addRule( RelativeLayout.ALIGN_BOTTOM, R.id.assetview_assetgrid_assetcell_selectbtn );
    }

    @Override
    protected RelativeLayout getContainer()
    {
        View cell = this.getView();
        return (RelativeLayout)cell.findViewById( R.id.assetview_assetgrid_assetcell_imageContainer );
    }
}
