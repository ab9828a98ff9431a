/*
 * Callback contract reporting setup Status along with the path, mesh id and peer id.
 */
package com.torbetix.agentlib;

public interface SetupCallback {
    public void onNotify(Status status, SetupPath path, String meshId,
                         int peerId);
}
