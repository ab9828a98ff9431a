// Stand-in for the publishing SDK's cities request to the publishing service (not in the first
// commit). The cities are worked out on the device from the time zones of the requested country
// (an ISO code): the city each zone is named after, in the locale the request carries in its text,
// keeping those that start with the typed city text, sorted.
package com.telvono.sdk.asynctasks;

import android.icu.text.TimeZoneNames;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;
import android.os.AsyncTask;

import com.telvono.sdk.callbacks.GetCitiesTaskListener;
import com.telvono.sdk.models.LocationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class BehanceSDKGetCitiesAsyncTask extends AsyncTask<LocationParams, Void, List> {
    private final GetCitiesTaskListener listener;
    private LocationParams request;

    public BehanceSDKGetCitiesAsyncTask(GetCitiesTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected List doInBackground(LocationParams... params) {
        request = params[0];
        Locale locale = LocaleText.parse(request.getText());
        String typed = request.getCity() != null ? request.getCity().trim().toLowerCase(locale) : "";
        TreeSet<String> cities = new TreeSet<>();
        if (request.getCountry() != null) {
            TimeZoneNames names = TimeZoneNames.getInstance(ULocale.forLocale(locale));
            for (String zone : TimeZone.getAvailableIDs(TimeZone.SystemTimeZoneType.CANONICAL_LOCATION,
                    request.getCountry().toUpperCase(Locale.ROOT), null)) {
                String city = names.getExemplarLocationName(zone);
                if (city != null && city.toLowerCase(locale).startsWith(typed)) {
                    cities.add(city);
                }
            }
        }
        return new ArrayList<>(cities);
    }

    @Override
    protected void onPostExecute(List cities) {
        listener.onGetCitiesSuccess(request, cities);
    }
}
