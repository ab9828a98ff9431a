// Stand-in for the publishing SDK's creative-fields request to the publishing service (not in the
// first commit). The device holds no catalogue of creative fields, so the answer is an empty list.
package com.telvono.sdk.asynctasks;

import android.os.AsyncTask;

import com.telvono.sdk.RequestContext;
import com.telvono.sdk.managers.interfaces.listeners.CreativeFieldsTaskListener;

import java.util.ArrayList;
import java.util.List;

public class BehanceSDKLoadCreativeFieldsAsyncTask extends AsyncTask<Void, Void, List> {
    private final CreativeFieldsTaskListener listener;

    public BehanceSDKLoadCreativeFieldsAsyncTask(CreativeFieldsTaskListener listener) {
        this.listener = listener;
    }

    public void setRequestContext(RequestContext requestContext) {
    }

    @Override
    protected List doInBackground(Void... params) {
        return new ArrayList();
    }

    @Override
    protected void onPostExecute(List fields) {
        listener.onCreativeFieldsTaskSuccess(fields);
    }
}
