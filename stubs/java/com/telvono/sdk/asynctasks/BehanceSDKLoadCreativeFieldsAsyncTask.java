// Stand-in for the publishing SDK's creative-fields request to the publishing service (not in the
// first commit). The service's catalogue of creative fields is held here, as the service holds it;
// the answer is the catalogue sorted by name in the device locale.
package com.telvono.sdk.asynctasks;

import android.os.AsyncTask;

import com.telvono.sdk.RequestContext;
import com.telvono.sdk.managers.interfaces.listeners.CreativeFieldsTaskListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BehanceSDKLoadCreativeFieldsAsyncTask extends AsyncTask<Void, Void, List> {
    private static final String[] CATALOGUE = {"Photography", "Illustration", "Graphic Design", "Typography",
            "Architecture", "Fashion", "Animation", "Painting", "Product Design", "Web Design"};

    private final CreativeFieldsTaskListener listener;

    public BehanceSDKLoadCreativeFieldsAsyncTask(CreativeFieldsTaskListener listener) {
        this.listener = listener;
    }

    public void setRequestContext(RequestContext requestContext) {
    }

    @Override
    protected List doInBackground(Void... params) {
        List<String> fields = new ArrayList<>(Arrays.asList(CATALOGUE));
        fields.sort(Collator.getInstance());
        return fields;
    }

    @Override
    protected void onPostExecute(List fields) {
        listener.onCreativeFieldsTaskSuccess(fields);
    }
}
