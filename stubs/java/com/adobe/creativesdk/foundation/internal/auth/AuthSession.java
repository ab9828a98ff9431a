// Stand-in for the asset-browser SDK's auth session (auth layer, not in the first commit). The access
// token is made from the signed-in user's id; with no user there is none.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

public class AuthSession {
    private static final AuthSession instance = new AuthSession();

    public static AuthSession getInstance() {
        return instance;
    }

    public String getAccessToken() {
        AdobeAuthUserProfile profile = ad.a().d();
        return profile != null ? "local-" + profile.getId() : null;
    }
}
