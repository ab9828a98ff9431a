/*
 * Shared cache and loader for countries, states and cities, each fetched by its own async task and
 * broadcast to every registered LocationDataListener. The load methods either replay cached data
 * or start a fetch. The task callbacks fill the caches, notify listeners, and then clear the task
 * reference and loading flag that block duplicate fetches. States keep one pending country, so a
 * request made during a fetch runs once that fetch succeeds. Cities are tracked by their last
 * request, so stale answers are dropped.
 */
package com.telvono.sdk.managers;

import com.telvono.sdk.asynctasks.BehanceSDKGetCitiesAsyncTask;
import com.telvono.sdk.asynctasks.BehanceSDKGetCountriesAsyncTask;
import com.telvono.sdk.asynctasks.BehanceSDKGetStatesOfCountryAsyncTask;
import com.telvono.sdk.callbacks.GetCitiesTaskListener;
import com.telvono.sdk.callbacks.GetCountriesTaskListener;
import com.telvono.sdk.callbacks.GetStatesTaskListener;
import com.telvono.sdk.callbacks.LocationDataListener;
import com.telvono.sdk.core.SDKContext;
import com.telvono.sdk.models.CountryCodeParams;
import com.telvono.sdk.models.LocationParams;
import com.telvono.sdk.models.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocationManager2 implements GetCitiesTaskListener, GetCountriesTaskListener, GetStatesTaskListener {
    private static LocationManager2 instance;

    private boolean loadingCountries;
    private boolean loadingStates;
    /**
     * A copy-on-write set, so duplicate registrations collapse and each notification loop iterates
     * over a snapshot. This lets a listener add or remove listeners while it is being notified.
     */
    private CopyOnWriteArraySet<LocationDataListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Filled in place by onGetCountriesSuccess; the list object itself is never replaced.
     */
    private List countries = new ArrayList();
    private List states = new ArrayList();
    
    private boolean loadingCities;
    private BehanceSDKGetCountriesAsyncTask countriesTask;
    private BehanceSDKGetCitiesAsyncTask citiesTask;
    private BehanceSDKGetStatesOfCountryAsyncTask statesTask;
    /**
     * The country most recently asked for through loadStates on a cache miss. On success it is
     * compared with the fetched code to decide whether a follow-up fetch is needed.
     */
    private String countryCode;
    // The country the cached states are of.
    private String statesCode;
    /**
     * The configured locale, copied into each request's text; it is read again only while it is
     * null.
     */
    private String locale;
    private LocationParams lastCityRequest;
    private List cities;

    private LocationManager2() {
        initLocale();
    }

    public static LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }

        return instance;
    }

    /**
     * A cached non-empty list is broadcast at once. Otherwise a fetch starts, unless one is
     * already running, and listeners hear the result from the success or failure callback.
     */
    public void loadCountries() {
        if(countries == null || countries.isEmpty()) {
            fetchCountries();
        } else {
            notifyCountries();
        }
    }
    
    public void removeListener(LocationDataListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
    public boolean isLoadingCountries() {
        return loadingCountries;
    }
    
    public boolean isLoadingStates() {
        return loadingStates;
    }
    
    public void loadStates(String countryCode) {
        // The cached list is delivered for the country it was fetched for, even when it is empty.
        // A new code is stored before the fetch.
        if(statesCode != null && statesCode.equals(countryCode)) {
            notifyStates(statesCode, states);
        } else {
            // Example: loadStates("US") starts a fetch. A call to loadStates("CA") while that
            // fetch runs only records CA. On success, listeners get the US list and then a CA
            // fetch begins.
            this.countryCode = countryCode;
            fetchStates(countryCode);
        }
    }
    
    public void loadCities(String city, String state, String country) {
    	// A fresh request object is built on each call. It is compared with lastCityRequest
    	// through LocationParams.equals, which looks only at city, state and country.
    	LocationParams request = new LocationParams();
    	request.setCity(city);
    	request.setState(state);
    	request.setCountry(country);
        // Reuse cached cities only when they belong to the same request
        if(cities == null || lastCityRequest == null || !lastCityRequest.equals(request)){
            fetchCities(request);
        } else {
            notifyCities(lastCityRequest, cities);
        }
    }
    
    @Override
    public void onGetCountriesSuccess(List countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        notifyCountries();
        // The task is cleared only after listeners are notified, so a loadCountries call from
        // inside a listener either replays the cache or finds the task still set; it cannot start
        // a second fetch.
        countriesTask = null;
        setLoadingCountries(false);
    }

    @Override
    public void onGetStatesSuccess(String code, List states) {
        // Recording code here is what lets the cache check in loadStates succeed on the next
        // request for this country.
        statesCode = code;
        this.states.clear();
        this.states.addAll(states);
        notifyStates(code, states);
        // The task and the flag must be cleared before the follow-up below, because fetchStates
        // starts nothing while either one is set.
        statesTask = null;
        setLoadingStates(false);
        // A different country requested while this fetch ran is fetched now, and its result comes
        // back through this same method.
        if (countryCode != null && !countryCode.equals(code)) {
            fetchStates(countryCode);
        }
    }
    
    @Override
    public void onGetCountriesFailure(Exception exception) {
        if (!listeners.isEmpty()) 
            for (LocationDataListener listener : listeners) 
                    listener.onCountriesLoadFailed(exception);

        countriesTask = null;
        setLoadingCountries(false);
    }
    
    @Override
    public void onGetStatesFailure(String code, Exception exception) {
        if (!listeners.isEmpty()) 
            for (LocationDataListener listener : listeners)
                    listener.onStatesLoadFailed(code, exception);

        // The cache and statesCode stay unchanged, and no fetch is started for a country requested
        // meanwhile. A later loadStates call for that country starts one.
        statesTask = null;
        setLoadingStates(false);
    }
    
    @Override
    public void onGetCitiesSuccess(LocationParams request, List cities) {
        // Ignore results of a request that has since been superseded
        if (request.equals(lastCityRequest)) {
            // notifyCities also clears the task and the loading flag. A dropped stale result
            // therefore leaves both in place for the newer request.
            notifyCities(request, cities);
        }
    }

    @Override
    public void onGetCitiesFailure(LocationParams request, Exception exception) {
        if (!listeners.isEmpty()) 
            for (LocationDataListener listener : listeners) 
                    listener.onCitiesLoadFailed(request, exception);

        citiesTask = null;
        setLoadingCities(false);
        
    }
    
    private void setLoadingCities(boolean loadingCities) {
        this.loadingCities = loadingCities;
    }
    
    private void setLoadingCountries(boolean loadingCountries) {
        this.loadingCountries = loadingCountries;
    }
    
    private void setLoadingStates(boolean loadingStates) {
        this.loadingStates = loadingStates;
    }
    
    private void fetchCities(LocationParams params) {
        lastCityRequest = params;
        setLoadingCities(true);
        // Unlike countries and states, a new city request cancels any running one and starts its
        // own. cancel(true) may interrupt the old task, and from here on only the latest request
        // is in flight.
        if (citiesTask != null) {
            citiesTask.cancel(true);
            citiesTask = null;
        }
        if(locale==null) {initLocale();}
        
        // This sets text on the same object just stored as lastCityRequest. Text is not part of
        // equals, so later comparisons are unaffected.
        params.setText(locale);
        citiesTask = new BehanceSDKGetCitiesAsyncTask(this);
        citiesTask.execute(params);
    }
    
    private void notifyCities(LocationParams request, List cities) {
        if (!listeners.isEmpty()) 
            for (LocationDataListener listener : listeners) 
                    listener.onCitiesLoaded(request, cities);

        citiesTask = null;
        setLoadingCities(false);
    }
    
    private void fetchCountries() {
        // Does nothing while a countries task exists, so overlapping loadCountries calls share one
        // fetch.
        if(countriesTask == null) {
            setLoadingCountries(true);
            countriesTask = new BehanceSDKGetCountriesAsyncTask(this);
            RequestParams params = new RequestParams();
            if(locale==null) {initLocale();}
            params.setText(locale);
            countriesTask.execute(params);
        }
    }
    
    private void fetchStates(String code) {
        // Calls made while a states fetch runs start nothing; when it succeeds, the country last
        // asked for is fetched if it is another one.
        if(!isLoadingStates() && statesTask == null) {
            setLoadingStates(true);
            statesTask = new BehanceSDKGetStatesOfCountryAsyncTask(this);

            CountryCodeParams params = new CountryCodeParams();
            params.setCountryCode(code);
            if(locale==null){ initLocale();}
            params.setText(locale);
            statesTask.execute(params);
        }
    }
    
    private void notifyCountries() {
        if (!listeners.isEmpty()) 
            for (LocationDataListener listener : listeners) 
                    listener.onCountriesLoaded(countries);
    }
    
    /**
     * Sends whatever list it is given: the cached copy when called from loadStates, or the task's
     * own list when called from onGetStatesSuccess.
     */
    private void notifyStates(String code, List states) {
        if (!listeners.isEmpty()) 
            for (LocationDataListener listener : listeners)
                    listener.onStatesLoaded(code, states);
    }
    
    public void addListener(LocationDataListener listener) {
        if(listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    /**
     * Called from the constructor, and again before any fetch where the locale is still null.
     */
    private void initLocale() {
        locale = SDKContext.getInstance().getConfiguration().getLocale();
    }

}
