/*
 * Holds a library image cell with a title and an image whose height follows a ratio of its width.
 * The ratio starts at 1.0 and can be changed per item.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.etsy.android.grid.util.DynamicHeightImageView;

public class ImageCollectionViewHolder extends AssetViewHolder {

    private TextView title;
    private DynamicHeightImageView image;

    public ImageCollectionViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById( R.id.adobe_library_items_imagecolletion_title );
        image = (DynamicHeightImageView) itemView.findViewById( R.id.adobe_library_items_imagecollection_image );
        image.setHeightRatio(1.0); // default: square, can be overridden
    }

    /**
     * Can be called after construction to change the default square ratio for this item.
     */
    public void setHeightRatio( double ratio ) {
        image.setHeightRatio(ratio);
    }

    public void setImage( Bitmap bm, double heightRatio ) {

        image.setImageBitmap( bm );

    }

    public void setTitle( String text ) {

        title.setText(text);

    }

    /**
     * Dims only the image and title to 30% opacity, instead of the whole item view as the base
     * class does.
     */
    @Override
    public void setDimmed(boolean dimmed) {
        image.setAlpha( dimmed ? 0.3f : 1.0f );
        title.setAlpha( dimmed ? 0.3f : 1.0f );
    }
}
