/*
 * Extends the asset browser with edit, move and upload feedback. Editing goes from
 * onStorageUpdate, which opens an AssetEditDialogFragment, through the shared EditSessionManager
 * flags (running, paused, ready, progress) to resumeEdit, which shows a result banner. When the
 * host activity is an EditHost, the fragment instead acts as a destination picker: it lists only
 * folders when the edit blocks files, and swaps its menu for MoveAssetMenuHandler. Uploads are
 * tracked through uploadTask and the waterfall and list views, and end in a banner that is hidden
 * by a runnable posted later. The observers added in registerObservers feed upload,
 * collaboration-title, unread-count and edit-progress notifications back into these methods, and
 * unregisterObservers removes the same instances.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.PushNotification.manager.PushNotificationManager;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.AdobeStorageDataSource;
import com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar.AdobeUxActionBarDropDownController;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AdobeCCFilesEditOperation;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.AssetEditDialogFragment;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditBatch;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditController;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditHost;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditSessionManager;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditStateChange;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.SelectionHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadSessionManager;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadStats;
import com.adobe.creativesdk.foundation.internal.utils.CreativeSDKTextView;
import com.adobe.creativesdk.foundation.internal.utils.MainThreadHandler;
import com.adobe.creativesdk.foundation.internal.utils.SnackbarUtils;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Observer;

/**
 * The view fragment responsible for building the list of
 * creative cloud resources
 *
 */
public class AssetViewEditFragment extends AssetBrowserFragment {

    /**
     * Built once by createUploadBanner and reused for every later upload result.
     */
    ViewHolderUpload uploadBanner;
    /**
     * Built once by createEditBanner and reused for every later edit result.
     */
    ViewHolderEditProgress editBanner;
    /**
     * Created in notifyNavigateToCollection and null before that, so most callers check it;
     * setEditProgress does not.
     */
    private ProgressBar editProgressBar;
    /**
     * Exists only after an edit state has started (showLoading); until then the data-load hooks
     * skip it.
     */
    private ProgressBar moveProgressBar;
    Menu contextMenu;
    /**
     * Cached whenever the host activity implements EditHost; read again on each use rather than
     * trusted from an earlier call.
     */
    EditHost editHost;
    Menu optionsMenu;

    /**
     * Which of the two items is shown depends on isNavigable(): primary when navigable, secondary
     * otherwise. updateMenuItems and setOfflineState use both without null checks, so both must be
     * set before those run.
     */
    MenuItem secondaryMenuItem;
    MenuItem primaryMenuItem;

    /**
     * Cleared when an edit state starts, so empty views created afterwards hide the upload button.
     */
    private boolean uploadAllowed = true;
    private ImageButton floatingButton;
    /**
     * Cleared when an edit state starts, so empty views created afterwards hide the empty-state
     * message.
     */
    private boolean emptyStateVisible = true;
    /**
     * A non-null value means an upload is being tracked for this screen; hideCloudUnreachable
     * clears it.
     */
    private UploadItemHolder uploadTask;
    private boolean uploadInProgress = false;

    /**
     * Set true by onEditStarted and false by onEditCompleted.
     */
    private boolean editInProgress = false;
    /**
     * The most recent dialog opened by onStorageUpdate. It is dismissed when the view is destroyed
     * or a session is finished, and is told to update when loading ends.
     */
    private AssetEditDialogFragment editDialog;

    /**
     * Each observer is created at most once and kept, so unregisterObservers removes the same
     * instance that was added.
     */
    private Observer editProgressObserver;
    private Observer uploadObserver;
    private Observer collaborationObserver;
    private Observer unreadCountObserver;

    /**
     * Inflated anew on every navigation to a collection.
     */
    View notificationIconView;
    TextView notificationCount;
    private ImageView notificationIcon;
    /**
     * Blocking dialog shown when a paused edit session is found on start; showEditResult dismisses
     * it on both of its paths.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate; started and stopped only when the host is not an EditHost.
     */
    protected AssetViewLifecycleHelper lifecycleHelper;

    @Override
    protected void onPreStart() {

    }

    /**
     * After the normal refresh, the badge is refreshed with the current unread count from
     * PushNotificationManager.
     */
    @Override
    public void refreshContent() {
        super.refreshContent();
        postProgressUpdate(PushNotificationManager.getUnreadCount());
    }

