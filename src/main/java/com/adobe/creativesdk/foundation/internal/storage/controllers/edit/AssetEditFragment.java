/*
 * Lets the user select items from the collection at a target href, in grid or list form, and start
 * a delete, rename or move on them. The layout preference read in onCreate decides whether the
 * grid or list selection controller is built, and every selection helper casts to that controller.
 * Selection events from the controller update the toolbar icon, the title text and the tracked
 * selection count. Before each edit, the selected assets are copied into the SelectionHolder
 * singleton. Deletes go through a lazily built confirmation dialog whose listeners call back into
 * performErase, renames through an EditSessionManager session, and moves through a dispatched
 * browser command.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.AdobeStorageDataSource;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewEditFragment;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BaseMenuController;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.GridBrowserView;
import com.adobe.creativesdk.foundation.internal.storage.controllers.ListBrowserView;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;
import com.adobe.creativesdk.foundation.internal.utils.SnackbarUtils;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

/**
 * The fragment for selecting assets to delete, rename or move
 */
public class AssetEditFragment extends AssetViewEditFragment implements SelectionCountListener  {

    /**
     * Read from the fragment arguments in onCreate; loadCollection always loads it in place of the
     * href it is given.
     */
    String multiSelectHref;
    /**
     * Tracks the selection size as reported through the listener callbacks; zero means nothing is
     * selected, and showLoading acts only when it is positive.
     */
    private int selectionCount;
    private Toolbar toolbar;
    /**
     * View passed to SnackbarUtils whenever the default title or the selection count is shown.
     */
    private View toolbarTitleView;
    /**
     * The home icons are swapped by selection state: closeIcon while items are selected, backIcon
     * once the selection is cleared; both are loaded in onCreate.
     */
    private Drawable closeIcon;
    private Drawable backIcon;
    /**
     * Package-visible so EditMenuController can forward home presses; it may be null, and every
     * use is guarded.
     */
    ToolbarListener toolbarListener;
    private boolean titleEnabled = true;
    /**
     * Set once in onCreate from LayoutPreferences, and it picks which controller every selection
     * helper casts to.
     */
    private boolean isGridMode = false;
    /**
     * Last enabled state that was applied, kept so onLoadingChanged can reapply a disabled state
     * when loading starts.
     */
    private boolean controlsEnabled = true;


    /**
     *  Dialog layout to prompt user prior to delete
     */
    protected AlertDialog.Builder dialogBuilder;
    protected AlertDialog deleteDialog;
    protected TextView titleText;
    public View dialogView;
    protected View positiveButton;
    protected View negativeButton;

    /**
     * The controller's selection is cleared first. onSelectionCleared then resets the count,
     * the icon and the title, and re-enables the controls.
     */
    private void clearSelection() {
        if (isGridMode())
            ((GridSelectionController) this.waterfallView).clearSelection();
        else
            ((ListSelectionController) this.listView).clearSelection();
        this.selectionCount = 0;
        this.onSelectionCleared();
    }

    private boolean isGridMode() {return this.isGridMode;};

