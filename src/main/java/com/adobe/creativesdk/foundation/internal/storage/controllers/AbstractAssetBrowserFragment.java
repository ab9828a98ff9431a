/*
 * Base fragment for browsing a paged collection of assets. It inflates a container holding a
 * progress bar and a content frame, creates the error, banner, cloud-unreachable, empty-state and
 * selection-bar views only when first needed, and switches among them as load, network and error
 * callbacks arrive. Subclasses supply the data source, model, titles and collection loading
 * through the abstract methods, and the lifecycle calls drive them: onStart picks the online or
 * offline state and reloads the collection, while onStop and onDestroyView unload the source.
 * Network and orientation notifications reach the fragment through observers that are registered
 * in onStart and removed in onStop.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.storage.PagedSource;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.BrowserMessageUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.util.LoadInfo;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;
import com.adobe.creativesdk.foundation.internal.utils.CreativeSDKTextView;
import com.adobe.creativesdk.foundation.internal.utils.ResourceStrings;
import com.adobe.creativesdk.foundation.internal.utils.SnackbarUtils;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public abstract class AbstractAssetBrowserFragment
        extends AssetBrowserFragment2
        implements AssetBrowserView {
    private View emptyStateView;
    /**
     * Snapshot of item count and orientation taken in onStop; checkOrientationChange reads its
     * orientation when no Bundle was saved.
     */
    private BrowserState savedState;
    protected AccountConfig model;
    protected AssetBrowserController browser;
    protected BaseMenuController menuHelper;
    /**
     * Browser state captured in onDestroyView, applied once by restoreState and then cleared.
     */
    ParentStateController pendingState;
    private Observer networkObserver;
    /**
     * True between onResume and onPause; onItemsLoaded uses it with loaded to choose between
     * updating items and a full reload.
     */
    private boolean resumed;
    private Observer orientationObserver;
    /**
     * Orientation recorded in onCreateView and onPause, compared in onResume to detect a rotation
     * while paused.
     */
    private int lastOrientation;
    private View selectionBar;
    private LinearLayout openFileButton;
    private LinearLayout cancelButton;
    private TextView openFileTitle;
    private RelativeLayout container;
    private FrameLayout contentFrame;
    private LinearLayout contentRoot;
    /**
     * Visibility of each menu item, by index, saved by hideMenuItems and read back by
     * restoreMenuItems.
     */
    private boolean[] menuItemVisibility;
    private View errorView;
    private View bannerView;
    private View cloudUnreachableView;
    /**
     * Set in onCreateView from whether a data source exists; onStart only hides progress and
     * refreshes when it is true.
     */
    protected boolean hasCollection = false;
    private boolean stopped = false;
    private boolean loaded = false;
    /**
     * Set by handleDetach; while true, dispatchPendingUpdate skips the browser layout refresh.
     */
    private boolean dataReset = false;
    /**
     * True while a load is in flight; onLoadComplete, onItemsLoaded and onItemCountChanged clear
     * it.
     */
    private boolean loading = false;
    private boolean networkAvailable = true;
    private View progressBar = null;
    private final String orientationKey = "orientation";

    public AbstractAssetBrowserFragment() {}

    /**
     * loadCollection runs first so that any captured browser state is applied after the collection
     * is loaded; restoreState dereferences browser whenever pendingState is set.
     */
    private void reloadAndRestore() {
        loadCollection();
        restoreState();
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Inflates the bar once, without attaching it to the container (false), then adds it
     * explicitly; it starts GONE so updateSelectionBar alone decides when it appears.
     */
    private void ensureSelectionBar() {
        if (this.selectionBar == null) {
            this.selectionBar = LayoutInflater.from(getActivity()).inflate(R.layout.adobe_assetview_container_selection_bottom_bar, this.container, false);

            this.openFileButton = ((LinearLayout) this.selectionBar.findViewById(R.id.storage_selection_open_file_btn));
            this.cancelButton = ((LinearLayout) this.selectionBar.findViewById(R.id.storage_selection_cancel_btn));
            this.openFileTitle = ((TextView) this.selectionBar.findViewById(R.id.storage_selection_open_file_btn_title));

            this.openFileButton.setOnClickListener(new OpenFilesClickListener(this));
            this.cancelButton.setOnClickListener(new CancelSelectionClickListener(this));

            this.selectionBar.setVisibility(View.GONE);
            this.container.addView(this.selectionBar);
        }
    }

    private boolean hasErrorViews() {
        return this.errorView != null;
    }

    private void fillState(BrowserState state) {
        // -1 marks that no data source existed when the snapshot was taken.
        state.itemCount = getDataSource() != null ? getDataSource().getItemCount() : -1;
        state.orientation = getOrientation();
    }

    /**
     * Static bridge that lets other classes in the package reach the private setOnlineState.
     */
    static void callSetOnlineState(AbstractAssetBrowserFragment fragment, boolean reload) {
        fragment.setOnlineState(reload);
    }

    /**
     * A standalone fragment shows a snackbar over the activity's content view; an embedded one
     * hands the text, the title flag and the account's cloud to BrowserMessageUtils.
     */
    private void showMessage(boolean isTitle, String message) {
        if (!isEmbeddedInBrowser()) {
            SnackbarUtils.show(getActivity().findViewById(android.R.id.content), message);
        } else {
            BrowserMessageUtils.show(isTitle, message, this.model.getCloud());
        }
    }

    /**
     * errorView doubles as the marker for all three views, so they are inflated, hidden and added
     * together exactly once per view hierarchy; the retry button is looked up only after the
     * unreachable view has been added.
     */
    private void ensureErrorViews() {
        if (this.errorView == null) {
            this.errorView = LayoutInflater.from(getActivity()).inflate(R.layout.adobe_common_errorview, this.contentFrame, false);
            this.bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.adobe_common_popup_bannerview, this.contentFrame, false);
            this.cloudUnreachableView = LayoutInflater.from(getActivity()).inflate(R.layout.adobe_cloud_not_reachable, this.contentFrame, false);
            this.errorView.setVisibility(View.GONE);
            this.bannerView.setVisibility(View.GONE);
            this.cloudUnreachableView.setVisibility(View.GONE);
            getContainer().addView(this.errorView);
            getContainer().addView(this.bannerView);
            getContainer().addView(this.cloudUnreachableView);
            getContainer().findViewById(R.id.adobe_cloud_not_reachable_retry_btn).setOnClickListener(new RetryClickListener(this));
        }
    }

    private void showCloudUnreachable() {
        ensureErrorViews();
        CreativeSDKTextView messageView = (CreativeSDKTextView) getContainer().findViewById(R.id.adobe_cloud_not_reachable_error_message);

        AccountConfig accountConfig = this.model;
        // The public-cloud message is set only for a known, non-private cloud; otherwise the
        // layout's own text stays.
        if ((accountConfig.getCloud() != null) && (!this.model.getCloud().isPrivateCloud())) {
            messageView.setText(R.string.adobe_cloud_not_reachable_public_cloud);
        }
        this.cloudUnreachableView.setVisibility(View.VISIBLE);
    }

    private void hideCloudUnreachable() {
        // Requires ensureErrorViews to have run, since cloudUnreachableView is created only there.
        this.cloudUnreachableView.setVisibility(View.GONE);
    }

    /**
     * The cast requires an AppCompatActivity host; without a support action bar nothing is shown.
     */
    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            if (isNavigable()) {
                showMessage(true, getTitle());
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
                showMessage(false, getSubtitle());
            }
        }
    }

    private void refreshUi() {
        getMenuHelper().onStart();
        updateActionBar();
        updateSelectionBar();
    }

    /**
     * Clearing these references makes ensureErrorViews and setEmptyStateVisible inflate fresh
     * views for the next view hierarchy.
     */
    private void releaseViews() {
        this.bannerView = null;
        this.errorView = null;
        this.emptyStateView = null;
    }

    private void showLoading() {
        showProgress();
        setContentVisible(false);
        getMenuHelper().invalidateMenu();
    }

    private void dispatchPendingUpdate() {
        if ((!this.dataReset) && (this.browser != null)) {
            this.browser.refreshLayout();
        }
    }

    /**
     * Only a bar that requestLoad made INVISIBLE is brought back; a GONE bar stays hidden.
     */
    private void showSelectionBarIfNeeded() {
        if ((this.selectionBar != null) && (this.selectionBar.getVisibility() == View.INVISIBLE) && (getItemCount() > 0)) {
            this.selectionBar.setVisibility(View.VISIBLE);
        }
    }

    static void callSetOfflineState(AbstractAssetBrowserFragment fragment, boolean offline) {
        fragment.setOfflineState(offline);
    }

    /**
     * If the full error screen replaced the content, the content frame returns with progress shown
     * while data reloads; the banner is hidden whenever error views exist.
     */
    private void setOnlineState(boolean reload) {
        this.networkAvailable = true;
        if ((!isContentVisible()) && (hasErrorViews()) && (this.errorView.getVisibility() == View.VISIBLE)) {
            setContentVisible(true);
            this.errorView.setVisibility(View.GONE);
            getMenuHelper().setMenuEnabled(true);
            showProgress();
        }
        if (hasErrorViews()) {
            this.bannerView.setVisibility(View.GONE);
        }
        if (reload) {
            requestLoad();
        }
        onLoadingChanged(true);
    }

    /**
     * With nothing on screen (neither content nor empty state), the full error view replaces the
     * content and the menu is disabled; otherwise the content stays and only the offline banner
     * appears.
     */
    private void setOfflineState(boolean offline) {
        this.networkAvailable = false;
        ensureErrorViews();
        if ((!isContentVisible()) && (!isEmptyStateVisible())) {
            hideProgress();
            setContentVisible(false);
            this.errorView.setVisibility(View.VISIBLE);
            this.bannerView.setVisibility(View.GONE);
            getMenuHelper().setMenuEnabled(false);
        } else {
            this.bannerView.setVisibility(View.VISIBLE);
        }
        notifyDataChanged();
        onAfterHide();
        onLoadingChanged(false);
    }

    /**
     * A saved Bundle takes precedence over savedState, and -1 means no orientation was recorded;
     * for example, a saved value of 1 against a current value of 2 triggers onOrientationChanged.
     */
    private void checkOrientationChange(Bundle savedInstanceState) {
        int orientation;
        if ((savedInstanceState != null) || (this.savedState != null)) {
            if (savedInstanceState != null) {
                orientation = savedInstanceState.getInt(this.orientationKey, -1);
            } else {
                orientation = this.savedState.orientation;
            }
            if ((orientation != -1) && (orientation != getOrientation())) {
                onOrientationChanged();
            }
        }
    }

    private void setContentVisible(boolean visible) {
        this.contentFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The empty-state view is created lazily from the subclass layout, and the content frame
     * always takes the opposite visibility.
     */
    private void setEmptyStateVisible(boolean visible) {
        if (emptyStateView == null) {
            emptyStateView = LayoutInflater.from(getActivity()).inflate(getEmptyStateLayout(), contentFrame, false);
            onEmptyViewCreated(emptyStateView);
            getContainer().addView(emptyStateView);
        }
        emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setContentVisible(!visible);
        getMenuHelper().invalidateMenu();
    }

    /**
     * Switches between VISIBLE and INVISIBLE only, so a bar made GONE for a zero count is not
     * revealed.
     */
    private void setSelectionBarVisible(boolean visible) {
        if ((this.selectionBar != null) && (this.selectionBar.getVisibility() != View.GONE)) {
            this.selectionBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void onReady() {
    }

    protected void onPreStart() {
    }

    /**
     * Default only queries isLoaded and discards the result; subclasses can override to fetch.
     */
    protected void refreshData() {
        getDataSource().isLoaded();
    }

    protected boolean shouldSkipLoad() {
        return false;
    }

    protected void saveViewState() {
        this.savedState = new BrowserState(this);
        fillState(this.savedState);
    }

    protected void captureState() {
        this.pendingState = (this.browser != null ? this.browser.saveState() : null);
    }

    protected void restoreState() {
        if (this.pendingState != null) {
            this.browser.restoreState(this.pendingState);
            this.pendingState = null;
        }
    }

    /**
     * When the source is not loaded, the browser is notified and the previous loading flag
     * restored; when loaded, the selection bar is made INVISIBLE and loading stays true until a
     * completion callback clears it.
     */
    @Override
    public void requestLoad() {
        boolean wasLoading = this.loading;
        this.loading = true;

        if (!getDataSource().isLoaded()) {
            notifyDataChanged();
            this.loading = wasLoading;
        } else {
            setSelectionBarVisible(false);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void refreshSource() {
        getDataSource().load();
    }

    protected int getEmptyStateLayout() {
        return R.layout.adobe_storage_assetbrowser_empty_state_view;
    }

    protected void showEmptyState() {
        setEmptyStateVisible(true);
    }

    protected void hideEmptyState() {
        if (this.emptyStateView == null) {
            setContentVisible(true);
            getMenuHelper().invalidateMenu();
        } else {
            setEmptyStateVisible(false);
        }
    }

    protected void loadData() {
        this.browser.reloadItems();
    }

    /**
     * Marks the data as not loaded and reset, reloads items unless a load is already running, then
     * shows the loading screen.
     */
    protected void handleDetach() {
        this.loaded = false;
        this.dataReset = true;
        if ((this.browser != null) && (!this.loading)) {
            loadData();
        }
        showLoading();
    }

    protected void onEmptyReload() {
        // Progress replaces the content only when the source is empty and no load is already
        // showing it.
        if ((getDataSource().getItemCount() <= 0) && (!this.loading)) {
            showProgress();
            setContentVisible(false);
        }
        dispatchPendingUpdate();
        reloadAndRestore();
    }

    protected void onRefreshStart() {
        if (!this.loading) {
            showProgress();
            setContentVisible(false);
        }
        dispatchPendingUpdate();
    }

    protected void onEmptyResult() {
        this.loaded = false;
        showEmptyState();
    }

    protected void notifyDataChanged() {
        if (this.browser != null) {
            this.browser.notifyDataChanged();
        }
    }

    protected void onLoadComplete() {
        this.loading = false;
        hideProgress();
        notifyDataChanged();
    }

    protected void onRefresh() {
        loadData();
    }

    protected SpannableString getStyledText(int resId) {
        return styleText(getResourceString(resId));
    }

    protected SpannableString styleText(String text) {
        return CollectionLoader.style(text, getActivity());
    }

    protected abstract AccountConfig createModel(Bundle savedInstanceState);

    /**
     * With count > 0 the empty state is hidden, the collection reloaded and restored, and items
     * either updated (resumed and already loaded) or fully reloaded; with count 0 and an empty
     * source the empty state shows; with count 0 but a non-empty source only the selection bar is
     * checked.
     */
    protected void onItemsLoaded(int count, LoadInfo loadInfo, ArrayList items) {
        notifyDataChanged();
        this.loading = false;
        hideProgress();
        if (count > 0) {
            hideEmptyState();
            reloadAndRestore();
            if (this.resumed) {
                if (this.loaded) {
                    this.browser.updateItems();
                } else {
                    loadData();
                }
            } else {
                loadData();
            }
            this.loaded = true;
        } else if (getDataSource().getItemCount() == 0) {
            this.loaded = false;
            showEmptyState();
        }
        showSelectionBarIfNeeded();
    }

    /**
     * Records each item's visibility before hiding it, so restoreMenuItems can put the menu back.
     */
    protected void hideMenuItems(Menu menu) {
        int count = menu.size();
        this.menuItemVisibility = new boolean[count];
        for (int index = 0; index < count; index++) {
            MenuItem item = menu.getItem(index);
            this.menuItemVisibility[index] = item.isVisible();
            item.setVisible(false);
        }
    }

    public void onRetry(View view) {
        hideCloudUnreachable();
        requestLoad();
    }

    protected void dispatchCommand(AdobeAssetViewBrowserCommandName command, Object data) {
        BrowserCommandDispatcher.getInstance().dispatch(command, data);
    }

    protected abstract void setModel(AccountConfig model);

    /**
     * Offline errors switch to the offline state and timeouts show the cloud-unreachable view; any
     * other code only ends the loading display.
     */
    protected void onAssetError(AdobeAssetException exception) {
        onLoadComplete();
        if (exception.getErrorCode() == AdobeAssetErrorCode.AdobeAssetErrorOffline) {
            setOfflineState(true);
        } else if (exception.getErrorCode() == AdobeAssetErrorCode.AdobeAssetErrorTimeout) {
            showCloudUnreachable();
        }
    }

    protected abstract void setRefreshing(boolean refreshing);

    protected abstract boolean shouldHaveOptionsMenu();

    protected String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    protected abstract void loadAssets();

    /**
     * Default ignores the Bundle and reapplies the model built from the arguments.
     */
    protected void restoreModel(Bundle savedInstanceState) {
        setModel(this.model);
    }

    /**
     * The menu must have no more items than when hideMenuItems ran, since indices map directly
     * into the saved array; an item that was visible still stays hidden while offline.
     */
    protected void restoreMenuItems(Menu menu) {
        if (this.menuItemVisibility != null) {
            int count = menu.size();
            for (int index = 0; index < count; index++) {
                menu.getItem(index).setVisible(this.menuItemVisibility[index] && isMenuEnabled());
            }
        }
    }

    protected void onEmptyViewCreated(View view) {
    }

    protected void showErrorMessage(String message) {
        showMessage(false, message);
    }

    protected void onLoadingChanged(boolean loading) {
    }

    protected abstract PagedSource getDataSource();

    /**
     * A positive count hides the empty state; zero or less marks the data as not loaded and shows
     * it.
     */
    protected void onItemCountChanged(int count) {
        this.loading = false;
        hideProgress();
        if (count > 0) {
            hideEmptyState();
        } else {
            this.loaded = false;
            showEmptyState();
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected abstract int getItemCount();

    protected void saveOrientation(Bundle outState) {
        outState.putInt(this.orientationKey, getOrientation());
    }

    protected abstract String getTitle();

    /**
     * Posts the navigable flag in a navigate-to-collection notification, then checks whether
     * orientation changed since the last saved state.
     */
    protected void notifyNavigateToCollection(Bundle savedInstanceState) {
        Map data = new HashMap();
        data.put(CollectionLoader.KEY_NAVIGABLE, isNavigable());

        NotificationEvent event = new NotificationEvent(AdobeInternalNotificationID.AdobeAssetViewNavigateToCollectionNotification, data);
        NotificationCenter.getDefault().post(event);

        checkOrientationChange(savedInstanceState);
    }

    protected abstract String getSubtitle();

    protected abstract void loadCollection();

    protected abstract void openSelectedFiles();

    protected abstract void onSelectionCleared();

    protected boolean isMenuEnabled() {
        return this.networkAvailable;
    }

    protected boolean isNavigable() {
        return true;
    }

    /**
     * Requires onCreateView to have set progressBar; INVISIBLE keeps the bar's layout space.
     */
    protected void hideProgress() {
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    protected void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    protected RelativeLayout getContainer() {
        return this.container;
    }

    protected FrameLayout getContentFrame() {
        return this.contentFrame;
    }

    /**
     * The model is always built from the fragment arguments; with a saved Bundle the subclass's
     * restoreModel decides how it is applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(shouldHaveOptionsMenu());
        this.model = createModel(getArguments());
        if (savedInstanceState != null) {
            restoreModel(savedInstanceState);
        } else {
            setModel(this.model);
        }
        onRestoreState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getMenuHelper().createOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Child views and hasCollection are set before loadAssets so subclasses can use them; the
     * orientation is recorded before notifyNavigateToCollection compares against saved state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setHasOptionsMenu(shouldHaveOptionsMenu());
        this.container = (RelativeLayout) inflater.inflate(R.layout.adobe_assetview_main_container, parent, false);
        this.progressBar = this.container.findViewById(R.id.adobe_assetview_container_progressBar);
        this.contentFrame = (FrameLayout) this.container.findViewById(R.id.adobe_assetview_container_content_assetsview);
        this.contentRoot = (LinearLayout) this.container.findViewById(R.id.adobe_assetview_container_content_rootview);
        this.hasCollection = (getDataSource() != null);
        loadAssets();
        this.lastOrientation = getOrientation();
        notifyNavigateToCollection(savedInstanceState);

        return this.container;
    }

    /**
     * Browser state is captured before the views are released so it can be restored into the next
     * view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captureState();
        this.selectionBar = null;
        getDataSource().unload();
        releaseViews();
        this.contentFrame.removeAllViews();
    }

    /**
     * The menu helper gets the first chance; an unhandled home press navigates back only when
     * navigable, and anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        if (!getMenuHelper().handleItemSelected(item)) {
            if ((item.getItemId() == android.R.id.home) && (isNavigable())) {
                dispatchCommand(AdobeAssetViewBrowserCommandName.NAVIGATE_BACK, null);
            } else {
                flag = super.onOptionsItemSelected(item);
            }
        }
        return flag;
    }

    @Override
    public void onPause() {
        this.resumed = false;
        this.lastOrientation = getOrientation();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        getMenuHelper().prepareOptionsMenu(menu);
    }

    /**
     * Compares against the orientation recorded at pause to catch a rotation that happened while
     * paused.
     */
    @Override
    public void onResume() {
        if (this.lastOrientation != getOrientation()) {
            onOrientationChanged();
        }
        this.resumed = true;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveOrientation(outState);
    }

    /**
     * Observers and UI are set up before the online check; online, the collection is reloaded and
     * the subclass may skip loading, while offline forces the offline state.
     */
    @Override
    public void onStart() {
        super.onStart();
        onPreStart();
        this.stopped = false;
        setRefreshing(true);
        registerObservers();
        refreshUi();
        boolean isOnline = ConnectivityHelper.getMonitor().isOnline();
        boolean shouldSkipLoad;
        if (isOnline) {
            setOnlineState(false);
            reloadAndRestore();

            onReady();
            shouldSkipLoad = shouldSkipLoad();
        } else {
            setOfflineState(true);
            shouldSkipLoad = false;
        }
        // A refresh runs only online, for an existing collection, when the source is empty, not
        // yet loaded, or the subclass asks to reload on start; offline this block only hides the
        // progress bar.
        if ((this.hasCollection) && (!shouldSkipLoad)) {
            hideProgress();
            if (((getDataSource().getItemCount() == 0) || (!this.loaded) || (shouldReloadOnStart())) && isOnline) {
                this.loaded = false;
                refreshData();
            }
        }
    }

    /**
     * Unloads the source and detaches observers before snapshotting view state for the next start.
     */
    @Override
    public void onStop() {
        getDataSource().unload();
        getMenuHelper().onStop();
        ConnectivityHelper.release();
        unregisterObservers();
        this.stopped = true;
        saveViewState();
        super.onStop();
    }

    /**
     * Created lazily so the helper exists whenever any menu or lifecycle callback first needs it.
     */
    protected BaseMenuController getMenuHelper() {
        if (this.menuHelper == null) {
            this.menuHelper = createMenuHelper();
        }
        return this.menuHelper;
    }

    protected BaseMenuController createMenuHelper() {
        return new BaseMenuController(this);
    }

    protected boolean isContentVisible() {
        boolean flag;
        if (this.contentFrame.getVisibility() == View.VISIBLE) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    protected boolean isEmptyStateVisible() {
        boolean flag;
        if ((this.emptyStateView != null) && (this.emptyStateView.getVisibility() == View.VISIBLE)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    protected void onAfterHide() {
    }

    protected void showOffline() {
        setOfflineState(true);
    }

    /**
     * Observers are created once and reused across start and stop cycles, so the same instances
     * are removed in unregisterObservers.
     */
    protected void registerObservers() {
        if (this.networkObserver == null) {
            this.networkObserver = new NetworkStatusObserver(this);
        }
        if (this.orientationObserver == null) {
            this.orientationObserver = new OrientationChangeObserver(this);
        }
        NotificationCenter.getDefault().addObserver(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, this.networkObserver);
        NotificationCenter.getDefault().addObserver(AdobeInternalNotificationID.AdobeAppOrientationConfigurationChanged, this.orientationObserver);
    }

    protected void onOrientationChanged() {
    }

    protected void unregisterObservers() {
        NotificationCenter.getDefault().removeObserver(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, this.networkObserver);
        NotificationCenter.getDefault().removeObserver(AdobeInternalNotificationID.AdobeAppOrientationConfigurationChanged, this.orientationObserver);
    }

    /**
     * For example, 0 items hides the bar with the singular label, 1 keeps the singular label, 5
     * formats the multiple-files string with "5", and 150 uses the fixed 99 label.
     */
    protected void updateSelectionBar() {
        ensureSelectionBar();

        int count = getItemCount();
        this.selectionBar.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        String fileName = null;
        if (count <= 1) {
            fileName = ResourceStrings.get(R.string.storage_open_files);
        } else if (count > 99) {
            fileName = ResourceStrings.get(R.string.storage_open_multiple_files_99);
        } else {
            fileName = ResourceStrings.get(R.string.storage_open_multiple_files);
            fileName = String.format(fileName, new Object[]{Integer.toString(count)});
        }
        this.openFileTitle.setText(fileName);
    }

    protected boolean shouldReloadOnStart() {
        return false;
    }
}
