/*
 * Forwards each tab data-source change notification it receives to the fragment's refreshHost,
 * which resets the search.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

class DataSourceChangeObserver implements Observer
{
	final AssetBrowserFragment owner;

	DataSourceChangeObserver(AssetBrowserFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object o)
	{
		this.owner.refreshHost();
	}
}
