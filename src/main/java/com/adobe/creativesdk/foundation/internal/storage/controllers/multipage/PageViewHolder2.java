/*
 * Holds one list cell's view together with the PageImageController that draws the page image in
 * it. The controller is bound to the view and given the display metrics when the holder is
 * created.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PageViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener  {

    PageImageController cell = new PageImageController();
    final PageAdapter2 adapter;

    public PageViewHolder2(PageAdapter2 adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        cell.setRootView(itemView);
        cell.setDisplayMetrics(adapter.controller.context.getResources().getDisplayMetrics());
        cell.initViews(adapter.controller.context);
    }

    public PageImageController getCell()
    {
        return cell;
    }

    @Override
    public void onClick(View v) {

    }

}
