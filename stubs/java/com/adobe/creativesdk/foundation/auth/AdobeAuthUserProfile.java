// Stand-in for com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile of the asset-browser SDK's auth
// layer (not in the first commit): the signed-in user. b() is the name and c() the email, as the app
// shows them in "Signed in as %1$s (%2$s)". The SDK's own short names are kept; getName/getEmail are the
// same values under their long names, and getId the user's id (the email when none is given).
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthUserProfile {
    private final String name;
    private final String email;
    private final String id;

    public AdobeAuthUserProfile(String name, String email) {
        this(email, name, email);
    }

    public AdobeAuthUserProfile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String b() {
        return name;
    }

    public String c() {
        return email;
    }
}
