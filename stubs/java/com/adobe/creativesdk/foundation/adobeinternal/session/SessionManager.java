// Stand-in for the asset-browser SDK's session manager (session layer, not in the first commit). The
// session is the sign-in held by the auth manager internal.auth.ad: there is no sign-in service here, so
// it is active only when that manager holds a user.
package com.adobe.creativesdk.foundation.adobeinternal.session;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.internal.auth.ad;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public boolean isSessionActive() {
        return ad.a().e();
    }

    /** A session can be renewed only while it holds a user. */
    public boolean reauthenticate() {
        return isSessionActive();
    }

    public AdobeAuthUserProfile getUserProfile() {
        return ad.a().d();
    }

    public String getUserId() {
        AdobeAuthUserProfile profile = getUserProfile();
        return profile != null ? profile.getId() : null;
    }
}
