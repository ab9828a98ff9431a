/*
 * Tells the fragment to update its selection bar whenever a selection count or multi-select mode
 * notification arrives.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

/** @noinspection NullableProblems*/
class SelectionObserver implements Observer
{
    final AssetBrowserFragment owner;

    SelectionObserver(AssetBrowserFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object o)
    {
        owner.updateSelectionBar();
    }
}
