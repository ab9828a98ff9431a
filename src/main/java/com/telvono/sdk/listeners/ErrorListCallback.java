/*
 * Callback pair that receives an ErrorListTaskResult on either outcome, so a failure still carries
 * the collected error list.
 */
package com.telvono.sdk.listeners;

import com.telvono.sdk.asynctasks.result.ErrorListTaskResult;

public interface ErrorListCallback {
    void onSuccess(ErrorListTaskResult result);
    void onFailure(ErrorListTaskResult result);
}
