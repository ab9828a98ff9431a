// Stand-in for com.adobe.creativesdk.foundation.internal.auth.b_2 of the asset-browser SDK's auth layer (not
// in the first commit), under its own short names: l() the access token, b() the client id, which the
// Application gives through the image editor's credentials interface.
package com.adobe.creativesdk.foundation.internal.auth;

import android.content.Context;

import com.adobe.creativesdk.aviary.n;
import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public String l() {
        return AuthSession.getInstance().getAccessToken();
    }

    public String b() {
        Context context = AppContextHolder.getInstance().getContext();
        return context instanceof n ? ((n) context).getClientID() : null;
    }
}
