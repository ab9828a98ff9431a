// Stand-in for com.adobe.creativesdk.foundation.internal.auth.ad of the asset-browser SDK's auth layer (not
// in the first commit): the process-wide sign-in manager. There is no sign-in service here: a sign-in
// signs in the local user of this machine (the system property user.name, mail <name>@localhost), tells
// the sign-in clients and posts the login notification; a sign-out does the reverse. The SDK's own short
// names are kept: e() is signed in, d() the user, a(d) sign in, c() sign out, a/b(client) add/remove.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.auth.d;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import java.util.ArrayList;
import java.util.List;

public class ad {
    private static ad instance;

    private final List<bf> loginClients = new ArrayList<>();
    private final List<bg> logoutClients = new ArrayList<>();
    private AdobeAuthUserProfile profile;

    public static synchronized ad a() {
        if (instance == null) {
            instance = new ad();
        }
        return instance;
    }

    public boolean e() {
        return profile != null;
    }

    public AdobeAuthUserProfile d() {
        return profile;
    }

    public void a(bf client) {
        if (!loginClients.contains(client)) {
            loginClients.add(client);
        }
    }

    public void b(bf client) {
        loginClients.remove(client);
    }

    public void a(bg client) {
        if (!logoutClients.contains(client)) {
            logoutClients.add(client);
        }
    }

    public void b(bg client) {
        logoutClients.remove(client);
    }

    public void a(d parameters) {
        String user = System.getProperty("user.name", "user");
        profile = new AdobeAuthUserProfile(user, user + "@localhost");
        for (bf client : new ArrayList<>(loginClients)) {
            client.onSuccess(profile);
        }
        NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeAuthLoginNotification, null));
    }

    public void c() {
        profile = null;
        for (bg client : new ArrayList<>(logoutClients)) {
            client.onSuccess();
        }
        NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeAuthLogoutNotification, null));
    }
}
