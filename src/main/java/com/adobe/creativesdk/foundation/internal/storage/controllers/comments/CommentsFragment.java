/*
 * Shows the comments of one asset, taken from AssetStoreHolder when the view is created. It
 * switches between a progress bar, the comment list, a no-comments view and the no-network views.
 * dismiss is the central reload: it hides the add button and update banner, clears connected, and
 * either shows the offline state or starts a CommentService load whose CommentsLoadCallback fills
 * the CommentsController. Network and comment-refresh notifications arrive through observers
 * registered in onStart and removed in onStop. The controller reports deletion results back
 * through the CommentsScreen methods, which show banners that a main-thread task hides after 5000
 * ms.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.PushNotification.manager.PushNotificationManager;
import com.adobe.creativesdk.foundation.internal.comments.CommentService;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CommentArgs;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;
import com.adobe.creativesdk.foundation.internal.utils.CreativeSDKTextView;
import com.adobe.creativesdk.foundation.internal.utils.MainThreadHandler;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Observer;

public class CommentsFragment extends Fragment implements CommentsScreen {
    /**
     * Created with the fragment; initViews binds it to the inflated layout and to this screen.
     */
    CommentsController commentsController = new CommentsController();
    AdobeStorageResource asset;
    private View dataView;
    private ProgressBar progressView;
    View noCommentsView;
    View commentsContainer;

    private View noNetworkBar;
    private View noNetworkView;
    View addButton;
    /**
     * Set true only by a successful comments load, and cleared by dismiss and by both load-failure
     * paths. showNoNetwork and showLoadError read it to choose between the full-screen view and
     * the thin bar.
     */
    boolean connected;
    private SwipeRefreshLayout swipeRefresh;

    private Observer networkObserver;
    private Observer refreshObserver;
    /**
     * Set through setAddCommentPending; onStart opens the add-comment dialog once and clears the
     * flag.
     */
    private boolean addCommentPending = false;
    UpdateBanner updateBanner;
    ErrorBanner errorBanner;
    CommentService commentService;


    /**
     * The three calls must keep this order, because the controller looks its views up in the root
     * view and reports back to this screen.
     */
    private void initViews(View rootView) {
        commentsController.setRootView(rootView);
        commentsController.setCommentsView(this);
        commentsController.initialize(getHostActivity());
    }

    // Called when a comment is successfully added
    void onCommentAdded(String userId) {
        // Stores the id from the add-comment result on the controller, then reloads through
        // dismiss, so the new comment appears only after the fresh load.
        if (commentsController != null) {
            commentsController.setUserId(userId);
            dismiss();
        }
    }

    /**
     * Errors take priority: any non-zero error count shows the error background and an error
     * message, and only otherwise does the success message count completed items. The count goes
     * into the singular or plural resource as a string. For example, errors 0 and completed 2
     * gives the plural success text with "2".
     */
    private void showCommentResultBanner(int errors, int completed) {
        createErrorBanner();
        if (errorBanner != null) {
            String message;
            if (errors > 0) {
                errorBanner.bannerView.setBackgroundResource(R.color.assetview_common_error_banner_background);
                message = String.format(((errors == 1) ? getResources().getString(R.string.IDS_COMMENT_SINGLE_ERROR_MSG) : getResources().getString(R.string.IDS_COMMENT_ERROR_MSG)), Integer.toString(errors));
            } else {
                errorBanner.bannerView.setBackgroundResource(R.color.assetview_common_success_banner_background);
                message = String.format(((completed == 1) ? getResources().getString(R.string.IDS_COMMENT_SINGLE_SUCCESS_MSG) : getResources().getString(R.string.IDS_COMMENT_SUCCESS_MSG)), Integer.toString(completed));
            }


            errorBanner.messageView.setText(message);
            // Shown here and hidden by HideSuccessBannerTask 5000 ms later; the same banner view
            // also serves showInsertionError.
            errorBanner.bannerView.setVisibility(View.VISIBLE);

            // Hiding logic
            MainThreadHandler.getHandler().postDelayed(new HideSuccessBannerTask(this), 5000);
        }
    }


    /**
     * Builds the shared error banner once: a centered RelativeLayout one action bar tall holding
     * white text, added hidden to the data view. Without a host activity nothing is built and
     * errorBanner stays null, which every caller checks.
     */
    private void createErrorBanner() {

        if (errorBanner == null) {

            Activity currentActivity = getHostActivity();
            if (currentActivity != null) {
                RelativeLayout notificationLayout = new RelativeLayout(currentActivity);
                notificationLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.adobe_csdk_theme_actionbar_size)));
                notificationLayout.setGravity(Gravity.CENTER);


                CreativeSDKTextView textView = new CreativeSDKTextView(getHostActivity());

                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

                textView.setLayoutParams(params);

                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.assetbrowser_grid_text_size));

                notificationLayout.addView(textView);

                errorBanner = new ErrorBanner(this);
                errorBanner.messageView = textView;
                errorBanner.bannerView = notificationLayout;
                errorBanner.bannerView.setVisibility(View.GONE);

                // dataView is cast to ViewGroup here, so the layout's comments_data_view must be a
                // view group.
                getDataViewGroup().addView(errorBanner.bannerView);
            }
        }
    }

    private ViewGroup getDataViewGroup() {
        return (ViewGroup) dataView;
    }


    /**
     * Uses the push-notification count for the current asset, and shows nothing when there is no
     * asset or the count is zero. A count of 1 picks the singular text and any larger count the
     * plural one, each formatted with the number.
     */
    final void showUpdateBanner() {
        if (asset != null) {
            int count = PushNotificationManager.countFor(asset.getResourceId());

            if (count > 0) {

                createUpdateBanner();
                if (updateBanner != null) {
                    updateBanner.bannerView.setBackgroundResource(R.color.assetview_common_success_banner_background);
                    if (count == 1) {
                        updateBanner.messageView.setText(String.format(getResources().getString(R.string.IDS_COMMENT_UPDATE_MSG_SINGLE), count));
                    } else {
                        updateBanner.messageView.setText(String.format(getResources().getString(R.string.IDS_COMMENT_UPDATE_MSG), count));
                    }
                    updateBanner.bannerView.setVisibility(View.VISIBLE);


                    // Hiding logic
                    MainThreadHandler.getHandler().postDelayed(new HideUpdateBannerTask(this), 5000);

                }
            }
        }
    }

    /**
     * Built the same way as the error banner but kept in its own field, so update and error
     * messages use separate banner views.
     */
    private void createUpdateBanner() {
        if (updateBanner == null) {
            if (getHostActivity() != null) {
                RelativeLayout notificationLayout = new RelativeLayout(getHostActivity());
                notificationLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.adobe_csdk_theme_actionbar_size)));
                notificationLayout.setGravity(Gravity.CENTER);


                CreativeSDKTextView textView = new CreativeSDKTextView(getHostActivity());

                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
                textView.setLayoutParams(params);

                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.assetbrowser_grid_text_size));

                notificationLayout.addView(textView);

                updateBanner = new UpdateBanner(this);
                updateBanner.messageView = textView;
                updateBanner.bannerView = notificationLayout;
                updateBanner.bannerView.setVisibility(View.GONE);

                getDataViewGroup().addView(updateBanner.bannerView);
            }
        }
    }


    /**
     * When connected is false, no comments are loaded, so the full-screen no-network view replaces
     * the content. When connected is true, the loaded list stays and only the notification bar
     * appears. Either way the add button is hidden and the controller's refresh flag is cleared.
     */
    final void showNoNetwork() {
        if (!connected) {
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkBar.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.GONE);
            noNetworkBar.setVisibility(View.VISIBLE);
        }

        addButton.setVisibility(View.GONE);
        if (commentsController != null) {
            commentsController.stopRefresh();
        }

    }

    /**
     * NetworkStatusObserver calls this when Wi-Fi or mobile data is reachable. It clears both
     * offline views and reloads through dismiss, which hides the add button again until a load
     * succeeds, then restarts the controller's refresh state.
     */
    final void showComments() {
        noNetworkView.setVisibility(View.GONE);
        noNetworkBar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        dismiss();
        if (commentsController != null) {
            commentsController.startRefresh();
        }
    }

    /**
     * GONE, unlike the INVISIBLE used by showEmpty, lets the data view give up its layout space
     * while the progress bar shows.
     */
    private void showProgress() {
        dataView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    // Hides the progress bar and shows the data view again
    final void hideProgress2() {
        dataView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }


    // Show error when load comments fail
    final void showLoadError() {
        // After an online load failure, CommentsLoadCallback clears connected first, so that path
        // takes this full-screen branch and replaces the message with the comments error text.
        if (!connected) {
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkBar.setVisibility(View.GONE);

            TextView error = (TextView) noNetworkView.findViewById(R.id.adobe_common_view_error_message);
            if (error != null) {
                error.setText(R.string.comments_error);
            }

        } else {
            noNetworkView.setVisibility(View.GONE);
            noNetworkBar.setVisibility(View.VISIBLE);
            if (commentsController != null) {
                commentsController.stopRefresh();
            }
        }

    }


    /**
     * The cloud from the fragment arguments is resolved through the shared CloudManager only when
     * present; a null cloud reaches the dialog as is. The observer routes the result to
     * onCommentAdded or showInsertionError.
     */
    final void showAddCommentDialog() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        AddCommentResultObserver observer = new AddCommentResultObserver(this);

        CommentsDialog addCommentDialog = new CommentsDialog();
        AdobeCloud cloud = (AdobeCloud) getArguments().getSerializable(CommentArgs.cloudKey);
        if (cloud != null) {
            cloud = CloudManager.getSharedInstance().resolveCloud(cloud);
        }

        addCommentDialog.setup(asset, cloud, observer);
        addCommentDialog.show(ft, "Add Comment");
    }

    /**
     * Reuses the shared error banner with the error background and the fixed insertion-error text,
     * hidden again after 5000 ms.
     */
    final void showInsertionError() {
        createErrorBanner();
        if (errorBanner != null) {
            errorBanner.bannerView.setBackgroundResource(R.color.assetview_common_error_banner_background);
            String message = getResources().getString(R.string.IDS_COMMENT_INSERTION_ERROR_MSG);
            errorBanner.messageView.setText(message);
            errorBanner.bannerView.setVisibility(View.VISIBLE);

            // Hiding logic
            MainThreadHandler.getHandler().postDelayed(new HideErrorBannerTask(this), 5000);
        }
    }


    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Receives completed then errors, and passes them on swapped to match the parameter order of
     * showCommentResultBanner.
     */
    @Override
    public void setSize(int completed, int errors) {
        this.showCommentResultBanner(errors, completed);
    }

    public void setAddCommentPending(boolean pending) {
        addCommentPending = pending;
    }

    public void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        if (addButton != null) {
            addButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates a CommentService for the current asset only if none exists; onCreateView has
     * normally set one already.
     */
    @Override
    public CommentService getCommentService() {

        if (commentService == null) {
            commentService = new CommentService(this.asset);
        }
        return commentService;
    }

    /**
     * INVISIBLE keeps the data view's layout space while the progress bar covers the
     * applyDeletions pass.
     */
    @Override
    public void showEmpty() {
        dataView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        dataView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Switches to the empty state: no-comments view shown, list container hidden, add button
     * shown. It does nothing until both views have been found in onCreateView.
     */
    @Override
    public void refresh() {
        if (noCommentsView != null && commentsContainer != null) {
            noCommentsView.setVisibility(View.VISIBLE);
            commentsContainer.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Returns what clearPending reports, which is true only if a pending position was cleared.
     */
    public boolean hasComments() {
        if (commentsController != null) {
            return commentsController.clearPending();
        }
        return false;
    }


    /**
     * Observers are created once and reused, so unregisterObservers removes the same instances
     * that were added.
     */
    protected void registerObservers() {
        if (networkObserver == null)
            networkObserver = new NetworkStatusObserver(this);

        if (refreshObserver == null)
            refreshObserver = new AssetUpdateObserver(this);

        NotificationCenter.getDefault().addObserver(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, networkObserver);
        NotificationCenter.getDefault().addObserver(AdobeInternalNotificationID.AdobeCCFilesNotificationRefreshComment, refreshObserver);

    }

    //  UnRegister callbacks
    protected void unregisterObservers() {
        NotificationCenter.getDefault().removeObserver(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, networkObserver);
        NotificationCenter.getDefault().removeObserver(AdobeInternalNotificationID.AdobeCCFilesNotificationRefreshComment, refreshObserver);
    }


    /**
     * Because connected is cleared before the online check, the offline branch always shows the
     * full no-network view. When online, it shows the progress view and starts the load directly
     * on the commentService field, which onCreateView sets before its own call here.
     */
    @Override
    public void dismiss() {
        if (updateBanner != null) {
            if (updateBanner.bannerView != null) {
                updateBanner.bannerView.setVisibility(View.GONE);
            }
        }
        addButton.setVisibility(View.GONE);
        connected = false;

        if (!ConnectivityHelper.getInstance().isOnline()) {
            showNoNetwork();
        } else {
            showProgress();
            commentService.loadComments(new CommentsLoadCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.adobe_fragment_asset_browser_comments, container, false);

        dataView = v.findViewById(R.id.comments_data_view);
        progressView = (ProgressBar) v.findViewById(R.id.comments_waiting_progress_view);
        noNetworkBar = v.findViewById(R.id.comments_container_no_network_notification_bar);
        noNetworkView = v.findViewById(R.id.comments_container_no_network);
        // The asset and service must be ready before initViews and the dismiss call below.
        asset = AssetStoreHolder.getAssetStore();
        commentService = new CommentService(this.asset);

        noCommentsView = v.findViewById(R.id.adobe_no_comments_view);
        commentsContainer = v.findViewById(R.id.adobe_asset_comments_container);


        initViews(v);

        addButton = v.findViewById(R.id.comments_add_button);

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_no_comments_container);
        // This layout's listener reloads through dismiss; the controller installs its own listener
        // on the list's refresh layout.
        swipeRefresh.setOnRefreshListener(new CommentsRefreshListener(this));

        // The button is wired here, and the dismiss call that follows hides it and starts the
        // first load or shows the offline state.
        addButton.setOnClickListener(new AddCommentClickListener(this));
        // Force dismiss
        dismiss();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerObservers();

        // Cleared before the dialog opens, so a later start does not show it again.
        if (addCommentPending) {
            addCommentPending = false;
            showAddCommentDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterObservers();
    }

}
