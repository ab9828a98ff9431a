/*
 * A lazily created singleton keeps at most one CommandDispatcher per command name in an EnumMap.
 * The dispatcher is made on the first registration of that name and is never removed, so a name
 * keeps its dispatcher after its last listener leaves. Unregistering and dispatching only look the
 * name up and do nothing for a name that was never registered.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.CommandListener;

import java.util.EnumMap;

/**
 * Process-wide router of browser commands. Listeners register per command name; a dispatched
 * command reaches the listeners of its name in registration order, and a name without listeners
 * is dropped.
 */
public class BrowserCommandDispatcher {
    private static BrowserCommandDispatcher instance;
    /**
     * EnumMap.get returns null for a null name, so dispatching or unregistering a null name does
     * nothing, but registering one throws NullPointerException at put.
     */
    private final EnumMap<AdobeAssetViewBrowserCommandName, CommandDispatcher> dispatchers =
            new EnumMap<AdobeAssetViewBrowserCommandName, CommandDispatcher>(AdobeAssetViewBrowserCommandName.class);

    public static synchronized BrowserCommandDispatcher getInstance() {
        if (instance == null) {
            instance = new BrowserCommandDispatcher();
        }
        return instance;
    }

    public void registerListener(AdobeAssetViewBrowserCommandName name, CommandListener listener) {
        CommandDispatcher dispatcher = dispatchers.get(name);
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher(this);
            dispatchers.put(name, dispatcher);
        }
        dispatcher.addListener(listener);
    }

    public void unregisterListener(AdobeAssetViewBrowserCommandName name, CommandListener listener) {
        CommandDispatcher dispatcher = dispatchers.get(name);
        if (dispatcher != null) {
            dispatcher.removeListener(listener);
        }
    }

    public void dispatch(AdobeAssetViewBrowserCommandName name, Object data) {
        CommandDispatcher dispatcher = dispatchers.get(name);
        if (dispatcher != null) {
            dispatcher.dispatch(name, data);
        }
    }

    public void dispatch(AdobeAssetViewBrowserCommandName name) {
        // Listeners of a command sent this way receive null as its data.
        dispatch(name, null);
    }
}
