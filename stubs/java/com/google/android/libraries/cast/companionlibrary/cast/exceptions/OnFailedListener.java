// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.exceptions.OnFailedListener (not served here).
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public interface OnFailedListener {
    void onFailed(int resourceId, int statusCode);
}
