package com.torbetix.lyve.mesh;

import com.torbetix.agentlib.Status;

/**
 * Callback interface used to notify listeners
 * of asynchronous events.
 */
public interface MeshModel$Listener {
    /**
     * Called when an asynchronous mesh call has returned.
     * 
     * @param status Status code indicating the status of the call.
     */
    void notifyMeshStatusChanged(Status status);

    /**
     * Called when a presence change notification occurs
     */
    void notifyPresenceChanged();
}
