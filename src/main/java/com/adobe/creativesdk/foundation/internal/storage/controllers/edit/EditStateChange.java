package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * State of an edit screen: whether its edit has started and whether files are kept out of the
 * list meanwhile (a move only lists folders as destinations).
 */
public class EditStateChange {
    private final boolean started;
    private final boolean filesBlocked;

    public EditStateChange(boolean started, boolean filesBlocked) {
        this.started = started;
        this.filesBlocked = filesBlocked;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean blocksFiles() {
        return this.filesBlocked;
    }
}
