/*
 * Lets a CommandBinder act as a CommandListener by passing each command name and payload straight
 * to its onCommand.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

class BinderListener implements CommandListener {
	final CommandBinder binder;
	BinderListener(CommandBinder binder) {
		this.binder = binder;
	}
	
	@Override
	public void onCommand(AdobeAssetViewBrowserCommandName name, Object command) {
		binder.onCommand(name, command);

	}

}
