/*
 * Callback returning an untyped list of models, or an exception, together with the KeywordParams
 * of the request it answers.
 */
package com.telvono.sdk.listeners;

import com.telvono.sdk.models.KeywordParams;

import java.util.List;

public interface ParamListCallback {
	void onSuccess(List models, KeywordParams param);
	void onFailure(Exception exception, KeywordParams param);
	
}
