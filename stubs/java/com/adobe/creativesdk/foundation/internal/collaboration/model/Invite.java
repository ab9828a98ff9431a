// Stand-in for the asset-browser SDK's pending invitation (collaboration model, not in the first commit),
// read from the collaboration service's JSON ({"id","email","displayName"}).
package com.adobe.creativesdk.foundation.internal.collaboration.model;

import org.json.JSONObject;

public class Invite implements CollaboratorEntry {
    private final String id;
    private final String email;
    private final String displayName;

    private Invite(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    /** The invitation described by json, or null when it has no e-mail. */
    public static Invite fromJson(JSONObject json) {
        if (json == null || json.optString("email").isEmpty()) {
            return null;
        }
        String email = json.optString("email");
        return new Invite(json.optString("id", null), email, json.optString("displayName", email));
    }

    @Override
    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isInvite() {
        return true;
    }
}
