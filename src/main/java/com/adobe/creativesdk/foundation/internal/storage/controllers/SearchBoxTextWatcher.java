/*
 * Switches the search box background between a query drawable and the default drawable as its text
 * changes.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;

/** @noinspection NullableProblems*/
class SearchBoxTextWatcher implements TextWatcher
{
    final SearchPresenter owner;
    final View searchBox;

    SearchBoxTextWatcher(SearchPresenter owner, View searchBox)
    {
        this.owner = owner;
        this.searchBox = searchBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Only this callback reacts, so the background follows the text after each edit. Example:
     * typing "a" selects the query drawable, and deleting it restores the default.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        // Use the query background while the search box holds text
        if( !editable.toString().equals(new String("")) )
        {
            this.searchBox.setBackgroundResource(R.drawable.search_box_appearance_query);
        }
        else
        {
            this.searchBox.setBackgroundResource(R.drawable.search_box_appearance);
        }
    }
}
