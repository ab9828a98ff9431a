/*
 * Runs in two modes within the move_frame container. In pick mode an AssetEditFragment lists
 * items, and the edit buttons show while a selection is active. In move mode AssetViewEditFragment
 * browsers list folders. moveMode turns true at the first move browser and is never set back.
 * Commands reach the screen through BrowserCommandDispatcher only between onStart and onStop. A
 * move starts the edit session and closes the screen at once, and MoveOperationCallback then
 * reports progress and the end of the move through notifications and a command.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AccountConfig;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewEditFragment;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CommentArgs;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetTypeCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.CommandListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen of the multi-item edits. It starts by letting the user pick items of a folder, with
 * delete, rename and move buttons; move switches it to a folder browser (files hidden) where
 * "move here" runs the move. Touches are blocked while an edit runs.
 */
public class AdobeAssetEditActivity extends AppCompatActivity implements EditHost, ToolbarListener {
    /**
     * Starts the screen directly in move mode, for items already held in SelectionHolder.
     */
    public static final String EXTRA_MOVE_MODE = "EDIT_MOVE_MODE";
    public static final String EXTRA_TARGET_HREF = "EDIT_MULTI_SELECT_TARGET_HREF";

    /**
     * Once true, NAVIGATE_TO_COLLECTION commands open nested browsers.
     */
    private boolean moveMode;
    private Toolbar toolbar;
    private View toolbarTitle;
    private View editButtons;
    /**
     * Null when the screen opened in move mode; onEditButton and onHomePressed then skip it.
     */
    private AssetEditFragment selectFragment;
    /**
     * A single instance, so unregistering in onStop matches the registration in onStart.
     */
    private final EditCommandListener commandListener = new EditCommandListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_asset);
        this.toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        this.toolbarTitle = findViewById(R.id.actionbar_title);
        this.editButtons = findViewById(R.id.adobe_edit_float_action_menu_container);
        // The listener consults shouldBlockTouch for every touch on the container.
        findViewById(R.id.move_frame).setOnTouchListener(new AssetEditTouchListener(this));
        findViewById(R.id.adobe_edit_delete_button).setOnClickListener(new EditButtonListener(this, AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE));
        findViewById(R.id.adobe_edit_rename_button).setOnClickListener(new EditButtonListener(this, AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME));
        findViewById(R.id.adobe_edit_move_button).setOnClickListener(new EditButtonListener(this, AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE));
        // Buttons stay hidden until a selection starts.
        this.editButtons.setVisibility(View.GONE);
        // Fragments are added only on first creation.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra(EXTRA_MOVE_MODE, false)) {
                showMoveBrowser(null);
            } else {
                this.selectFragment = new AssetEditFragment();
                this.selectFragment.setToolbarViews(this.toolbar, this.toolbarTitle);
                this.selectFragment.setToolbarListener(this);
                // The fragment gets a copy of the intent extras, or an empty bundle when there are
                // none.
                this.selectFragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
                getSupportFragmentManager().beginTransaction().replace(R.id.move_frame, this.selectFragment).commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered while the screen is visible.
        for (AdobeAssetViewBrowserCommandName name : EditCommandListener.NAMES) {
            BrowserCommandDispatcher.getInstance().registerListener(name, this.commandListener);
        }
    }

    @Override
    protected void onStop() {
        for (AdobeAssetViewBrowserCommandName name : EditCommandListener.NAMES) {
            BrowserCommandDispatcher.getInstance().unregisterListener(name, this.commandListener);
        }
        super.onStop();
    }

    AdobeCloud getCloud() {
        // The cloud is read from the intent on every call; it is null when the extra is absent.
        return (AdobeCloud) getIntent().getSerializableExtra(CommentArgs.EXTRA_CLOUD);
    }

    /**
     * Shows the folder at href (the root for null) as a move destination; the first one replaces
     * the picker, deeper ones stack so back returns.
     */
    void showMoveBrowser(String href) {
        // Read before moveMode is set, so only the first call sees false.
        boolean first = !this.moveMode;
        this.moveMode = true;
        this.editButtons.setVisibility(View.GONE);
        // The toolbar becomes the action bar with an up arrow for the browsers.
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle args = new Bundle();
        args.putSerializable(CommentArgs.EXTRA_CLOUD, getCloud());
        args.putString(AccountConfig.ARG_COLLECTION_HREF, href);
        Fragment browser = new AssetViewEditFragment();
        browser.setArguments(args);
        if (first) {
            // The first browser replaces the picker with no back stack entry, so back does not
            // return to the picker.
            getSupportFragmentManager().beginTransaction().replace(R.id.move_frame, browser).commit();
        } else {
            // Deeper folders stack under their href, so onSupportNavigateUp pops one level.
            getSupportFragmentManager().beginTransaction().replace(R.id.move_frame, browser).addToBackStack(href).commit();
        }
    }

    /**
     * Moves the picked items into the folder at path and leaves; the browser shows the outcome.
     */
    void moveInto(String path) {
        // A trailing slash is added when missing: "/a/b" becomes "/a/b/", while "/a/b/" and null
        // stay as they are.
        String destination = path != null && !path.endsWith("/") ? path + "/" : path;
        // The operation starts before finish, and its callback outlives this screen.
        EditSessionManager.startEdit(destination, getSupportFragmentManager(), AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE,
                new MoveOperationCallback(), getCloud()).startOperation();
        finish();
    }

    void onEditButton(AdobeCCFilesEditOperation operation) {
        // Without a picker, as in move mode, the buttons do nothing.
        if (this.selectFragment == null) {
            return;
        }
        // Erase maps to notifyMoveOperation and rename to createEditBanner; move and anything else
        // maps to resetMoveState.
        if (operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE) {
            this.selectFragment.notifyMoveOperation();
        } else if (operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME) {
            this.selectFragment.createEditBanner();
        } else {
            this.selectFragment.resetMoveState();
        }
    }

    /**
     * Touches are swallowed while an edit runs.
     */
    boolean shouldBlockTouch() {
        return EditSessionManager.isRunning();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * Picking items changes nothing yet; moving has started and lists folders only.
     */
    @Override
    public EditStateChange getEditState() {
        // The same flag fills both arguments.
        return new EditStateChange(this.moveMode, this.moveMode);
    }

    @Override
    public void setSelectionStarted(boolean started) {
        // This method and onSelectionModeChanged drive the same button container.
        this.editButtons.setVisibility(started ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelectionModeChanged(boolean selecting) {
        this.editButtons.setVisibility(selecting ? View.VISIBLE : View.GONE);
    }

    /**
     * Home first leaves selection mode, then the screen.
     */
    @Override
    public void onHomePressed() {
        // The screen closes only when there is no picker or showLoading returns false.
        if (this.selectFragment == null || !this.selectFragment.showLoading()) {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // One stacked browser is popped; when nothing is stacked, such as on the first browser or
        // the picker, the screen closes.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
        return true;
    }

    static class EditButtonListener implements View.OnClickListener {
        final AdobeAssetEditActivity activity;
        final AdobeCCFilesEditOperation operation;

        EditButtonListener(AdobeAssetEditActivity activity, AdobeCCFilesEditOperation operation) {
            this.activity = activity;
            this.operation = operation;
        }

        @Override
        public void onClick(View view) {
            this.activity.onEditButton(this.operation);
        }
    }

    /**
     * Commands of the edit screen's fragments: open the move browser, open a folder in it, move.
     */
    static class EditCommandListener implements CommandListener {
        /**
         * onStart and onStop both loop over this array, so registration and removal cover the same
         * names.
         */
        static final AdobeAssetViewBrowserCommandName[] NAMES = {
                AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MOVE_CCFILES_BROWSER,
                AdobeAssetViewBrowserCommandName.NAVIGATE_TO_COLLECTION,
                AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_MOVE_OPERATION};
        final AdobeAssetEditActivity activity;

        EditCommandListener(AdobeAssetEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCommand(AdobeAssetViewBrowserCommandName name, Object data) {
            if (name == AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MOVE_CCFILES_BROWSER) {
                this.activity.showMoveBrowser(null);
            } else if (name == AdobeAssetViewBrowserCommandName.NAVIGATE_TO_COLLECTION && this.activity.moveMode) {
                this.activity.showMoveBrowser(((AssetTypeCommand) data).assetId);
            } else if (name == AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_MOVE_OPERATION) {
                // The data is the destination path.
                this.activity.moveInto((String) data);
            }
        }
    }

    /**
     * Reports the move's progress to the browser and announces its end.
     */
    static class MoveOperationCallback implements EditCallback {
        @Override
        public void onProgress(double progress) {
            Map<String, Object> info = new HashMap<String, Object>();
            // Listeners find the progress under "EDIT_PROGRESS_KEY"; the session stores it as
            // well.
            info.put("EDIT_PROGRESS_KEY", progress);
            EditSessionManager.setProgress(progress);
            NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeAssetEditProgressChanged, info));
        }

        @Override
        public void onStopped() {
            // The flag is already off when receivers of the completion command run.
            EditSessionManager.setEditInProgress(false);
            BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED);
        }

        @Override
        public void onCancelled() {
        }
    }
}
