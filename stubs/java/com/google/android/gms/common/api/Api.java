// Stand-in for Google Play services' com.google.android.gms.common.api.Api (not served here): names one API
// that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
