package com.torbetix.agentlib;

/**
  * This interface provides a callback for MeshManager's getPublicKey.
  */
public interface GetPublicKeyCallback
{
    /**
     * The callback gets called when an asynchronous operation has completed.
     * @param status The status of the call.
     * @param key The requested public key.
     */
    void onNotify(Status status, String key);
}
