/*
 * Dialog that asks for a folder name and creates that folder inside the parent whose href comes in
 * the fragment arguments. The create button is on only for a name with non-blank text;
 * createFolder trims it, shows progress and calls Collection2.createFolder with success and error
 * callbacks. While the dialog is stopped those callbacks park the outcome in pendingResult, and
 * onStart replays it. On success the parent is refreshed, a new-folder command is dispatched and
 * the dialog closes; on failure progress is hidden and a message chosen from the error is shown.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewUtils;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CollectionLoader;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.BaseDialogFragment;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.Collection2;

public class CreateFolderDialog extends BaseDialogFragment
{
    Collection2 parentFolder;
    PendingCreateResult pendingResult;
    boolean stopped;

    private void showError(AdobeCSDKException exception)
    {
        // Generic message unless one of the cases below matches.
        int message = R.string.adobe_common_error_while_creating_folder;
        if (exception instanceof AdobeAssetException) {
            AdobeAssetException assetException = (AdobeAssetException)exception;
            // The FileReadFailure code is shown as the invalid-characters message.
            if (assetException.getErrorCode() == AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure)
            {
                message = R.string.adobe_common_error_folder_invalid_chars;
            }
            else
            {
                // getHttpStatusCode may be null here, e.g. for network errors.
                if (assetException.getHttpStatusCode() != null && assetException.getHttpStatusCode().intValue() == 409)
                    message = R.string.storage_create_folder_already_exists_error;
            }
        }
        else if (exception instanceof AdobeAuthException)
        {
            message = R.string.storage_create_folder_authention_requires_error;
        }
        this.showErrorMessage(this.getResources().getString(message));
    }

    void onFolderCreated(Collection2 folder)
    {
        this.clearError();
        // The parent is refreshed before the command is dispatched and the dialog dismissed.
        CollectionLoader.getInstance().refreshFolder(this.parentFolder);
        AdobeAssetViewBrowserCommandName commandName = AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_NEWFOLDER_CREATED;
        com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher.getInstance().dispatch(commandName, folder);

        this.closeDialog();
    }

    void onCreateFailed(AdobeCSDKException error)
    {
        this.hideProgress();
        this.showError(error);
    }

    private void closeDialog()
    {
        this.cleanUp();
        this.dismiss();
    }

    @Override
    public void onCancelClicked()
    {
        this.cancelDialog();
    }

    @Override
    public void onCreateClicked()
    {
        this.createFolder();
    }

    @Override
    public void onInputChanged()
    {
        this.clearError();
        String input = this.getInputText();
        // Whitespace-only input counts as empty, e.g. three spaces keep the button off.
        if (input != null && input.trim().length() > 0)
        {
            this.enableCreateButton();
        } else
        {
            this.disableCreateButton();
        }
    }

    public void createFolder()
    {
        String name = this.getInputText();
        // Cleared so a result arriving while the dialog is running goes straight to the handlers.
        this.stopped = false;
        name = name != null ? name.trim() : null;

        // A null, empty or blank name returns without a request or any message.
        if (name != null && name.length() != 0)
        {
            this.showProgress();
            // The button stays off through a failure, since onCreateFailed leaves it alone;
            // onInputChanged turns it back on at the next edit.
            this.disableCreateButton();
            BitmapCallback callback = new CreateFolderSuccessCallback(this);
            ErrorCallback err = new CreateFolderErrorCallback(this);
            Collection2.createFolder(name, this.parentFolder, callback, err);
        }
    }

    public void cancelDialog()
    {
        this.cleanUp();
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        String url = args.getString(CreateFolderDialogFactory.parentKey);
        // Rebuilt from the href string stored by CreateFolderDialogFactory; arguments must be set
        // or getArguments returns null and this throws.
        this.parentFolder = AssetViewUtils.getCollectionFromHref(url, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState)
    {
        this.setDialogTitle(this.getResources().getString(R.string.CREATE_NEW_FOLDER_DIALOG_TITLE));
        this.setPositiveButtonText(this.getResources().getString(R.string.CREATE_NEW_FOLDER_BUTTON_CREATE));
        this.setNegativeButtonText(this.getResources().getString(R.string.CREATE_NEW_FOLDER_BUTTON_CANCEL));
        this.setEditTextHint(this.getResources().getString(R.string.CREATE_NEW_FOLDER_EDIT_TEXT_HINT));
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    // Applies a result that arrived while the dialog was stopped.
    @Override
    public void onStart()
    {
        super.onStart();
        // Cleared so callbacks arriving from now on are handled directly.
        this.stopped = false;
        PendingCreateResult result = this.pendingResult;
        if (result != null)
        {
            // A parked folder finishes the dialog through onFolderCreated; otherwise any parked
            // error is shown and the slot is cleared.
            if (result.folder != null)
            {
                this.onFolderCreated(result.folder);
            }
            else
            {
                if (result.error != null)
                    this.onCreateFailed(result.error);

                this.pendingResult = null;
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Until the next onStart, create results are parked in pendingResult instead of touching
        // the UI.
        this.stopped = true;
    }
}
