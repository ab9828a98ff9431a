/*
 * Presents an UploadListAdapter as a RecyclerView.Adapter, forwarding item count, view type,
 * holder creation and binding to the delegate. Holders are cast to AssetViewHolder when bound, so
 * they must be ones the delegate created.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class ListUploadCellAdapter extends RecyclerView.Adapter {
	final ListUploadAdapter owner;
	private final UploadListAdapter delegate;

	public ListUploadCellAdapter(ListUploadAdapter owner, UploadListAdapter delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	public AssetViewHolder createCellHolder(ViewGroup parent, int type) {
		return delegate.createAssetViewHolder(parent, type);
	}

	public void bindCell(AssetViewHolder holder, int pos) {
		delegate.bindViewHolder(holder, pos);
	}

	@Override
	public int getItemCount() {
		return delegate.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindCell((AssetViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return this.createCellHolder(parent, type);
	}
}
