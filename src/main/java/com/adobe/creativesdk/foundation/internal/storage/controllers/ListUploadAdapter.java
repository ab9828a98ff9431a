/*
 * The list form of the upload list adapter, whose upload cells are ListUploadCell views from the
 * list asset cell layout. getAdapter gives the RecyclerView a ListUploadCellAdapter, which
 * forwards counts, view types, creation and binding back to this object.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.ListUploadCell;

public class ListUploadAdapter extends UploadListAdapter {
    final ListBrowserView listView;
    private ListUploadCellAdapter adapter = null;

    public ListUploadAdapter(ListBrowserView listView, Context context) {
        super(listView, context);
        this.listView = listView;
        // This object is passed as both owner and delegate, so every call the wrapper receives
        // comes back here.
        this.adapter = new ListUploadCellAdapter(this, this);
    }

    @Override
    protected AssetUploadCell createUploadCell(ViewGroup viewGroup) {
        ListUploadCell cell = new ListUploadCell();
        cell.inflate(this.listView.getHostActivity().getLayoutInflater(), R.layout.adobe_assetview_list_assetviewcell, viewGroup);
        return cell;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

}