    /*
    * When the data is being refreshed from the cloud
    */

    @Override
    protected void onBeforeDataLoad() {
        // While a move is under way, the move bar spins indeterminately during the cloud load.
        if(moveProgressBar != null) {
            moveProgressBar.setVisibility(View.VISIBLE);
            moveProgressBar.setIndeterminate(true);
        }
    }

    /*
    * After the data has been refreshed from the cloud
    */

    @Override
    protected void onAfterDataLoad() {
        // Once the load ends, the bar switches to determinate mode and shows full.
        if(moveProgressBar != null) {
            moveProgressBar.setIndeterminate(false);
            moveProgressBar.setProgress(100);
        }
    }

    /**
     * In an EditHost, null is returned unless edit mode is on and the edit state blocks files; in
     * that case only folders are listed, so just a destination can be picked. Other hosts get the
     * superclass filters.
     */
    @Override
    protected AdobeStorageDataSource.DataSourceInternalFilters createDataSourceFilters() {
        // block file selection if we are in edit mode and we are
        // blocking the files for this edit operation
        if (getHostActivity() instanceof EditHost) {
            editHost = (EditHost) getHostActivity();
            if (!editHost.isInEditMode() || !editHost.getEditState().blocksFiles()) {
                return null;
            }
            return AdobeStorageDataSource.DataSourceInternalFilters.FilterOnlyFolders;
        } else {
            return super.createDataSourceFilters();
        }
    }

    @Override
    protected void onSearchExpanded() {
        // Both items are null-checked because search can expand before the menu is created.
        if (secondaryMenuItem != null) {
            secondaryMenuItem.setVisible(false);
        }
        if (primaryMenuItem != null) {
            primaryMenuItem.setVisible(false);
        }
    }

