/*
 * Runs the fragment's refreshOnResume, which resets search and then refreshes, whenever the forced
 * asset-list refresh notification arrives.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

/** @noinspection NullableProblems*/
class ResumeObserver implements Observer
{
    final AssetBrowserFragment owner;

    ResumeObserver(AssetBrowserFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object o)
    {
        owner.refreshOnResume();
    }
}
