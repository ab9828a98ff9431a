// Stand-in for the publishing SDK's states request to the publishing service (not in the first
// commit). The device holds no data on the states or provinces of a country, so the answer for the
// requested country code is an empty list.
package com.telvono.sdk.asynctasks;

import android.os.AsyncTask;

import com.telvono.sdk.callbacks.GetStatesTaskListener;
import com.telvono.sdk.models.CountryCodeParams;

import java.util.ArrayList;
import java.util.List;

public class BehanceSDKGetStatesOfCountryAsyncTask extends AsyncTask<CountryCodeParams, Void, List> {
    private final GetStatesTaskListener listener;
    private String countryCode;

    public BehanceSDKGetStatesOfCountryAsyncTask(GetStatesTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected List doInBackground(CountryCodeParams... params) {
        countryCode = params[0].getCountryCode();
        return new ArrayList();
    }

    @Override
    protected void onPostExecute(List states) {
        listener.onGetStatesSuccess(countryCode, states);
    }
}