    /**
     * Acts only on a started edit; other state changes are ignored. It turns the screen into move
     * mode: the menu helper is replaced, the upload button and empty message are suppressed for
     * later empty views, a move progress bar is added, and a snackbar prompt is shown.
     */
    protected void onEditStateChanged(EditStateChange editState) {
        if (editState.isStarted()) {

            resetMoveState();

            showLoading();
            uploadAllowed = false;
            emptyStateVisible = false;

            BaseMenuController m = new MoveAssetMenuHandler(this);
            menuHelper = m;

            //Show navigation prompt in the snackbar
            if (!isNavigable()) {
                SnackbarUtils.show(getActivity().findViewById(android.R.id.content), getCollection().getName());
            } else {
                SnackbarUtils.show(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.adobe_asset_view_move_fragment_title));
            }

        }
    }

    /**
     * Tracks the new record and marks it selected, then refreshes and reloads, so the views pick
     * up the upload's current state.
     */
    protected void onUploadUpdated(AssetUploadRecord record) {
        startUploadTask(record);
        setEmptyStateVisible(true);
        refreshContent();
        reloadItems();
    }

    @Override
    public void onStorageUpdate(AdobeStorageResource element) {

        // no edit while another edit is running
        if (EditSessionManager.isRunning() || !isEditAllowed()) {
            return;
        }

        // The element's modification date is handed to the dialog together with a listener that
        // reports completion back to this fragment.
        editDialog = new AssetEditDialogFragment(getActivity(), element.getModificationDate());
        editDialog.setEditCallback(new AssetEditListener(this));
        // The shared selection holds just this element before the dialog is shown, so the edit
        // applies to it alone.
        SelectionHolder holder = SelectionHolder.getInstance();
        holder.setSingleAsset(element);

        FragmentTransaction ft = this.getFragmentManager().beginTransaction();

        // The dialog gets the browser's current target and is shown under the tag "Edit" in a new
        // transaction.
        editDialog.setTarget(model.getTarget());
        editDialog.setShowsDialog(true);
        editDialog.show(ft, "Edit");
    }

    @Override
    protected void updateMenuItems() {
        // Shows only the item matching navigability, and hides it while a global search is active;
        // then the current menu helper is invalidated.
        if (isNavigable()) {
            primaryMenuItem.setVisible(!isGlobalSearchActive());
        } else {
            secondaryMenuItem.setVisible(!isGlobalSearchActive());
        }
        BaseMenuController menu = getMenuHelper();
        menu.invalidate();

    }

    @Override
    protected boolean isGlobalSearchActive() {
        return super.isGlobalSearchActive();
    }

    /**
     * Ends the upload display in both the waterfall and the list views. It also drops uploadTask,
     * so isUploadInProgress becomes false, and refreshes the content.
     */
    protected void hideCloudUnreachable() {
        waterfallView.finishUpload();
        listView.finishUpload();
        uploadTask = null;
        refreshContent();
    }

    @Override
    protected void onEmptyViewCreated(View view) {

        // enable the empty state upload button
        View uploadFilesBtn = view.findViewById(R.id.assetview_emptyfolder_upload_files_btn);
        TextView emptyView = (TextView) view.findViewById(R.id.adobe_storage_asset_browser_empty_state_message);
        // INVISIBLE rather than GONE keeps the message's space in the layout.
        if (emptyStateVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        // The upload button may be missing from the inflated layout; when present, its visibility
        // follows uploadAllowed and a fresh click listener is attached each time the view is
        // created.
        if (uploadFilesBtn != null) {
            uploadFilesBtn.setVisibility(uploadAllowed ? View.VISIBLE : View.INVISIBLE);

            uploadFilesBtn.setOnClickListener(new AssetViewUploadFilesClickListener(this));
        }
    }

    protected void onUploadComplete(AssetUploadRecord record) {
        // Order matters: setEmptyStateVisible writes to uploadTask, and hideCloudUnreachable sets
        // it to null, so swapping these two calls would make the first a no-op.
        setEmptyStateVisible(false);
        hideCloudUnreachable();
        showUploadResult(record);
    }

    @Override
    protected void onLoadingChanged(boolean value) {
        // Pending dialog updates are forwarded only when the value turns false.
        if (!value) {
            dispatchPendingUpdate();
        }
        // True enables the floating button at full opacity; false disables it and dims it to 0.4
        // alpha.
        setContentVisible(value);
    }

    /**
     * Same cleanup as a completed upload, but no result banner is shown.
     */
    protected void onUploadCancelled(AssetUploadRecord record) {
        setEmptyStateVisible(false);
        hideCloudUnreachable();
    }

    @Override
    public void showAssets(boolean show) {
        // Only the item matching navigability is changed; the other keeps its current visibility.
        if (isNavigable()) {
            if (primaryMenuItem != null) {
                primaryMenuItem.setVisible(show);
            }
        } else {
            if (secondaryMenuItem != null) {
                secondaryMenuItem.setVisible(show);
            }
        }

    }

    @Override
    protected void notifyNavigateToCollection(Bundle args) {
        super.notifyNavigateToCollection(args);
        // Inflated with a null parent, so the view is not attached here.
        notificationIconView = getLayoutInflater(null).inflate(R.layout.adobe_notification_icon_view, null);
        notificationIcon = (ImageView) notificationIconView.findViewById(R.id.notification_icon);
        notificationCount = (TextView) notificationIconView.findViewById(R.id.adobe_notification_count);
        // For a restricted target, the icon is swapped for its disabled drawable, the view is
        // disabled and the count is hidden.
        if (notificationIconView != null && model.getTarget() != null && model.getTarget().isRestricted()) {
            notificationIcon.setImageResource(R.drawable.ic_notifications_black_24dp_disabled);
            notificationIconView.setEnabled(false);
            if (notificationCount != null) {
                notificationCount.setVisibility(View.INVISIBLE);
            }
        }

        // Picks up an upload already running for this collection, so its progress shows on
        // arrival.
        showSelectionBarIfNeeded();

        // Replays an edit that is already in progress, so move mode (menu, snackbar, move bar)
        // applies as soon as the collection opens.
        if (getHostActivity() instanceof EditHost) {
            editHost = (EditHost) getHostActivity();
            if (editHost.isInEditMode()) {
                onEditStateChanged(editHost.getEditState());
            }
        }

        // A new horizontal bar with a 0..100 range is added on each navigation, full width and
        // pinned to the container's top. It stays hidden until setEditProgress makes it visible.
        editProgressBar = new ProgressBar(getHostActivity(), null, android.R.attr.progressBarStyleHorizontal);
        editProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.asset_edit_progress_bar));
        editProgressBar.setVisibility(View.GONE);
        editProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.asset_edit_progress_bar));
        editProgressBar.setIndeterminate(false);
        editProgressBar.setMax(100);
        RelativeLayout.LayoutParams editProgressLayout =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.asset_edit_progress_bar_size));
        editProgressBar.setProgress(0);
        editProgressLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        editProgressBar.setLayoutParams(editProgressLayout);
        getContainer().addView(editProgressBar);
    }

    @Override
    protected void setOfflineState(boolean showOfflineState){
        // Visibility depends only on navigability and global search: one item is shown unless
        // search is active, and the other is always hidden.
        if (isNavigable()) {
            primaryMenuItem.setVisible(!isGlobalSearchActive());
            secondaryMenuItem.setVisible(false);
        } else {
            secondaryMenuItem.setVisible(!isGlobalSearchActive());
            primaryMenuItem.setVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onStart and onStop can use it.
        lifecycleHelper = new AssetViewLifecycleHelper(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any edit dialog opened from this view is dismissed along with it.
        if (editDialog != null) {
            editDialog.dismissDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Session handling runs only outside an EditHost. A paused session brings up the blocking
        // progress dialog first. If the session is also not ready, resumeEdit then shows the
        // result, which dismisses that dialog again.
        if (!(getHostActivity() instanceof EditHost)) {
            lifecycleHelper.start();

            if (EditSessionManager.isPaused()) {
                showEditDialogIfNeeded();
            }

            // A session left not ready (it ended while this screen was away) is finished here,
            // its result shown and the items it changed loaded again.
            if (!EditSessionManager.isReady()) {
                resumeEdit();
                reloadItems();
            }
        }

        // This step runs for every host type; the bar is restored from the shared session
        // progress, for example 0.5 shows as 50.
        if (EditSessionManager.isRunning() && editProgressBar != null) {
            setEditProgress(EditSessionManager.getProgress());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart, so the helper is stopped only when it was started.
        if (!(getHostActivity() instanceof EditHost)) {
            lifecycleHelper.stop();
        }
    }

    @Override
    protected BaseMenuController createMenuHelper() {
        // The default helper; onEditStateChanged replaces it with MoveAssetMenuHandler when a move
        // starts.
        return new UploadMenuHandler(this);
    }

    /**
     * Takes a fraction from 0 to 1 and scales it to the bar's 0..100 range, truncating: 0.42 gives
     * 42 and 0.999 gives 99. The bar must already exist.
     */
    void setEditProgress(double value) {
        editProgressBar.setVisibility(View.VISIBLE);
        editProgressBar.setProgress((int) (value * 100));

    }

    /**
     * Builds the banner for a finished edit. A dirty batch only shows a same-location toast and
     * returns early, with no banner and no progress reset. Otherwise any failures produce a red
     * banner that opens error details when tapped, and a fully successful batch produces a green
     * one. Either banner is hidden by a runnable posted five seconds later.
     */
    private void showEditResult(EditController con) {
        EditBatch batch = con.getBatch();
        // consumeDirty is called once here, so the early-return path is taken on this check alone.
        if (batch.consumeDirty()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getHostActivity(), R.string.adobe_asset_move_error_same_location, Toast.LENGTH_LONG).show();
            return;
        }
        createEditBanner();
        int count = batch.getFailedCount();
        boolean show = count > 0;
        String message = "";
        if (show) {
            editBanner.thumbnailView.setBackgroundResource(R.color.assetview_common_error_banner_background);
            // The message depends on the operation and on singular versus plural. An operation
            // other than rename, erase or move leaves the message empty. Example: 3 failed moves
            // selects IDS_MOVE_ERROR_MSG, formatted with "3".
            if (count == 1) {
                if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME) {
                    message = getResources().getString(R.string.IDS_EDIT_SINGLE_ERROR_MSG);
                } else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE) {
                    message = getResources().getString(R.string.IDS_DELETE_SINGLE_ERROR_MSG);
                }  else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE) {
                    message = getResources().getString(R.string.IDS_MOVE_SINGLE_ERROR_MSG);
                }
            } else {
                if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME) {
                    message = getResources().getString(R.string.IDS_EDIT_ERROR_MSG);
                } else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE) {
                    message = getResources().getString(R.string.IDS_DELETE_ERROR_MSG);
                }  else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE) {
                    message = getResources().getString(R.string.IDS_MOVE_ERROR_MSG);
                }
            }
            // The count is passed as a string, not an int.
            message = String.format(message, Integer.toString(count));

            editBanner.thumbnailView.setOnClickListener(new EditErrorDetailsClickListener(this, con));
        } else {
            if (editProgressBar != null) {
                editProgressBar.setVisibility(View.VISIBLE);
                editProgressBar.setProgress(100);
            }
            editBanner.thumbnailView.setBackgroundResource(R.color.assetview_common_success_banner_background);
            // The success wording uses the completed count, for example 1 renamed asset selects
            // IDS_EDIT_SINGLE_SUCCESS_MSG.
            if (batch.getCompletedCount() == 1) {
                if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME) {
                    message = getResources().getString(R.string.IDS_EDIT_SINGLE_SUCCESS_MSG);
                } else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE) {
                    message = getResources().getString(R.string.IDS_DELETE_SINGLE_SUCCESS_MSG);
                }  else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE) {
                    message = getResources().getString(R.string.IDS_MOVE_SINGLE_SUCCESS_MSG);
                }
            } else {
                if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME) {
                    message = getResources().getString(R.string.IDS_EDIT_SUCCESS_MSG);
                } else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE) {
                    message = getResources().getString(R.string.IDS_DELETE_SUCCESS_MSG);
                }   else if (batch.operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE) {
                    message = getResources().getString(R.string.IDS_MOVE_SUCCESS_MSG);
                }
            }

            message = String.format(message, Integer.toString(batch.getCompletedCount()));
        }

        // Zeroes both the shared session progress and the bar, so a later read of the session
        // progress starts from 0.
        resetEditProgress();


        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if(editProgressBar != null) {
            editProgressBar.setVisibility(View.GONE);
        }

        editBanner.titleView.setText(message);
        editBanner.thumbnailView.setVisibility(View.VISIBLE);

        // HideEditProgressRunnable is posted on the main thread to run after 5000 ms.
        MainThreadHandler.getInstance().postDelayed(new HideEditProgressRunnable(this), 5000);
    }

    private void showLoading() {
        // Builds the move bar with a 0..100 range, pinned to the container's top and using the
        // move-specific height. It stays hidden here; onBeforeDataLoad is what shows it.
        moveProgressBar = new ProgressBar(getHostActivity(), null, android.R.attr.progressBarStyleHorizontal);
        moveProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.asset_edit_progress_bar));
        moveProgressBar.setVisibility(View.GONE);
        moveProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.asset_edit_progress_bar));
        moveProgressBar.setIndeterminate(false);
        moveProgressBar.setMax(100);
        RelativeLayout.LayoutParams progressLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.asset_edit_move_progress_bar_size));
        moveProgressBar.setProgress(0);
        progressLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        moveProgressBar.setLayoutParams(progressLayout);
        getContainer().addView(moveProgressBar);
    }

    private void dispatchPendingUpdate() {
        // Does nothing when no edit dialog has been opened.
        if (editDialog != null) {
            editDialog.update();
        }
    }

    private void showSelectionBarIfNeeded() {
        // Looks up an existing upload for the current collection only when none is tracked yet, so
        // an upload already being tracked is not replaced.
        if (uploadTask == null) {
            AssetUploadRecord task = UploadSessionManager.getInstance().findUpload(getCollection());
            if (task != null) {
                startUploadTask(task);

            }
        }
    }

    private void resetMoveState(){
    }

    private void notifyMoveOperation() {

        // The move command goes out through the shared dispatcher, with the current collection's
        // id string as its payload.
        BrowserCommandDispatcher dispatcher = BrowserCommandDispatcher.getInstance();

        String mCollectionID = getCollection().getId().toString();
        dispatcher.dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_MOVE_OPERATION,mCollectionID);

    }

    private void createEditBanner() {
        // Built once; later calls return at once and reuse the same views.
        if (editBanner != null) {
            return;
        }

        RelativeLayout layout = new RelativeLayout(getHostActivity());

        // Full width, with the action bar's height, and the title centered.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.adobe_csdk_theme_actionbar_size));
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        TextView title = new CreativeSDKTextView(getHostActivity());

        ViewGroup.LayoutParams titleLayout = title.getLayoutParams();
        // A newly created view may have no layout params yet, so wrap-content params are created;
        // otherwise the existing ones are adjusted.
        if (titleLayout == null) {
            titleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            titleLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        title.setLayoutParams(titleLayout);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.assetbrowser_grid_text_size));

        layout.addView(title);

        editBanner = new ViewHolderEditProgress(this);
        editBanner.titleView = title;
        editBanner.thumbnailView = layout;

        // Added hidden; showEditResult makes it visible after setting its text.
        editBanner.thumbnailView.setVisibility(View.GONE);
        this.getContainer().addView(editBanner.thumbnailView);
    }

    /**
     * True only while an upload is tracked and marked selected.
     */
    private boolean isUploadBannerShown() {

        if (uploadTask != null) {
            return uploadTask.selected;
        }

        return false;
    }

    private void createUploadBanner() {
        // Same lazy construction as the edit banner; the result is kept in uploadBanner.
        if (uploadBanner != null) {
            return;
        }

        RelativeLayout layout = new RelativeLayout(getHostActivity());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.adobe_csdk_theme_actionbar_size));
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        TextView title = new CreativeSDKTextView(getHostActivity());

        ViewGroup.LayoutParams titleLayout = title.getLayoutParams();
        if (titleLayout == null) {
            titleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            titleLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        title.setLayoutParams(titleLayout);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.assetbrowser_grid_text_size));

        layout.addView(title);

        uploadBanner = new ViewHolderUpload(this);
        uploadBanner.titleView = title;
        uploadBanner.thumbnailView = layout;

        uploadBanner.thumbnailView.setVisibility(View.GONE);
        this.getContainer().addView(uploadBanner.thumbnailView);
    }

    /**
     * Passes the options menu, when there is one, to the inherited hideMenuItems(Menu).
     */
    private void showMenuItems() {
        if (optionsMenu != null) {
            hideMenuItems(optionsMenu);
        }
    }

    /**
     * Passes the options menu, when there is one, to the inherited restoreMenuItems(Menu).
     */
    private void hideMenuItems() {
        if (optionsMenu != null) {
            restoreMenuItems(optionsMenu);
        }
    }

    private void showEditDialogIfNeeded() {
        // Clearing the paused flag first means each pause brings up the dialog only once. The edit
        // item is hidden only while the upload menu helper is active.
        if (EditSessionManager.isPaused()) {

            EditSessionManager.setPaused(false);

            if (this.menuHelper instanceof UploadMenuHandler) {
                UploadMenuHandler handler = (UploadMenuHandler) this.menuHelper;
                handler.setEditItemVisible(false);
            }

            showProgressDialog();
        }
    }

    private void showProgressDialog() {
               // A new dialog is created on each call; createProgressDialog also stores it in
               // progressDialog.
               progressDialog=createProgressDialog();
                progressDialog.show();
    }

    private ProgressDialog createProgressDialog() {
        progressDialog = new ProgressDialog(getHostActivity());
        progressDialog.setMessage(getResources().getString(R.string.adobe_asset_edit_in_progress));
        // Indeterminate because no percentage is shown, and not cancellable, so it stays until an
        // edit result dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void resumeEdit() {
        // Marking the session ready first makes this run once per session, so onStart and
        // onEditCompleted cannot both show a result. The dialog is then dismissed, the session
        // marked not running and the selection cleared, and only then is the result shown from the
        // current edit.
        if (!EditSessionManager.isReady()) {
            EditSessionManager.setReady(true);
            if (editDialog != null) {
                editDialog.dismissDialog();
            }
            EditSessionManager.setRunning(false);
            SelectionHolder.reset();
            showEditResult(EditSessionManager.getCurrentEdit());
        }
    }

    private void refreshEditState() {
        resetEditProgress();
    }

    void startUploadTask(AssetUploadRecord record) {
        // Each call replaces any previously tracked upload with a new holder marked selected, and
        // both views start showing the record.
        uploadTask = new UploadItemHolder(this);

        uploadTask.uploadItem = record;
        uploadTask.selected = true;
        waterfallView.startUpload(record);
        listView.startUpload(record);
    }

    /**
     * Posts the badge update to the main thread; both callers pass an unread count.
     */
    private void postProgressUpdate(int percent) {
        MainThreadHandler.getInstance().post(new BadgeCountUpdater(this, percent));
    }

    /**
     * Builds the upload result banner. Any pending items count as errors: for example 2 pending
     * selects IDS_UPLOAD_ERROR_MSG with "2", and a tap opens the error details. Otherwise the
     * banner reports the finished count and is not shown at all when that count is 0. A shown
     * banner gets HideUploadProgressRunnable posted to run after 7000 ms.
     */
    void showUploadResult(AssetUploadRecord record) {
        createUploadBanner();
        boolean show = true;

        String message = "";
        Resources res = getResources();

        UploadStats stats = record.getStats();
        boolean hasErrors = stats.getPendingCount() > 0;
        if (hasErrors) {
            message = stats.getPendingCount() == 1 ? res.getString(R.string.IDS_UPLOAD_SINGLE_ERROR_MSG) : res.getString(R.string.IDS_UPLOAD_ERROR_MSG);
            uploadBanner.thumbnailView.setBackgroundResource(R.color.assetview_common_error_banner_background);
            uploadBanner.thumbnailView.setOnClickListener(new UploadErrorDetailsClickListener(this, record));
            message = String.format(message, Integer.toString(stats.getPendingCount()));
        } else {
            uploadBanner.thumbnailView.setBackgroundResource(R.color.assetview_common_success_banner_background);
            message = stats.getFinishedCount() == 1 ? res.getString(R.string.IDS_UPLOAD_SINGLE_SUCCESS_MSG) : res.getString(R.string.IDS_UPLOAD_SUCCESS_MSG);
            message = String.format(message, Integer.toString(stats.getFinishedCount()));
            show = stats.getFinishedCount() != 0;
        }


        if (show) {
            uploadBanner.titleView.setText(message);
            uploadBanner.thumbnailView.setVisibility(View.VISIBLE);

            MainThreadHandler.getInstance().postDelayed(new HideUploadProgressRunnable(this), 7000);
        }

    }

    private void setContentVisible(boolean show) {
        // floatingButton is not assigned in this class, so this runs only if it gets a value from
        // elsewhere.
        if (floatingButton != null) {
            floatingButton.setEnabled(show);
            floatingButton.setAlpha(show ? 1.0f : 0.4f);
        }
    }

    /**
     * Only changes the tracked upload's selected flag; with no upload tracked it does nothing.
     */
    private void setEmptyStateVisible(boolean visible) {
        if (this.uploadTask != null) {
            this.uploadTask.selected = visible;
        }
    }

    /**
     * Edits are offered while the menu is usable (online) and the fragment is not itself the
     * destination picker of another edit.
     */
    private boolean isEditAllowed() {
        return isMenuEnabled() && !(getHostActivity() instanceof EditHost);
    }

    /**
     * Also called on the success path of showEditResult, so the shared progress never carries over
     * to the next edit.
     */
    private void resetEditProgress() {
        EditSessionManager.setProgress(0);
        if (editProgressBar != null) {
            editProgressBar.setProgress(0);
        }
    }

    /**
     * Package-visible entry point that just reloads the items.
     */
    void refreshAssetList() {
        reloadItems();
    }

    /**
     * The progress bar starts at 0 and the menu drops the edit item while the edit runs.
     */
    void onEditStarted() {
        editInProgress = true;
        // The bar exists only after navigation, so the reset is skipped before then.
        if (editProgressBar != null) {
            setEditProgress(0);
        }
        getMenuHelper().invalidate();
    }

    /**
     * The finished edit's result is shown and the list read again.
     */
    void onEditCompleted() {
        editInProgress = false;
        // resumeEdit does nothing if onStart already finished this session, so the result is not
        // shown twice.
        resumeEdit();
        reloadItems();
        getMenuHelper().invalidate();
    }

    /**
     * A missing count counts as none.
     */
    void updateUnreadCount(Integer count) {
        // Skipped until notifyNavigateToCollection has inflated the count view.
        if (notificationCount != null) {
            postProgressUpdate(count != null ? count.intValue() : 0);
        }
    }

    /**
     * Outside the browser the activity title shows whose view this is; inside it the observer
     * has already updated the toolbar.
     */
    void updateCollaboratorTitle() {
        if (!isEmbeddedInBrowser() && getActivity() != null) {
            getActivity().setTitle(R.string.collaborator);
        }
    }

    /**
     * Same conditions as the collaborator title, but the activity title is set to this fragment's
     * subtitle.
     */
    void updateTargetAssetTitle() {
        if (!isEmbeddedInBrowser() && getActivity() != null) {
            getActivity().setTitle(getSubtitle());
        }
    }

    /**
     * Tracks the same state as uploadTask: true from startUploadTask until hideCloudUnreachable.
     */
    boolean isUploadInProgress() {
        return uploadTask != null;
    }

    /**
     * Both conditions are needed: the fragment must be embedded in the browser and the dropdown
     * controller singleton must exist.
     */
    boolean isDropDownShown() {
        return isEmbeddedInBrowser() && AdobeUxActionBarDropDownController.getInstance() != null;
    }

    /**
     * Moves the picked items into the folder shown here.
     */
    void showMoveDialog() {
        // No dialog is opened here; the request is sent out as a move command carrying this
        // collection's id.
        notifyMoveOperation();
    }

    @Override
    protected void registerObservers() {
        super.registerObservers();

        // The collaboration observer is registered under two ids (collaborator and target-asset
        // title) and the upload observer under three (started, complete, cancelled).
        if (uploadObserver == null) {
            uploadObserver = new UploadSessionObserver(this);
        }

        if(collaborationObserver == null){
            collaborationObserver = new CollaborationTitleObserver(this);
        }

        if (unreadCountObserver == null) {
            unreadCountObserver = new UnreadCountObserver(this);
        }

        //Notification Observers
        NotificationCenter.getInstance()
                .addObserver(
                        AdobeInternalNotificationID.AdobeCCFilesRefreshNotificationCount,
                        unreadCountObserver);

        NotificationCenter.getInstance()
                .addObserver(
                        AdobeInternalNotificationID.AdobeCCFilesCollaborationChangeTitleToCollaborator,
                        collaborationObserver);

        NotificationCenter.getInstance()
                .addObserver(
                        AdobeInternalNotificationID.AdobeCCFilesCollaborationChangeTitleToTargetAsset,
                        collaborationObserver);


        NotificationCenter.getInstance()
                .addObserver(
                        AdobeInternalNotificationID.AdobeCCFilesUploadSessionStarted,
                        uploadObserver);
        NotificationCenter.getInstance()
                .addObserver(
                        AdobeInternalNotificationID.AdobeCCFilesUploadSessionComplete,
                        uploadObserver);
        NotificationCenter.getInstance()
                .addObserver(
                        AdobeInternalNotificationID.AdobeCCFilesUploadSessionCancelled,
                        uploadObserver);

        // Edit progress is observed only outside an EditHost, matching the hosts for which onStart
        // handles the session.
        if (!(getHostActivity() instanceof EditHost)) {
            if (this.editProgressObserver == null) {
                this.editProgressObserver = new EditProgressObserver(this);
            }
            NotificationCenter.getInstance()
                    .addObserver(
                            AdobeInternalNotificationID.AdobeAssetEditProgressChanged,
                            this.editProgressObserver);
        }
    }

    @Override
    protected void unregisterObservers() {
        // Removes the same instances registerObservers added. The upload and collaboration
        // observers are removed without null checks, so registerObservers must have run first.
        super.unregisterObservers();

        if (unreadCountObserver != null) {
            NotificationCenter.getInstance()
                    .removeObserver(
                            AdobeInternalNotificationID.AdobeCCFilesRefreshNotificationCount,
                            unreadCountObserver);
        }

        NotificationCenter.getInstance()
                .removeObserver(
                        AdobeInternalNotificationID.AdobeCCFilesUploadSessionStarted,
                        uploadObserver);
        NotificationCenter.getInstance()
                .removeObserver(
                        AdobeInternalNotificationID.AdobeCCFilesUploadSessionComplete,
                        uploadObserver);
        NotificationCenter.getInstance()
                .removeObserver(
                        AdobeInternalNotificationID.AdobeCCFilesUploadSessionCancelled,
                        uploadObserver);
        NotificationCenter.getInstance()
                .removeObserver(
                        AdobeInternalNotificationID.AdobeCCFilesCollaborationChangeTitleToCollaborator,
                        collaborationObserver);
        NotificationCenter.getInstance()
                .removeObserver(
                        AdobeInternalNotificationID.AdobeCCFilesCollaborationChangeTitleToTargetAsset,
                        collaborationObserver);

        // The same host check as in registration, so the removal matches only if the host type has
        // not changed in between.
        if (!(getHostActivity() instanceof EditHost)) {
            if (this.editProgressObserver != null) {
                NotificationCenter.getInstance()
                        .removeObserver(
                                AdobeInternalNotificationID.AdobeAssetEditProgressChanged,
                                this.editProgressObserver);
            }
        }
    }
}
