/*
 * Builds a list dialog whose rows are rename, delete and, only when the target is not restricted,
 * move. Row order matches the ACTION constants, so the tapped index selects the action. The title
 * is the description of the first item in SelectionHolder, with the formatted date added when one
 * was given. runAction does nothing without a target or while an edit runs. Rename and delete
 * start an EditSessionManager edit, while move only dispatches a command.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AccountConfig;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.ArrayList;
import java.util.Date;

/**
 * Actions offered for the item held in SelectionHolder after a long press: rename, delete, and
 * move (not on a restricted target). The chosen edit reports to the edit callback.
 */
public class AssetEditDialogFragment extends DialogFragment {
    /**
     * Indices match the row order in onCreateDialog; move is last, so leaving it out does not
     * shift the others.
     */
    private static final int ACTION_RENAME = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_MOVE = 2;

    private String modified;
    private EditCallback editCallback;
    private AccountConfig.Target target;

    /**
     * The no-argument constructor leaves modified, editCallback and target null.
     */
    public AssetEditDialogFragment() {
    }

    /**
     * modifiedDate is the item's last change, shown under its name.
     */
    public AssetEditDialogFragment(Context context, Date modifiedDate) {
        // Formatted once, in the device's medium date format.
        this.modified = modifiedDate != null ? DateFormat.getMediumDateFormat(context).format(modifiedDate) : null;
    }

    public void setEditCallback(EditCallback callback) {
        this.editCallback = callback;
    }

    public void setTarget(AccountConfig.Target target) {
        this.target = target;
    }

    private boolean canMove() {
        // A null target still shows move, but runAction then ignores every row.
        return this.target == null || !this.target.isRestricted();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> actions = new ArrayList<String>();
        actions.add(getString(R.string.adobe_asset_view_edit_rename_dialog_title));
        actions.add(getString(R.string.adobe_asset_view_edit_delete_dialog_positive_button));
        if (canMove()) {
            actions.add(getString(R.string.adobe_asset_edit_action_move));
        }
        ArrayList items = SelectionHolder.getInstance().getAssets();
        // With no held items the title starts as null.
        String title = items != null && !items.isEmpty() ? ((AdobeStorageResource) items.get(0)).getDescription() : null;
        if (this.modified != null) {
            // The item's description and the date fill the title template.
            title = getString(R.string.adobe_asset_edit_dialog_title, title, this.modified);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(actions.toArray(new String[actions.size()]), new ActionListener(this))
                .create();
    }

    void runAction(int action) {
        AccountConfig.Target current = this.target;
        // Only one edit runs at a time; a row tapped during an edit does nothing.
        if (current == null || EditSessionManager.isRunning()) {
            return;
        }
        if (action == ACTION_RENAME) {
            // Rename gets SelectionDone, so the holder is cleared when the rename dialog closes.
            EditSessionManager.startEdit(getFragmentManager(), AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME,
                    this.editCallback, current.getCloud()).rename(new SelectionDone());
        } else if (action == ACTION_DELETE) {
            EditSessionManager.startEdit(getFragmentManager(), AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE,
                    this.editCallback, current.getCloud()).startOperation();
        } else if (action == ACTION_MOVE) {
            // Move only dispatches the command; the editing screen's listener opens the browser.
            BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MOVE_CCFILES_BROWSER);
        }
    }

    /**
     * Closes the dialog when an edit started meanwhile, since only one edit runs at a time.
     */
    public void update() {
        if (EditSessionManager.isRunning()) {
            dismissDialog();
        }
    }

    public void dismissDialog() {
        // The isAdded check keeps dismissing from running once the fragment is no longer added.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    static class ActionListener implements DialogInterface.OnClickListener {
        final AssetEditDialogFragment dialog;

        ActionListener(AssetEditDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // which is the row index, the same value as the ACTION constants.
            this.dialog.runAction(which);
        }
    }

    /**
     * The rename dialog closed: the single-item selection is done.
     */
    static class SelectionDone implements DismissListener {
        @Override
        public void onDismiss() {
            // Clears the held selection.
            SelectionHolder.reset();
        }
    }
}
