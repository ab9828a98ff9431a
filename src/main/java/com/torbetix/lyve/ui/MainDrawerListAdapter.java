/*
 * Builds the drawer's row views from DrawerItem entries in three forms: a live backup thumbnail
 * strip, an action-required summary, and plain text labels. The backup row's view and its strip
 * are created once and stored on the shared LyveActionBar, whose drawer-close handler unregisters
 * their listeners and discards them. Other rows are inflated fresh on each call. A tap on the
 * strip opens the first menu position.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.copystatus.BackupStripView;
import com.torbetix.lyve.ui.Scene.Contents;
import com.torbetix.lyve.util.PowerCopyModel;

/**
 * Holds DrawerItem objects; LyveActionBar adds, inserts and removes them, including at runtime
 * when the drawer opens.
 */
class MainDrawerListAdapter extends ArrayAdapter {

    LayoutInflater mInflater;
    final LyveActionBar actionBar;


    public MainDrawerListAdapter(LyveActionBar actionBar, Context context, int resource) {
        super(context, resource);
        this.actionBar = actionBar;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        View view = null;
        // The row form is chosen by the item's contents, not by position, so inserted rows render
        // correctly wherever they land.
        DrawerItem item = (DrawerItem) getItem(position);
        if (item.contents == Contents.POWERCOPY) {
            Log.d(LyveActionBar.TAG, "getView() loading BackupStrip menu view");

            // Built only when no cached container exists. It registers the strip with the copy
            // model and sets up its adapter; onDrawerClosed undoes both.
            if (actionBar.mBackupMenuContainer == null) {
                actionBar.mBackupMenuContainer = mInflater.inflate(
                        R.layout.list_menu_backup,
                        parent,
                        false
                );

                actionBar.mBackupStripView = (BackupStripView)
                        actionBar.mBackupMenuContainer.findViewById(R.id.menu_backup_striplist);

                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        actionBar.mActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                );
                actionBar.mBackupStripView.setLayoutManager(layoutManager);
                Log.d(LyveActionBar.TAG, "register ICopyListener before open drawer");

                PowerCopyModel.getInstance().registerListener(actionBar.mBackupStripView);
                actionBar.setupAdapterForStripView(actionBar.mBackupStripView);
                // The detector reports a single tap-up as a tap, which separates taps from
                // horizontal scrolls of the strip.
                final GestureDetector tapDetector = new GestureDetector(actionBar.mActivity,
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onSingleTapUp(MotionEvent e) {
                                return true;
                            }
                        });
                actionBar.mBackupStripView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int evt = event.getAction();
                        boolean tapped = tapDetector.onTouchEvent(event);
                        // A tap on the strip opens the item at position 0, which is the
                        // backup item while it sits at the top.
                        if (evt == MotionEvent.ACTION_UP && tapped) {
                            // jump to the content of the first drawer item
                            Log.d(LyveActionBar.TAG, "StripView onTouch evt=" + evt);
                            actionBar.menuToContentScreen(0);
                        }

                        // Returning false leaves the event to the strip, so it can still scroll
                        // after the tap check.
                        return false;
                    }
                });
            }

            view = actionBar.mBackupMenuContainer;
        } else if (item.contents == Contents.BACKUPACTION) {

            Log.d(
                    LyveActionBar.TAG,
                    "getView() loading ActionRequired menu view : " + item.toString()
            );
            // Inflated anew on each call and filled with the agent needing the most attention plus
            // the number of agents needing attention.
            view = mInflater.inflate(R.layout.list_menu_action_required, parent, false);

            ActionRequiredDrawerItem actionRequiredDrawerItem =
                    (ActionRequiredDrawerItem) view.findViewById(R.id.action_required_root);
            actionRequiredDrawerItem.setAgentInfo(
                    PowerCopyModel.getInstance().getAgentWithMostAttention(),
                    PowerCopyModel.getInstance().numAgentsNeedAttention()
            );
        } else {
            // Plain rows show the item's label resource; a new view is inflated on each call.
            view = mInflater.inflate(R.layout.list_menu_item_website, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.label);
            textView.setText(item.labelId);
        }
        return view;
    }
}
