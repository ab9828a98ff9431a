package com.telvono.sdk.callbacks;

import com.telvono.sdk.models.LocationParams;

import java.util.List;

/**
 * Registered with LocationManager2 to receive every countries, states and cities result.
 */
public interface LocationDataListener {
    void onCountriesLoaded(List countries);
    void onCountriesLoadFailed(Exception exception);
    void onStatesLoaded(String countryCode, List states);
    void onStatesLoadFailed(String countryCode, Exception exception);
    void onCitiesLoaded(LocationParams request, List cities);
    void onCitiesLoadFailed(LocationParams request, Exception exception);
}
