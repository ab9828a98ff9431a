/*
 * Wraps each inflated page cell in a PageCell, setting the root view, display metrics and context
 * in the order PageCell.initialize needs. Clicks on the holder do nothing.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PageAdapter adapter;
    PageCell cell = new PageCell();

    @Override
    public void onClick(View v) {
    }

    public PageViewHolder(PageAdapter pageAdapter, View itemView) {
        super(itemView);
        this.adapter = pageAdapter;
        this.cell.setRootView(itemView);
        // Reads the controller's context, so holders can be created only after bind has set it.
        this.cell.setDisplayMetrics(this.adapter.controller.context.getResources().getDisplayMetrics());
        this.cell.initialize(pageAdapter.controller.context);
    }

    public PageCell getCell() {
        return this.cell;
    }
}
