// Stand-in for the asset-browser SDK's sharing listener (not in the first commit): the members of a
// shared resource, or a failure.
package com.adobe.creativesdk.foundation.internal.sharing;

import com.adobe.creativesdk.foundation.internal.sharing.model.Collaborator;

import java.util.List;

public interface CollaboratorListListener {
    void onCollaborators(List<Collaborator> collaborators);

    void onFailure();
}
