/*
 * Callback for a named browser command with an untyped payload.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

public interface CommandListener {
	void onCommand(AdobeAssetViewBrowserCommandName name, Object commandObject);
}
