/*
 * Holds a list of command listeners and hands each dispatched command, with its data, to every
 * listener in the order they were added.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.CommandListener;

import java.util.ArrayList;
import java.util.Iterator;

class CommandDispatcher {
    final BrowserCommandDispatcher owner;
    /**
     * Duplicates are kept: a listener added twice receives each command twice, and removeListener
     * drops only its first occurrence.
     */
    private ArrayList listeners;

    public CommandDispatcher(BrowserCommandDispatcher dispatcher) {
        this.owner = dispatcher;
        this.listeners = new ArrayList();
    }

    public void dispatch(AdobeAssetViewBrowserCommandName commandName, Object data) {
        // A listener removed during dispatch still receives the current command, and one added
        // during dispatch first receives the next command.
        Iterator i = new ArrayList(this.listeners).iterator();
        // Iterates over a snapshot, so a listener may add or remove listeners inside onCommand.
        while (i.hasNext()) {
            CommandListener listener = (CommandListener) i.next();
            listener.onCommand(commandName, data);
        }
    }

    public void addListener(CommandListener l) {
        this.listeners.add(l);
    }

    public void removeListener(CommandListener l) {
        this.listeners.remove(l);
    }
}
