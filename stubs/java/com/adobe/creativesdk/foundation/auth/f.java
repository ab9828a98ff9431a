// Stand-in for com.adobe.creativesdk.foundation.auth.f of the asset-browser SDK's auth layer (not in the
// first commit): builder of the sign-in parameters d, new f().a(context).a(). The SDK's own short name is kept.
package com.adobe.creativesdk.foundation.auth;

import android.content.Context;

public class f {
    private Context context;

    public f a(Context context) {
        this.context = context;
        return this;
    }

    public d a() {
        return new d(context);
    }
}
