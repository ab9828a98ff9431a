/*
 * Adds a controller reference and a Parcelable savedState slot to ParentStateController.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Parcelable;

public class SavedStateController extends ParentStateController {

    final BaseController controller;

    protected SavedStateController(BaseController c) {
        super(c);
        this.controller = c;
    }

    public Parcelable savedState;
}
