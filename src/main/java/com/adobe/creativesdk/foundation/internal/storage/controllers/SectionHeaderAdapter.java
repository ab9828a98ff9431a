/*
 * Lets the sticky headers library draw section titles over the list. Ordinary rows are counted,
 * typed, created and bound by ListCellFactory. Header calls map a row position to its section
 * index, then to the title at that index, so rows sharing a section index share one header.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

class SectionHeaderAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
	final ListBrowserView listView;
	ListCellFactory sectionData;

	public SectionHeaderAdapter(ListBrowserView listView, ListCellFactory sectionData) {
		this.sectionData = null;
		this.listView = listView;
		this.sectionData = sectionData;
	}

	public int getSectionIndex(int pos) {
		return this.sectionData.getSectionIndex(pos);
	}

	public AssetViewHolder createCellHolder(ViewGroup parent, int type) {
		return this.sectionData.createAssetViewHolder(parent, type);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView view = (TextView)holder.itemView.findViewById(R.id.adobe_storage_assetslist_group_header_view);
		int idx = this.getSectionIndex(position);
		// idx must fall inside the title array; both the index and the titles come from the same
		// section info.
		view.setText(this.getSectionTitles()[idx]);
	}

	public void bindCell(AssetViewHolder holder, int pos) {
		this.sectionData.bindViewHolder(holder, pos);
	}

	public String[] getSectionTitles() {
		return this.sectionData.getSectionTitles();
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// attachToParent is false, so the header view is inflated with the parent's layout params
		// but not added to the parent here.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adobe_storage_assetslist_headerview, parent, false);
		return new SectionHeaderHolder(this, view);
	}

	/**
	 * The header id is the section index. If rows 0 to 4 are in section 0 and rows 5 to 9 in
	 * section 1, they give ids 0 and 1, and a new header starts at row 5.
	 */
	@Override
	public long getHeaderId(int position) {
		return this.getSectionIndex(position);
	}

	@Override
	public int getItemCount() {
		return this.sectionData.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return this.sectionData.getItemViewType(position);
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
