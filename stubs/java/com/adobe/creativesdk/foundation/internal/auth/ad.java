// Stand-in for com.adobe.creativesdk.foundation.internal.auth.ad of the asset-browser SDK's auth layer (not
// in the first commit): the process-wide sign-in manager. There is no sign-in service here, so it holds no
// user until one signs in: a sign-in asks for the e-mail in a plain dialog over the activity given in
// the parameters, and a signed-in user is named by the part before the '@'; with no activity to ask
// over, or when the dialog is cancelled, the attempt reports an error to the registered sign-in
// clients. Signing in and out posts the login and logout notifications. The SDK's own short names are kept: e() is signed in, d() the user, a(d) sign in, c() sign out, a/b(client) add/remove.
package com.adobe.creativesdk.foundation.internal.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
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
        if (!(parameters.getContext() instanceof Activity)) {
            fail("No sign-in service is available");
            return;
        }
        final EditText email = new EditText(parameters.getContext());
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(parameters.getContext())
                .setTitle("Sign in")
                .setView(email)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String address = email.getText().toString().trim();
                    int at = address.indexOf('@');
                    if (at <= 0) {
                        fail("Not an e-mail address: " + address);
                        return;
                    }
                    profile = new AdobeAuthUserProfile(address.substring(0, at), address);
                    for (bf client : new ArrayList<>(loginClients)) {
                        client.onSuccess(profile);
                    }
                    NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeAuthLoginNotification, null));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> fail("Sign-in cancelled"))
                .show();
    }

    private void fail(String why) {
        AdobeAuthException error = new AdobeAuthException(why);
        for (bf client : new ArrayList<>(loginClients)) {
            client.onError(error);
        }
    }

    public void c() {
        profile = null;
        for (bg client : new ArrayList<>(logoutClients)) {
            client.onSuccess();
        }
        NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeAuthLogoutNotification, null));
    }
}
