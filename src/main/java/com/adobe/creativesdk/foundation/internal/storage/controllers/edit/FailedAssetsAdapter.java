/*
 * Feeds the error-details list. Instead of holding its own items, it reads the failure list stored
 * on the owning ErrorDetailsFragment, so its count and items follow that list. Each row shows the
 * asset reference as text, with either a folder icon or a small PNG rendition that arrives later
 * through ThumbnailCallback.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

public class FailedAssetsAdapter extends ArrayAdapter
{
    final ErrorDetailsFragment dialog;

    public FailedAssetsAdapter(ErrorDetailsFragment f, Context context, int textViewResourceId) {
        // The base adapter's own list stays empty; getCount and getItem are overridden so that
        // size and items come from the fragment's list instead.
        super(context, textViewResourceId);
        dialog = f;
    }

    /**
     * Returns null when the list is null or the index falls outside 0 to size minus 1; for
     * example, index 3 of a 3-item list gives null.
     */
    public AdobeCCFilesEditAssetData getAssetData(int i){
        if(dialog.errors != null && i >= 0  && i < dialog.errors.size()){
            return dialog.errors.get(i);
        }
        return null;
    }


    @Override
    public int getCount() {
        return dialog.errors == null ? 0 : dialog.errors.size();
    }

    @Override
    public Object getItem(int i) {
        return getAssetData(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        LayoutInflater inflater = dialog.getLayoutInflater(null);
        TextView nameField;
        ImageView icon;
        // first check to see if the view is null. if so, we have to inflate it.
        if (convertView != null) {
            nameField = ((FailedAssetViewHolder)v.getTag()).nameView;
            icon = ((FailedAssetViewHolder)v.getTag()).icon;
        }
        else {
            v = inflater.inflate(R.layout.adobe_assetview_upload_failed_assets_list_item, parent, false);

            nameField = (TextView) v.findViewById(R.id.assetview_upload_failed_asset_item_name);
            icon = (ImageView)v.findViewById(R.id.assetview_upload_failed_asset_item_image);

            FailedAssetViewHolder holder = new FailedAssetViewHolder(this);
            holder.icon = icon;
            holder.position = position;
            holder.nameView = nameField;
            v.setTag(holder);
        }

        AdobeCCFilesEditAssetData data = getAssetData(position);


        nameField.setText(data.assetHref);
        if(data.hasAsset == false){
            // no asset to render, show a folder icon
            icon.setImageResource(R.drawable.collection_folder);

        }
        else{
            // Requests a 30 by 30 PNG rendition. The icon is not reset first, so a recycled row
            // keeps its previous image until the callback delivers new bytes.
            data.asset.getRendition(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                    new AdobeRenditionSize(30.0F, 30.0F),
                    new ThumbnailCallback(this, icon));
        }

        return v;
    }

}
