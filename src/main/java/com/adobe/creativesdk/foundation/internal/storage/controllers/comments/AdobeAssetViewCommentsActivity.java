/*
 * Hosts one CommentsFragment under a toolbar for an asset's comments. onCreate sets up the layout
 * and toolbar and reads the OPEN_REPLY_WINDOW flag. On a fresh start only, it builds the fragment
 * from the intent's asset and cloud extras; after recreation it finds the fragment the
 * FragmentManager restored. Back and up close the screen only when the fragment reports no
 * comments.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CommentArgs;
import com.adobe.creativesdk.foundation.internal.utils.SnackbarUtils;

public class AdobeAssetViewCommentsActivity extends AppCompatActivity {

    private int containerId = R.id.frame_comments_container;
    private CommentsFragment commentsFragment;
    private Toolbar toolbar;
    private boolean openReplyWindow = false;


    private void addCommentsFragment() {

        FragmentManager fm = getSupportFragmentManager();
        commentsFragment = (CommentsFragment) createFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace leaves only this fragment in the container, and the transaction is put on the
        // back stack.
        transaction.replace(containerId, commentsFragment, "");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        SnackbarUtils.setTitle(findViewById(android.R.id.content), getResources().getString(R.string.adobe_asset_view_comments_title));
        // The toolbar becomes the support action bar first, so getSupportActionBar returns it for
        // the up-button settings.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    private Fragment createFragment() {
        CommentsFragment fragment = new CommentsFragment();

        if (openReplyWindow) {
            fragment.setAddCommentPending(true);
        }

        Bundle bundle = new Bundle();

        // Needs the launching intent to carry extras; the asset value passes through to the
        // fragment arguments.
        bundle.putSerializable(CommentArgs.ASSET_EXTRA_KEY, getIntent().getExtras().getSerializable(CommentArgs.ASSET_EXTRA_KEY));
        // The cloud the caller named, which the add-comment dialog resolves.
        bundle.putSerializable(CommentArgs.cloudKey, getIntent().getExtras().getSerializable(CommentArgs.EXTRA_CLOUD));
        fragment.setArguments(bundle);

        return fragment;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_browser_comments);
        initToolbar();
        // Read before the fragment is built because createFragment checks it; after recreation no
        // fragment is built, so it has no effect.
        openReplyWindow = getIntent().getBooleanExtra("OPEN_REPLY_WINDOW", false);
        if (savedInstanceState == null) {
            addCommentsFragment();
        } else {
            commentsFragment = (CommentsFragment) getSupportFragmentManager().findFragmentById(containerId);
        }

    }

    @Override
    public void onBackPressed() {


        // Finishes only when the fragment reports no comments; otherwise, or when there is no
        // fragment, the press does nothing.
        if (commentsFragment != null) {

            if (!commentsFragment.hasComments()) {
                finish();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Returning false hands other items, and up while comments exist, to the default handling.
        if (itemId == android.R.id.home) {
            if (commentsFragment != null) {
                if (!commentsFragment.hasComments()) {
                    finish();
                    return true;
                }
            }
        }

        return false;
    }
}
