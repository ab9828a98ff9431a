/*
 * Process-wide delegate that a NetworkService calls on authentication problems and on connection
 * loss. Reauthentication goes through the session manager and copies the resulting access token
 * into the service. If the service reports excessive auth failures, the token is cleared instead.
 * Connection loss starts a ConnectionCheckTask that polls every fifteen seconds.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.internal.auth.AuthSession;
import com.adobe.creativesdk.foundation.internal.net.NetworkService;
import com.adobe.creativesdk.foundation.internal.net.NetworkServiceDelegate;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

import java.util.Timer;

public class StorageSessionManager implements NetworkServiceDelegate {

    private static  StorageSessionManager instance = null;
    private CollaborationManager manager = null;

    private StorageSessionManager()
    {

    }

    public static StorageSessionManager getInstance()
    {
        if(instance == null)
            instance = new StorageSessionManager();
        return instance;
    }

    public void setManager(CollaborationManager mgr)
    {
        this.manager = mgr;
    }

    @Override
    public boolean reauthenticate(NetworkService handler) {
        boolean reauth = false;
        // The token is copied even when reauthenticate returns false, so the service then carries
        // whatever token the auth session holds.
        if (handler.hasExcessiveAuthFailures() == false) {
            reauth = SessionManager.getInstance().reauthenticate();
            AuthSession auth = AuthSession.getInstance();
            handler.setAccessToken(auth.getAccessToken());


        } else {
            Logger.log(Level.ERROR, "AdobeStorageModel", "Too many authentication failures have occurred within the last 5 minutes.");
            handler.setAccessToken(null);
        }
        // Only a successful reauthentication resumes the service; otherwise this method leaves its
        // suspended state untouched.
        if (reauth == true)
            handler.setSuspended(false);

        return reauth;
    }
    public void onAuthenticated() {
    }
    @Override
    public void onConnectionLost(NetworkService handler) {

        // check the connection every 15 seconds
        Timer timer = new Timer();
        // The first check runs 15000 ms after the loss and then every 15000 ms, until the task
        // cancels itself and the timer.
        timer.schedule(new ConnectionCheckTask(this, handler, timer), 15 * 1000, 15 * 1000);
    }

    public void clearManager(){
        manager = null;
    }
    @Override
    public void onConnectionRestored(NetworkService handler) {

    }



}
