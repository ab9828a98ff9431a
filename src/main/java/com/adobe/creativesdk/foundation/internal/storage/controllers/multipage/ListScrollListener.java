/*
 * Keeps the list's page-number badge in step with scrolling. After each scroll it takes the first
 * visible item and the item after it, picks whichever shows more of itself as the current page,
 * and writes that number and the total page count into the badge.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;

class ListScrollListener extends RecyclerView.OnScrollListener {

    final MultiPageListController controller;

    ListScrollListener(MultiPageListController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // With a single page the badge keeps the text written during setup.
        if (controller.pageCount > 1) {
            int pos = controller.layoutManager.findFirstVisibleItemPosition();
            int pos2 = controller.layoutManager.findLastVisibleItemPosition();
            View vw1;
            View vw2;
            // Either position is -1 when no item is laid out.
            if (pos != -1 && pos2 != -1) {
                vw1 = controller.layoutManager.findViewByPosition(pos);
                vw2 = controller.layoutManager.findViewByPosition(pos + 1);
                if (vw1 != null && vw2 != null) {
                    int t1 = vw1.getTop() < 0 ? 0 : vw1.getTop(); // first visible item's top
                    int b1 = vw1.getBottom() < 0 ? 0 : vw1.getBottom(); // first visible item's bottom

                    int t2 = vw2.getTop() < 0 ? 0 : vw2.getTop(); // second visible item's top
                    int b2 = vw2.getBottom() < 0 ? 0 : vw2.getBottom(); // second visible item's bottom

                    // Each diff is the visible height of a view once negative edges are clamped to
                    // zero. For example, a first view from -300 to 200 gives 200 and a second view
                    // from 200 to 900 gives 700, so the second page becomes current.
                    int diff1 = t1 > b1 ? t1 - b1 : b1 - t1;
                    int diff2 = t2 > b2 ? t2 - b2 : b2 - t2;

                    // the next page counts as current once more of it is shown
                    if (diff2 > diff1) {
                        pos++;
                    }
                }
            }

            // pos is zero-based, so one is added for display; the format string takes the page
            // number and then pageCount.
            controller.sectionTextView.setText(String.format(controller.context.getResources().getString(R.string.adobe_asset_view_multi_page_numbering), pos + 1, controller.pageCount));
        }
    }
}
