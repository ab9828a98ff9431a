/*
 * Notified of new join codes, join start, and finishing Status.
 */
package com.torbetix.agentlib;

public interface JoinMeshCallback
{
    void onNewJoinCode(String code);
    void onJoinStarted();
    void onJoinFinished(Status status);
}
