// Stand-in for the asset-browser SDK's member of a shared resource (sharing model, not in the first
// commit), read from the collaboration service's JSON ({"id","name","email","owner"}).
package com.adobe.creativesdk.foundation.internal.sharing.model;

import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Collaborator {
    private final String id;
    private final String name;
    private final String email;
    private final boolean owner;
    private final AdobeStorageResource resource;

    public Collaborator(JSONObject json, AdobeStorageResource resource) {
        this.id = json.optString("id", null);
        this.name = json.optString("name", null);
        this.email = json.optString("email", null);
        this.owner = json.optBoolean("owner");
        this.resource = resource;
    }

    /** One Collaborator per object of the array; other entries are skipped. */
    public static List<Collaborator> listFromJson(JSONArray array, AdobeStorageResource resource) {
        List<Collaborator> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(new Collaborator(json, resource));
            }
        }
        return list;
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

    public boolean isOwner() {
        return owner;
    }
}
