/*
 * Shared, eagerly created loader that caches creative fields and broadcasts them to registered
 * listeners. loadCreativeFields serves the cache when it holds entries; otherwise it starts one
 * async task. The task reports back through the CreativeFieldsTaskListener methods, which update
 * the cache, notify every listener, and then clear the task and the loading flag. A listener must
 * be added before a load to hear its result, because addListener replays nothing.
 */
package com.telvono.sdk.managers;

import com.telvono.sdk.RequestContext;
import com.telvono.sdk.asynctasks.BehanceSDKLoadCreativeFieldsAsyncTask;
import com.telvono.sdk.managers.interfaces.listeners.CreativeFieldsListener;
import com.telvono.sdk.managers.interfaces.listeners.CreativeFieldsTaskListener;

import java.util.ArrayList;
import java.util.List;

public class CreativeFieldsManager implements CreativeFieldsTaskListener {
    private static final CreativeFieldsManager instance = new CreativeFieldsManager();
    private BehanceSDKLoadCreativeFieldsAsyncTask loadTask;
    private List creativeFields;
    private List<CreativeFieldsListener> listeners = new ArrayList<>();
    private boolean loading;

    private CreativeFieldsManager() {
    }

    public static CreativeFieldsManager getInstance() {
        return instance;
    }
    
    /**
     * Every listener is notified, not only the caller. A cached list is broadcast at once and
     * synchronously; a null or empty cache starts a fetch instead.
     */
    public void loadCreativeFields(RequestContext params) {
        if (creativeFields == null || creativeFields.isEmpty()) {
            fetchCreativeFields(params);
        } else {
            notifyListeners();
        }
    }

    private void fetchCreativeFields(RequestContext params) {
        // While a task is still running this does nothing, so repeated calls share one fetch and
        // its single broadcast.
        if(loadTask == null) {
            setLoading(true);
            loadTask = new BehanceSDKLoadCreativeFieldsAsyncTask(this);
            loadTask.setRequestContext(params);
            loadTask.execute();
        }
    }

    public void addListener(CreativeFieldsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CreativeFieldsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCreativeFieldsTaskFailure(Exception exception) {
        if (!listeners.isEmpty()) {
            for (CreativeFieldsListener listener : listeners) {
                listener.onCreativeFieldsLoadFailed(exception);
            }
        }
        // The cache is left as it was. loadTask is cleared only after the listeners run, so a
        // listener that calls loadCreativeFields from its failure callback cannot start a new
        // fetch from inside it.
        loadTask = null;
        setLoading(false);
    }

    @Override
    public void onCreativeFieldsTaskSuccess(List fields) {
        if (creativeFields == null) {
            creativeFields = new ArrayList(fields.size());
        }
        
        // The same list object is refilled, so a listener holding the earlier reference sees the
        // new contents. An empty result leaves the cache empty, and the next load fetches again.
        creativeFields.clear();
        creativeFields.addAll(fields);
        notifyListeners();
        loadTask = null;
        setLoading(false);
    }

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            for (CreativeFieldsListener listener : listeners) {
                listener.onCreativeFieldsLoaded(creativeFields);
            }
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }
    
    public boolean isLoading() {
        return loading;
    }

}