    /**
     * Requires setToolbarViews to have run and the host activity to be an AdobeAssetEditActivity;
     * otherwise the toolbar dereference or the casts fail.
     */
    private void setupActionBar() {
        this.toolbar.setBackgroundColor(getResources().getColor(R.color.asset_browser_edit_actionbar_background));
        ((AdobeAssetEditActivity) getHostActivity()).setSupportActionBar(this.toolbar);
        ((AdobeAssetEditActivity) getHostActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AdobeAssetEditActivity) getHostActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Copies the active controller's selected assets into the SelectionHolder singleton, so the
     * selection is in the holder before the edit or move that follows is started.
     */
    private void updateSelectedItems() {
        SelectionHolder holder = SelectionHolder.getInstance();
        if (isGridMode()) {
            holder.setAssets(((GridSelectionController) this.waterfallView).getSelectedAssets());
        } else {
            holder.setAssets(((ListSelectionController) this.listView).getSelectedAssets());
        }
    }

    /**
     * Reads the size from the active controller's list rather than from selectionCount.
     */
    private int getSelectedCount() {
        return isGridMode() ? ((GridSelectionController) this.waterfallView).getSelectedAssets().size() : ((ListSelectionController) this.listView).getSelectedAssets().size();
    }

    /**
     * Looks only at the first selected item, so it expects a non-empty selection; a multi-page
     * asset counts as a file, anything else as a folder.
     */
    private boolean isFileSelected() {
        return isGridMode() ?
                ((GridSelectionController) this.waterfallView).getSelectedAssets().get(0) instanceof AdobeMultiPageAsset :
                ((ListSelectionController) this.listView).getSelectedAssets().get(0) instanceof AdobeMultiPageAsset;
    }

    /**
     * Called from ConfirmDeleteClickListener: the holder is filled first, then an erase session is
     * started with EraseOperationCallback receiving progress and completion.
     */
    final void performErase() {
        updateSelectedItems();
        EditSessionManager
                .startEdit(getHostActivity().getSupportFragmentManager(),
                        AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE,
                        new EraseOperationCallback(this), model.getCloud())
                .startOperation();
        // The host activity is finished right after the operation starts, without waiting for
        // EraseOperationCallback.onStopped.
        getHostActivity().finish();
    }

    /**
     * Turns selection back on in the active controller and restores the content frame to full
     * opacity; disableControls is the inverse and dims the frame to half opacity.
     */
    private void enableControls() {
        if (isGridMode()) {
            ((GridSelectionController) this.waterfallView).enableSelection();
        } else {
            ((ListSelectionController) this.listView).enableSelection();
        }
        getContentFrame().setAlpha(1f);
        this.controlsEnabled = true;
    }

    private void disableControls() {
        if (isGridMode()) {
            ((GridSelectionController) this.waterfallView).disableSelection();
        } else {
            ((ListSelectionController) this.listView).disableSelection();
        }
        getContentFrame().setAlpha(0.5f);
        this.controlsEnabled = false;
    }

    /**
     * Retrieves the appropriate edit title text when an edit operation starts.
     *
     * @param stringRes the raw string resource
     */
    private String getTitleText(int stringRes) {
        return getResources().getString(stringRes);
    }

    /**
     * Forwards to the toolbar listener's setSelectionStarted when a listener is set;
     * onSingleItemSelected passes true and onSelectionCountChanged passes false.
     */
    private void setEmptyStateVisible(final boolean visible) {
        if (this.toolbarListener != null)
            this.toolbarListener.setSelectionStarted(visible);
    }

    /**
     * Initialize the data-source's filtering
     * @return no filters
     */
    @Override
    protected AdobeStorageDataSource.DataSourceInternalFilters createDataSourceFilters() {
        return null;
    }

    /**
     * Keep reference to toolbar / title text views
     * @param toolbar the toolbar
     * @param titleView the title text view
     */
    protected void setToolbarViews(Toolbar toolbar, View titleView) {
        this.toolbar = toolbar;
        this.toolbarTitleView = titleView;
    }

    /**
     * Sets the activity's ToolbarListener
     * @param toolbarListener the listener
     */
    protected void setToolbarListener(ToolbarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    /**
     * Handles any UI post processing when the edit state is changed
     * @param change
     */
    @Override
    protected void onEditStateChanged(EditStateChange change) {
        // Any edit state change is handled like a cleared selection, whatever the change is.
        this.onSelectionCleared();
    }

    /**
     * Create the AssetViewEditFragment's GridBrowserView implementation
     * @return GridSelectionController implementation
     */
    @Override
    protected GridBrowserView createWaterfallView() {
        // The fragment registers itself as listener here and in createListView, which routes the
        // controller's selection events to this fragment's listener methods.
        GridSelectionController gridView = new GridSelectionController(this.getActivity());
        gridView.setListener(this);
        return gridView;
    }

    /**
     * Create the AssetViewEditFragment's ListBrowserView implementation
     * @return ListSelectionController implementation
     */
    @Override
    protected ListBrowserView createListView() {
        ListSelectionController listView = new ListSelectionController(getActivity());
        listView.setListener(this);
        return listView;
    }

    /**
     * Clears the current selection, if any.
     * @return true if a selection was cleared.
     */
    protected boolean showLoading() {
        // Example: with three items selected, the count drops to 0, the controls and title are
        // reset, the controller's selection is cleared and true is returned; with nothing
        // selected, it returns false and changes nothing.
        boolean shouldAnimate = false;
        if (this.selectionCount > 0) {
            this.selectionCount = 0;
            this.enableControls();
            this.onSelectionCleared();
            if (isGridMode()) {
                ((GridSelectionController) this.waterfallView).clearSelection();
            } else {
                ((ListSelectionController) this.listView).clearSelection();
            }
            shouldAnimate = true;
        }
        return shouldAnimate;
    }

    /**
     * The user has deselected all / exited select mode so it's time to updatepending state.
     */
    @Override
    public void onSelectionCleared() {
        this.titleEnabled = false;
        if (this.toolbarListener != null) {
            this.toolbarListener.onSelectionModeChanged(false);
        }
        this.enableControls();
        this.toolbar.setNavigationIcon(this.backIcon);
        this.selectionCount = 0;
        // Restores the default edit title in place of the selection count.
        SnackbarUtils.show(this.toolbarTitleView, this.getTitleText(R.string.adobe_asset_view_edit_fragment_title), -1);
    }


    @Override
    public void onSingleItemSelected() {
        if (this.toolbarListener != null) {
            this.toolbarListener.onSelectionModeChanged(true);
        }
        this.toolbar.setNavigationIcon(this.closeIcon);
        // The count is set directly to 1 rather than read from the controller; later changes
        // arrive through onSelectionCountChanged.
        this.selectionCount = 1;
        SnackbarUtils.show(this.toolbarTitleView, "" + this.selectionCount, -1);
        this.setEmptyStateVisible(true);
    }

    /**
     * Stores the current selection in the holder before dispatching the command that opens the
     * move browser.
     */
    public void resetMoveState() {
        updateSelectedItems();
        final BrowserCommandDispatcher notificationDispatcher = BrowserCommandDispatcher.getInstance();
        notificationDispatcher.dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MOVE_CCFILES_BROWSER);
    }

    /**
     * Shows the dialog that asks the user to confirm the delete.
     */
    protected void notifyMoveOperation() {
        // The dialog views are inflated and the dialog is created only once; onDetach resets
        // dialogView to null, so the next call rebuilds them.
        if (this.dialogView == null) {
            this.dialogView = getLayoutInflater(null).inflate(R.layout.adobe_alert_dialog_view, null);
            this.dialogBuilder = new AlertDialog.Builder(getActivity());
            this.dialogBuilder.setView(this.dialogView);
            this.titleText = (TextView) this.dialogView.findViewById(R.id.alert_dialog_box_title_text);
            this.positiveButton = this.dialogView.findViewById(R.id.alert_dialog_box_positive_button);
            this.negativeButton = this.dialogView.findViewById(R.id.alert_dialog_box_negative_button);
            this.deleteDialog = this.dialogBuilder.create();
        }
        ((TextView) this.positiveButton).setText(getResources().getString(R.string.adobe_asset_view_edit_delete_dialog_positive_button));
        ((TextView) this.negativeButton).setText(getResources().getString(R.string.adobe_asset_view_edit_delete_dialog_negative_button));
        // Example: 3 selected gives the multi-select message formatted with 3; a single selected
        // multi-page asset gives the file message; a single selected item of any other type gives
        // the folder message.
        String message = getSelectedCount() > 1
                ? String.format(getTitleText(R.string.adobe_asset_view_edit_delete_dialog_message_multi_select),
                Integer.valueOf(getSelectedCount()))
                : isFileSelected() ? getTitleText(R.string.adobe_asset_view_edit_delete_dialog_message_file)
                : getTitleText(R.string.adobe_asset_view_edit_delete_dialog_message_folder);
        this.titleText.setText(message);
        // New listeners are attached on each call, replacing the previous ones; both hold this
        // fragment so they can reach performErase and deleteDialog.
        this.positiveButton.setOnClickListener(new ConfirmDeleteClickListener(this));
        this.negativeButton.setOnClickListener(new CancelDeleteClickListener(this));
        this.deleteDialog.show();
    }

    /**
     * Fills the holder and starts a rename session; RenameCompletionCallback finishes the activity
     * on dismiss only while the edit is still flagged as in progress.
     */
    protected void createEditBanner() {
        updateSelectedItems();

        EditSessionManager
                .startEdit(getHostActivity().getSupportFragmentManager(),
                        AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME,
                        new RenameOperationCallback(this), model.getCloud())
                .rename(new RenameCompletionCallback(this));
    }

    /**
     * Clears the selection when loading stops, otherwise restores the controls' state
     * @param loadingStarted true if loading started
     */
    @Override
    protected void onLoadingChanged(boolean loadingStarted) {
        // Loading stopped: the controls are disabled and the selection cleared. clearSelection
        // then reaches enableControls via onSelectionCleared, so the controls end up enabled.
        if (!loadingStarted) {
            this.controlsEnabled = true;
            this.disableControls();
            this.clearSelection();
        } else if (!controlsEnabled){
            this.disableControls();
        } else {
            this.enableControls();
        }
    }

    /**
     * Always loads the multi-select target href instead of the given one
     * @param href ignored
     */
    @Override
    protected void loadCollection(String href) {
        super.loadCollection(this.multiSelectHref);
    }

    /**
     * Updates the toolbar title from the selection / deselection event
     * @param count number of items selected
     */
    @Override
    public void onSelectionCountChanged(int count) {
        this.setEmptyStateVisible(false);
        this.selectionCount = count;
        SnackbarUtils.show(this.toolbarTitleView, "" + count, -1);
    }

    /**
     * Visible content is dimmed and its selection disabled; hidden content gets selection and full
     * opacity back.
     */
    protected void setContentVisible(boolean visible) {
        if (visible) {
            this.disableControls();
        } else {
            this.enableControls();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment arguments must be set; without them args is null and reading the href
        // throws.
        Bundle args = this.getArguments();
        // Keeps this instance, with its selection count and dialog fields, across configuration
        // changes; onDetach still runs, so the dialog is dismissed there.
        setRetainInstance(true);
        // The href is stored before super.onCreate runs, so it is already set if the superclass
        // calls loadCollection during creation.
        this.multiSelectHref = args.getString("EDIT_MULTI_SELECT_TARGET_HREF");
        super.onCreate(savedInstanceState);
        closeIcon = getResources().getDrawable(R.drawable.asset_edit_home_as_up_cross);
        backIcon = getResources().getDrawable(R.drawable.asset_edit_home_as_up_back);
        this.setupActionBar();

        // Any layout other than the list view, including a null preference, selects grid mode.
        AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout layout = LayoutPreferences.getVisualLayout();
        if (AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW == layout)
        {
            this.isGridMode = false;
        }
        else
        {
            this.isGridMode = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Do nothing
    }

    @Override
    protected BaseMenuController createMenuHelper() {
        return new EditMenuController(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Dismissing here keeps the dialog from outliving the activity it was built with, and
        // clearing dialogView makes notifyMoveOperation rebuild it.
        if (this.deleteDialog != null) {
            this.deleteDialog.dismiss();
        }
        this.dialogView = null;
        super.onDetach();
    }
}
