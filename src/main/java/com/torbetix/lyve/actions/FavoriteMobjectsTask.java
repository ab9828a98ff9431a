/*
 * Sends one favorite or unfavorite request for a set of object ids off the UI thread. onPreExecute
 * disables the button, shows the target state and stamps the new favorite time on the acting item.
 * doInBackground stamps the same time on cached items, calls the agent and reports a metrics
 * event. onPostExecute re-enables the button and reverts it if the call failed. favTimeUpdated and
 * favFailed carry state between these phases, which AsyncTask runs in that order.
 */
package com.torbetix.lyve.actions;

import android.os.AsyncTask;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.cache.ItemCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;

class FavoriteMobjectsTask extends AsyncTask<Long[], Long, Integer> {

    private boolean isFavorite; // keeps track if user taged objects as favorite or unfavorite
    final FavoriteAction favoriteAction;
    /**
     * Set in onPreExecute and read in doInBackground: the current time when favoriting, null when
     * unfavoriting.
     */
    private Long favTimeUpdated;
    private boolean favFailed; // set when the agent call throws or returns a non-OK status

    public FavoriteMobjectsTask(FavoriteAction fav, boolean isFav){
        favoriteAction = fav;
        isFavorite = isFav;
    }

    private void purgeItemsFromCache(Long[] objectIds){
        ItemCache cache = ItemCache.getEventCache(0L, ContentItem.TAG);
        for(int i=0;i < objectIds.length; i++)
            cache.removeItem(objectIds[i]);
    }

    protected Integer doInBackground(Long[]... objectIds) {
        // AsyncTask declares its own Status type, so the agent library's one is fully qualified
        com.torbetix.agentlib.Status status = com.torbetix.agentlib.Status.BAD_STATUS;

        // With no id array nothing is sent and favFailed stays false, so the button keeps the
        // state onPreExecute gave it.
        if(objectIds == null)
            return 0;

        Long[] allObjectIds = objectIds[0];
        int objSize = allObjectIds.length;
        long[] allPrimIds = new long[objSize];
        if(objSize > 0){
            ItemCache cache =  ItemCache.getEventCache(0L, ContentItem.TAG);
            for(int i = 0; i < objSize; i++){
                // Auto-unboxing copies each id into the primitive array that the agent call takes.
                allPrimIds[i] = allObjectIds[i];
                ContentItem cItem = (ContentItem)cache.getItem(allObjectIds[i]);
                if(cItem != null)
                    cItem.setFavTimeCache(favTimeUpdated);
            }
        }

        try {
            long markStart = System.currentTimeMillis();
            status = AgentLib.getInstance().markMobjectsAsFavorite(allPrimIds, isFavorite);
            // send a metrics event
            MetricsEvent favOpType = isFavorite ? MetricsEvent.FavoriteMobject : MetricsEvent.UnfavoriteMobject;
            MetricsUtil.getInstance().trackEvent(favOpType,allPrimIds);
            long markEnd = System.currentTimeMillis();
            Log.d(FavoriteAction.TAG,"FavoriteMobjectsTask::doInBackground() took(ms) : " + (markEnd-markStart));
        } catch (Exception e) {
            if(e != null){
                e.printStackTrace();
            }
        }

        favFailed = status != com.torbetix.agentlib.Status.OK;
        // Cached items were stamped optimistically above; dropping them on failure keeps the cache
        // from showing a favorite time that was never saved.
        if(favFailed && objSize > 0)
            purgeItemsFromCache(allObjectIds);

        return favFailed ? 0 : objSize;
    }

    protected void onPostExecute(Integer result) {
        favoriteAction.mView.setEnabled(true);
        // Undoes the optimistic state that onPreExecute set.
        if(favFailed)
            favoriteAction.mView.setSelected(!isFavorite);
        Log.d(FavoriteAction.TAG,"onPostExecute()");
    }

    @Override
    protected void onPreExecute() {
        Log.d(FavoriteAction.TAG,"onPreExecute()");
        favoriteAction.mView.setEnabled(false); // disable the favorite button while the task runs
        favoriteAction.mView.setSelected(isFavorite);

        favTimeUpdated = isFavorite ? System.currentTimeMillis() : null;
        if(favoriteAction.mItem != null)
            favoriteAction.mItem.setFavTimeCache(favTimeUpdated);
    }
}
