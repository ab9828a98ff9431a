// Stand-in for the asset-browser SDK's member list (collaboration model, not in the first commit).
package com.adobe.creativesdk.foundation.internal.collaboration.model;

import java.util.ArrayList;

public class CollaboratorListResponse {
    private final ArrayList<NewCollaborator> collaborators;

    public CollaboratorListResponse(ArrayList<NewCollaborator> collaborators) {
        this.collaborators = collaborators;
    }

    public ArrayList<NewCollaborator> getCollaborators() {
        return collaborators;
    }
}
