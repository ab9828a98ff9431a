/*
 * Holds the comment list for the comments screen and drives its RecyclerView, swipe-to-refresh
 * layout and adapter. The screen calls setRootView, setCommentsView and initialize in that order,
 * because initialize looks views up inside the root view. After that, setComments supplies the
 * data and updateAdapter redraws it. Deletions go through a lazily created CommentDeleteManager,
 * and applyDeletions later folds its per-comment statuses back into the list and reports counts to
 * the screen. The screen is held only through a WeakReference and is cast back to CommentsScreen
 * at each use.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.auth.AuthManager;
import com.adobe.creativesdk.foundation.internal.collaboration.avatar.AvatarLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CommentsController
{

    /**
     * Elements are CommentHolder instances; setComments and applyDeletions each replace the whole
     * list.
     */
    ArrayList comments;
    private boolean isLoading;
    CommentDeleteManager deletionTracker;
    private SwipeStateListener activeOperation;

    private String userId = null;

    public long selectedCommentId = -1;

    void setSelectedCommentId(long selectedCommentId) {
        this.selectedCommentId = selectedCommentId;
    }

    protected RecyclerView recyclerView;
    protected View rootView;
    protected SwipeRefreshLayout swipeRefresh;
    protected CommentsAdapter adapter;
    /**
     * -1 is the value clearPending treats as no pending position.
     */
    int pendingPosition = -1;
    /**
     * Starts true; startRefresh and stopRefresh set it and then redraw through updateAdapter.
     */
    boolean refreshRequested = true;

    WeakReference callbackRef;


    /**
     * Calls onReset on the stored operation only when one is stored and it differs from the one
     * passed in; an equal or absent operation is left alone.
     */
    void replaceActiveOperation(SwipeStateListener activeOperation) {
        if(this.activeOperation != null && !this.activeOperation.equals(activeOperation)) {
            this.activeOperation.onReset();
        }
    }


    /**
     * The tracker is created on the first delete, so applyDeletions expects at least one call here
     * before it runs.
     */
    void deleteComment(final String commentUrl) {
        if(this.deletionTracker == null) {
            this.deletionTracker = new CommentDeleteManager(this);
        }

        this.deletionTracker.startDelete(commentUrl);
    }


    final long getSelectedCommentId() {
        return this.selectedCommentId;
    }


    /**
     * Rebuilds the list from the tracker's statuses. A completed deletion drops the comment and
     * counts toward setSize's first argument. Any other status keeps the comment, marks it pending
     * and counts toward the second argument. Each consulted status is removed so it is applied
     * once. Example: with three comments, one deletion completed and one not, two comments remain
     * and setSize(1, 1) follows.
     */
    final void applyDeletions() {
        if(!isLoading) {
            isLoading = true;
            ((CommentsScreen)callbackRef.get()).showEmpty();

            ArrayList updatedList = new ArrayList();
            int actual = 0;
            int pending = 0;
            for(int i = 0; i < comments.size(); i++) {
                String url = ((CommentHolder)comments.get(i)).request.getId();
                if(deletionTracker.statusByCommentId.containsKey(url)) {
                    AdobeAssetViewCommentDeletionStatus status = (AdobeAssetViewCommentDeletionStatus)deletionTracker.statusByCommentId.get(url);
                    if(status == AdobeAssetViewCommentDeletionStatus.ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_COMPLETED) {
                        ++actual;
                    } else {
                        ((CommentHolder)comments.get(i)).pending = true;
                        updatedList.add(comments.get(i));
                        ++pending;
                    }

                    deletionTracker.statusByCommentId.remove(url);
                } else {
                    updatedList.add(comments.get(i));
                }
            }

            comments = updatedList;
            ((CommentsScreen)callbackRef.get()).hideProgress();

            // A list emptied by deletions switches the screen to its no-comments state instead of
            // redrawing an empty adapter.
            if(comments.size() == 0) {
                ((CommentsScreen)callbackRef.get()).refresh();
            }
            else {
                this.updateAdapter();
            }

            ((CommentsScreen)callbackRef.get()).setSize(actual, pending);
            isLoading = false;
        }
    }


    /**
     * showLoading on the screen makes the add button visible again.
     */
    private void restoreAddButton() {
        ((CommentsScreen)callbackRef.get()).showLoading();
    }


    /**
     * Reads from rootView, so setRootView must be called first.
     */
    protected View findViews(Context context) {
        View dialogRootView = this.rootView;
        swipeRefresh = (SwipeRefreshLayout) dialogRootView.findViewById(R.id.swipe_comments_container);
        recyclerView = (RecyclerView)dialogRootView.findViewById(R.id.adobe_asset_browser_comments_list);
        return dialogRootView;
    }


    public CommentHolder getComment(int position) {
        return (CommentHolder) this.comments.get(position);
    }


    protected void startRefresh() {
        this.refreshRequested = true;
        this.updateAdapter();
    }


    protected RecyclerView getRecyclerView(Context context) {
        return recyclerView;
    }


    protected void stopRefresh() {
        this.refreshRequested = false;
        this.updateAdapter();
    }


    protected CommentsAdapter createAdapter(Context context) {
        return new CommentsAdapter(this, context);
    }


    protected void setRootView(View view) {
        this.rootView = view;
    }

    public void setCommentsView(CommentsScreen commentsView) {
        this.callbackRef = new WeakReference(commentsView);
    }

    public void setActiveOperation(SwipeStateListener operation) {
        this.activeOperation = operation;
    }


    /**
     * When the request id differs from userId, the avatar is loaded from the request's avatar URL,
     * falling back to the placeholder if that URL is null or empty. A matching id loads the
     * signed-in user's avatar from the current AuthManager session instead.
     */
    void loadAvatar(CommentRowView view, CommentHolder comment, final int position) {
        if(!comment.request.getId().equals(userId)) {
            if(comment.request.getAvatarUrl() != null && comment.request.getAvatarUrl().length() != 0) {
                AvatarLoader.loadAvatar(comment.request.getAvatarUrl(), new AvatarLoadCallback(this, view, position));
            } else {
                view.setPlaceholderImage(position);
            }
        } else {
            AvatarLoader.loadUserAvatar(AuthManager.getInstance().getSession().getUserProfile(), new PageLoadCallback(this, view , position));
        }
    }


    public void setUserId(String id) {
        this.userId = id;
    }

    public void setComments(ArrayList commentHolders) {
        this.comments = commentHolders;
    }

    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    public void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Sets up the vertical list, the refresh listener and a fresh adapter; findViews must run
     * first because swipeRefresh and recyclerView are only assigned there.
     */
    public void initialize(Context context) {
        rootView = findViews(context);
        recyclerView = getRecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter.asRecyclerAdapter());
    }


    /**
     * Returns true only when a position was pending, after resetting it to -1, restoring the add
     * button and redrawing; otherwise it returns false and changes nothing.
     */
    protected boolean clearPending() {
        if(pendingPosition != -1) {
            pendingPosition = -1;
            this.restoreAddButton();
            this.updateAdapter();
            return true;
        }

        return false;
    }


    /**
     * Needs initialize to have created the adapter first.
     */
    public void updateAdapter(){
        this.adapter.onDataChanged();
        this.adapter.notifyDataChanged();
    }


}
