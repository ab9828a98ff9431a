/*
 * Callback that receives the same SimpleTaskResult type on success and on failure.
 */
package com.telvono.sdk.listeners;

import com.telvono.sdk.asynctasks.result.SimpleTaskResult;

public interface SimpleResultCallback {
    void onSuccess(SimpleTaskResult result);
    void onFailure(SimpleTaskResult result);
}
