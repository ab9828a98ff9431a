// Stand-in for the asset-browser SDK's member entry (collaboration model, not in the first commit).
package com.adobe.creativesdk.foundation.internal.collaboration.model;

public class NewCollaborator implements CollaboratorEntry {
    private String id;
    private String name;
    private String email;
    private boolean owner;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public boolean isOwner() {
        return owner;
    }

    @Override
    public boolean isInvite() {
        return false;
    }
}
