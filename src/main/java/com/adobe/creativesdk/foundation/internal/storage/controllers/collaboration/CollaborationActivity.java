/*
 * Resolves the folder from the href in the intent and serves as host to a
 * CollaborationListController that shows its collaborators. A load runs two requests in a chain,
 * members and then invitations, and both sets are put into one list. The list's refreshing state
 * covers loads, while a separate progress view is shown and hidden through showProgress and
 * hideProgress. The Invite button makes a new InviteController on each press and gives it the same
 * folder and progress view.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationListResultCallback;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationManager;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationResultCallback;
import com.adobe.creativesdk.foundation.internal.collaboration.AdobeCollaborationException;
import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorListResponse;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetViewUtils;
import com.adobe.creativesdk.foundation.storage.AssetCollection;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;

/**
 * The members and pending invitations of a folder, which the browser's collaborator item opens:
 * a row removes a member or an invitation (or leaves the folder, on the user's own row), and
 * Invite opens the invite dialog.
 */
public class CollaborationActivity extends AppCompatActivity implements CollaborationHost {
    /** The folder's href. */
    public static final String EXTRA_FOLDER_HREF = "COLLABORATION_FOLDER_HREF";

    /**
     * Created with the activity; items, host and root view are set before attach.
     */
    private final CollaborationListController list = new CollaborationListController();
    private Collection2 storage;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_browser_collaboration);
        setSupportActionBar((Toolbar) findViewById(R.id.actionbar_toolbar));
        setTitle(R.string.collaborator);
        this.storage = AssetViewUtils.getCollectionFromHref(getIntent().getStringExtra(EXTRA_FOLDER_HREF), false);
        this.progress = findViewById(R.id.collaboration_waiting_progress_view);
        // The list starts empty, so it has items before the first load returns.
        this.list.setItems(new ArrayList());
        this.list.setHost(this);
        this.list.setRootView(findViewById(android.R.id.content));
        this.list.attach(this);
        findViewById(R.id.collaborator_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press makes a new controller; it shares this screen's progress view.
                new InviteController(CollaborationActivity.this, storage, progress).show(getSupportFragmentManager());
            }
        });
        // The first load starts at creation.
        refreshCollaborators();
    }

    /** Members first, then the pending invitations. */
    @Override
    public void refreshCollaborators() {
        // Every path below ends in hideLoading, so refreshing always stops.
        showLoading();
        CollaborationManager.getInstance().getCollaborators(this.storage, new CollaborationResultCallback() {
            @Override
            public void onResult(CollaboratorListResponse response) {
                // Copy of the members, so the invitations can be appended to it.
                final ArrayList entries = new ArrayList(response.getCollaborators());
                // Invitations are fetched only after the members arrive, so members come first in
                // the list.
                CollaborationManager.getInstance().getInvites(storage, new CollaborationListResultCallback() {
                    @Override
                    public void onList(ArrayList invites) {
                        entries.addAll(invites);
                        list.setItems(entries);
                        list.clearSelection();
                        hideLoading();
                    }

                    @Override
                    public void onError(AdobeCollaborationException error) {
                        // A failed invitation request still shows the members.
                        list.setItems(entries);
                        list.clearSelection();
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError(AdobeCollaborationException error) {
                // A failed member request leaves the previous list as it was.
                hideLoading();
            }
        });
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void showProgress() {
        this.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        this.progress.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The list goes into its load state and shows refreshing; hideLoading undoes both.
        this.list.beginLoad();
        this.list.showRefreshing();
    }

    @Override
    public void hideLoading() {
        this.list.endLoad();
        this.list.hideRefreshing();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public AssetCollection getStorage() {
        return this.storage;
    }
}
