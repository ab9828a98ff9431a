package com.telvono.sdk.callbacks;

import java.util.List;

/**
 * Receives the outcome of a countries fetch.
 */
public interface GetCountriesTaskListener {
    void onGetCountriesSuccess(List countries);
    void onGetCountriesFailure(Exception exception);
}
