/*
 * Passes search text changes to the fragment's data source, keeping the last applied query in the
 * presenter. It also hides the soft keyboard when a query is submitted.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.InputMethodManager;

/** @noinspection NullableProblems*/
class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final SearchPresenter owner;
    final Activity activity;

    SearchQueryListener(SearchPresenter owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newValue)
    {
        // Nothing happens until the data source exists. A null value is always applied, and any
        // other value only if it differs from the stored query ignoring case, so "Cat" after "cat"
        // returns false. True means the query was passed on.
        boolean searchChanged = false;
        // If the query string was changed
        if( (this.owner.fragment.dataSource != null && (newValue == null || !newValue.equalsIgnoreCase(this.owner.query))) )
        {
            this.owner.query = newValue;

            // Pass the new query to the data source
            this.owner.fragment.dataSource.setSearchQuery(newValue);
            searchChanged = true;
        }
        return searchChanged;
    }

    @Override
    public boolean onQueryTextSubmit(String newValue)
    {
        // Close soft keyboard on query submission
        InputMethodManager manager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        return true;
    }
}
