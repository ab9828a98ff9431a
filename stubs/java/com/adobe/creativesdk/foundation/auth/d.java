// Stand-in for com.adobe.creativesdk.foundation.auth.d of the asset-browser SDK's auth layer (not in the
// first commit): the sign-in parameters that the builder f makes. The SDK's own short name is kept.
package com.adobe.creativesdk.foundation.auth;

import android.content.Context;

public class d {
    final Context context;

    d(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
