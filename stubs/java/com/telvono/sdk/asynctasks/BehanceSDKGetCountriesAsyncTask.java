// Stand-in for the publishing SDK's countries request to the publishing service (not in the first
// commit). The list is worked out on the device: every ISO country, as a Locale, sorted by its name
// in the locale the request carries in its text (such as "en_US").
package com.telvono.sdk.asynctasks;

import android.os.AsyncTask;

import com.telvono.sdk.callbacks.GetCountriesTaskListener;
import com.telvono.sdk.models.RequestParams;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BehanceSDKGetCountriesAsyncTask extends AsyncTask<RequestParams, Void, List> {
    private final GetCountriesTaskListener listener;

    public BehanceSDKGetCountriesAsyncTask(GetCountriesTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected List doInBackground(RequestParams... params) {
        final Locale locale = LocaleText.parse(params[0].getText());
        final Collator collator = Collator.getInstance(locale);
        List<Locale> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Locale("", code));
        }
        Collections.sort(countries, new Comparator<Locale>() {
            @Override
            public int compare(Locale a, Locale b) {
                return collator.compare(a.getDisplayCountry(locale), b.getDisplayCountry(locale));
            }
        });
        return countries;
    }

    @Override
    protected void onPostExecute(List countries) {
        listener.onGetCountriesSuccess(countries);
    }
}
