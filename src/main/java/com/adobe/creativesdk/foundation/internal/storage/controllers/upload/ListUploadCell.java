/*
 * List version of the upload cell that sets up its own views rather than calling the base
 * setupView, swapping the list image for a fixed 44 dp square thumbnail and then adding the
 * progress bar to the list cell's root layout.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewUtils;
import com.etsy.android.grid.util.DynamicHeightImageView;

public class ListUploadCell extends AssetUploadCell
{
    @Override
    protected void setupView()
    {
        // The base setupView is not called, so these three fields are filled here and
        // addProgressBar has to be called at the end.
        this.titleView = (TextView)this.findView( R.id.assetview_assetlist_assetcell_title );
        this.imageView = (ImageView)this.findView( R.id.assetview_assetlist_assetcell_imageView );
        this.selectButton = (ImageButton)this.findView( R.id.assetview_assetlist_assetcell_selectbtn );

        // Replace the list image with a fixed-size, centred thumbnail view.
        View cell = this.getView();
        LinearLayout container = (LinearLayout)cell.findViewById( R.id.assetview_assetlist_assetcell_container );
        container.removeView( this.imageView );
        DynamicHeightImageView imageView = new DynamicHeightImageView( this.getView().getContext() );
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        int dimen = AssetViewUtils.dpToPx(44);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( dimen, dimen );

        imageView.setLayoutParams(params);
        // The new thumbnail is inserted as the container's second child.
        container.addView( imageView, 1 );
        this.imageView = imageView;
        // A height ratio of 1.0 keeps the thumbnail square.
        this.setImageHeightRatio(1.0F);

        this.addProgressBar();
    }

    @Override
    protected RelativeLayout getContainer()
    {
        View cell = this.getView();
        return (RelativeLayout)cell.findViewById( R.id.assetview_assetlist_assetcell_root );
    }
}
