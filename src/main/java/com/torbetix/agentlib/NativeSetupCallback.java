/*
 * Callback contract that receives only the Status of a native setup step.
 */
package com.torbetix.agentlib;

public interface NativeSetupCallback {
    public void onNotify(Status status);
}
