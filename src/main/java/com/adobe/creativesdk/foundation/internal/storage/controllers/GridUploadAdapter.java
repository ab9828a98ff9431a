/*
 * The grid form of the upload list adapter. It makes each upload cell a GridUploadCell using the
 * same staggered cell layout as GridCellFactory's AssetGridCell, so uploads and stored assets look
 * alike in the grid.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.GridUploadCell;

public class GridUploadAdapter extends UploadListAdapter {
    final GridBrowserView gridView;

    public GridUploadAdapter(GridBrowserView view, Context context) {
        super(view, context);
        this.gridView = view;
    }

    @Override
    protected AssetUploadCell createUploadCell(ViewGroup viewGroup) {
        GridUploadCell cell = new GridUploadCell();
        cell.inflate(this.gridView.getHostActivity().getLayoutInflater(), R.layout.adobe_generic_staggered_assetviewcell, viewGroup);
        return cell;
    }

}
