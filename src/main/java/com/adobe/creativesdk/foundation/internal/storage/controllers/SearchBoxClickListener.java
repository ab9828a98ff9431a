/*
 * Stretches a clicked search box to its parent's width.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.view.ViewGroup;

/** @noinspection NullableProblems*/
class SearchBoxClickListener implements View.OnClickListener
{
    final SearchPresenter owner;

    /**
     * Set on the first click and never reset, so the widening happens once per listener and later
     * clicks leave the layout params alone.
     */
    private boolean clicked;

    SearchBoxClickListener(SearchPresenter owner)
    {
        this.owner = owner;
        this.clicked = false;
    }

    /**
     * Widens the search box to the full width on its first click.
     */
    @Override
    public void onClick(View view)
    {
        if( !this.clicked )
        {
            this.clicked = true;

            ViewGroup.LayoutParams searchParams = view.getLayoutParams();
            searchParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(searchParams);
        }
    }
}
