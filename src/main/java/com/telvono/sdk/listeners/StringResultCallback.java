/*
 * Callback that passes a StringTaskResult on both success and failure, so a message is available
 * in either case.
 */
package com.telvono.sdk.listeners;

import com.telvono.sdk.asynctasks.result.StringTaskResult;

public interface StringResultCallback {
    void onSuccess(StringTaskResult result);
    void onFailure(StringTaskResult result);
}
