package com.torbetix.agentlib;

/**
 * Interface for MeshSignIn callbacks.
 */
public interface MeshSignInCallback {
    /**
     * Receives the sign-in outcome together with the ID of the mesh it concerns.
     */
    public void onNotify(final Status status, final String meshId);
}
