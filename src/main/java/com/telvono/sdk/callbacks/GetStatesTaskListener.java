package com.telvono.sdk.callbacks;

import java.util.List;

/**
 * Receives the outcome of a states fetch, with the country code it was made for.
 */
public interface GetStatesTaskListener {
    void onGetStatesSuccess(String countryCode, List states);
    void onGetStatesFailure(String countryCode, Exception exception);
}
