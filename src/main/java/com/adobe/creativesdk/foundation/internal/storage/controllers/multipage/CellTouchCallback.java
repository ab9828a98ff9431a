/*
 * Turns a tap on a list page into a switch to the full-screen pager at that page.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

class CellTouchCallback implements OnPageTapListener {

    final PageAdapter2 adapter;
    final PageViewHolder2 holder;

    CellTouchCallback(PageAdapter2 adapter, PageViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPageTap() {
        // The list state is set first so that showPagerAt copies it into previousState, recording
        // the list as the view shown before the pager.
        adapter.controller.parentController.setState(AdobeMultiPageViewState.AdobeMultiPageListView);
        adapter.controller.parentController.showPagerAt(holder.getPosition());
    }
}
