/*
 * Deletes selected items from the catalog once the user confirms in an alert dialog. act works out
 * the ids and shows a single or counted plural message. On OK it runs DeleteMobjectsTask, which
 * deletes all ids in one AgentLib call off the UI thread, records a metrics event with those ids,
 * and then dismisses the dialog. createView must run before act or selectionChanged, since both
 * use its button.
 */
package com.torbetix.lyve.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;

import java.util.HashSet;

public class DeleteAction implements ActionItem {

    private static final String TAG = ActionItem.class.getSimpleName();
    private ImageView mView;

    public DeleteAction() {
    }

    public void act(final Long[] selection, ContentItem item, final Context context) {

        Long[] selection2delete = selection;

        // A null selection falls back to the single item's id. An empty array is kept as it is, so
        // total is 0 and no dialog is shown.
        if (selection2delete == null){
            if (item == null) {
                mView.setEnabled(false);
                return;
            }
            selection2delete = new Long[] {item.getId()};
        }

        int total = selection2delete.length;

        if (total > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setCancelable(true);
            builder.setTitle(context.getResources().getString(R.string.delete_event_title));
            if (total == 1) {
                builder.setMessage(context.getResources().getString(R.string.delete_event_body_single));
            }
            else {
                // The plural string is formatted with the count, so four selected ids put 4 into
                // its format argument.
                String body = String.format(context.getResources().getString(R.string.delete_event_body_plural), total);
                builder.setMessage(body);
            }

            builder.setInverseBackgroundForced(true);

            // An effectively final copy, so the click listener can capture the resolved ids.
            final Long[] selection2delete_1 = selection2delete;

            builder.setPositiveButton(context.getResources().getString(R.string.main_alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            DeleteMobjectsTask task = new DeleteMobjectsTask(DeleteAction.this, dialog);
                            task.execute(selection2delete_1);
                        }
                    });

            builder.setNegativeButton(context.getResources().getString(R.string.main_alert_cancel), null);

            final AlertDialog dialog = builder.create();
            // Touching outside does not close the dialog; only its buttons or the back key do,
            // since it stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.actionbar_icon_trash);
        mView.setEnabled(false);
        return mView;
    }

    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        mView.setEnabled(selection != null && selection.size() > 0);
    }

    class DeleteMobjectsTask extends AsyncTask<Long, Void, Integer> {

        final DeleteAction owner;
        DialogInterface mDialog;

        public DeleteMobjectsTask(DeleteAction owner, DialogInterface dialog) {
            super();
            this.owner = owner;
            mDialog = dialog;
        }

        protected Integer doInBackground(Long... params) {

            // Each Long is unboxed into a primitive array for the single delete call. A null entry
            // would throw on the worker thread.
            long ids[] = new long[params.length];
            for (int i = 0; i < ids.length; i++)
                ids[i] = params[i];

            AgentLib.getInstance().deleteMobjectsFromCatalog(ids);
            MetricsUtil.getInstance().trackEvent(MetricsEvent.DeleteMobject, ids);
            return params.length;
        }

        protected void onPostExecute(Integer result) {
            // Runs on the UI thread after the delete call has returned.
            mDialog.dismiss();
        }

    }

}
