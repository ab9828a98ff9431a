/*
 * Subscribes one listener to the BrowserCommandDispatcher singleton for each name getCommandNames
 * returns, and unsubscribes it on unregister. The BinderListener is created on the first register
 * and reused after that, so the dispatcher is given the same object every time. Commands that
 * reach it are forwarded to onCommand.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.commands;

import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;

import java.util.EnumSet;

public class CommandBinder {

	CommandListener listener;
	
	/**
	 * true registers the listener for each name, false unregisters it.
	 */
	private void updateRegistration(boolean memberAlreadyRegistered) {
		for (AdobeAssetViewBrowserCommandName commandName : (Iterable<AdobeAssetViewBrowserCommandName>) getCommandNames()) {
			if (memberAlreadyRegistered) {
				BrowserCommandDispatcher.getInstance().registerListener(commandName, listener);
			} else {
				BrowserCommandDispatcher.getInstance().unregisterListener(commandName, listener);
			}		
		}		
		
	}
	

	protected EnumSet getCommandNames( ) {
		return null;
	}
	
	protected void onCommand(AdobeAssetViewBrowserCommandName name, Object command) {
		
	}
	
	public void register() {
		startListening();
	}
	
	protected void startListening() {			
		
		if (listener == null) {
			listener = new BinderListener(this);
		}
		
		updateRegistration(true);
	}
	
	public void unregister() {
		
		stopListening();
	}
	
	protected void stopListening() {
		updateRegistration(false);

	}
}
