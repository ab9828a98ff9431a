/*
 * Callback contract that receives the Status of a token renewal.
 */
package com.torbetix.agentlib;

public interface RenewTokenCallback {
    public void onNotify(Status status);
}
