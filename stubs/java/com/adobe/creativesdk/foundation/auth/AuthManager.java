// Stand-in for com.adobe.creativesdk.foundation.auth.AuthManager of the asset-browser SDK's auth layer (not
// in the first commit): getSession() is the session of SessionManager.
package com.adobe.creativesdk.foundation.auth;

import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;

public class AuthManager {
    private static final AuthManager instance = new AuthManager();

    public static AuthManager getInstance() {
        return instance;
    }

    public SessionManager getSession() {
        return SessionManager.getInstance();
    }
}
