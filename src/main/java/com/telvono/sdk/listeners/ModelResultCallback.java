/*
 * Callback for a model load that hands back the StateParams with either outcome, so the listener
 * knows which request each result belongs to.
 */
package com.telvono.sdk.listeners;

import com.telvono.sdk.asynctasks.result.ModelTaskResult;
import com.telvono.sdk.models.StateParams;

public interface ModelResultCallback {
	void onSuccess(ModelTaskResult result, StateParams params);
	void onFailure(Exception exception, StateParams params);
}
