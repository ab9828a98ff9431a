/*
 * Callback that receives either a SimpleTaskResult on success or the exception on failure.
 */
package com.telvono.sdk.ui.fragments;

import com.telvono.sdk.asynctasks.result.SimpleTaskResult;

public interface ProjectResultCallback {
    void onSuccess(SimpleTaskResult result);
    void onError(Exception e);
}
