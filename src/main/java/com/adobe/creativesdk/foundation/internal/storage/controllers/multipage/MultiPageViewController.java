/*
 * Hosts the three multi-page views (pager, grid and list) in one container and switches between
 * them. setup inflates the three layouts, adds them to the container, and creates and configures a
 * controller for each, so setContainer and setAsset must be called before it. setWorker reaches
 * the sub-controllers only after setup. Each show method records the prior state in previousState,
 * hides the other two views, shows and refreshes the chosen one and brings it to the front.
 * restoreView reopens the view that matches currentState.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewerLauncher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.lang.ref.WeakReference;

public class MultiPageViewController {

    public AdobeMultiPageViewState getCurrentState() {
        return currentState;
    }

    /**
     * currentState is null until a show method or setState runs; restoreView treats null like the
     * pager.
     */
    protected AdobeMultiPageViewState currentState;
    protected AdobeMultiPageViewState previousState;
    protected View container;

    protected Context context;

    protected AdobeStorageResource asset;
    /**
     * Weak, like the sub-controllers' own copies, so this controller does not keep the worker
     * alive.
     */
    private WeakReference workerRef;

    protected View gridView;
    protected View listView;
    protected View pagerView;

    protected MultiPageController gridController;
    protected MultiPageListController listController;
    protected PagerController pagerController;

    /**
     * previousState is captured before currentState changes, so getPreviousState reports the view
     * shown before the pager. The pager is brought to the front because all three views share one
     * container.
     */
    public void showPagerAt(int position)
    {
        previousState = currentState;
        currentState = AdobeMultiPageViewState.AdobeMultiPageViewPager;

        gridView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        pagerView.setVisibility(View.VISIBLE);
        ((ViewGroup) container).bringChildToFront(pagerView);

        pagerController.showPage(position);
    }

    public void setup(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The views are inflated without a parent and added afterwards. The order of addView sets
        // the initial stacking, with the list on top.
        pagerView = inflater.inflate(R.layout.fragment_multipage_asset_viewpager, null, false);
        gridView = inflater.inflate(R.layout.adobe_multipage_autofit_recycler_view, null, false);
        listView = inflater.inflate(R.layout.adobe_multipage_recycler_view, null, false);

        ((ViewGroup)container).addView(pagerView);
        ((ViewGroup)container).addView(gridView);
        ((ViewGroup)container).addView(listView);

        pagerController = new PagerController();
        gridController = new MultiPageController();
        listController = new MultiPageListController();

        // Each sub-controller is given its root view and asset before its setup or bind call,
        // which looks up its views.
        pagerController.setContainer(pagerView);
        pagerController.setAsset(asset);
        pagerController.setup(this.context);

        gridController.setRootView(gridView);
        gridController.setAsset(asset);
        gridController.bind(this.context);

        listController.setRootView(listView);
        listController.setAsset(asset);
        listController.setup(this.context);

        pagerController.setController(this);
        gridController.setViewCallbacks(this);
        listController.setController(this);
    }

    public void setContainer(View container)
    {
        this.container = container;
    }

    /**
     * A null worker changes nothing, and sub-controllers not yet created do not receive the
     * worker.
     */
    public void setWorker(ReusableImageBitmapWorker worker) {
        if (worker != null) {
            if (gridController != null)
                gridController.setWorker(worker);
            if (listController != null)
                listController.setWorker(worker);
            if (pagerController != null)
                pagerController.setWorker(worker);
            workerRef = new WeakReference(worker);
        }
    }

    /**
     * Only currentState changes; previousState and the visible view are left as they are.
     */
    public void setState(AdobeMultiPageViewState newState)
    {
        currentState = newState;
    }

    public void setAsset(AdobeStorageResource asset)
    {
        this.asset = asset;
    }

    public AdobeMultiPageViewState getPreviousState()
    {
        return previousState;
    }

    /**
     * onPause puts the grid into its loading state and hides the list's no-network bar; onResume
     * does the reverse.
     */
    public void onPause() {
        if (gridController != null)
            gridController.showLoading();
        if (listController != null)
            listController.hideNoNetworkBar();
        if (pagerController != null) {

        }
    }

    public void onResume() {
        if (gridController != null)
            gridController.showLoaded();
        if (listController != null)
            listController.showNoNetworkBar();
        if (pagerController != null) {

        }
    }


    /**
     * The launcher, if there is one, is notified before the views are swapped. The grid is
     * refreshed and then raised above the others.
     */
    public void showGridView()
    {
        previousState = currentState;
        currentState = AdobeMultiPageViewState.AdobeMultiPageGridView;
        if (AssetViewerLauncher.getInstance() != null)
            AssetViewerLauncher.getInstance().onMultiPageViewChanged();
        pagerView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);
        gridController.refresh();

        ((ViewGroup)container).bringChildToFront(gridView);
    }

    /**
     * Same steps as showGridView but for the list. notifyDataChanged rebinds the list cells, so
     * each one reloads from cache or requests its rendition again.
     */
    public void showListView()
    {
        previousState = currentState;
        currentState = AdobeMultiPageViewState.AdobeMultiPageListView;
        if (AssetViewerLauncher.getInstance() != null)
            AssetViewerLauncher.getInstance().onMultiPageViewChanged();
        pagerView.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        listController.notifyDataChanged();

        ((ViewGroup)container).bringChildToFront(listView);
    }

    /**
     * Any state other than grid or list, including null, opens the pager at the first page. The
     * container holding all three views is returned.
     */
    public View restoreView() {
        if (currentState == AdobeMultiPageViewState.AdobeMultiPageGridView) {
            showGridView();
        } else if (currentState == AdobeMultiPageViewState.AdobeMultiPageListView) {
            showListView();
        } else {
            showPagerAt(0);
        }
        return container;
    }

    /** The page the pager shows. */
    public int getCurrentPage() {
        return pagerController.pager.getCurrentItem();
    }

    /**
     * Does nothing before setup has created the pager controller.
     */
    public void resetZoom() {
        if (pagerController != null)
            pagerController.resetScale();
    }
}
