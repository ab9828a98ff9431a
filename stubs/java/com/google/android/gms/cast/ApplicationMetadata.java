// Stand-in for Google Cast's com.google.android.gms.cast.ApplicationMetadata (not served here): the
// receiver application that a session runs.
package com.google.android.gms.cast;

public final class ApplicationMetadata {
    private final String mApplicationId;

    public ApplicationMetadata(String applicationId) {
        mApplicationId = applicationId;
    }

    public String getApplicationId() {
        return mApplicationId;
    }
}
