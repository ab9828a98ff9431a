/*
 * Mirrors gestures on one page of a paged viewer onto the pages on either side of it, found in the
 * pager by view id pageIndex - 1 and pageIndex + 1. A drag records a pivot on the shared
 * controller, the screen width when moving right and zero when moving left, and pushes it to the
 * neighbour on that side. A scale records the factor and vertical pivot, then either returns to
 * the earlier grid or list view when zoomed out to half size or less, or gives both neighbours the
 * same scale anchored at their facing edges. Pivot and scale live on the adapter's controller, so
 * every listener of that adapter writes the same fields.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.internal.storage.controllers.PageAttacher;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.gestures.OnGestureListener;

// Keeps the neighbouring pages in step with the drag and zoom of this page.
class PageMatrixListener implements OnGestureListener
{
    final MultiPagePagerAdapter parent;
    final int pageIndex;

    PageMatrixListener(MultiPagePagerAdapter parentAdapter, int pageIndex)
    {
        this.parent = parentAdapter;
        this.pageIndex = pageIndex;
    }

    // Drag: moves the pivot of the previous or next page to the matching edge.
    @Override
    public void onDrag(float deltaX, float deltaY) {
        // Neighbours are looked up by view id equal to their page index; on the first or last page
        // one of these is null and is skipped below.
        View prev = this.parent.controller.pager.findViewById(pageIndex - 1);
        View next = this.parent.controller.pager.findViewById(pageIndex + 1);

        // A rightward drag (positive deltaX) moves the previous page's pivot to the right edge,
        // e.g. 1080 on a 1080-pixel-wide screen; a deltaX of exactly zero changes nothing.
        if (deltaX > 0) {
            int width = this.parent.controller.context.getResources().getDisplayMetrics().widthPixels;
            this.parent.controller.pivotX = width;
            if (prev != null) {
                // The casts expect each page view to be a RelativeLayout whose first child is the
                // PhotoView; any other layout throws ClassCastException.
                PageAttacher.of((PhotoView) ((RelativeLayout) prev).getChildAt(0)).setPivotX(this.parent.controller.pivotX);
                PageAttacher.of((PhotoView) ((RelativeLayout) prev).getChildAt(0)).setPivotY(this.parent.controller.pivotY);
            }

        } else if (deltaX < 0) {
            // A leftward drag moves the next page's pivot to its left edge.
            this.parent.controller.pivotX = 0;
            if (next != null) {
                PageAttacher.of((PhotoView) ((RelativeLayout) next).getChildAt(0)).setPivotX(this.parent.controller.pivotX);
                PageAttacher.of((PhotoView) ((RelativeLayout) next).getChildAt(0)).setPivotY(this.parent.controller.pivotY);
            }
        }
    }

    // Scale: zooming out far enough leaves the page view, otherwise the neighbours get the same scale.
    @Override
    public void onScale(float scaleFactor, float xPos, float yPos) {

        View prev = this.parent.controller.pager.findViewById(pageIndex - 1);
        View next = this.parent.controller.pager.findViewById(pageIndex + 1);
        // Scale and vertical pivot are stored before the branch, so they are kept even when the
        // zoom-out leaves this view.
        this.parent.controller.scale = scaleFactor;
        this.parent.controller.pivotY = yPos;

        // At 0.5 or below, e.g. a pinch to half size, the viewer goes back to whichever of grid or
        // list was shown before; with any other earlier state nothing happens and the neighbours
        // are not scaled either.
        if ( scaleFactor <= 0.5 )
        {
            if ( this.parent.controller.controller.getPreviousState() == AdobeMultiPageViewState.AdobeMultiPageGridView )
            {
                this.parent.controller.controller.showGridView();
            }
            else if ( this.parent.controller.controller.getPreviousState() == AdobeMultiPageViewState.AdobeMultiPageListView )
            {
                this.parent.controller.controller.showListView();
            }
        }
        else
        {
            if (prev != null) {
                int width = this.parent.controller.context.getResources().getDisplayMetrics().widthPixels ;
                // The previous page scales about its right edge and the next about x = 0, so the
                // edges facing this page stay lined up, both at the shared vertical pivot.
                PageAttacher.of((PhotoView) ((RelativeLayout) prev).getChildAt(0)).setScale(scaleFactor, width, this.parent.controller.pivotY, false);
            }

            if (next != null) {
                int pvtX = 0;
                PageAttacher.of((PhotoView) ((RelativeLayout) next).getChildAt(0)).setScale(scaleFactor, pvtX, this.parent.controller.pivotY, false);
            }
        }
    }

    /**
     * Flings are not mirrored onto neighbours.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }
};
