/*
 * Builds list cells and adds section headers by wrapping itself in a SectionHeaderAdapter. The
 * first getAdapter call attaches a sticky header decoration to the list's RecyclerView, plus an
 * observer that refreshes the headers when data changes. Section positions and titles come from
 * the section info of the list view's data source.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.storage.Collection2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

public class ListCellFactory extends AssetListAdapter {

    final ListBrowserView listView;
    /**
     * Created once in the constructor and returned by every getAdapter call, so the RecyclerView
     * gets the header-aware wrapper rather than this object.
     */
    SectionHeaderAdapter headerAdapter = null;
    StickyRecyclerHeadersDecoration headerDecoration = null;

    public ListCellFactory(ListBrowserView view, Context context) {
        super(view, context);
        this.listView = view;
        this.headerAdapter = new SectionHeaderAdapter(view, this);
    }

    @Override
    protected BaseAssetCell createFileCell(ViewGroup parent) {
        BaseAssetCell cell = new AdobeAssetViewSectionalListFolderViewCell();
        cell.inflate(this.listView.getHostActivity().getLayoutInflater(), R.layout.adobe_assetview_list_folderviewcell, parent);
        return cell;
    }

    /**
     * Only the shared flag is applied here. The cast requires an
     * AdobeAssetViewSectionalListFolderViewCell, the type createFileCell builds.
     */
    @Override
    protected void bindFolder(BaseAssetCell cell, Collection2 folder, boolean shared) {
        ((AdobeAssetViewSectionalListFolderViewCell) cell).setShared(shared);
    }

    @Override
    protected BaseAssetCell createFolderCell(ViewGroup parent) {
        BaseAssetCell cell = new AssetListCell();
        cell.inflate(this.listView.getHostActivity().getLayoutInflater(), R.layout.adobe_assetview_list_assetviewcell, parent);
        return cell;
    }

    public int getSectionIndex(int position) {
        return this.listView.dataSource.getSectionInfo().getSectionForPosition(position);
    }

    public String[] getSectionTitles() {
        ArrayList titles = this.listView.dataSource.getSectionInfo().getSectionTitles();
        String[] result = new String[titles.size()];
        // toArray fills the pre-sized array, so three titles give a three-element String array in
        // the same order.
        return (String[]) titles.toArray(result);
    }

    public void removeHeaderDecoration() {
        this.listView.recyclerView.removeItemDecoration(this.headerDecoration);
        // Nulling the field makes the next getAdapter call build and attach a fresh decoration.
        this.headerDecoration = null;
    }

    // the sticky header decoration is attached the first time the adapter is requested
    @Override
    public RecyclerView.Adapter getAdapter() {
        if(this.headerDecoration == null) {
            this.headerDecoration = new StickyRecyclerHeadersDecoration(this.headerAdapter);
            this.listView.recyclerView.addItemDecoration(this.headerDecoration);
            // SectionAdapterObserver reads headerDecoration when data changes, so the decoration
            // is assigned before the observer is registered.
            this.headerAdapter.registerAdapterDataObserver(new SectionAdapterObserver(this));
        }

        return this.headerAdapter;
    }
}
