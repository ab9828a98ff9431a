/*
 * Holds a library color cell, painting its background with a color int and showing a text caption
 * for the color.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

public class ColorItemViewHolder extends AssetViewHolder {

    private RelativeLayout cellBackground;
    private TextView rgbText;

    public ColorItemViewHolder(View itemView) {
        super(itemView);

        rgbText = (TextView) itemView.findViewById( R.id.adobe_library_items_color_rgb_text);
        cellBackground = (RelativeLayout) itemView.findViewById(R.id.adobe_library_items_color_cell_background);

    }

    /**
     * rgb is an Android color int as taken by setBackgroundColor, so the alpha byte also applies.
     */
    public void setCellColor( int rgb ) {
        cellBackground.setBackgroundColor(rgb);
    }

    public void setRgbText( String text) {
        rgbText.setText(text);
    }

}
