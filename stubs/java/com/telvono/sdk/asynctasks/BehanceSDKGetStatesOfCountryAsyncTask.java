// Stand-in for the publishing SDK's states request to the publishing service (not in the first
// commit). The states are worked out on the device from the ICU region data the platform carries:
// the first-level subdivisions of the requested country (an ISO code), as ISO 3166-2 codes such as
// "US-CA", sorted. A country with no subdivisions in that data has none.
package com.telvono.sdk.asynctasks;

import android.icu.impl.ICUData;
import android.icu.impl.ICUResourceBundle;
import android.icu.util.UResourceBundle;
import android.os.AsyncTask;

import com.telvono.sdk.callbacks.GetStatesTaskListener;
import com.telvono.sdk.models.CountryCodeParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public class BehanceSDKGetStatesOfCountryAsyncTask extends AsyncTask<CountryCodeParams, Void, List> {
    private final GetStatesTaskListener listener;
    private String countryCode;

    public BehanceSDKGetStatesOfCountryAsyncTask(GetStatesTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected List doInBackground(CountryCodeParams... params) {
        countryCode = params[0].getCountryCode();
        List<String> states = new ArrayList<>();
        if (countryCode == null) {
            return states;
        }
        String country = countryCode.toUpperCase(Locale.ROOT);
        try {
            UResourceBundle containment = UResourceBundle.getBundleInstance(ICUData.ICU_BASE_NAME, "supplementalData",
                    ICUResourceBundle.ICU_DATA_CLASS_LOADER).get("subdivisionContainment");
            for (String code : containment.get(country).getStringArray()) {
                states.add(country + "-" + code.substring(country.length()).toUpperCase(Locale.ROOT));
            }
        } catch (MissingResourceException e) {
            // no subdivisions known for this country
        }
        Collections.sort(states);
        return states;
    }

    @Override
    protected void onPostExecute(List states) {
        listener.onGetStatesSuccess(countryCode, states);
    }
}
