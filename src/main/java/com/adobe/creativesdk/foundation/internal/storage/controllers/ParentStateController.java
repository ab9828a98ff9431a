package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * View state captured from a browser controller; subclasses add what they save.
 */
public class ParentStateController {
    final AssetBrowserController owner;

    protected ParentStateController(AssetBrowserController owner) {
        this.owner = owner;
    }
}
