/*
 * Add-comment dialog whose setup must run first: it builds the CommentService from the storage
 * resource and stores the Observer for results. The positive button is enabled only for non-blank
 * input. Pressing it locks the button, shows progress and sends the text with a
 * CommentRequestListener. Success reports a completed status and url, then dismisses. Failure
 * shows an error for a retry, or reports an error status once detached.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.comments.CommentService;
import com.adobe.creativesdk.foundation.internal.utils.BaseDialogFragment;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class CommentsDialog extends BaseDialogFragment {

    /**
     * Set in onAttach and cleared in onDetach; decides how notifyCommentFailed reports.
     */
    private boolean attached;
    private Observer observer;
    CommentService commentService;
    private AdobeStorageResource assetStore;
    private AdobeCloud cloud;

    private String getStringRes(int stringRes) {
        return getResources().getString(stringRes);
    }


    /**
     * dismissAllowingStateLoss still dismisses after the host activity has saved its state.
     */
    private void dismissWithCleanup() {
        cleanUp();
        dismissAllowingStateLoss();

    }

    private void submitComment() {

        String text = getInputText();
        disablePositiveButton();
        showProgress();

        // If setup got a null store there is no service: the button stays disabled, progress stays
        // shown, and nothing is sent.
        if (commentService != null) {
            commentService.addComment(text, new CommentRequestListener(this));
        }

    }

    final void notifyCommentAdded(String url) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put(CommentsKeys.statusKey, AdobeAssetViewAddCommentOperationStatus.ADOBE_CC_FILES_ADD_COMMENT_OPERATION_STATUS_COMPLETED);
        resultMap.put(CommentsKeys.urlKey, url);
        // The observer gets a null Observable and a map with the status under statusKey and the
        // url under urlKey.
        observer.update(null, resultMap);
        dismissWithCleanup();
    }

    final void notifyCommentFailed() {
        hideProgress();

        // While attached, the user sees the error and may retry with the re-enabled button; once
        // detached, the observer gets an error status and a null url.
        if (attached) {
            showErrorMessage(getStringRes(R.string.adobe_asset_view_add_comments_dialog_error_message));
            enablePositiveButton();
        } else {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put(CommentsKeys.statusKey, AdobeAssetViewAddCommentOperationStatus.ADOBE_CC_FILES_ADD_COMMENT_OPERATION_STATUS_ERROR);
            resultMap.put(CommentsKeys.urlKey, null);
            observer.update(null, resultMap);
        }
    }

    private void closeDialog() {
        dismissWithCleanup();
    }


    @Override
    public void onNegativeButtonClicked() {
        closeDialog();

    }

    public void setup(AdobeStorageResource assetStore, AdobeCloud cloud, Observer observer) {

        this.assetStore = assetStore;

        if (this.assetStore != null) {
            commentService = new CommentService(this.assetStore);
        }

        this.observer = observer;
        this.cloud = cloud;

    }


    @Override
    public void onPositiveButtonClicked() {
        submitComment();

    }

    @Override
    public void onInputChanged() {

        // Input that trims to nothing, such as three spaces, disables the button; anything left
        // after trimming enables it.
        if (getInputText() != null && getInputText().trim().length() > 0) {
            enablePositiveButton();
        } else {
            disablePositiveButton();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Labels are set before the base class builds the view.
        setTitleText(getStringRes(R.string.adobe_asset_view_add_comments_dialog_title));
        setHintText(getStringRes(R.string.adobe_asset_view_add_comments_dialog_hint_text));
        setNegativeButtonText(getStringRes(R.string.adobe_asset_view_add_comments_dialog_negative_button));
        setPositiveButtonText(getStringRes(R.string.adobe_asset_view_add_comments_dialog_positive_button));


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
