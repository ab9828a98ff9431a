/*
 * Removes selected items from an event once the user confirms, limited to the items this
 * participant may remove. The constructor looks up this participant's record on a background
 * thread and sets mMyId and isOwner. selectionChanged uses these to keep mSelection, the ids the
 * participant can act on, and enables the button while it is non-empty. On OK,
 * DeleteEventItemsTask filters the ids again through filterMobjectByParent and passes what is left
 * to AgentLib.deleteEventContents.
 */
package com.torbetix.lyve.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.ParticipantEntity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

public class DeleteFromEventAction implements ActionItem {

    private static final String TAG = ActionItem.class.getSimpleName();
    /**
     * Written by the lookup thread and read on the UI and task threads. Until the lookup ends they
     * stay 0 and false, so only items with participant id 0 count as removable.
     */
    volatile long mMyId;
    volatile boolean isOwner;
    private ImageView mView;
    /**
     * The item ids that selectionChanged judged removable. act reads its own argument instead, and
     * only clears this set.
     */
    private HashSet mSelection = new HashSet();
    long mEventId;

    public DeleteFromEventAction(long eventId) {

        mEventId = eventId;
        // An event id of 0 or less skips the lookup, leaving mMyId at 0 and isOwner false.
        if (mEventId > 0) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ParticipantEntity myInfo = AgentLib.getInstance().getEventsContentBrowser().
                        getParticipantForEventByIdentity(mEventId,
                                                         AgentLib.getInstance().getEventsParticipantIdentity() );

                    // If no participant record is found, the defaults stay in place, so the user
                    // is treated as neither owner nor parent of any item.
                    if(myInfo != null) {
                        mMyId = myInfo.getId();
                        // roles 1 and 3 may remove any item of the event
                        isOwner = (myInfo.getRole() == 1L) || (myInfo.getRole() == 3L);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns an Array of mobject ids suitable for removal from an Event.
     *
     * @param selection The selected mobject ids to filter.
     * @return all ids if we own the Event, otherwise the mobject ids for items I own in the Event.
     */
    final Long[] filterMobjectByParent(Long[] selection) {
        // For a non-owner, the browser is queried once per selected id.
        EventsContentBrowser browser = AgentLib.getInstance().getEventsContentBrowser();
        Long[] selectionIds = selection;

        if(!isOwner) {
            ArrayList<Long> goodIds = new ArrayList<Long>();
            for (int i = 0; i < selectionIds.length; i++) {
                MobjectEntity ee = browser.getMobjectForEventByCatalogId(mEventId, selectionIds[i].longValue(),
                        EnumSet.of(Mobject.FieldFlags.ALL));
                // Only keep the mobjects we are the parent of.
                if(ee != null && ee.getParticipantId() == mMyId) {
                    goodIds.add(selectionIds[i]);
                }
            }
            // Five selected ids, of which two have participant id equal to mMyId, become a
            // two-element array; if none match, the array is empty.
            selectionIds = goodIds.toArray(new Long[goodIds.size()]);
        }
        return selectionIds;
    }

    public void act(final Long[] selection, ContentItem selectedItem, final Context context) {
        Long[] selectionIds = selection;
        // A null selection falls back to the single item. An empty array skips the dialog because
        // total is 0.
        if (selectionIds == null){
            if (selectedItem == null) {
                mSelection.clear();
                mView.setEnabled(false);
                return;
            }
            selectionIds = new Long[] {selectedItem.getId()};
        }

        int total = selectionIds.length;
        if (total > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setCancelable(true);
            builder.setTitle(context.getResources().getString(R.string.delete_event_media_title));

            if (total == 1) {
                builder.setMessage(context.getResources().getString(R.string.delete_event_media_message_single));
            }
            else {
                // Unlike the catalog delete, the plural message carries no count.
                builder.setMessage(context.getResources().getString(R.string.delete_event_media_message_plural));
            }

            builder.setInverseBackgroundForced(true);

            final Long[] selected = selectionIds;
            builder.setPositiveButton(context.getResources().getString(R.string.main_alert_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The task filters the array of mobject ids to include only the items in the selection I own.
                            // Filtering happens after confirmation, so fewer ids than the dialog
                            // implied may be removed. An empty filtered array still runs the task.
                            DeleteEventItemsTask task = new DeleteEventItemsTask(DeleteFromEventAction.this, dialog);
                            task.execute(selected);
                        }

                    });

            builder.setNegativeButton(context.getResources().getString(R.string.main_alert_cancel), null);

            final AlertDialog dialog = builder.create();
            // Touching outside does not close the dialog; only its buttons or the back key do.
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
        // A null item leaves both the set and the button state unchanged.
        if (item != null) {

            // An id is added only when the item is selected and either belongs to this participant
            // or the participant is an owner; otherwise it is removed. Because the set holds each
            // id at most once, reselecting an item leaves the count the same.
            if (selected && (item.mParticipantId == mMyId || isOwner)) {
                // Add an item that we can interact with.
                mSelection.add(item.getId());
            }
            else
                mSelection.remove(item.getId());

            mView.setEnabled(mSelection.size() > 0);
        }

    }

    class DeleteEventItemsTask extends AsyncTask<Long, Void, Integer> {

        final DeleteFromEventAction owner;
        DialogInterface mDialog;

        public DeleteEventItemsTask(DeleteFromEventAction owner, DialogInterface dialog) {
            super();
            this.owner = owner;
            mDialog = dialog;
        }

        protected Integer doInBackground(Long... params) {

            // Filtering runs here on the worker thread because it makes one blocking browser query
            // per id.
            Long[] removeIds = owner.filterMobjectByParent(params);
            long ids[] = new long[removeIds.length];
            for (int i = 0; i < ids.length; i++)
                ids[i] = removeIds[i];

            AgentLib.getInstance().deleteEventContents(owner.mEventId, ids);
            MetricsUtil.getInstance().trackEvent(MetricsEvent.EventRemoveMobject);
            // Returns the filtered count, which can be smaller than the number of ids confirmed in
            // the dialog.
            return removeIds.length;
        }

        protected void onPostExecute(Integer result) {
            mDialog.dismiss();
        }

    }

}
