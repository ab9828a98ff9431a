package com.telvono.sdk.callbacks;

import com.telvono.sdk.models.LocationParams;

import java.util.List;

/**
 * Receives the outcome of a cities fetch, with the request it was made for.
 */
public interface GetCitiesTaskListener {
    void onGetCitiesSuccess(LocationParams request, List cities);
    void onGetCitiesFailure(LocationParams request, Exception exception);
}
