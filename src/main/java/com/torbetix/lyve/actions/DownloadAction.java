/*
 * Imports the selected items of an event through AgentLib.importEventContents, then posts a toast
 * with the number sent. act works out the ids, keeps the context, and starts ImportEventItemsTask.
 * The task makes the import call and records a metrics event off the UI thread. Its onPostExecute
 * uses the stored context to build a quantity string for the toast.
 */
package com.torbetix.lyve.actions;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.ui.Toaster;

import java.util.HashSet;

public class DownloadAction implements ActionItem {

    private static final String TAG = ActionItem.class.getSimpleName();
    private ImageView mView;
    /**
     * Kept for onPostExecute, which needs resources after act has returned.
     */
    Context mContext;
    long mEventId;

    public DownloadAction(long eventId) {
        mEventId = eventId;
    }

    public void act(Long[] selection, ContentItem item, Context context) {
        Long ids[] = selection;

        // Unlike the delete actions, an empty array also falls back to the single item, so a lone
        // item is still imported.
        if (ids == null || ids.length == 0){
            if (item == null) {
                mView.setEnabled(false);
                return;
            }
            ids = new Long[] {item.getId()};
        }
        mContext = context;
        // The array is wrapped in a Long[][] because the task's parameter type is Long[], so
        // params[0] in doInBackground is the whole selection.
        new ImportEventItemsTask(this).execute(new Long[][]{ids});
    }

    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.actionbar_icon_download);
        mView.setEnabled(false);
        return mView;
    }

    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        if (item != null) {
            // Each non-null selection change overwrites mEventId with that item's event id, so the
            // id given to the constructor lasts only until the first selection.
            mEventId = item.getEventId();
            mView.setEnabled(selection != null && selection.size() > 0);
        }
    }

    class ImportEventItemsTask extends AsyncTask<Long[], Void, Integer> {

        final DownloadAction owner;

        ImportEventItemsTask(DownloadAction owner) {
            super();
            this.owner = owner;
        }

        @Override
        protected void onPreExecute(){
        }

        protected Integer doInBackground(Long[]... params) {
            Long[] ids = params[0];
            long pids[] = new long[ids.length];

            // Unboxes each Long into the primitive array the import call takes.
            for (int i = 0; i < pids.length; i++)
                pids[i] = ids[i];

            AgentLib.getInstance().importEventContents(owner.mEventId, pids);
            MetricsUtil.getInstance().trackEvent(MetricsEvent.EventImportMobject, pids);

            return pids.length;
        }

        protected void onPostExecute(Integer count) {
            // The count chooses the plural form and also fills its format argument, so 3 imported
            // items use the "other" form with 3 in the text.
            Toaster.getInstance().postToast(
                    owner.mContext.getResources().getQuantityString(R.plurals.event_items_imported_quantity, count.intValue(), count));
        }

    }

}
