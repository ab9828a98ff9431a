/*
 * Callback for a list load: receives the untyped item list on success, or the exception on error.
 */
package com.telvono.sdk.listeners;

import java.util.List;

public interface ListLoadCallback {
	public void onLoaded(List items);
	public void onError(Exception exception);
}
