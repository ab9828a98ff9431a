/*
 * Holds a section header row in the library item grid and sets its text.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.view.View;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

public class HeaderViewHolder extends AssetViewHolder {

    private TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        headerText = (TextView) itemView.findViewById(R.id.adobe_library_items_header_text_id);

    }

    public void setHeader(String header) {

        headerText.setText(header);

    }
}
