/*
 * Owns the collaborator list state: the items, the selected position (-1 for none), the loading
 * flag and the cached user id. It wires a RecyclerView with a vertical layout, swipe-to-refresh
 * and a CollaborationAdapter. The host is held only through a weak reference and is reached for
 * the activity, progress and selection callbacks. setRootView and setHost must come before attach,
 * because attach finds views from the root and builds the layout manager with the host's activity.
 * setItems must come before the list is laid out, and refreshAdapter needs the adapter that attach
 * creates.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.model.AvatarLoader;
import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorEntry;
import com.adobe.creativesdk.foundation.internal.collaboration.model.NewCollaborator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CollaborationListController {
    /**
     * List of CollaboratorEntry objects; an index in this list is the adapter position.
     */
    ArrayList items;
    protected View rootView = null;
    protected CollaborationAdapter adapter = null;
    protected RecyclerView recyclerView = null;
    protected SwipeRefreshLayout refreshLayout = null;
    protected String userId = null;
    WeakReference hostRef = null;
    /**
     * Adapter position whose delete prompt is shown, or -1 when nothing is selected.
     */
    int selectedPosition = -1;
    /**
     * Starts true, so rows are bound disabled until endLoad runs.
     */
    boolean loading = true;

    // Invites use view type 1, collaborators view type 0.
    private int viewTypeOf(CollaboratorEntry e) {
        if (e.isInvite()) {
            return 1;
        }
        return 0;
    }

    /**
     * Both views are looked up under rootView, so setRootView must run first.
     */
    protected View initViews(Context context) {
        View view = this.rootView;
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_collaboration_container);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.adobe_asset_browser_collaboration_list);
        return view;
    }

    /**
     * Removal shifts later positions down by one. The selection is cleared so it does not point at
     * a different row, the host is told, and then the whole list is redrawn.
     */
    void removeItem(int idx) {
        this.items.remove(idx);
        this.selectedPosition = -1;
        onSelectionChanged();
        this.adapter.notifyDataSetChanged();
    }

    protected RecyclerView getRecyclerView(Context context) {
        return this.recyclerView;
    }

    protected void beginLoad() {
        this.loading = true;
        refreshAdapter();
    }

    protected void endLoad() {
        this.loading = false;
        refreshAdapter();
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected CollaborationAdapter createAdapter(Context context) {
        return new CollaborationAdapter(this, context);
    }

    protected void addItem(CollaboratorEntry e) {
        this.items.add(e);
        refreshAdapter();
    }

    int viewTypeAt(int position) {
        CollaboratorEntry e = (CollaboratorEntry) this.items.get(position);
        return viewTypeOf(e);
    }

    /**
     * Read from the session on first use, then cached for the lifetime of the controller.
     */
    final String getUserId() {
        if (this.userId == null) {
            this.userId = SessionManager.getInstance().getUserId();
        }
        return this.userId;
    }

    final void hideProgress() {
        ((CollaborationHost) this.hostRef.get()).hideProgress();
    }

    final void showProgress() {
        ((CollaborationHost) this.hostRef.get()).showProgress();
    }

    final void onSelectionChanged() {
        ((CollaborationHost) this.hostRef.get()).onSelectionChanged();
    }

    /**
     * Returns true only when a selection existed and was cleared, so callers can tell whether
     * anything changed.
     */
    protected boolean clearSelection() {
        if (this.selectedPosition != -1) {
            this.selectedPosition = -1;
            onSelectionChanged();
            refreshAdapter();
            return true;
        }
        return false;
    }

    /**
     * setHost must come first, because the host supplies the activity. Views are looked up before
     * the layout manager and refresh listener are set.
     */
    public void attach(Context context) {
        this.rootView = initViews(context);
        this.recyclerView = getRecyclerView(context);
        LinearLayoutManager lm = new LinearLayoutManager(((CollaborationHost) this.hostRef.get()).getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(lm);
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        this.adapter = createAdapter(context);
        this.recyclerView.setAdapter(this.adapter.asAdapter());
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public CollaboratorEntry getItem(int position) {
        return (CollaboratorEntry) this.items.get(position);
    }

    public void refreshAdapter() {
        this.adapter.onReset();
        this.adapter.notifyChanged();
    }

    public void showRefreshing() {
        this.refreshLayout.setRefreshing(true);
    }

    public void hideRefreshing() {
        this.refreshLayout.setRefreshing(false);
    }

    public void setHost(CollaborationHost host) {
        // A weak reference, so the controller does not keep the host alive; apart from
        // RefreshListener, every hostRef.get() use assumes the host still exists.
        this.hostRef = new WeakReference(host);
    }

    protected ArrayList getItems() {
        return this.items;
    }

    void loadAvatar(LeaveOrDeleteDialog item, NewCollaborator c, int position) {
        AvatarLoader.load(c.getUserId(), new AvatarLoadCallback(this, item, position));
    }
}
