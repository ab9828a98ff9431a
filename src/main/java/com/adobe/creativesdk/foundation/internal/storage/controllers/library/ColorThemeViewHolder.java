/*
 * Holds a library color theme cell: a title plus a row of child views whose backgrounds show the
 * theme's colors in order.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

import java.util.ArrayList;

public class ColorThemeViewHolder extends AssetViewHolder {

    private LinearLayout themeContainer;
    private TextView themeTitle;

    public ColorThemeViewHolder(View itemView) {
        super(itemView);
        themeContainer = (LinearLayout) itemView.findViewById(R.id.adobe_library_items_colortheme_container);
        themeTitle = (TextView) itemView.findViewById(R.id.adobe_library_items_colortheme_text);
    }

    public void setTitle( String txt ) {
        themeTitle.setText(txt);
    }

    public void setThemeColors( ArrayList<Integer> colors ) {

        // Paints only as many swatches as both sides have. With 5 children and 3 colors, the first
        // 3 are painted, and the last 2 keep whatever background they had.
        int numColors = Math.min(themeContainer.getChildCount(), colors.size());

        for(int i=0; i< numColors; i++) {
            themeContainer.getChildAt(i).setBackgroundColor(colors.get(i).intValue());
        }

    }

}
